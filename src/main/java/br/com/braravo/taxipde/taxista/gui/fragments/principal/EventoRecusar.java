/*
 * Handles a tap on the refuse control of the call tab. It stops the alert and the countdown,
 * stores null as the current call in GlobalUtil, and moves the shared tab host to its first tab
 * when one is registered.
 */
package br.com.braravo.taxipde.taxista.gui.fragments.principal;

import android.view.View;

import br.com.braravo.taxipde.taxista.GlobalUtil;
import br.com.braravo.util.AlertaUtil;

public class EventoRecusar implements View.OnClickListener {

	private FragmentTabChamada fragmentTabChamada;

	public EventoRecusar(final FragmentTabChamada fragmentTabChamada) {
		this.fragmentTabChamada = fragmentTabChamada;
	}

	@Override
	public void onClick(final View v) {
		AlertaUtil.pararAlerta();
		GlobalUtil.pararContagemRegressiva();
		GlobalUtil.setChamada(fragmentTabChamada.getActivity(), null);
		if (GlobalUtil.getTabHost() != null) {
			GlobalUtil.getTabHost().setCurrentTab(0);
		}
	}

}
