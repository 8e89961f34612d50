/*
 * Central shared state for the app, reached only through static members. The driver, the current
 * call, the last coordinates, the recusas count and the tocar settings are persisted through
 * PropriedadesUtil and re-read on each get, so edits to a returned object persist only after the
 * matching set. Screen references, flags and the accept countdown live in static fields. The
 * countdown reads the stored call and updates the call tab every second. On expiry it clears the
 * call and increments recusas, unless an accept was tried.
 */
package br.com.braravo.taxipde.taxista;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TabHost;

import br.com.braravo.pojo.AfiliacaoPOJO;
import br.com.braravo.pojo.ChamadaPOJO;
import br.com.braravo.pojo.ClientePOJO;
import br.com.braravo.pojo.PagamentosTaxistaPOJO;
import br.com.braravo.pojo.PermissoesTaxistaPOJO;
import br.com.braravo.pojo.TaxistaPOJO;
import br.com.braravo.taxipde.taxista.gui.activity.ActivityMain;
import br.com.braravo.taxipde.taxista.gui.fragments.configuracao.perfil.FragmentTabPerfil;
import br.com.braravo.taxipde.taxista.gui.fragments.mensagem.FragmentMensagem;
import br.com.braravo.taxipde.taxista.gui.fragments.mensagem.FragmentTabRecebidas;
import br.com.braravo.taxipde.taxista.gui.fragments.principal.FragmentPrincipal;
import br.com.braravo.taxipde.taxista.gui.fragments.principal.FragmentTabChamada;
import br.com.braravo.taxipde.taxista.gui.fragments.principal.FragmentTabPendencia;
import br.com.braravo.taxipde.taxista.gui.fragments.principal.FragmentTabStatus;
import br.com.braravo.util.ActivityUtil;
import br.com.braravo.util.AlertaUtil;
import br.com.braravo.util.PropriedadesUtil;

import com.google.gson.Gson;

import java.util.Date;

public class GlobalUtil {

	/**
	 * Public field that is read and written directly; limparVariaveis resets it to null.
	 */
	public static ClientePOJO cliente;

	private static boolean conectado;
	private static boolean logado;
	private static boolean livre;

	/**
	 * Cleared when a countdown starts and consumed in onFinish. While it is true, an expired call
	 * is not counted in recusas.
	 */
	public static boolean tentouAceitar;

	private static PermissoesTaxistaPOJO permissoesTaxistaPOJO;
	private static PagamentosTaxistaPOJO pagamentosTaxistaPOJO;

	private static int numeroPendente;

	/**
	 * Screen references held statically, each null until it is set. The countdown refreshes the
	 * status and call tabs through them only when they are non-null.
	 */
	private static FragmentTabStatus fragmentTabStatus;
	private static FragmentTabPendencia fragmentTabPendencia;
	private static FragmentTabRecebidas fragmentTabInformacao;
	private static FragmentTabChamada fragmentTabChamada;

	private static FragmentPrincipal fragmentPrincipal;
	private static FragmentMensagem fragmentComunicacao;

	private static ActivityMain activityMain;

	private static TabHost tabHost;

	/**
	 * The running CountDownTimer, kept so that pararContagemRegressiva can cancel it; it is null
	 * when no countdown runs.
	 */
	private static CountDownTimer timer;
	/**
	 * Seconds left in the accept countdown. Zero lets iniciarContagemRegressiva start a new
	 * countdown.
	 */
	private static long contagemRegressiva = 0;

	private static boolean appViva;

	private static FragmentTabPerfil fragmentTabPerfil;

	private static String avisoTexto;

	private static Date ultimoEnvioLocalizacao;

	/**
	 * Only a false value is rechecked against the device. Once it is true, it stays cached until
	 * setConectado(false) resets it.
	 */
	public static synchronized boolean isConectado(Context context) {
		if (!conectado) {
			conectado = ActivityUtil.estaConectado(context);
		}
		return conectado;
	}

