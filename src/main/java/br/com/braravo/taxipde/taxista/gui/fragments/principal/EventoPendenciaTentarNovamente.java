/*
 * Retry handler for the pending-items tab: a click shows the tab's image progress indicator and
 * asks the tab to load its pending items again.
 */
package br.com.braravo.taxipde.taxista.gui.fragments.principal;

import android.view.View;

public class EventoPendenciaTentarNovamente implements View.OnClickListener {
    private FragmentTabPendencia fragmentTabPendencia;

    public EventoPendenciaTentarNovamente(FragmentTabPendencia tabPendencia) {
        this.fragmentTabPendencia = tabPendencia;
    }

    @Override
    public void onClick(View view) {
        fragmentTabPendencia.getmImagesProgress().setVisibility(View.VISIBLE);
        fragmentTabPendencia.carregarPendencias();
    }
}
