/*
 * Handles the driver side of incoming calls, with the current call persisted through GlobalUtil. A
 * pushed JSON call is parsed, a stuck INICIADA call is dropped, and a qualifying call is stored
 * before ActivityMain is relaunched. An acceptance reply is then checked against the stored
 * driver's id.
 */
package br.com.braravo.taxipde.taxista;

import android.content.Context;
import android.content.Intent;

import br.com.braravo.pojo.ChamadaPOJO;
import br.com.braravo.pojo.TaxistaPOJO;
import br.com.braravo.taxipde.taxista.gui.activity.ActivityMain;
import br.com.braravo.util.NotificacaoUtil;
import br.com.braravo.util.PropriedadesUtil;
import br.com.braravo.util.TipoStatusChamada;
import br.com.braravo.util.TipoStatusTaxista;
import br.com.braravo.util.TipoVerificarAceite;

import com.google.gson.Gson;

import java.util.Date;

public class ChamadaNovaUtil {
	/**
	 * Does nothing unless a driver is stored, and parse errors reach the caller. The call is shown
	 * in two cases: the driver is LIVRE, the call is INICIADA and none is held; or the call is
	 * CANCELADA and matches the id of a held ACEITA call.
	 */
	public static void dispararNovaChamada(final Context context, String strRespostaChamada) {
		boolean novaChamada = false;
		Gson gson = new Gson();
		ChamadaPOJO chamadaPOJOObtida = GlobalUtil.getChamada(context);
		TaxistaPOJO taxistaPOJOObtido = GlobalUtil.getTaxista(context);

		if (taxistaPOJOObtido != null) {
			ChamadaPOJO chamadaPOJO = null;
			try {
				chamadaPOJO = gson.fromJson(strRespostaChamada, ChamadaPOJO.class);
			} catch (Exception err) {
				throw err;
			}

			if (chamadaPOJO != null) {
				// Clears a stuck INICIADA call before the held call is re-read, so a stale call
				// cannot block this one.
				verificarChamadaPresa(context);
				chamadaPOJOObtida = GlobalUtil.getChamada(context);

				char statusChamada = chamadaPOJO.getStatus();
				if ((taxistaPOJOObtido.getStatusLogin() == TipoStatusTaxista.LIVRE.getValor()) && (statusChamada == TipoStatusChamada.INICIADA.getValor()) && (chamadaPOJOObtida == null)) {
					novaChamada = true;
				} else if ((statusChamada == TipoStatusChamada.CANCELADA.getValor()) && (chamadaPOJOObtida != null) && (chamadaPOJOObtida.getStatus() == TipoStatusChamada.ACEITA.getValor()) && (chamadaPOJOObtida.getId() == chamadaPOJO.getId())) {
					novaChamada = true;
				}

				if (novaChamada) {
					novaChamada(context, chamadaPOJO);
				}
			}
		}
	}

	/**
	 * Stores the call before launching so that ActivityMain can read it. The flags allow starting
	 * from a non-activity context and replace any existing task.
	 */
	public static void novaChamada(final Context context, ChamadaPOJO chamadaPOJO) {
		GlobalUtil.setChamada(context, chamadaPOJO);

		Intent intent = new Intent(context, ActivityMain.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		context.startActivity(intent);
	}

	/**
	 * A positive id equal to the stored driver's id sets the driver to ATENDENDO, attaches the
	 * driver to the call as ACEITA and calls cancelarStatusLivreOcupado. Any other id, or any
	 * exception such as unparsable JSON, clears the stored call.
	 */
	public static char aceitarChamada(final Context context, String chamadaAceitaPOJOJSON, ChamadaPOJO chamadaPOJO) {
		char resposta;
		TaxistaPOJO taxistaPOJO = GlobalUtil.getTaxista(context);

		Gson gson = new Gson();
		try {
			int idTaxista = gson.fromJson(chamadaAceitaPOJOJSON, Integer.class);
			if (idTaxista > 0 && idTaxista == taxistaPOJO.getId()) {

				taxistaPOJO.setStatusLogin(TipoStatusTaxista.ATENDENDO.getValor());
				GlobalUtil.setTaxista(context, taxistaPOJO);
				
				chamadaPOJO.setTaxista(taxistaPOJO);
				chamadaPOJO.setStatus(TipoStatusChamada.ACEITA.getValor());

				GlobalUtil.setChamada(context, chamadaPOJO);
				NotificacaoUtil.cancelarStatusLivreOcupado(context);
				resposta = TipoVerificarAceite.ACEITA.getValor();
			} else {
				GlobalUtil.setChamada(context, null);
				resposta = TipoVerificarAceite.RECUSADA.getValor();
			}
		} catch (Exception e) {
			GlobalUtil.setChamada(context, null);
			resposta = TipoVerificarAceite.EXCEPTION.getValor();
		}

		return resposta;
	}

	/**
	 * Clears the call only when the whole minutes since it was stored exceed one. For example,
	 * 119,999 ms gives 1 and keeps the call, while 120,000 ms gives 2 and clears it.
	 */
	public static void verificarChamadaPresa(final Context context) {
		ChamadaPOJO chamadaPOJOObtida = GlobalUtil.getChamada(context);

		if (chamadaPOJOObtida != null) {
			if (chamadaPOJOObtida.getStatus() == TipoStatusChamada.INICIADA.getValor()) {
				long tempoChamadaPOJO = PropriedadesUtil.obterTempoChamadaPOJO(context);
				int espera = obterEsperaEmMin(new Date(), tempoChamadaPOJO);

				if (espera > 1) {
					GlobalUtil.setChamada(context, null);
				}
			}
		}
	}

	private static int obterEsperaEmMin(Date time, long dataEvento) {
		return (int) ((time.getTime() - dataEvento) / 60000);
	}
}
