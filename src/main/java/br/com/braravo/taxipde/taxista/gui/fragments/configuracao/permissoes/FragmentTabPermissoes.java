/*
 * Tab version of the permissions screen. Each onResume sends a Volley GET for the current driver's
 * permissions through the app-wide MySingletonVolley queue. onResponse parses the JSON, stores it
 * in GlobalUtil, shows it through an AdapterPermissoes and sets the button's visibility. Unlike
 * ActivityPermissoes, it owns no queue, so nothing here stops requests when it goes away.
 */
package br.com.braravo.taxipde.taxista.gui.fragments.configuracao.permissoes;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import br.com.braravo.pojo.AfiliacaoPOJO;
import br.com.braravo.pojo.PermissaoPOJO;
import br.com.braravo.pojo.PermissoesTaxistaPOJO;
import br.com.braravo.taxipde.taxista.GlobalUtil;
import br.com.braravo.taxipde.taxista.R;
import br.com.braravo.taxipde.taxista.URL;
import br.com.braravo.taxipde.taxista.volley.MySingletonVolley;
import br.com.braravo.util.MensagemUtil;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

import java.util.List;

public class FragmentTabPermissoes extends Fragment implements Response.Listener<String>, Response.ErrorListener{

    private ListView listViewPermissoes;
    private Button buttonPermissoes;

    private ProgressBar mImagesProgress;
    private AdapterPermissoes adapterPermissoes;

    /**
     * Only inflates the layout and looks up views; the request waits for onResume, which runs
     * after these views exist, so onResponse can use them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.configuracao_permissoes, container, false);

        listViewPermissoes = (ListView) rootView.findViewById(R.id.listViewPermissoes);
        buttonPermissoes = (Button) rootView.findViewById(R.id.buttonPermissoes);
        mImagesProgress = (ProgressBar) rootView.findViewById(R.id.fragment_images_progress);

        return rootView;
    }

    @Override
    public void onResume() {
        String url= URL.urlPermissoes(GlobalUtil.getTaxista(getActivity()).getId());
        StringRequest request=new StringRequest(Request.Method.GET, url, this, this);
        // Uses the shared singleton queue instead of a queue owned by this screen.
        MySingletonVolley.getInstance(getActivity()).addToRequestQueue(request);
        super.onResume();
    }

    @Override
    public void onResponse(String response) {
        // Hidden on every outcome, so the spinner is not left running after a failed parse.
        mImagesProgress.setVisibility(View.GONE);
        if(response != null)
            try {
                // Empty input gives null from Gson and takes the ".::." branch; malformed JSON, or
                // a failure while binding the list, ends in the catch.
                PermissoesTaxistaPOJO permissoesTaxistaPOJO= new Gson().fromJson(response, PermissoesTaxistaPOJO.class);
                if(permissoesTaxistaPOJO != null){
                    GlobalUtil.setPermissoesTaxistaPOJO(permissoesTaxistaPOJO);
                    List<PermissaoPOJO> permissaoPOJOs = permissoesTaxistaPOJO.getPermissoes();
                    // getActivity() becomes the adapter's context, which the adapter uses to
                    // inflate rows.
                    adapterPermissoes = new AdapterPermissoes(getActivity(), R.layout.adapter_permissoes, permissaoPOJOs);
                    listViewPermissoes.setAdapter(adapterPermissoes);
                    // Here the button's visibility follows the affiliation's isEditarPagamentos
                    // flag; a driver with no affiliation gets no button.
                    AfiliacaoPOJO afiliacaoPOJO = GlobalUtil.getTaxista(getActivity()).getAfiliacao();
                    if(afiliacaoPOJO == null || !afiliacaoPOJO.isEditarPagamentos())
                        buttonPermissoes.setVisibility(View.GONE);
                    else
                        buttonPermissoes.setVisibility(View.VISIBLE);

                } else
                    MensagemUtil.addMsg(getActivity(), ".::.");
            } catch (Exception e) {
                MensagemUtil.addMsg(getActivity(), ".:Falha de Servidor:.");
            }
        else
            MensagemUtil.addMsg(getActivity(), ".:Não foi possível - Tente Novamente:.");
    }

    /**
     * Null until the first successful response; setAdapterPermissoes replaces the field without
     * attaching the new adapter to the list view.
     */
    public AdapterPermissoes getAdapterPermissoes() {
        return adapterPermissoes;
    }

    public void setAdapterPermissoes(AdapterPermissoes adapterPermissoes) {
        this.adapterPermissoes = adapterPermissoes;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        mImagesProgress.setVisibility(View.GONE);
        // Errors are passed to MensagemUtil with the host activity as context.
        MensagemUtil.addErrorVolleyMsg(getActivity(), error);
    }
}
