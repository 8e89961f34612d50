/*
 * Shows the driver's status panel: the free and busy buttons, queue area and position, the time of
 * the last location sent, GPS precision and the latest stored command. onResume registers the
 * fragment in GlobalUtil, reads the tab host from the principal fragment and redraws everything
 * through definirStatus, which ends by calling preencherComando. It then forces the busy status
 * when GlobalUtil asks for automatic occupation and, if no call is stored, asks the server for the
 * driver's last call. onResponse adopts that call and switches to the second tab, and onPause
 * clears the registration and any open progress dialog.
 */
package br.com.braravo.taxipde.taxista.gui.fragments.principal;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import br.com.braravo.pojo.AreaPOJO;
import br.com.braravo.pojo.ChamadaPOJO;
import br.com.braravo.pojo.ComandoPOJO;
import br.com.braravo.pojo.MensagemPOJO;
import br.com.braravo.pojo.TaxistaPOJO;
import br.com.braravo.taxipde.taxista.GlobalUtil;
import br.com.braravo.taxipde.taxista.R;
import br.com.braravo.taxipde.taxista.gui.GetProblemUtil;
import br.com.braravo.taxipde.taxista.URL;
import br.com.braravo.taxipde.taxista.util.DateUtil;
import br.com.braravo.taxipde.taxista.util.EscreverMensagemUtil;
import br.com.braravo.taxipde.taxista.volley.MySingletonVolley;
import br.com.braravo.util.DataUtil;
import br.com.braravo.util.NotificacaoUtil;
import br.com.braravo.util.PropriedadesUtil;
import br.com.braravo.util.TipoStatusTaxista;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Date;

public class FragmentTabStatus extends Fragment implements Response.Listener<String> {
	/**
	 * Dismissed and set back to null in onPause.
	 */
	ProgressDialog progressDialog = null;

	private TextView textViewPAPosicao;
	private Button buttonLivre;
	private Button buttonOcupado;

