/*
 * Builds a FragmentTabHost that is the fragment's whole view, with FragmentTabSenha added through
 * the child fragment manager so the tab's fragment belongs to this one.
 */
package br.com.braravo.taxipde.taxista.gui.fragments.senha;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.braravo.taxipde.taxista.R;

/**
 * Password screen with its single tab, ALTERAR SENHA.
 */
public class FragmentSenha extends Fragment {
    private FragmentTabHost mTabHost;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.mTabHost = new FragmentTabHost(getActivity());
        this.mTabHost.setup(getActivity(), getChildFragmentManager(), R.layout.principal);
        mTabHost.addTab(mTabHost.newTabSpec("tabSenha").setIndicator("ALTERAR SENHA"), FragmentTabSenha.class, null);
        return this.mTabHost;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view, so dropping the host keeps the destroyed view from
        // being held.
        this.mTabHost = null;
    }
}
