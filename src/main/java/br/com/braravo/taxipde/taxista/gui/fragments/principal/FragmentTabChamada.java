/*
 * Shows the current taxi call on a tab and drives its ringtone and accept flow. On each resume it
 * reads the stored call from GlobalUtil: status 'I' fills the form and starts vibration, countdown
 * and a looping ringtone, while status 'A' switches to the accepted layout through aceitarChamada.
 * When no call is stored, it asks the server for the taxista's last call through Volley.
 * onResponse stores what arrives and re-runs onResume, so both paths end in the same display code.
 * findViews and prepararAudioChamada run in onCreateView, so every other method needs the view
 * created first.
 */
package br.com.braravo.taxipde.taxista.gui.fragments.principal;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TabHost;
import android.widget.TextView;

import br.com.braravo.pojo.AfiliacaoPOJO;
import br.com.braravo.pojo.ChamadaPOJO;
import br.com.braravo.pojo.TaxistaPOJO;
import br.com.braravo.taxipde.taxista.GlobalUtil;
import br.com.braravo.taxipde.taxista.R;
import br.com.braravo.taxipde.taxista.URL;
import br.com.braravo.taxipde.taxista.gui.GetProblemUtil;
import br.com.braravo.taxipde.taxista.volley.MySingletonVolley;
import br.com.braravo.util.AlertaUtil;
import br.com.braravo.util.DataUtil;
import br.com.braravo.util.FormatarCelularUtil;
import br.com.braravo.util.MensagemUtil;
import br.com.braravo.util.NotificacaoUtil;
import br.com.braravo.util.PropriedadesUtil;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.Date;

/**
 * Acts as both listeners of its own last-call request, so the Volley answer comes straight back to
 * onResponse or onErrorResponse on this instance.
 */
