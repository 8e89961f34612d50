/*
 * Fetches the taxista's vouchers on every resume and parses the reply with Gson. The whole parsed
 * list is stored in VoucherRN, and only the subset VoucherListHoje returns is shown, with its
 * total. The request is tagged with this fragment so onPause can cancel it. A failure reveals a
 * retry button that re-enters onResume. FragmentTabVouchersMes and FragmentTabVouchersMesAnterior
 * make no request; they read the list stored here.
 */
package br.com.braravo.taxipde.taxista.gui.fragments.vouchers;

import android.app.ProgressDialog;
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
import br.com.braravo.taxipde.taxista.GlobalUtil;
import br.com.braravo.taxipde.taxista.R;
import br.com.braravo.taxipde.taxista.URL;
import br.com.braravo.taxipde.taxista.gui.GetProblemUtil;
import br.com.braravo.taxipde.taxista.volley.MySingletonVolley;
import br.com.braravo.taxipde.taxista.voucher.VoucherListHoje;
import br.com.braravo.taxipde.taxista.voucher.VoucherRN;
import br.com.braravo.util.DataUtil;
import br.com.braravo.util.MensagemUtil;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

public class FragmentTabVouchersDia extends Fragment implements Response.Listener<String>, Response.ErrorListener {
    private ListView listView;
    private Gson gson = new Gson();
    private ProgressDialog progressDialog;
    private Button buttonVouchersUtilizadosTentarNovamente;
    private TextView textViewNenhumVoucherHoje;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.vouchers_utilizados_dia,container,false);

        this.listView                                   = (ListView) view.findViewById(R.id.listViewVouchersUtilizadosDia);
        this.buttonVouchersUtilizadosTentarNovamente    = (Button) view.findViewById(R.id.buttonVouchersUtilizadosTentarNovamente);
        this.textViewNenhumVoucherHoje                  = (TextView) view.findViewById(R.id.textViewNenhumVoucherHoje);

        this.buttonVouchersUtilizadosTentarNovamente.setOnClickListener(new EventoVouchersUtilizadosTentarNovamente(this));
        // Hidden at start; onErrorResponse shows it and onResponse hides it again.
        this.buttonVouchersUtilizadosTentarNovamente.setVisibility(View.GONE);

        return view;
    }

    @Override
    public void onResume() {

        // A new dialog is built only when none is showing, so repeated calls do not stack dialogs.
        if(progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = new ProgressDialog(this.getActivity());
            progressDialog.setTitle(this.getString(R.string.strTituloAlerta));
            progressDialog.setIcon(R.drawable.ic_launcher);
            progressDialog.setMessage(this.getString(R.string.strObtendoVouchersUtilizados));
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
        }

        // The requested range starts at DataUtil.getInicioDoMesAnterior rather than today.
        // Narrowing to today happens on the device in onResponse.
        String urlVouchersUtilizados= URL.urlObterVouchersUtilizados(GlobalUtil.getTaxista(this.getActivity()).getId(),
                                                     DataUtil.getInicioDoMesAnterior(),
                                                     DataUtil.getDataFinal(new Date()));


        StringRequest stringRequest = new StringRequest(Request.Method.GET,urlVouchersUtilizados,this,this);
        // The tag lets onPause remove this fragment's pending request with cancelAll(this).
        stringRequest.setTag(this);
        MySingletonVolley.getInstance(this.getActivity().getApplicationContext()).addToRequestQueue(stringRequest);

        // The retry button runs this whole method, including super.onResume, outside the normal
        // lifecycle.
        super.onResume();
    }

    /**
     * Closes the dialog and drops the pending request while the tab is away; onResume shows the
     * dialog and asks again.
     */
    @Override
    public void onPause() {
        // Non-null here because onResume runs before onPause and creates the dialog on its first
        // call. Cancelling the request means neither callback will fire to close it.
        this.progressDialog.dismiss();
        MySingletonVolley.getInstance(this.getActivity().getApplicationContext()).getRequestQueue().cancelAll(this);
        super.onPause();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.progressDialog.dismiss();
        MensagemUtil.addErrorVolleyMsg(this.getActivity(),error);
        // The retry button is shown only after an error, and its click calls onResume again.
        this.buttonVouchersUtilizadosTentarNovamente.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResponse(String resposta) {
        this.progressDialog.dismiss();
        this.buttonVouchersUtilizadosTentarNovamente.setVisibility(View.GONE);

        try {
            // Gson returns null for empty input, which the check below skips. Malformed JSON
            // throws and reaches the catch.
            ListaVoucherPOJO listaVoucherPOJO = this.gson.fromJson(resposta,ListaVoucherPOJO.class);

            if(listaVoucherPOJO != null) {
                // The full unfiltered list is stored before filtering, because the month tabs read
                // it in their own onResume.
                VoucherRN.setListaVoucherPOJO(listaVoucherPOJO);

                List<VoucherPOJO> voucherPOJOListReal = new VoucherListHoje().obter(listaVoucherPOJO.getVoucherPOJOList());

                // With no vouchers today, the label shows the no-voucher text. An empty adapter is
                // still set so rows from an earlier load are cleared.
                if(voucherPOJOListReal.size() == 0) {
                    this.textViewNenhumVoucherHoje.setVisibility(View.VISIBLE);
                    this.textViewNenhumVoucherHoje.setText(this.getString(R.string.strNenhumVoucherUtilizado));
                    this.preencherLista(voucherPOJOListReal);
                } else {
                    // The same TextView is reused to show today's total, for example
                    // strTotalDeHoje followed by 45.00.
                    this.textViewNenhumVoucherHoje.setVisibility(View.VISIBLE);

                    DecimalFormat df = new DecimalFormat("###,##0.00");
                    double valorTotal = new VoucherRN().obterValorTotal(voucherPOJOListReal);
                    this.textViewNenhumVoucherHoje.setText(getString(R.string.strTotalDeHoje) + df.format(valorTotal));

                    this.preencherLista(voucherPOJOListReal);
                }
            }
        } catch(Exception e) {
            // Any exception from parsing, filtering or totalling is shown in an error dialog with
            // its message. The progress dialog was already dismissed above.
            GetProblemUtil.customErro(this.getActivity(), "Erro de Exceção", "Causa: " + e.getMessage());
        }
    }

    public void preencherLista(List<VoucherPOJO> voucherPOJOList) {
        AdapterVouchersUtilizados adapterVouchersUtilizados = new AdapterVouchersUtilizados(this.getActivity(),voucherPOJOList);
        this.listView.setAdapter(adapterVouchersUtilizados);
    }
}