	public static synchronized void setConectado(boolean conectado) {
		GlobalUtil.conectado = conectado;
	}

	/**
	 * Parses a new object from the stored JSON on every call, so changes to it persist only if it
	 * is passed back to setTaxista.
	 */
	public static synchronized TaxistaPOJO getTaxista(final Context context) {
		return new Gson().fromJson(PropriedadesUtil.obterTaxistaPOJO(context), TaxistaPOJO.class);
	}

	public static synchronized void setTaxista(final Context context, TaxistaPOJO taxista) {
		PropriedadesUtil.salvarTaxistaPOJO(context, new Gson().toJson(taxista));
	}

	/**
	 * Payments and permissions are kept only in memory, without synchronization, unlike the
	 * persisted driver and call.
	 */
	public static PagamentosTaxistaPOJO getPagamentosTaxistaPOJO() {
		return pagamentosTaxistaPOJO;
	}

	public static void setPagamentosTaxistaPOJO(PagamentosTaxistaPOJO pagamentosTaxistaPOJO) {
		GlobalUtil.pagamentosTaxistaPOJO = pagamentosTaxistaPOJO;
	}

	public static PermissoesTaxistaPOJO getPermissoesTaxistaPOJO() {
		return permissoesTaxistaPOJO;
	}

	public static void setPermissoesTaxistaPOJO(PermissoesTaxistaPOJO permissoesTaxistaPOJO) {
		GlobalUtil.permissoesTaxistaPOJO = permissoesTaxistaPOJO;
	}

	/**
	 * Resets only the cliente field and the livre flag; persisted driver and call data are left as
	 * they are.
	 */
	public static synchronized void limparVariaveis() {
		cliente = null;
		livre = false;
	}

	/**
	 * Like getTaxista, this builds a fresh object from the stored JSON each time.
	 */
	public static synchronized ChamadaPOJO getChamada(final Context context) {
		return new Gson().fromJson(PropriedadesUtil.obterChamadaPOJO(context), ChamadaPOJO.class);
	}

	/**
	 * Saving a call also stamps the current time, which ChamadaNovaUtil.verificarChamadaPresa uses
	 * to age the call. Saving null clears that stamp.
	 */
	public static synchronized void setChamada(final Context context, ChamadaPOJO chamada) {
		String chamadaJSON = new Gson().toJson(chamada);
		PropriedadesUtil.salvarChamadaPOJO(context, chamadaJSON);

		if (chamada != null) {
			PropriedadesUtil.salvarTempoChamadaPOJO(context, new Date().getTime());
		} else {
			PropriedadesUtil.limparTempoChamadaPOJO(context);
		}
	}

	/**
	 * Coordinates are read and written through PropriedadesUtil instead of static fields, and the
	 * getters return boxed Double values.
	 */
	public static synchronized Double getUltimaLat(final Context context) {
		return PropriedadesUtil.obterUltimaLat(context);
	}

	public static synchronized void setUltimaLat(final Context context, double ultimaLat) {
		PropriedadesUtil.salvarUltimaLat(context, ultimaLat);
	}

	public static synchronized Double getUltimoLon(final Context context) {
		return PropriedadesUtil.obterUltimoLon(context);
	}

	public static synchronized void setUltimaLon(final Context context, double ultimaLon) {
		PropriedadesUtil.salvarUltimoLon(context, ultimaLon);
	}

	public static int getNumeroPendente() {
		return numeroPendente;
	}

	public static void setNumeroPendente(int numeroPendente) {
		GlobalUtil.numeroPendente = numeroPendente;
	}

	public static synchronized FragmentPrincipal getFragmentPrincipal() {
		return fragmentPrincipal;
	}

	public static synchronized void setFragmentPrincipal(FragmentPrincipal fragmentPrincipal) {
		GlobalUtil.fragmentPrincipal = fragmentPrincipal;
	}

	public static FragmentMensagem getFragmentComunicacao() {
		return fragmentComunicacao;
	}