	private TextView textViewDataUltimaLocalizacao;
	private TextView textViewPrecisaoGPS;
	private TextView textViewinfoComando;
	private TextView textViewinfoDataComando;
	private RelativeLayout comandoRelativeLayoutChamada;
	private ProgressBar progressBarComando;
	/**
	 * Read again on each resume and used by onResponse to switch tabs.
	 */
	private TabHost tabHost;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.principal_status, container,
				false);
		
		textViewDataUltimaLocalizacao = (TextView) v
				.findViewById(R.id.textViewDataUltimaLocalizacao);
		comandoRelativeLayoutChamada = (RelativeLayout) v
				.findViewById(R.id.comandoRelativeLayoutChamada);
		progressBarComando = (ProgressBar) v
				.findViewById(R.id.progressBarComando);
		textViewinfoComando = (TextView) v
				.findViewById(R.id.textViewinfoComando);
		textViewinfoDataComando = (TextView) v
				.findViewById(R.id.textViewinfoDataComando);
		textViewPrecisaoGPS = (TextView) v.findViewById(R.id.textViewPrecisaoGPS);
		textViewPAPosicao = (TextView) v
				.findViewById(R.id.textViewPAPosicao);
		buttonLivre = (Button) v.findViewById(R.id.buttonLivre);
		buttonOcupado = (Button) v.findViewById(R.id.buttonOcupado);
		// Each button gets the handler named for the opposite status: buttonLivre, shown only
		// while the status is LIVRE, takes EventoOcupado, and buttonOcupado takes EventoLivre.
		buttonLivre.setOnClickListener(new EventoOcupado(this));
		buttonOcupado.setOnClickListener(new EventoLivre(this));
		// Tapping the area and position text triggers EventoAtualizarTaxista, and tapping the
		// command panel triggers EventoObterComando.
		textViewPAPosicao
				.setOnClickListener(new EventoAtualizarTaxista(this));
		comandoRelativeLayoutChamada
				.setOnClickListener(new EventoObterComando(this));
		
		
		return v;
	}

	public void onResume() {
		GlobalUtil.setFragmentTabStatus(this);
		// GlobalUtil.getFragmentPrincipal must already be set when this tab resumes, since a null
		// there makes this line throw.
		tabHost = GlobalUtil.getFragmentPrincipal().getmTabHost();
		definirStatus();

		ChamadaPOJO chamada = GlobalUtil.getChamada(getActivity());
		TaxistaPOJO taxista = GlobalUtil.getTaxista(getActivity());
		// With automatic occupation on, a driver who is LIVRE first gets a stored message about
		// refusing too many call requests and is saved as INDISPONIVEL; ocupado() then runs
		// whatever the previous status was.
		if (GlobalUtil.isOcuparAutomaticamente(getActivity())) {
			if (taxista.getStatusLogin() == TipoStatusTaxista.LIVRE
					.getValor()) {
				MensagemPOJO m = new MensagemPOJO();
				m.setData(new Date().getTime());
				m.setTexto("Atenção, você ficou OCUPADO por ter recusado solicitações de chamada mais que o permitido.");
				EscreverMensagemUtil.escreverMensagem(getActivity(), m);
				taxista.setStatusLogin(TipoStatusTaxista.INDISPONIVEL
						.getValor());
				GlobalUtil.setTaxista(getActivity(), taxista);
			}
			new EventoOcupado(this).ocupado();
		}
		// se nao houver chamada, verifica se existe online.
		if (chamada == null && taxista != null) {
			// No error listener is given, so only a successful answer reaches onResponse and a
			// failed request leaves the screen as it is.
			String url = URL.urlUltimaChamada(String.valueOf(taxista.getId()));
			StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
					this, null);
			MySingletonVolley
					.getInstance(getActivity().getApplicationContext())
					.addToRequestQueue(stringRequest);
		}
		super.onResume();
	}

	public void onPause() {
		GlobalUtil.setFragmentTabStatus(null);

		// Closes any open dialog so it does not stay over a screen that is no longer in front.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		super.onPause();
	}

	public void definirStatus() {
		TaxistaPOJO taxista = GlobalUtil.getTaxista(getActivity());

		textViewDataUltimaLocalizacao.setText("Ultima Localizacao: "
				+ DateUtil.parseTime(GlobalUtil.getUltimoEnvioLocalizacao(getActivity()).getTime()));
		// Precision buckets: exactly 0 is no precision in red, above 0 up to 50 is optimal in
		// green, above 50 up to 100 is good in yellow, and anything else, including negative
		// values, is poor in red.
		double precisaoGps = PropriedadesUtil.obterGPS(getActivity());
		DecimalFormat df = new DecimalFormat("#.#");
		// Rounds up to one decimal, so a precision of 12.31 is shown as 12.4.
		df.setRoundingMode(RoundingMode.CEILING);
		textViewPrecisaoGPS.setText("");
		if(precisaoGps == 0) {
			textViewPrecisaoGPS.setText("Precisão do GPS: Sem Precisão (" + df.format(precisaoGps) + ")");
			textViewPrecisaoGPS.setTextColor(Color.parseColor("#FF0000"));
		} else if(precisaoGps > 0 && precisaoGps <= 50 ) {
			textViewPrecisaoGPS.setText("Precisão do GPS: Ótimo (" + df.format(precisaoGps) + ")");
			textViewPrecisaoGPS.setTextColor(Color.parseColor("#009933"));
		} else if(precisaoGps > 50 && precisaoGps <= 100 ) {
			textViewPrecisaoGPS.setText("Precisão do GPS: Bom (" + df.format(precisaoGps) + ")");
			textViewPrecisaoGPS.setTextColor(Color.parseColor("#FFFF00"));
		} else {
			textViewPrecisaoGPS.setText("Precisão do GPS: Ruim (" + df.format(precisaoGps) + ")");
			textViewPrecisaoGPS.setTextColor(Color.parseColor("#FF0000"));
		}
		Date d = new Date();
		Long mili = new Long("60000"); // == 1 minuto
		// Once 60000 ms or more have passed since the last location was sent, the date text
		// becomes tappable for an update; nothing removes that listener on later, more recent
		// redraws.
		if ((d.getTime() - (GlobalUtil.getUltimoEnvioLocalizacao(getActivity())).getTime()) >= (mili * 1)) {
			textViewDataUltimaLocalizacao.setOnClickListener(new EventoAtualizarTaxista(this));
		}

		// LIVRE shows buttonLivre and possibly the area and position, while every other status
		// shows buttonOcupado, hides the area and cancels the free/busy notification.
		if (taxista.getStatusLogin() == TipoStatusTaxista.LIVRE.getValor()) {
			AreaPOJO area = taxista.getArea();

			String nomeArea;
			String posicaoNaFila;
			// Until the driver has an area, a waiting text and "--" stand in for the area name and
			// position.
			if (area != null) {
				nomeArea = area.getNome();
				posicaoNaFila = "" + taxista.getPosicaoNaFila();
			} else {
				nomeArea = "Aguarde ...";
				posicaoNaFila = "--";
			}
			
			buttonLivre.setVisibility(View.VISIBLE);
			buttonOcupado.setVisibility(View.GONE);
			// The area line appears only when the driver's affiliation allows it; getAfiliacao
			// must not be null here.
			if (taxista.getAfiliacao().isExibirArea()) {
				textViewPAPosicao.setVisibility(View.VISIBLE);
				textViewPAPosicao.setText(nomeArea + " - "
						+ posicaoNaFila);
			} else {
				textViewPAPosicao.setVisibility(View.GONE);
			}
			
		} else {
			buttonLivre.setVisibility(View.GONE);
			buttonOcupado.setVisibility(View.VISIBLE);
			textViewPAPosicao.setVisibility(View.GONE);
			NotificacaoUtil.cancelarStatusLivreOcupado(getActivity());
		}
		preencherComando();
	}

	public void preencherComando() {
		try {
			Gson gson = new Gson();
			// With no stored command JSON the panel is left exactly as it was.
			String comandoJson = PropriedadesUtil.obterComando(getActivity());
			if (comandoJson != null) {
				ComandoPOJO comando = gson.fromJson(comandoJson, ComandoPOJO.class);
				Date hoje = new Date();

				Date dataSalva = new Date(comando.getData());

				long horas;
				// Whole hours since the command's time, using integer division: 23 h 59 min gives
				// 23 and is shown, while 24 h replaces the text with "...". Colours are stored as
				// hex without '#', which is added before parsing.
				horas = (hoje.getTime() - dataSalva.getTime()) / 1000 / 60 / 60;
				if (horas < 24) {
					comandoRelativeLayoutChamada.setBackgroundColor(Color
							.parseColor("#" + comando.getCorDoFundo()));
					textViewinfoComando.setTextColor(Color.parseColor("#"
							+ comando.getCorDoTexto()));
					textViewinfoComando.setText(comando.getTexto().toString());
					textViewinfoComando.setText(comando.getTexto().toString());
					textViewinfoDataComando.setTextColor(Color
							.parseColor("#" + comando.getCorDoTexto()));
					textViewinfoDataComando.setText(DataUtil
							.getDataFormatada4(new Date(comando.getData())));
				} else {
					// Only the text changes here; the background and text colours from an earlier
					// command stay.
					textViewinfoComando.setText("...");
				}
			}
		} catch (Exception e) {
			Toast.makeText(getActivity(),
					"preencherComando Exception: " + e.getMessage(),
					Toast.LENGTH_LONG).show();
		}
	}

	public ProgressBar getProgressBarComando() {
		return progressBarComando;
	}

	public void setProgressBarComando(ProgressBar progressBarComando) {
		this.progressBarComando = progressBarComando;
	}

	@Override
	public void onResponse(String response) {
		try {
			Gson gson = new Gson();
			ChamadaPOJO chamada = gson.fromJson(response, ChamadaPOJO.class);
			// The call is adopted only if the answer parsed to one and no call was stored in the
			// meantime; its driver is saved too, and tab 1 is opened.
			if(chamada != null && GlobalUtil.getChamada(getActivity()) == null) {
				GlobalUtil.setChamada(getActivity(), chamada);
				GlobalUtil.setTaxista(getActivity(), chamada.getTaxista());
				tabHost.setCurrentTab(1);
			}
		} catch (Exception e) {
			// Any parse or storage failure is reported through GetProblemUtil's error dialog.
			GetProblemUtil.customErro(getActivity(), "Erro de Exceção", "Causa: " + e.getMessage());
		}
		
	}
}
