/*
 * Shows the pending calls for the driver stored in GlobalUtil, fetched from the server with Volley
 * each time the fragment resumes and on each swipe-to-refresh. onCreateView wires the views,
 * onResume registers the fragment in GlobalUtil and starts the load, and onPause clears that
 * registration. carregarPendencias sends one GET, and its answer comes back to onResponse or
 * onErrorResponse. Those stop the spinners, set the status text and retry button, start or stop
 * blinking the third tab of the principal fragment's tab host, and fill the list through
 * preencherLista.
 */
package br.com.braravo.taxipde.taxista.gui.fragments.principal;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.braravo.pojo.ListaChamadaPOJO;
import br.com.braravo.taxipde.taxista.GlobalUtil;
import br.com.braravo.taxipde.taxista.R;
import br.com.braravo.taxipde.taxista.URL;
import br.com.braravo.taxipde.taxista.volley.MySingletonVolley;
import br.com.braravo.util.NotificacaoUtil;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;


public class FragmentTabPendencia extends Fragment implements Response.ErrorListener, Response.Listener<String> {

	private ListView listView;
	/**
	 * Last parsed server answer; onResponse sets it to null before parsing, so it stays null after
	 * an answer that fails to parse.
	 */
	private ListaChamadaPOJO listaChamadaPOJO;
	private Gson gson = new Gson();
	private Button buttonPendenciaTentarNovamente;
	private TextView textViewPendencia;
	private SwipeRefreshLayout swipeRefreshLayout;
	private ProgressBar mImagesProgress;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.principal_pendencia, container,
				false);
		listView = (ListView) v.findViewById(R.id.listViewPendencias);
		// A tap on a list item is handed to EventoAceitarPendencia, which receives this fragment.
		listView.setOnItemClickListener(new EventoAceitarPendencia(this));
		swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipeRefreshLayout);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			public void onRefresh() {
				carregarPendencias();
			}
		});
		mImagesProgress = (ProgressBar) v.findViewById(R.id.fragment_images_progress);
		buttonPendenciaTentarNovamente = (Button) v.findViewById(R.id.buttonPendenciaTentarNovamente);
		buttonPendenciaTentarNovamente.setOnClickListener(new EventoPendenciaTentarNovamente(this));
		// The retry button starts hidden; only the failure paths in onResponse and onErrorResponse
		// make it visible.
		buttonPendenciaTentarNovamente.setVisibility(View.GONE);
		textViewPendencia = (TextView) v.findViewById(R.id.textViewPendencia);
		return v;
	}

	public void onResume() {
		// The fragment is published in GlobalUtil only between onResume and onPause, where the
		// slot is set back to null.
		GlobalUtil.setFragmentTabPendencia(this);
		carregarPendencias();
		super.onResume();
	}
	
	public void onPause() {
		GlobalUtil.setFragmentTabPendencia(null);
		super.onPause();
	}
	
	public void carregarPendencias() {
		// Hides the previous message and retry button while the request is in flight; the progress
		// bar is not shown again here, so on later reloads only the swipe spinner marks the wait.
		textViewPendencia.setVisibility(View.INVISIBLE);
		buttonPendenciaTentarNovamente.setVisibility(View.INVISIBLE);
		// The URL carries the stored driver's id, and this fragment is passed as both the success
		// and the error listener.
		String url = URL.urlPendencias(GlobalUtil.getTaxista(getActivity()).getId());
		StringRequest stringRequest = new StringRequest(Request.Method.GET, url, this,
				this);
		MySingletonVolley.getInstance(getActivity().getApplicationContext())
				.addToRequestQueue(stringRequest);
		
	}

	public void preencherLista(Context context,
			ListaChamadaPOJO chamadas) {
		// A null list or context empties the list view rather than leaving older entries on
		// screen.
		if(chamadas == null || context == null) {
			listView.setAdapter(null);
		} else {
			listView.setAdapter(new AdapterPendencias(context, chamadas.getChamadas()));
		}
	}

	public ListaChamadaPOJO getListaChamadaPOJO() {
		return listaChamadaPOJO;
	}

	public void setListaChamadaPOJO(ListaChamadaPOJO listaChamadaPOJO) {
		this.listaChamadaPOJO = listaChamadaPOJO;
	}

	public Button getButtonPendenciaTentarNovamente() {
		return buttonPendenciaTentarNovamente;
	}

	public void setButtonPendenciaTentarNovamente(
			Button buttonPendenciaTentarNovamente) {
		this.buttonPendenciaTentarNovamente = buttonPendenciaTentarNovamente;
	}

	public TextView getTextViewPendencia() {
		return textViewPendencia;
	}

	public void setTextViewPendencia(TextView textViewPendencia) {
		this.textViewPendencia = textViewPendencia;
	}

	public ProgressBar getmImagesProgress() {
		return mImagesProgress;
	}

	public void setmImagesProgress(ProgressBar mImagesProgress) {
		this.mImagesProgress = mImagesProgress;
	}

	@Override
	public void onResponse(String response) {
		if(swipeRefreshLayout != null) {
			swipeRefreshLayout.setRefreshing(false);
		}
		
		// Cleared first so a failed parse leaves no stale object and the fill step at the end is
		// skipped.
		listaChamadaPOJO = null;
		mImagesProgress.setVisibility(View.GONE);
		FragmentPrincipal fragmentPrincipal = GlobalUtil.getFragmentPrincipal();
		try {
			// Gson gives null for an empty body, so the size check below throws and the catch path
			// shows the connection failure without touching the list.
			listaChamadaPOJO = gson.fromJson(response, ListaChamadaPOJO.class);
			if (listaChamadaPOJO.getChamadas().size() == 0) {
				// Empty answer: cancels the pending-call notification, stops the blinking of tab
				// index 2 and resets the global pending count to 0.
				NotificacaoUtil.cancelarPendencia(getActivity());
				
				fragmentPrincipal.getmTabHost().getTabWidget().getChildAt(2).clearAnimation();
				
				textViewPendencia.setVisibility(View.VISIBLE);
				textViewPendencia.setText("NENHUMA CHAMADA PENDENTE");
				buttonPendenciaTentarNovamente.setVisibility(View.GONE);
				GlobalUtil.setNumeroPendente(0);
			} else {
				buttonPendenciaTentarNovamente.setVisibility(View.GONE);
				textViewPendencia.setVisibility(View.GONE);
				
				// Blinks the pending tab while there are pending calls
				Animation animation = new AlphaAnimation(1 , 0);
				// Alpha goes from 1 to 0 in 500 ms and back again in reverse, so each blink cycle
				// lasts one second and repeats until an empty answer calls clearAnimation.
				animation.setDuration( 500 );
				animation.setInterpolator(new LinearInterpolator());
				animation.setRepeatCount(Animation.INFINITE);
				animation.setRepeatMode(Animation.REVERSE);
				fragmentPrincipal.getmTabHost().getTabWidget().getChildAt(2).startAnimation(animation);
			}
		} catch (Exception e) {
			textViewPendencia.setVisibility(View.VISIBLE);
			textViewPendencia.setText("FALHA DE CONEXAO");
			buttonPendenciaTentarNovamente.setVisibility(View.VISIBLE);
		}
		// The list is refilled only when parsing produced an object, including the empty-list
		// case.
		if (listaChamadaPOJO != null) {
			preencherLista(getActivity(), listaChamadaPOJO);
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// On a network error the spinners stop and, as for an answer that does not parse, the
		// failure message and the retry button show.
		if(swipeRefreshLayout != null) {
			swipeRefreshLayout.setRefreshing(false);
		}
		mImagesProgress.setVisibility(View.GONE);
		textViewPendencia.setVisibility(View.VISIBLE);
		textViewPendencia.setText("FALHA DE CONEXAO");
		buttonPendenciaTentarNovamente.setVisibility(View.VISIBLE);
	}
}