	public static void setFragmentComunicacao(FragmentMensagem fragmentComunicacao) {
		GlobalUtil.fragmentComunicacao = fragmentComunicacao;
	}

	public static synchronized FragmentTabPendencia getFragmentTabPendencia() {
		return fragmentTabPendencia;
	}

	public static synchronized void setFragmentTabPendencia(FragmentTabPendencia fragmentTabPendencia) {
		GlobalUtil.fragmentTabPendencia = fragmentTabPendencia;
	}

	public static FragmentTabRecebidas getFragmentTabInformacao() {
		return fragmentTabInformacao;
	}

	public static void setFragmentTabInformacao(FragmentTabRecebidas fragmentTabInformacao) {
		GlobalUtil.fragmentTabInformacao = fragmentTabInformacao;
	}

	public static synchronized FragmentTabStatus getFragmentTabStatus() {
		return fragmentTabStatus;
	}

	public static synchronized void setFragmentTabStatus(FragmentTabStatus fragmentTabStatus) {
		GlobalUtil.fragmentTabStatus = fragmentTabStatus;
	}

	public static synchronized ActivityMain getActivityMain() {
		return activityMain;
	}

	public static synchronized void setActivityMain(ActivityMain activityMain) {
		GlobalUtil.activityMain = activityMain;
	}

	public static synchronized FragmentTabChamada getFragmentTabChamada() {
		return fragmentTabChamada;
	}

	public static synchronized void setFragmentTabChamada(FragmentTabChamada fragmentTabChamada) {
		GlobalUtil.fragmentTabChamada = fragmentTabChamada;
	}

	public static synchronized TabHost getTabHost() {
		return tabHost;
	}

	public static synchronized void setTabHost(TabHost tabHost) {
		GlobalUtil.tabHost = tabHost;
	}

	public static synchronized long getContagemRegressiva() {
		return contagemRegressiva;
	}

	public static synchronized void setContagemRegressiva(long contagemRegressiva) {
		GlobalUtil.contagemRegressiva = contagemRegressiva;
	}

	public static synchronized boolean isLogado() {
		return logado;
	}

	public static synchronized void setLogado(boolean logado) {
		GlobalUtil.logado = logado;
	}

