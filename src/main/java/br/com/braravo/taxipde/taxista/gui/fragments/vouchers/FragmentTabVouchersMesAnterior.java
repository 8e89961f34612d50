/*
 * Shows the previous month's vouchers and their total, using the list FragmentTabVouchersDia
 * stored in VoucherRN. It makes no request itself, so nothing appears until the day tab has loaded
 * data. The display is rebuilt on each onResume, and the retry button is hidden and never given a
 * listener.
 */
package br.com.braravo.taxipde.taxista.gui.fragments.vouchers;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import br.com.braravo.pojo.ListaVoucherPOJO;
import br.com.braravo.pojo.VoucherPOJO;
import br.com.braravo.taxipde.taxista.R;
import br.com.braravo.taxipde.taxista.voucher.VoucherListMesAnterior;
import br.com.braravo.taxipde.taxista.voucher.VoucherRN;

import java.text.DecimalFormat;
import java.util.List;

public class FragmentTabVouchersMesAnterior extends Fragment {
    private ListView listView;
    private Button buttonVouchersUtilizadosMesAnteriorTentarNovamente;
    private TextView textViewNenhumVoucherMesAnterior;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.vouchers_utilizados_mes_anterior,container,false);

        this.listView                                       = (ListView) view.findViewById(R.id.listViewVouchersUtilizadosMesAnterior);
        this.buttonVouchersUtilizadosMesAnteriorTentarNovamente        = (Button) view.findViewById(R.id.buttonVouchersUtilizadosMesAnteriorTentarNovamente);
        this.textViewNenhumVoucherMesAnterior               = (TextView) view.findViewById(R.id.textViewNenhumVoucherMesAnterior);

        this.buttonVouchersUtilizadosMesAnteriorTentarNovamente.setVisibility(View.GONE);

        return view;
    }

    @Override
    public void onResume() {
        ListaVoucherPOJO listaVoucherPOJO = VoucherRN.getListaVoucherPOJO();

        // Null means nothing has been stored yet. The list adapter is then not set or cleared, and
        // only the message changes.
        if(listaVoucherPOJO != null) {
            // VoucherListMesAnterior narrows the shared list, and both the rows and the total come
            // from that subset.
            List<VoucherPOJO> voucherPOJOList = new VoucherListMesAnterior().obter(listaVoucherPOJO.getVoucherPOJOList());
            // The total line is shown even when the filtered list is empty. The no-voucher text
            // appears only when no list is stored at all.
            this.textViewNenhumVoucherMesAnterior.setVisibility(View.VISIBLE);

            DecimalFormat df = new DecimalFormat("###,##0.00");
            double valorTotal = new VoucherRN().obterValorTotal(voucherPOJOList);
            this.textViewNenhumVoucherMesAnterior.setText(this.getString(R.string.strTotalDoMesAnterior) + df.format(valorTotal));

            // A new adapter is built on every resume, so the rows always match the list stored at
            // that moment.
            AdapterVouchersUtilizados adapterVouchersUtilizados = new AdapterVouchersUtilizados(this.getActivity(),voucherPOJOList);
            this.listView.setAdapter(adapterVouchersUtilizados);
        } else {
            this.textViewNenhumVoucherMesAnterior.setVisibility(View.VISIBLE);
            this.textViewNenhumVoucherMesAnterior.setText(this.getString(R.string.strNenhumVoucherUtilizado));
        }
        super.onResume();
    }
}
