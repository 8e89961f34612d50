/*
 * A tab that lists the taxista's recent calls. onResume shows a non-cancelable progress dialog and
 * queues a Volley GET to URL.urlUltimasChamada, tagged with the fragment. onPause dismisses the
 * dialog and cancels requests with that tag. onResponse parses ListaChamadaPOJO, sets either the
 * empty notice or the seven-day total, and fills the list. onErrorResponse shows a retry button,
 * and EventoHistoricoTentarNovamente turns a tap on it into another onResume call.
 */
package br.com.braravo.taxipde.taxista.gui.fragments.historico;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import br.com.braravo.pojo.ChamadaPOJO;
import br.com.braravo.pojo.ListaChamadaPOJO;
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

import java.text.DecimalFormat;
import java.util.List;

public class FragmentTabMinhasChamadas extends Fragment implements
		Response.Listener<String>, Response.ErrorListener {
	private ListaChamadaPOJO listaChamadaPOJO;
	private ListView listView;
	private Button buttonHistoricoTentarNovamente;
	private ProgressDialog progressDialog;
	private Gson gson = new Gson();
	private TextView textViewHistorico;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.historico_chamadas, container,
				false);

		listView = (ListView) view.findViewById(R.id.listViewHistoricoChamadas);
		buttonHistoricoTentarNovamente = (Button) view
				.findViewById(R.id.buttonHistoricoTentarNovamente);
		textViewHistorico = (TextView) view.findViewById(R.id.textViewHistorico);

		buttonHistoricoTentarNovamente
				.setOnClickListener(new EventoHistoricoTentarNovamente(this));
		// The button stays hidden until a request fails.
		buttonHistoricoTentarNovamente.setVisibility( View.GONE );

		return view;
	}

	@Override
	public void onResume() {

		// Se o progressDialog não está sendo mostrado
		if (progressDialog == null || !progressDialog.isShowing()) {
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setTitle("TAXI PDE");
			progressDialog.setIcon(R.drawable.ic_launcher);
			progressDialog.setMessage("IDENTIFICANDO CHAMADAS");
			progressDialog.setCancelable(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();// Mostra o progressDialog
		}

		String url = URL.urlUltimasChamada(GlobalUtil
				.getTaxista(getActivity()).getId());

		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				url, this, this);
		// The tag lets onPause remove this fragment's pending requests with cancelAll(this).
		stringRequest.setTag(this);

		// Adicionar à fila de requisições
		MySingletonVolley.getInstance(getActivity().getApplicationContext())
				.addToRequestQueue(stringRequest);
		super.onResume();
	}

	/**
	 * Closes the dialog and drops the pending request while the tab is away; onResume shows the
	 * dialog and asks again.
	 */
	@Override
	public void onPause() {
		progressDialog.dismiss();
		MySingletonVolley.getInstance(getActivity().getApplicationContext())
				.getRequestQueue().cancelAll(this);
		super.onPause();
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		progressDialog.dismiss();
		MensagemUtil.addErrorVolleyMsg( getActivity(), error );
		buttonHistoricoTentarNovamente.setVisibility(View.VISIBLE);
	}

	@Override
	public void onResponse(String json) {
		progressDialog.dismiss();
		// A success hides the retry button that an earlier failure may have revealed.
		buttonHistoricoTentarNovamente.setVisibility(View.GONE);
		try {
			listaChamadaPOJO = gson.fromJson(json, ListaChamadaPOJO.class);

			if (listaChamadaPOJO != null) {
			    // With no calls, the notice is shown and an empty adapter replaces any earlier
			    // rows.
			    if(listaChamadaPOJO.getChamadas().size() == 0) {
                    textViewHistorico.setVisibility(View.VISIBLE);
                    textViewHistorico.setText("NENHUMA CHAMADA REALIZADA");
                    preencherLista(listaChamadaPOJO);
                }else{
                    // Same pattern as the row values. For example, a total of 1234.5 reads "Total
                    // 7 Dias: R$1.234,50" with pt-BR symbols.
                    DecimalFormat decimalFormat = new DecimalFormat("###,##0.00");
                    
                    textViewHistorico.setText( "Total 7 Dias: R$"+decimalFormat.format(listaChamadaPOJO.getTotal()) );
    				preencherLista(listaChamadaPOJO);
                }
                
			}

		} catch (Exception jsonException) {
			GetProblemUtil.customErro(getActivity(), "Erro de Exceção",
					"Causa: " + jsonException.getMessage());
		}

	}
	/**
	 * Both branches of onResponse call this. Each time it builds a new AdapterHistoricoChamadas
	 * over the parsed list, which replaces the earlier rows.
	 */
	public void preencherLista(ListaChamadaPOJO listaChamadaPOJO) {

		List<ChamadaPOJO> objects = listaChamadaPOJO.getChamadas();

		AdapterHistoricoChamadas adapterHistorico = new AdapterHistoricoChamadas(
				getActivity(), objects);

		listView.setAdapter(adapterHistorico);

	}
}
