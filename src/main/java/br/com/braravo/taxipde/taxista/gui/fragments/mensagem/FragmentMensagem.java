/*
 * Uses the same tab-host pattern as FragmentChamadas, with one tab of received messages, and
 * registers itself with GlobalUtil while resumed so other code can reach the open message screen.
 */
package br.com.braravo.taxipde.taxista.gui.fragments.mensagem;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.braravo.taxipde.taxista.GlobalUtil;
import br.com.braravo.taxipde.taxista.R;

/**
 * Drawer screen "Mensagens", with its single tab MENSAGENS. GlobalUtil sees it only between
 * onResume and onPause.
 */
public class FragmentMensagem extends Fragment {
    private FragmentTabHost mTabHost;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.mTabHost = new FragmentTabHost(getActivity());
        this.mTabHost.setup(getActivity(), getChildFragmentManager(), R.layout.principal);
        mTabHost.addTab(mTabHost.newTabSpec("tabMensagens").setIndicator("MENSAGENS"), FragmentTabRecebidas.class, null);
        return this.mTabHost;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A new host is built with its tab on the next onCreateView.
        this.mTabHost = null;
    }

    @Override
    public void onResume() {
        GlobalUtil.setFragmentComunicacao(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        // Cleared here so GlobalUtil keeps no reference to a fragment that has left the foreground
        // or is later destroyed.
        GlobalUtil.setFragmentComunicacao(null);
        super.onPause();
    }
}
