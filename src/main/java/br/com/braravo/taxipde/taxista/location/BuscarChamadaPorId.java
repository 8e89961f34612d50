/*
 * Fetches one call by id with a Volley GET and passes the raw response text to
 * ChamadaNovaUtil.dispararNovaChamada.
 */
package br.com.braravo.taxipde.taxista.location;

import android.content.Context;

import br.com.braravo.taxipde.taxista.ChamadaNovaUtil;
import br.com.braravo.taxipde.taxista.URL;
import br.com.braravo.taxipde.taxista.volley.MySingletonVolley;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

public class BuscarChamadaPorId implements Response.Listener<String> {

    private Context context;

    public void tentarObterChamada(Context context, int id) {
        // The context is kept in a field because onResponse receives only the body, and a later
        // call on the same instance replaces it.
        this.context = context;
        String url = URL.urlObterChamadaPorId(id);
        // No error listener is passed, so a failed request produces no callback here.
        StringRequest request = new StringRequest(Request.Method.GET, url, this, null);
        MySingletonVolley.getInstance(context.getApplicationContext()).addToRequestQueue(request);
    }

    @Override
    public void onResponse(String response) {
        ChamadaNovaUtil.dispararNovaChamada(context, response);
    }

}
