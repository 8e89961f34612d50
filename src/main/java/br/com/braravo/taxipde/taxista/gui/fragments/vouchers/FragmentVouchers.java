/*
 * Builds a FragmentTabHost as the fragment's whole view on each onCreateView, with its three tab
 * fragments held by the child fragment manager, and drops the host reference when the view goes
 * away.
 */
package br.com.braravo.taxipde.taxista.gui.fragments.vouchers;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.braravo.taxipde.taxista.R;

/**
 * Drawer screen "Vouchers". HOJE comes first because FragmentTabVouchersDia fetches the vouchers
 * and fills VoucherRN, which the MÊS and MÊS ANTERIOR tabs only read.
 */
public class FragmentVouchers extends Fragment {
    private FragmentTabHost mTabHost;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.mTabHost = new FragmentTabHost(getActivity());
        this.mTabHost.setup(getActivity(), getChildFragmentManager(), R.layout.principal);
        // TabHost makes the first tab added the current one, so HOJE is built when the screen
        // opens.
        mTabHost.addTab(mTabHost.newTabSpec("tabVouchersDia").setIndicator("HOJE"), FragmentTabVouchersDia.class, null);
        mTabHost.addTab(mTabHost.newTabSpec("tabVouchersMes").setIndicator("MÊS"), FragmentTabVouchersMes.class, null);
        mTabHost.addTab(mTabHost.newTabSpec("tabVouchersMesAnterior").setIndicator("MÊS ANTERIOR"), FragmentTabVouchersMesAnterior.class, null);
        return this.mTabHost;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared because the fragment can outlive its view.
        this.mTabHost = null;
    }
}