public class FragmentTabChamada extends Fragment implements
		Response.Listener<String>, Response.ErrorListener {

	/**
	 * Public and not final, so any class can reassign it.
	 */
	public static String EMBARCAR = "EMBARCAR CLIENTE";

	/**
	 * Created again for each new view by prepararAudioChamada. onResume starts it, onPause pauses
	 * it, and aceitarChamada or the no-call screen stops it.
	 */
	private MediaPlayer player;

	/**
	 * Only stored and handed out through the getter and setter; nothing in this class creates or
	 * shows it.
	 */
	private ProgressDialog progressDialog;

	/**
	 * RelativeTelaBAD's visibility decides whether a request error moves back to tab 0;
	 * relativeTelaINFNAOHACHAMADA is shown when the server returns no call.
	 */
	private RelativeLayout RelativeTelaBAD, RelativeTelaOK, relativeLayoutDoMapa,
    relativeTelaINFNAOHACHAMADA, relativeLayoutPrincipal;
	
	private ScrollView scrollView;
	
	private LinearLayout linerLayoutAbrirBtnLigar;
	
	private ProgressBar mImagesProgress;

	private Button buttonAceitarChamada, buttonMapa, buttonOK;

	private SeekBar seekBar;

	private TextView textViewContador;

	private ImageButton imageButtonLigar, imageButtonVoltar, imageButtonBounds, imageButtonRotas;

	private EditText editTextNomeCliente,
			editTextRefCLiente, editTextEndCliente, editTextFormaPagamento,
			editTextCelular, editTextAreaNaChamada, editTextObs;

	/**
	 * Set from GlobalUtil in onResume and again in aceitarChamada; the map methods read their
	 * coordinates from it, so they need one of those to have run.
	 */
	private ChamadaPOJO chamadaPOJO;

	/**
	 * Taken from the main fragment on each resume; it stays null if that fragment is not
	 * registered, and onErrorResponse checks for that.
	 */
	private TabHost tabHost;

	private CountDownTimer timer;

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View rootView = inflater.inflate(R.layout.principal_chamada, container,
				false);
		// Runs before findViews and reads preferences and assets through getActivity, so the
		// fragment must already be attached.
		this.prepararAudioChamada();
		this.findViews(rootView);

		this.seekBar.setOnSeekBarChangeListener(new EventoSeekBar(this));

		this.imageButtonLigar.setOnClickListener(new EventoLigar(this));

		// Closes the map layer: hides the map layout and its three buttons and brings the scroll
		// view with the call details back.
		this.imageButtonVoltar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				FragmentTabChamada.this.relativeLayoutDoMapa.setVisibility(View.GONE);
				FragmentTabChamada.this.imageButtonVoltar.setVisibility(View.GONE);
				FragmentTabChamada.this.imageButtonBounds.setVisibility(View.GONE);
				FragmentTabChamada.this.imageButtonRotas.setVisibility(View.GONE);
				FragmentTabChamada.this.scrollView.setVisibility(View.VISIBLE);
			}
		});
		
		//inserindo código tela ok
		this.buttonOK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
            	GlobalUtil.getFragmentPrincipal().getmTabHost().setCurrentTab(0);
            }
        });

		// Relies on the container sitting exactly two levels below the TabHost; any other nesting
		// throws ClassCastException, and a null container throws NullPointerException.
		GlobalUtil.setTabHost((TabHost) container.getParent().getParent());

		return rootView;
	}

	@Override
	public void onResume() {

        // Only changes the selected tab; the rest of onResume still loads and shows the call.
        if (GlobalUtil.isOcuparAutomaticamente(getActivity())) {
            GlobalUtil.getFragmentPrincipal().getmTabHost().setCurrentTab(0);
        }
		// Registered only while resumed; onPause clears it again.
		GlobalUtil.setFragmentTabChamada(this);

		if (GlobalUtil.getFragmentPrincipal() != null) {
			this.tabHost = GlobalUtil.getFragmentPrincipal().getmTabHost();
		}

		this.chamadaPOJO = GlobalUtil.getChamada(this.getActivity());

		if (this.chamadaPOJO == null) {

			// No stored call, so the taxista's id goes into the last-call URL. The answer is
			// handled asynchronously in onResponse, which calls onResume again once a call is
			// stored.
			String urlUltimaChamada = URL.urlUltimaChamada(String
					.valueOf(GlobalUtil.getTaxista(this.getActivity()).getId()));

            StringRequest request = new StringRequest(Request.Method.GET, urlUltimaChamada, this, this);
            MySingletonVolley.getInstance(getActivity().getApplicationContext()).addToRequestQueue(request);

		} else {
			this.popularTextViews();
			this.relativeLayoutPrincipal.setVisibility(View.VISIBLE);
			// 'A' means accepted and 'I' means incoming; any other status only fills the fields
			// and rings nothing.
			if (this.chamadaPOJO.getStatus() == 'A') {
				this.aceitarChamada();
			} else if (this.chamadaPOJO.getStatus() == 'I') {
				AlertaUtil.vibrar(this.getActivity());
				GlobalUtil.iniciarContagemRegressiva(this.getActivity());
				// A missing player falls back to longer vibration so the alert still reaches the
				// driver.
				if (this.player != null) {
					this.player.setLooping(true);
					this.player.start();
				} else {
					AlertaUtil.vibrarMuito(this.getActivity());
				}
			}
		}
		super.onResume();
	}

	@Override
	public void onPause() {
		// Cleared so GlobalUtil never keeps pointing at a fragment that is no longer in front.
		GlobalUtil.setFragmentTabChamada(null);
		// Paused, not stopped, so that onResume can start the ringtone again.
		if (this.player != null && this.player.isPlaying()) {
			this.player.pause();
		}
		super.onPause();
	}

	/**
	 * Switches the screen to the accepted state. It needs a stored call, because popularTextViews
	 * and the lines below dereference it. It is also reached from onResume whenever the stored
	 * status is 'A'.
	 */
	public void aceitarChamada() {
		this.popularTextViews();
		this.seekBar.setVisibility(View.GONE);
		// Re-read after popularTextViews so the field matches the call GlobalUtil now holds, even
		// if it changed since onResume.
		this.chamadaPOJO = GlobalUtil.getChamada(this.getActivity());
		if (this.chamadaPOJO.getAfiliacao() != null && 
				this.chamadaPOJO.getAfiliacao().isExibirCelularCliente()) {
				this.imageButtonLigar.setVisibility(View.VISIBLE);
			}
		GlobalUtil.pararContagemRegressiva();
		// stop rather than pause: a stopped MediaPlayer must be prepared again before it can
		// start, so only a new player from onCreateView rings again.
		if (this.player != null && this.player.isPlaying()) {
			this.player.stop();
		}
		// Example: taxista id 12 and call id 345 give "[12] [CHAMADA ID: 345] ".
		this.textViewContador.setText("["+ String.valueOf(this.chamadaPOJO.getTaxista().getId()) + "] [CHAMADA ID: " + String.valueOf(this.chamadaPOJO.getId()) + "] ");
		this.textViewContador.setTextColor(Color.BLACK);
		this.textViewContador.setBackgroundColor(Color.GREEN);
		this.buttonAceitarChamada.setVisibility(View.VISIBLE);
		// The same preference decides the button's action and, below, which map target is shown;
		// without it the button keeps the text set by the layout.
		if (PropriedadesUtil.obterEmbarcado(getActivity())) {
			this.buttonAceitarChamada.setText("CONCLUIR");
			this.buttonAceitarChamada.setOnClickListener(new EventoConcluir(this));
		} else {
			this.buttonAceitarChamada.setOnClickListener(new EventoEmbarcar(this));
		}
		
		// A coordinate of exactly 0.0 is treated as "no destination", so the map button then falls
		// back to the origin.
		double latitudeDestino = this.chamadaPOJO.getLatitudeDestino();
		double longitudeDestino = this.chamadaPOJO.getLongitudeDestino();

		//ALTERA BOTAO DE VISUALIZAR MAPA. Ele mostra a origem ou destino, 
		//a depender do status do embarcado e das existência das coordenadas do destino.
		if(PropriedadesUtil.obterEmbarcado(getActivity()) && latitudeDestino != 0.0
				&& longitudeDestino != 0.0) {
			this.buttonMapa.setText("VISUALIZAR DESTINO");
	        this.buttonMapa.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						visualizarMapaDestino();
					}
				});
		}else{
			this.buttonMapa.setText("VISUALIZAR ORIGEM");
	        this.buttonMapa.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						visualizarMapaOrigem();
					}
				});
		}

		// The tab switch is skipped when no TabHost was registered in onCreateView.
		NotificacaoUtil.cancelarStatusLivreOcupado(this.getActivity());
		if (GlobalUtil.getTabHost() != null) {
			GlobalUtil.getTabHost().setCurrentTab(1);
		}
	}

	/**
	 * Stops the countdown and shows a dialog that can't be dismissed by back or outside touch. Its
	 * only button returns to tab 0.
	 */
	public void chamadaAceitaPorOutroTaxista() {
		GlobalUtil.pararContagemRegressiva();
		AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
		builder.setMessage("Chamada aceita por outro taxista");
		builder.setCancelable(false);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				 GlobalUtil.getFragmentPrincipal().getmTabHost().setCurrentTab(0);
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	public void visualizarMapaOrigem() {
		TaxistaPOJO taxista = GlobalUtil.getTaxista(this.getActivity());
		// Builds a maps route from the taxista's stored position to the pickup point; e.g.
		// saddr=-1.45,-48.49&daddr=-1.46,-48.50. ACTION_VIEW lets the system pick the app that
		// opens it.
		Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("http://maps.google.com/maps?saddr="+
		   taxista.getLatitude()+","+taxista.getLongitude()+
		   "&daddr="+this.chamadaPOJO.getLatitude()+","+this.chamadaPOJO.getLongitude()));
		   this.startActivity(intent);
	}
	
	public void visualizarMapaDestino() {
		TaxistaPOJO taxista = GlobalUtil.getTaxista(this.getActivity());
		// Same route as visualizarMapaOrigem, but it ends at the call's destination coordinates.
		Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("http://maps.google.com/maps?saddr="+
		   taxista.getLatitude()+","+taxista.getLongitude()+
		   "&daddr="+this.chamadaPOJO.getLatitudeDestino()+","+this.chamadaPOJO.getLongitudeDestino()));
		   this.startActivity(intent);
	}

	/**
	 * Reads the call from GlobalUtil, not from the field, and dereferences cliente, area and
	 * pagamento, so those must be non-null. It runs once while the call is incoming and again on
	 * acceptance, so fields hidden only for status 'I' return when their values are present.
	 */
	public void popularTextViews() {
		this.mImagesProgress.setVisibility(View.GONE);
		ChamadaPOJO chamada = GlobalUtil.getChamada(this.getActivity());
		String nome = chamada.getCliente().getNome();
		String sobrenome = chamada.getCliente().getSobrenome();
		String celular = chamada.getCliente().getCelular();
		String endereco = chamada.getEndereco();
		String numero = chamada.getNumero();
		String referencia = chamada.getReferencia();
		String area = chamada.getArea().getNome();
		String formaPagamento = chamada.getPagamento().getNome();
		String obs = chamada.getObservacao();
		// getData is taken as milliseconds since the epoch.
		String horarioMarcado = DataUtil.getDataFormatada3(new Date(chamada.getData()));
		AfiliacaoPOJO afiliacaoPOJO = chamada.getAfiliacao();
		char status = chamada.getStatus();
		

		if (endereco != null) {
			this.editTextEndCliente.setVisibility(View.VISIBLE);
			this.buttonMapa.setVisibility(View.VISIBLE);
			this.editTextEndCliente.setText(endereco.toUpperCase());
		}
		// Appended even when endereco is null; the text then keeps whatever it held before,
		// followed by, for example, " 10 - Horário: ...".
		if (numero != null) {
			this.editTextEndCliente
					.setText(this.editTextEndCliente.getText() + " " + numero + " - Horário: " + horarioMarcado);
		}
		if (referencia != null) {
			this.editTextRefCLiente.setVisibility(View.VISIBLE);
			this.editTextRefCLiente.setText(referencia.toUpperCase());
		}
		if (formaPagamento != null) {
			this.editTextFormaPagamento.setVisibility(View.VISIBLE);
			this.editTextFormaPagamento.setText(formaPagamento);
		}
		// Views set GONE here and in the other else branches are never made visible again by this
		// class.
		if(afiliacaoPOJO != null && afiliacaoPOJO.isExibirAreaNaChamada()&& area != null) {
			this.editTextAreaNaChamada.setText(area);
		}else{
			this.editTextAreaNaChamada.setVisibility(View.GONE);
		}
		
		if (afiliacaoPOJO != null && afiliacaoPOJO.isExibirNomeCliente() && nome != null) {
			this.editTextNomeCliente.setText(nome.toUpperCase());
		}
		// Hiding applies only while the call is incoming. Example: status 'A' with
		// isExibirNomeCliente false still shows the full name, because the else branch overwrites
		// the text set above.
		if (status == 'I' && afiliacaoPOJO != null && !afiliacaoPOJO.isExibirNomeCliente()) {
			this.editTextNomeCliente.setVisibility(View.GONE);
		} else {
			if(nome != null) {
				this.editTextNomeCliente.setVisibility(View.VISIBLE);
				this.editTextNomeCliente.setText(nome.toUpperCase());
			}
			// Appended to whatever text the field already holds, so a null nome leaves the
			// previous content in front of the surname.
			if (sobrenome != null) {
				this.editTextNomeCliente
						.setText(this.editTextNomeCliente.getText() + " "
								+ sobrenome.toUpperCase());
			}
		}
		if (afiliacaoPOJO != null && afiliacaoPOJO.isExibirCelularCliente() && celular != null) {
			this.editTextCelular.setText(FormatarCelularUtil
					.formatarCelular(celular));
		} else {
			this.editTextCelular.setVisibility(View.GONE); 
		}

		// Reference, address with map button and payment are hidden only while the call is
		// incoming and the affiliation disables them.
		if (status == 'I' && afiliacaoPOJO != null && !afiliacaoPOJO.isExibirReferencia()) {
			this.editTextRefCLiente.setVisibility(View.GONE);
		}
		
		if (status == 'I' && afiliacaoPOJO != null && !afiliacaoPOJO.isExibirLogradouro()) {
			this.editTextEndCliente.setVisibility(View.GONE);
			this.buttonMapa.setVisibility(View.GONE);
		}
		if (status == 'I' && afiliacaoPOJO != null && !afiliacaoPOJO.isExibirPagamento()) {
			this.editTextFormaPagamento.setVisibility(View.GONE);
		}
		// While incoming, the map button can't be clicked even if it is visible.
		if (status == 'I') {
			this.buttonMapa.setClickable(false);
		}else{
			this.buttonMapa.setClickable(true);
		}
		if (obs != null && !obs.equals("")) {
			this.editTextObs.setText(obs.toUpperCase());
		} else {
			this.editTextObs.setVisibility(View.GONE);
		}
		// Scheduled calls get an orange background; calls from the client app are recoloured blue
		// below, which overrides the orange on the same views.
		if(chamada.isChamadaAgendada()) {
			this.relativeLayoutPrincipal.setBackgroundColor(Color.parseColor("#cc6600"));
			this.editTextAreaNaChamada.setBackgroundColor(Color.parseColor("#cc6600"));
			this.editTextNomeCliente.setBackgroundColor(Color.parseColor("#cc6600"));
			this.editTextObs.setBackgroundColor(Color.parseColor("#cc6600"));
			this.relativeLayoutPrincipal.setBackgroundColor(Color.parseColor("#cc6600"));
			this.editTextEndCliente.setBackgroundColor(Color.parseColor("#cc6600"));
			this.editTextRefCLiente.setBackgroundColor(Color.parseColor("#cc6600"));
			this.editTextFormaPagamento.setBackgroundColor(Color.parseColor("#cc6600"));
			this.editTextCelular.setBackgroundColor(Color.parseColor("#cc6600"));
		}
		if(chamada.isAplicativoCliente()) {
			alterarLayoutChamadaDoCliente();
		}
	}

	/**
	 * For calls made in the client app, the name field becomes clickable and gets a warning icon
	 * on its right, and the card turns blue.
	 */
	private void alterarLayoutChamadaDoCliente() {
		this.editTextNomeCliente.setOnClickListener(new EventoEnviarAviso(this));
		this.editTextNomeCliente.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_user, 0, R.drawable.ic_aviso, 0);
		this.editTextAreaNaChamada.setBackgroundColor(Color.parseColor("#1414CF"));
		this.editTextNomeCliente.setBackgroundColor(Color.parseColor("#1414CF"));
		this.editTextObs.setBackgroundColor(Color.parseColor("#1414CF"));
		this.relativeLayoutPrincipal.setBackgroundColor(Color.parseColor("#1414CF"));
		this.editTextEndCliente.setBackgroundColor(Color.parseColor("#1414CF"));
		this.editTextRefCLiente.setBackgroundColor(Color.parseColor("#1414CF"));
		this.editTextFormaPagamento.setBackgroundColor(Color.parseColor("#1414CF"));
		this.editTextCelular.setBackgroundColor(Color.parseColor("#1414CF"));
	}

	/**
	 * The stored sound code picks an asset; codes 2 to 7 each have their own file and any other
	 * code, including 1, uses the default. It also raises the music stream to its maximum with
	 * flag 0, so no volume UI appears. An IOException is swallowed and leaves the player created
	 * but unprepared.
	 */
	private void prepararAudioChamada() {
		try {
			// A new view gets a new player; the one of the view before is released.
			if (this.player != null) {
				this.player.release();
			}
			this.player = new MediaPlayer();
			AssetFileDescriptor afd;
			int somChamada = PropriedadesUtil.obterCodChamada(this
					.getActivity());
			if (somChamada == 2) {
				afd = this.getActivity().getAssets().openFd("secret.mp3");
			} else if (somChamada == 3) {
				afd = this.getActivity().getAssets().openFd("beep.mp3");
			} else if (somChamada == 4) {
				afd = this.getActivity().getAssets().openFd("paysandu.mp3");
			} else if (somChamada == 5) {
				afd = this.getActivity().getAssets().openFd("remo.mp3");
			} else if (somChamada == 6) {
				afd = this.getActivity().getAssets().openFd("daileon.mp3");
			} else if (somChamada == 7) {
				afd = this.getActivity().getAssets().openFd("taxi.mp3");
			} else {
				afd = this.getActivity().getAssets().openFd("topgear.mp3");
			}
			this.player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			this.player.setDataSource(afd.getFileDescriptor(),
					afd.getStartOffset(), afd.getLength());
			// setDataSource duplicates the descriptor, so closing it right after is allowed.
			afd.close();
			AudioManager audioManager = (AudioManager) this.getActivity()
					.getSystemService(Context.AUDIO_SERVICE);
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					audioManager
							.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
			this.player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			this.player.prepare();
		} catch (IOException e) {
		}
	}

	public Button getButtonAceitarChamada() {
		return this.buttonAceitarChamada;
	}

	public CountDownTimer getTimer() {
		return this.timer;
	}

	public TextView getTextViewContador() {
		return this.textViewContador;
	}

	private void findViews(View rootView) {
		this.relativeLayoutPrincipal = (RelativeLayout) rootView
				.findViewById(R.id.relativeLayoutPrincipal);
		// Starts invisible and becomes visible only when a call is shown or the no-call screen is
		// reached.
		this.relativeLayoutPrincipal.setVisibility(View.INVISIBLE);
		this.seekBar = (SeekBar) rootView.findViewById(R.id.seekBar);
		this.buttonAceitarChamada = (Button) rootView
				.findViewById(R.id.buttonAceitarChamada);
		this.buttonMapa = (Button) rootView
				.findViewById(R.id.buttonMapa);
		this.buttonOK = (Button) rootView
				.findViewById(R.id.buttonOK);
		this.mImagesProgress = (ProgressBar) rootView
				.findViewById(R.id.fragment_images_progress);
		this.scrollView= (ScrollView) rootView
				.findViewById(R.id.scrollView);
		this.relativeLayoutDoMapa= (RelativeLayout) rootView
				.findViewById(R.id.relativeLayoutDoMapa);
		this.RelativeTelaBAD = (RelativeLayout) rootView
				.findViewById(R.id.RelativeTelaBAD);
		this.RelativeTelaOK = (RelativeLayout) rootView
				.findViewById(R.id.RelativeTelaOK);
		this.linerLayoutAbrirBtnLigar = (LinearLayout) rootView
				.findViewById(R.id.linerLayoutAbrirBtnLigar);
		this.relativeTelaINFNAOHACHAMADA = (RelativeLayout) rootView
				.findViewById(R.id.RelativeTelaINFNAOHACHAMADA);
		this.editTextAreaNaChamada = (EditText) rootView
				.findViewById(R.id.editTextAreaNaChamada);
		this.editTextNomeCliente = (EditText) rootView
				.findViewById(R.id.editTextNomeCliente);
		this.editTextEndCliente = (EditText) rootView
				.findViewById(R.id.editTextEndCliente);
		this.editTextRefCLiente = (EditText) rootView
				.findViewById(R.id.editTextRefCLiente);
		this.editTextFormaPagamento = (EditText) rootView
				.findViewById(R.id.editTextFormaPagamento);
		this.editTextCelular = (EditText) rootView
				.findViewById(R.id.editTextCelular);
		this.editTextObs = (EditText) rootView.findViewById(R.id.editTextObs);
		this.textViewContador = (TextView) rootView
				.findViewById(R.id.textViewContador);
		this.imageButtonLigar = (ImageButton) rootView
				.findViewById(R.id.imageButtonLigar);
		this.imageButtonVoltar = (ImageButton) rootView
				.findViewById(R.id.imageButtonVoltar);
		this.imageButtonBounds = (ImageButton) rootView
				.findViewById(R.id.imageButtonBounds);
		this.imageButtonRotas = (ImageButton) rootView
				.findViewById(R.id.imageButtonRotas);
	}

	/**
	 * Returns to the first tab unless the BAD screen is already visible, then reports the Volley
	 * error.
	 */
	@Override
	public void onErrorResponse(VolleyError e) {
		
		if(this.tabHost != null && this.getRelativeTelaBAD().getVisibility() != View.VISIBLE) {
			this.tabHost.setCurrentTab(0);
		}
		MensagemUtil.addErrorVolleyMsg(getActivity(), e);
	}

	@Override
	public void onResponse(String response) {
		this.mImagesProgress.setVisibility(View.GONE);
		try {
			Gson gson = new Gson();
			// Gson returns null for an empty body, which leads to the no-call branch below.
			ChamadaPOJO chamada = gson.fromJson(response, ChamadaPOJO.class);

			// Stores the server's call only when none is stored locally; the stored call also
			// replaces the registered taxista.
			if(chamada != null && GlobalUtil.getChamada(getActivity()) == null) {
				GlobalUtil.setChamada(getActivity(), chamada);
				GlobalUtil.setTaxista(getActivity(), chamada.getTaxista());
				// Calling onResume directly repeats the whole resume path, including
				// super.onResume, and with a call now stored it takes the display branch instead
				// of requesting again.
				this.onResume();						
			} else if (GlobalUtil.getChamada(getActivity()) != null) {
				// A call stored while the request ran is shown instead of the "no call" screen.
				this.onResume();
			} else {
				//INFORMACAO SE CHAMADA NÃO CHEGOU,  NÃO SENDO ENCONTRADA PELO TAXISTA, ==> NÃO HÁ CHAMADA
				this.relativeLayoutPrincipal.setVisibility(View.VISIBLE);
				this.relativeTelaINFNAOHACHAMADA.setVisibility(View.VISIBLE);
				if (this.player != null && this.player.isPlaying()) {
					this.player.stop();
				}
				this.RelativeTelaOK.setVisibility(View.GONE);
				this.RelativeTelaBAD.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			// Also reached when the body is not valid JSON, since Gson then throws.
			tabHost.setCurrentTab(0);
			GetProblemUtil.customErro(getActivity(), "Erro de Exceção", "Causa: " + e.getMessage());
		}
	}

	public RelativeLayout getRelativeTelaBAD() {
		return RelativeTelaBAD;
	}
	
	public RelativeLayout getRelativeTelaOK() {
		return RelativeTelaOK;
	}

	public MediaPlayer getPlayer() {
		return this.player;
	}

	public ProgressDialog getProgressDialog() {
		return this.progressDialog;
	}

	public void setProgressDialog(ProgressDialog progressDialog) {
		this.progressDialog = progressDialog;
	}

	public SeekBar getSeekBar() {
		return this.seekBar;
	}
}
