/*
 * Fetches the latest message templates from the server when the refresh button is pressed. onClick
 * shows a blocking progress dialog and posts the driver's affiliation as JSON through the shared
 * Volley queue, with this object as both response and error listener. onResponse stores the
 * returned list and makes the fragment rebuild its template list. Every exit path goes through
 * fecharDialog, which closes the dialog and allows another request.
 */
package br.com.braravo.taxipde.taxista.gui.fragments.mensagem;

import android.app.ProgressDialog;
import android.view.View;

import br.com.braravo.pojo.AfiliacaoPOJO;
import br.com.braravo.pojo.ListaModeloMensagemPOJO;
import br.com.braravo.pojo.TaxistaPOJO;
import br.com.braravo.taxipde.taxista.GlobalUtil;
import br.com.braravo.taxipde.taxista.R;
import br.com.braravo.taxipde.taxista.URL;
import br.com.braravo.taxipde.taxista.gui.GetProblemUtil;
import br.com.braravo.taxipde.taxista.volley.MySingletonVolley;
import br.com.braravo.util.MensagemUtil;
import br.com.braravo.util.PropriedadesUtil;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class EventoAtualizarModelos implements View.OnClickListener, Response.ErrorListener, Response.Listener<JSONObject> {

    private FragmentTabRecebidas fragmentTabRecebidas;
    private ProgressDialog progressDialog;
    private JsonObjectRequest jsonObjectRequest;
    /**
     * True while a request is pending; a second tap before the reply arrives is ignored, so at
     * most one request and one dialog exist at a time.
     */
    private boolean segundoClick;
    private Gson gson;

    public EventoAtualizarModelos(FragmentTabRecebidas fragmentTabRecebidas) {
        this.fragmentTabRecebidas = fragmentTabRecebidas;
    }

    @Override
    public void onClick(View view) {
        if (!segundoClick) {
            segundoClick = true;
            progressDialog = new ProgressDialog(fragmentTabRecebidas.getActivity());
            progressDialog.setTitle("TAXI PDE");
            progressDialog.setIcon(R.drawable.ic_launcher);
            progressDialog.setMessage("ATUALIZANDO MODELOS");
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
            gson = new Gson();
            TaxistaPOJO taxistaPOJO = GlobalUtil.getTaxista(fragmentTabRecebidas.getActivity());
            AfiliacaoPOJO afiliacaoPOJO = taxistaPOJO.getAfiliacao();
            // Gson turns the affiliation into a JSON string, which is re-parsed into a JSONObject
            // because JsonObjectRequest takes one as its body.
            String afiliacaoPOJOJson = gson.toJson(afiliacaoPOJO, AfiliacaoPOJO.class);
            JSONObject AfiliacaoPOJOJSON = null;
            try {
                AfiliacaoPOJOJSON = new JSONObject(afiliacaoPOJOJson);
                jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                        URL.MODELOS, AfiliacaoPOJOJSON, this, this);
                // The tag groups this request with others tagged the same way, so they can be
                // cancelled together on the queue.
                jsonObjectRequest.setTag("TaxiPDE");
                MySingletonVolley.getInstance(fragmentTabRecebidas.getActivity().getApplicationContext()).addToRequestQueue(jsonObjectRequest);

            } catch (JSONException e) {
                // A failure before the request is queued must clear the flag too, or the button
                // would ignore every later tap.
                fecharDialog();
                GetProblemUtil.customErro(fragmentTabRecebidas.getActivity(), "ERRO JSONException", "Causa: " + e.getMessage().toString());
            }
        }
    }

    private void fecharDialog() {
        segundoClick = false;
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        fecharDialog();
        try {
            // gson was created in onClick, which runs before any response can arrive.
            ListaModeloMensagemPOJO listaModeloMensagemPOJORetornado = gson.fromJson(response.toString(), ListaModeloMensagemPOJO.class);
            if (listaModeloMensagemPOJORetornado != null) {
                // The list is saved first because preencherListaCodigos reads the templates back
                // from storage, not from this object.
                PropriedadesUtil.salvarModelos(fragmentTabRecebidas.getActivity(), gson.toJson(listaModeloMensagemPOJORetornado));
                MensagemUtil.addMsg(fragmentTabRecebidas.getActivity(), ".:Mensagens Atualizadas:.");
                fragmentTabRecebidas.preencherListaCodigos();
            } else {
                MensagemUtil.addMsg(fragmentTabRecebidas.getActivity(), ".:listaModeloMensagemPOJORetornado - NULL:.");
            }
        } catch (Exception e) {
            MensagemUtil.addMsg(fragmentTabRecebidas.getActivity(), ".:listaModeloMensagemPOJORetornado - EXCEPTION:.");
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fecharDialog();
        GetProblemUtil.verErroVolley(fragmentTabRecebidas.getActivity(), error);
    }
}
