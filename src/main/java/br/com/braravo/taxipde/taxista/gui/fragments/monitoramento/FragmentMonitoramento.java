package br.com.braravo.taxipde.taxista.gui.fragments.monitoramento;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.braravo.pojo.FilaGeralPOJO;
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

import java.util.ArrayList;
import java.util.List;

/**
 * Drawer screen "Monitoramento": the general queue, one row per area with its drivers in queue
 * order. It is both the success and the error listener for its own Volley requests.
 */
public class FragmentMonitoramento extends Fragment implements
		Response.Listener<String>, Response.ErrorListener {
	private FilaGeralPOJO filaGeralPOJO;
	private ListView listView;
	private Gson gson = new Gson();
	private ProgressBar mImagesProgress;
	private SwipeRefreshLayout swipeRefreshLayout;
	private TextView textViewMonitoramento;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.monitoramento, container, false);

		listView = (ListView) view.findViewById(R.id.listViewMonitoramento);
		mImagesProgress = (ProgressBar) view.findViewById(R.id.fragment_images_progress);

		swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);

		// Pulling down reruns the same request. The refresh spinner is cleared in both listeners.
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				carregarFila();
			}
		});

		textViewMonitoramento = (TextView) view.findViewById(R.id.textViewMonitoramento);
		textViewMonitoramento.setVisibility(View.GONE);
		return view;
	}

	/**
	 * The queue reloads every time the screen resumes.
	 */
	@Override
	public void onResume() {
		carregarFila();
		super.onResume();
	}

	public void carregarFila() {
		String url = URL.urlTabFilaGeral(String.valueOf(GlobalUtil.getTaxista(getActivity()).getId()));

		StringRequest stringRequest = new StringRequest(Request.Method.GET, url, this, this);

		MySingletonVolley.getInstance(getActivity().getApplicationContext()).addToRequestQueue(stringRequest);
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (swipeRefreshLayout != null)
			swipeRefreshLayout.setRefreshing(false);
		mImagesProgress.setVisibility(View.GONE);
		MensagemUtil.addErrorVolleyMsg(getActivity(), error);
	}

	@Override
	public void onResponse(String json) {
		if (swipeRefreshLayout != null)
			swipeRefreshLayout.setRefreshing(false);
		mImagesProgress.setVisibility(View.GONE);
		try {
			filaGeralPOJO = gson.fromJson(json, FilaGeralPOJO.class);

			if (filaGeralPOJO != null) {
				// getAreas is null when the reply has no map; that counts as an empty queue.
				List<String> areas = filaGeralPOJO.getAreas();
				if (areas == null || areas.size() == 0) {
					textViewMonitoramento.setVisibility(View.VISIBLE);
					textViewMonitoramento.setText("NENHUM TAXISTA NA FILA");
				} else {
					textViewMonitoramento.setVisibility(View.GONE);
				}
				preencherLista(filaGeralPOJO);
			}
		} catch (Exception jsonException) {
			GetProblemUtil.customErro(getActivity(), "Erro de Exceção", "Causa: " + jsonException.getMessage());
		}
	}

	/**
	 * One row per area, in the order of getAreas, e.g. "ÁREA: Centro\n1º João\n2º Maria". A new
	 * adapter is built per response, so an empty queue clears earlier rows.
	 */
	public void preencherLista(FilaGeralPOJO filaGeralPOJO) {
		List<String> linhas = new ArrayList<String>();

		List<String> areas = filaGeralPOJO.getAreas();
		if (areas != null) {
			for (String area : areas) {
				StringBuilder linha = new StringBuilder("ÁREA: " + area);
				List<String> taxistas = filaGeralPOJO.getFilaDeTaxistas(area);
				if (taxistas != null) {
					for (int i = 0; i < taxistas.size(); i++) {
						linha.append("\n" + (i + 1) + "º " + taxistas.get(i));
					}
				}
				linhas.add(linha.toString());
			}
		}

		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_list_item_1, linhas);

		listView.setAdapter(arrayAdapter);
	}

}
