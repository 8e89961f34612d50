/*
 * Shows the driver's payment options fetched from the server and lets the driver tick which ones
 * they accept. Each onResume sends a GET for the driver and their affiliation. The JSON reply is
 * parsed, stored in GlobalUtil and handed to AdapterPagamentos for the list. Ticking a check box
 * writes the choice straight into the payment objects. The confirm button's handler,
 * EventoConfirmarPagamentos, sends those objects back to the server and calls onResume again to
 * reload the list. The confirm button is shown only when the driver's affiliation allows editing
 * payments.
 */
package br.com.braravo.taxipde.taxista.gui.fragments.configuracao.pagamento;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import br.com.braravo.pojo.PagamentoPOJO;
import br.com.braravo.pojo.PagamentosTaxistaPOJO;
import br.com.braravo.taxipde.taxista.GlobalUtil;
import br.com.braravo.taxipde.taxista.R;
import br.com.braravo.taxipde.taxista.URL;
import br.com.braravo.util.MensagemUtil;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONObject;

/**
 * The activity is both the success listener and the error listener for its own Volley request, so
 * the reply comes back to it.
 */
public class ActivityPagamentos extends AppCompatActivity implements
        Response.ErrorListener, Response.Listener<JSONObject> {

    private Toolbar toolbar;
    private ListView listViewPagamentos;
    private AdapterPagamentos adapterPagamentos;
    JsonObjectRequest jsonObjectRequest;
    private StringRequest stringRequest;
    /**
     * The queue is created on the first onResume and kept for the life of the activity, so
     * repeated resumes share one queue.
     */
    private RequestQueue requestQueue = null;
    private ProgressBar mImagesProgress;
    private Button buttonPagamentos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pagamentos);

        mImagesProgress = (ProgressBar) findViewById(R.id.fragment_images_progress);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.title_activity_main2));
        toolbar.setSubtitle(getResources().getString(R.string.versao2));

        setSupportActionBar(toolbar);
        toolbar.setLogo(getResources().getDrawable(R.drawable.ic_launcher));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        listViewPagamentos = (ListView) findViewById(R.id.listViewPagamentos);
        buttonPagamentos = (Button) findViewById(R.id.buttonPagamentos);
        buttonPagamentos.setOnClickListener(new EventoConfirmarPagamentos(this));


    }

    @Override
    public void onResume() {
        // The URL depends on the logged-in driver and their affiliation. A new request is built on
        // every resume, so the list reloads when the driver returns to the screen or after a
        // confirmed update.
        String url = URL.urlPagamentosTaxista(
                GlobalUtil.getTaxista(this).getId(),
                GlobalUtil.getTaxista(this).getAfiliacao().getId());

        jsonObjectRequest = new JsonObjectRequest( Request.Method.GET, url, this,  this);
        if(requestQueue == null)
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(jsonObjectRequest);
        super.onResume();

    }

    /**
     * Returns null until onResponse has parsed a reply and built an adapter.
     */
    public AdapterPagamentos getAdapterPagamentos() {
        return adapterPagamentos;
    }

    /**
     * Stops this screen's queue, whose dispatcher threads would otherwise outlive it.
     */
    @Override
    protected void onDestroy() {
        if(requestQueue != null)
            requestQueue.stop();
        super.onDestroy();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Both callbacks hide the progress bar, so it stops whether the request succeeds or fails.
        mImagesProgress.setVisibility(View.GONE);
        MensagemUtil.addErrorVolleyMsg(this,error);
    }

    @Override
    public void onResponse(JSONObject response) {
        mImagesProgress.setVisibility(View.GONE);

        // A null response, a null parsed object and a thrown exception each get their own message.
        if(response != null){
            try{
                PagamentosTaxistaPOJO pagamentosTaxistaPOJO
                        = new Gson().fromJson(response.toString(), PagamentosTaxistaPOJO.class);
                if(pagamentosTaxistaPOJO != null){
                    // The parsed object is stored globally so EventoConfirmarPagamentos can send
                    // this same object back with the edited list.
                    GlobalUtil.setPagamentosTaxistaPOJO(pagamentosTaxistaPOJO);
                    // The list is read back from the global object just stored. The adapter
                    // therefore holds the same PagamentoPOJO instances whose selected flag the
                    // check boxes change.
                    List<PagamentoPOJO> pagamentoPOJOs = GlobalUtil.getPagamentosTaxistaPOJO().getPagamentos();
                    adapterPagamentos = new AdapterPagamentos(
                            this, R.layout.adapter_pagamento, pagamentoPOJOs);
                    listViewPagamentos.setAdapter(adapterPagamentos);
                    // Visibility is set again on every reply, so a change to the affiliation's
                    // permission shows at the next reload.
                    if(GlobalUtil.getTaxista(this).getAfiliacao().isEditarPagamentos()){
                        buttonPagamentos.setVisibility(View.VISIBLE);
                    }else{
                        buttonPagamentos.setVisibility(View.GONE);
                    }
                }else{
                    MensagemUtil.addMsg(this, ".::.");
                }
            }catch (Exception e){
                MensagemUtil.addMsg(this, ".:Falha de Servidor:.");
            }
        }else{
            MensagemUtil.addMsg(this, ".:Não foi possível - Tente Novamente:.");
        }

    }
}
