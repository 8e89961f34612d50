/*
 * Builds its tab host in code instead of inflating a layout. Each tab's fragment is kept in the
 * child fragment manager, so the tabs' fragments are tied to this fragment's lifecycle.
 */
package br.com.braravo.taxipde.taxista.gui.fragments.historico;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.braravo.taxipde.taxista.R;

/**
 * Drawer screen "Chamadas". The tab order is 0 CHAMADAS (the driver's last calls) and 1 AGENDADAS
 * (today's scheduled rides).
 */
public class FragmentChamadas extends Fragment {
	private FragmentTabHost mTabHost;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.mTabHost = new FragmentTabHost(getActivity());
		this.mTabHost.setup(getActivity(), getChildFragmentManager(), R.layout.principal);
		mTabHost.addTab(mTabHost.newTabSpec("tabChamadas").setIndicator("CHAMADAS"), FragmentTabMinhasChamadas.class, null);
		mTabHost.addTab(mTabHost.newTabSpec("tabAgendadas").setIndicator("AGENDADAS"), FragmentTabAgendadas.class, null);
		return this.mTabHost;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The host is dropped with the view, and onCreateView builds a fresh one with both tabs
		// each time the view is recreated.
		this.mTabHost = null;
	}
}
