/*
 * Shows a taxi driver's permission list as a checkbox list and lets the driver confirm changes.
 * Each onResume sends a Volley GET for the driver returned by GlobalUtil.getTaxista. onResponse
 * parses the JSON into a PermissoesTaxistaPOJO, hands it to GlobalUtil, builds a new
 * AdapterPermissoes over its permissions and sets the confirm button's visibility. The button's
 * listener, EventoConfirmarPermissoes, later reads the adapter through getAdapterPermissoes to
 * send the edited list back.
 */
package br.com.braravo.taxipde.taxista.gui.fragments.configuracao.permissoes;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import br.com.braravo.pojo.AfiliacaoPOJO;
import br.com.braravo.pojo.PermissaoPOJO;
import br.com.braravo.pojo.PermissoesTaxistaPOJO;
import br.com.braravo.taxipde.taxista.GlobalUtil;
import br.com.braravo.taxipde.taxista.R;
import br.com.braravo.taxipde.taxista.URL;
import br.com.braravo.util.MensagemUtil;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

import java.util.List;

public class ActivityPermissoes extends AppCompatActivity implements Response.Listener<String>, Response.ErrorListener{

    private ListView listViewPermissoes;
    private Button buttonPermissoes;
    private Toolbar toolbar;

    private ProgressBar mImagesProgress;
    private AdapterPermissoes adapterPermissoes;
    /**
     * Created by the first carregarPermissoes call and reused for every reload; onDestroy stops
     * it.
     */
    private RequestQueue requestQueue = null;

    public ActivityPermissoes() {

    }

    /**
     * Only wires the views and the toolbar; loading waits for onResume, so the list is fetched
     * each time the screen returns to the foreground.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permissoes);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.title_activity_main2));
        toolbar.setSubtitle(getResources().getString(R.string.versao2));
        setSupportActionBar(toolbar);
        toolbar.setLogo(getResources().getDrawable(R.drawable.ic_launcher));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The toolbar's up arrow runs the same path as the back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        listViewPermissoes = (ListView) findViewById(R.id.listViewPermissoes);
        buttonPermissoes = (Button) findViewById(R.id.buttonPermissoes);
        mImagesProgress = (ProgressBar) findViewById(R.id.fragment_images_progress);

        // One listener instance keeps this activity so it can reach the adapter that onResponse
        // creates later.
        buttonPermissoes.setOnClickListener(new EventoConfirmarPermissoes(this));
    }

    /**
     * Starts the request before super.onResume; EventoConfirmarPermissoes also calls this method
     * directly after a successful save to reload the list.
     */
    public void onResume() {
        carregarPermissoes();
        super.onResume();
    }

    public void carregarPermissoes(){
        String url= URL.urlPermissoes(GlobalUtil.getTaxista(this).getId());
        // The activity is both the success and the error listener, so onResponse or
        // onErrorResponse handles the result.
        StringRequest request=new StringRequest(Request.Method.GET, url, this, this);
        if(requestQueue == null)
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(request);
    }

    @Override
    public void onResponse(String response) {
        // The spinner is hidden before any outcome is handled, so it also disappears when parsing
        // fails.
        mImagesProgress.setVisibility(View.GONE);
        if(response != null)
            try {
                // Gson returns null for empty input, which takes the ".::." branch; malformed JSON
                // throws and lands in the catch below, as does any exception while binding the
                // list.
                PermissoesTaxistaPOJO permissoesTaxistaPOJO= new Gson().fromJson(response, PermissoesTaxistaPOJO.class);
                if(permissoesTaxistaPOJO != null){
                    // Stored globally because EventoConfirmarPermissoes takes the POJO it sends
                    // from GlobalUtil.
                    GlobalUtil.setPermissoesTaxistaPOJO(permissoesTaxistaPOJO);
                    List<PermissaoPOJO> permissaoPOJOs = permissoesTaxistaPOJO.getPermissoes();
                    // A fresh adapter per load replaces any previous one, so checkbox edits that
                    // were not yet confirmed are discarded on reload.
                    adapterPermissoes = new AdapterPermissoes(this, R.layout.adapter_permissoes, permissaoPOJOs);
                    listViewPermissoes.setAdapter(adapterPermissoes);
                    // The confirm button shows only when the driver has an affiliation with
                    // isEditarPermissoes set. It is re-evaluated on each load.
                    AfiliacaoPOJO afiliacaoPOJO = GlobalUtil.getTaxista(this).getAfiliacao();
                    if(afiliacaoPOJO == null || !afiliacaoPOJO.isEditarPermissoes())
                        buttonPermissoes.setVisibility(View.GONE);
                    else
                        buttonPermissoes.setVisibility(View.VISIBLE);

                } else
                    MensagemUtil.addMsg(this, ".::.");
            } catch (Exception e) {
                MensagemUtil.addMsg(this, ".:Falha de Servidor:.");
            }
        else
            MensagemUtil.addMsg(this, ".:Não foi possível - Tente Novamente:.");
    }

    /**
     * Null until a response has been parsed; the confirm listener reads its permission list on
     * click.
     */
    public AdapterPermissoes getAdapterPermissoes() {
        return adapterPermissoes;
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
        mImagesProgress.setVisibility(View.GONE);
        // Volley failures such as timeouts or HTTP errors are reported through MensagemUtil, and
        // the list keeps whatever adapter it already had.
        MensagemUtil.addErrorVolleyMsg(this, error);
    }
}
