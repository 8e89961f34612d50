/*
 * Detects a stale free driver: if the last location send was 65 or more minutes ago, the status is
 * changed to unavailable and saved. The caller then opens the timeout screen with
 * chamarTelaTimeOut.
 */
package br.com.braravo.taxipde.taxista.util;

import android.content.Context;
import android.content.Intent;

import br.com.braravo.pojo.TaxistaPOJO;
import br.com.braravo.taxipde.taxista.GlobalUtil;
import br.com.braravo.taxipde.taxista.gui.activity.ActivityTimeOut;
import br.com.braravo.util.TipoStatusTaxista;

import java.util.Date;

public class IsAliveVerification {
	public static boolean verificarTimeOut(Context context) {
		boolean retorno = false;
		TaxistaPOJO taxista = GlobalUtil.getTaxista(context);
		if (taxista != null) {
			// Only a driver in the free state can time out; drivers in any other status always
			// return false.
			if (taxista.getStatusLogin() == TipoStatusTaxista.LIVRE
					.getValor()) {
				Date dataAtual = new Date();
				Long UMMINUTO = new Long("60000");
				// 65 × 60000 ms = 3,900,000 ms. This assumes a last-send date exists, since it is
				// dereferenced without a null check.
				long intervalo = UMMINUTO * 65;
				Date ultimoEnvioLocal = GlobalUtil
						.getUltimoEnvioLocalizacao(context);
				long intervaloDesdeOUltimoEnvio = dataAtual.getTime()
						- ultimoEnvioLocal.getTime();
				if (intervaloDesdeOUltimoEnvio >= intervalo) {
					retorno = true;
					taxista.setStatusLogin(TipoStatusTaxista.INDISPONIVEL.getValor());
					GlobalUtil.setTaxista(context, taxista);
				}
			}
		}
		return retorno;

	}

	public static void chamarTelaTimeOut(Context context) {
		Intent intent = new Intent(context, ActivityTimeOut.class);
		// NEW_TASK is required because the context passed in may not be an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

}