	/**
	 * Needs a stored call, because its afiliacao is read without a null check. A countdown starts
	 * only when none is active, using the afiliacao timeout in milliseconds, or 20,000 ms when
	 * afiliacao is null, and it ticks once a second.
	 */
	public static void iniciarContagemRegressiva(final Context context) {
		final int timeOut = 20 * 1000;

		ChamadaPOJO chamada = GlobalUtil.getChamada(context);
		AfiliacaoPOJO afiliacao = chamada.getAfiliacao();
		if (contagemRegressiva == 0) {
			tentouAceitar = false;
			int timeout = (afiliacao != null) ? afiliacao.getTimeout() : timeOut;

			timer = new CountDownTimer(timeout, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					// Stores whole seconds left, truncated: 19,500 ms left becomes 19, and that is
					// also the number shown on the call tab.
					setContagemRegressiva(millisUntilFinished / 1000);

					if (fragmentTabChamada != null) {
						fragmentTabChamada.getTextViewContador().setText("A chamada sera encerrada em " + GlobalUtil.getContagemRegressiva());
					}
				}

				@Override
				public void onFinish() {
					AlertaUtil.pararAlerta();
					setChamada(context, null);
					setContagemRegressiva(0);
					timer = null;

					if (tentouAceitar) {
						tentouAceitar = false;
					} else {
						GlobalUtil.chamadaRecusada(context);
					}
					/* Atualiza as abas de status e chamada */
					if (fragmentTabStatus != null) {
						fragmentTabStatus.onResume();
					}
					if (fragmentTabChamada != null) {
						fragmentTabChamada.onResume();
					}
				}
			}.start();
		}
	}

	/**
	 * Cancels any running countdown and zeroes the seconds, so that a later
	 * iniciarContagemRegressiva can start again.
	 */
	public static void pararContagemRegressiva() {
		if (timer != null) {
			timer.cancel();
		}
		GlobalUtil.setContagemRegressiva(0);
		timer = null;
	}

	public static FragmentTabPerfil getFragmentTabPerfil() {
		return fragmentTabPerfil;
	}

	public static void setFragmentTabPerfil(FragmentTabPerfil fragmentTabPerfil) {
		GlobalUtil.fragmentTabPerfil = fragmentTabPerfil;
	}

	public static String getAvisoTexto() {
		return avisoTexto;
	}

	public static void setAvisoTexto(String avisoTexto) {
		GlobalUtil.avisoTexto = avisoTexto;
	}

	public static boolean isAppViva() {
		return appViva;
	}

	public static void setAppViva(boolean appViva) {
		GlobalUtil.appViva = appViva;
	}

	/**
	 * Both tocar settings are persisted through PropriedadesUtil and passed as boxed Boolean
	 * values.
	 */
	public static Boolean isTocarPendencia(final Context context) {
		return PropriedadesUtil.obterTocarPendencia(context);
	}

	public static Boolean isTocarMensagem(final Context context) {
		return PropriedadesUtil.obterTocarMensagem(context);
	}

	public static void setTocarPendencia(final Context context, Boolean tocarPendencia) {
		PropriedadesUtil.salvarTocarPendencia(context, tocarPendencia);
	}

	public static void setTocarMensagem(final Context context, Boolean tocarMensagem) {
		PropriedadesUtil.salvarTocarMensagem(context, tocarMensagem);
	}

	/**
	 * Private, so the class is used only through its static members.
	 */
	private GlobalUtil() {
	}

	/**
	 * Rebuilds the date from the persisted millisecond value each time and caches it in the field.
	 */
	public static Date getUltimoEnvioLocalizacao(final Context context) {
		ultimoEnvioLocalizacao = new Date(PropriedadesUtil.obterUltimoEnvioLocalizacao(context));
		return ultimoEnvioLocalizacao;
	}

	/**
	 * Updates both the in-memory field and the persisted value.
	 */
	public static void setUltimoEnvioLocalizacao(Date ultimoEnvioLocalizacao, final Context context) {
		GlobalUtil.ultimoEnvioLocalizacao = ultimoEnvioLocalizacao;
		PropriedadesUtil.salvarUltimoEnvioLocalizacao(context, GlobalUtil.ultimoEnvioLocalizacao);
	}

	public static void salvarTempoMalandragem(final Context context) {
		PropriedadesUtil.salvarTempoMalandragem(context, new Date().getTime());
	}

	public static void salvarSincronizarMalandragem(final Context context) {
		PropriedadesUtil.salvarSincronizarMalandragem(context, true);
	}

	/**
	 * Reads the persisted recusas count, adds one and saves it; limparRecusas sets it back to 0.
	 */
	public static void chamadaRecusada(final Context context) {
		int recusas = PropriedadesUtil.obterRecusas(context);
		recusas++;
		PropriedadesUtil.salvarRecusas(context, recusas);
	}

	public static void limparRecusas(final Context context) {
		PropriedadesUtil.salvarRecusas(context, 0);
	}

	/**
	 * Needs a stored driver that has an afiliacao. Returns true only when recusas strictly exceeds
	 * ocuparTaxista: with a limit of 3, four recusas give true and three give false.
	 */
	public static boolean isOcuparAutomaticamente(final Context context) {
		boolean retorno = false;
		
		TaxistaPOJO taxistaPOJO = getTaxista(context);
		
		int recusas = PropriedadesUtil.obterRecusas(context);
		int ocupar = taxistaPOJO.getAfiliacao().getOcuparTaxista();

		if (recusas > ocupar) {
			retorno = true;
		} else {
			PropriedadesUtil.salvarRecusas(context, recusas);
		}
		
		return retorno;
	}
}
