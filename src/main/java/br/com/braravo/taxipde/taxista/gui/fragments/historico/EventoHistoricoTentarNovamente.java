/*
 * Click listener for the retry button of FragmentTabMinhasChamadas. It calls the fragment's
 * onResume directly, which shows the progress dialog again and resends the calls request.
 */
package br.com.braravo.taxipde.taxista.gui.fragments.historico;

import android.view.View;

public class EventoHistoricoTentarNovamente implements View.OnClickListener {
	private FragmentTabMinhasChamadas fragmentTabMinhasChamadas;

	public EventoHistoricoTentarNovamente(FragmentTabMinhasChamadas fragmentTabMinhasChamadas) {
		this.fragmentTabMinhasChamadas = fragmentTabMinhasChamadas;
	}

	@Override
	public void onClick(View v) {
		fragmentTabMinhasChamadas.onResume();
	}

}
