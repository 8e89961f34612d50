package br.com.braravo.taxipde.taxista.gui.fragments.vouchers;

import android.view.View;

/**
 * Retry button for the daily voucher tab: a click calls the fragment's onResume directly, which
 * shows the dialog and sends the request again.
 */
public class EventoVouchersUtilizadosTentarNovamente implements View.OnClickListener {
    private FragmentTabVouchersDia fragmentTabVouchersDia;

    public EventoVouchersUtilizadosTentarNovamente(FragmentTabVouchersDia fragmentTabVouchersDia) {
        this.fragmentTabVouchersDia = fragmentTabVouchersDia;
    }

    @Override
    public void onClick(View v) {
        this.fragmentTabVouchersDia.onResume();
    }
}
