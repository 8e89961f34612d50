/*
 * Fetches the affiliation's latest command from the server on click, at most once per minute
 * counted from the last reply or error. The raw text reply is stored under the key
 * "afiliacaoComando" and the status tab is redrawn. The tab's command progress bar is shown when
 * the request goes out and hidden on reply or error.
 */
package br.com.braravo.taxipde.taxista.gui.fragments.principal;

import android.view.View;
import android.widget.Toast;

import br.com.braravo.taxipde.taxista.GlobalUtil;
import br.com.braravo.taxipde.taxista.URL;
import br.com.braravo.taxipde.taxista.volley.MySingletonVolley;
import br.com.braravo.util.PropriedadesUtil;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.Date;

public class EventoObterComando implements View.OnClickListener, Response.ErrorListener, Response.Listener<String> {

    private FragmentTabStatus fragmentTabStatus;
    /**
     * Time of the last reply or error; it stays null until the first one, which lets the first
     * click through.
     */
    private Date momentoUm;
    private Date momentoDois;

    public EventoObterComando(FragmentTabStatus tabStatus) {
        this.fragmentTabStatus = tabStatus;
    }

    @Override
    public void onClick(View view) {
        //Só busca o comando no servidor se a última resposta chegou há pelo menos 1 minuto
        momentoDois = new Date();
        final Long tempoEmMilisegundos = Long.parseLong("60000");
        // 60000 ms is one minute. With a reply 45000 ms ago the click is ignored; at 60000 ms or
        // more a new request goes out. Clicks made before any reply or error still send, because
        // momentoUm changes only when one arrives.
        if(momentoUm == null || ((momentoDois.getTime() - momentoUm.getTime()) >= tempoEmMilisegundos * 1)) {
            fragmentTabStatus.getProgressBarComando().setVisibility(View.VISIBLE);
            String url = URL.urlUltimoComando(GlobalUtil.getTaxista(this.fragmentTabStatus.getActivity()).getAfiliacao().getId());
            StringRequest stringRequest = new StringRequest(Request.Method.GET, url, this, this);

            MySingletonVolley.getInstance(fragmentTabStatus.getActivity().getApplicationContext()).addToRequestQueue(stringRequest);
        }
    }

    @Override
    public void onResponse(String response) {

        momentoUm = new Date();
        // The response string is saved as-is, with no parsing.
        PropriedadesUtil.salvarChaveValor(fragmentTabStatus.getActivity(), "afiliacaoComando", response);
        fragmentTabStatus.definirStatus();
        fragmentTabStatus.getProgressBarComando().setVisibility(View.GONE);
    }

    @Override
    public void onErrorResponse(VolleyError e) {

        momentoUm = new Date();
        try {
            Toast.makeText(fragmentTabStatus.getActivity(), "VolleyError: " + e.getMessage(), Toast.LENGTH_LONG).show();
            fragmentTabStatus.getProgressBarComando().setVisibility(View.GONE);
        } catch (Exception ex) {
            Toast.makeText(fragmentTabStatus.getActivity(), "Exception: " + ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
