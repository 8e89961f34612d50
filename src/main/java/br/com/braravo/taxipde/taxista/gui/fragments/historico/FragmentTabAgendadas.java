/*
 * A tab that lists the taxista's scheduled rides. carregarAgendadas queues a Volley GET built from
 * URL.urlAgendamentosHoje and the taxista id, with this fragment as both the success and the error
 * listener. It runs from onResume and from the pull-to-refresh gesture. onResponse parses the JSON
 * with Gson into ListaAgendamentoPOJO, shows or hides the empty notice and hands the list to a new
 * AdapterAgendadas. onErrorResponse stops both spinners and reports the error through
 * MensagemUtil.
 */
package br.com.braravo.taxipde.taxista.gui.fragments.historico;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.braravo.pojo.AgendamentoPOJO;
import br.com.braravo.pojo.ListaAgendamentoPOJO;
import br.com.braravo.taxipde.taxista.GlobalUtil;
import br.com.braravo.taxipde.taxista.R;
import br.com.braravo.taxipde.taxista.URL;
import br.com.braravo.taxipde.taxista.gui.GetProblemUtil;
import br.com.braravo.taxipde.taxista.volley.MySingletonVolley;
import br.com.braravo.util.MensagemUtil;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

import java.util.List;

public class FragmentTabAgendadas extends Fragment implements
		Response.Listener<String>, Response.ErrorListener {
	private ListaAgendamentoPOJO listaAgendamentoPOJO;
	private ListView listView;
	/**
	 * A single Gson instance is created with the fragment and reused for every response.
	 */
	private Gson gson = new Gson();
	private ProgressBar mImagesProgress;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView textViewHistorico;

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
		View view = inflater.inflate( R.layout.historico_agendadas, container, false );

		listView = (ListView) view.findViewById( R.id.listViewHistoricoChamadas );
		mImagesProgress = (ProgressBar) view.findViewById( R.id.fragment_images_progress );
		
		swipeRefreshLayout=(SwipeRefreshLayout)view.findViewById(R.id.swipeRefreshLayout);
        
        // Pulling down reruns the same request. The refresh spinner is cleared when the answer or
        // the error arrives.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            
            @Override
            public void onRefresh() {
                carregarAgendadas();
            }
        });

        textViewHistorico = (TextView) view.findViewById(R.id.textViewHistorico);
        // The notice starts hidden and is shown only by onResponse, when the list comes back
        // empty.
        textViewHistorico.setVisibility(View.GONE);
		return view;
	}

	@Override
	public void onResume() {
		carregarAgendadas();
		// The request is only queued here. Its answer arrives later on the main thread through
		// Volley's callbacks, after onResume has returned.
		super.onResume();
	}
	
	public void carregarAgendadas(){

        String url = URL.urlAgendamentosHoje( GlobalUtil.getTaxista( getActivity() ).getId() );

        // Passing this twice sends success to onResponse and failure to onErrorResponse.
        StringRequest stringRequest = new StringRequest( Request.Method.GET, url, this, this );

        //Save in request queue
        MySingletonVolley.getInstance( getActivity().getApplicationContext() ).addToRequestQueue( stringRequest );
	}
	
    @Override
    public void onErrorResponse( VolleyError error ) {
        swipeRefreshLayout.setRefreshing(false);
        mImagesProgress.setVisibility( View.GONE );
        MensagemUtil.addErrorVolleyMsg( getActivity(), error );
    }

    @Override
    public void onResponse( String json ) {
        if(swipeRefreshLayout != null)
            swipeRefreshLayout.setRefreshing(false);
        mImagesProgress.setVisibility( View.GONE );
        try
        {
            // Gson returns null for an empty body, which skips the list update. Malformed JSON
            // throws and is reported by the catch below.
            listaAgendamentoPOJO = gson.fromJson( json, ListaAgendamentoPOJO.class );

            if( listaAgendamentoPOJO != null )
            {
                // An empty list shows the notice and still sets an empty adapter, which replaces
                // any previous rows; a list with rides hides it.
                if(listaAgendamentoPOJO.getAgendamentos().size() == 0) {
                    textViewHistorico.setVisibility(View.VISIBLE);
                    textViewHistorico.setText("NENHUMA CHAMADA AGENDADA");
                } else {
                    textViewHistorico.setVisibility(View.GONE);
                }
                preencherLista( listaAgendamentoPOJO );
            }
            
        }
        catch( Exception jsonException )
        {
            // Any exception in this block, including one from parsing or from building the
            // adapter, ends up here as a dialog showing its message.
            GetProblemUtil.customErro( getActivity(), "Erro de Exceção", "Causa: " + jsonException.getMessage() );
        }

    }
    
    public void preencherLista(ListaAgendamentoPOJO listaAgendamentoPOJO){

        List<AgendamentoPOJO> objects = listaAgendamentoPOJO.getAgendamentos();

        // A new adapter is built for every answer and replaces the old one instead of updating it.
        AdapterAgendadas adapterAgendadas = new AdapterAgendadas( getActivity(), objects );

        listView.setAdapter( adapterAgendadas );

    }

}
