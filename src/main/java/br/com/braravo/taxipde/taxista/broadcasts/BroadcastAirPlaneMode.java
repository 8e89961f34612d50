/*
 * Applies the same free-driver grace clock on airplane-mode broadcasts, without checking which way
 * the mode switched. A change with no stored timestamp starts the clock. The next change compares
 * the minutes elapsed against ConstantesTaxista.tempoMalandragem. Past that limit, it marks the
 * driver unavailable locally and on the server through the OCUPADO URL; otherwise it just clears
 * the clock.
 */
package br.com.braravo.taxipde.taxista.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import br.com.braravo.pojo.TaxistaPOJO;
import br.com.braravo.taxipde.taxista.ConstantesTaxista;
import br.com.braravo.taxipde.taxista.GlobalUtil;
import br.com.braravo.taxipde.taxista.URL;
import br.com.braravo.taxipde.taxista.util.DateUtil;
import br.com.braravo.taxipde.taxista.volley.MySingletonVolley;
import br.com.braravo.util.PropriedadesUtil;
import br.com.braravo.util.TipoStatusTaxista;

import com.android.volley.toolbox.JsonObjectRequest;

import java.util.Date;

public class BroadcastAirPlaneMode extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Ao colocar airplane mode tambem salva o tempo caso o taxista já não tenha salvo.
        TaxistaPOJO lTaxista = GlobalUtil.getTaxista(context);
        if ((lTaxista != null) && (lTaxista.getStatusLogin() == TipoStatusTaxista.LIVRE.getValor())) {
            long lTempoMalandragem = PropriedadesUtil.obterTempoMalandragem(context);
            // Computed before the zero check, but when the stored value is 0 the first branch wins
            // and this result is not used.
            int lEspera =  DateUtil.obterEsperaEmMin(new Date(), lTempoMalandragem);
            if (lTempoMalandragem == 0) {
                GlobalUtil.salvarTempoMalandragem(context);
            }else if (lEspera > ConstantesTaxista.tempoMalandragem) {
                GlobalUtil.salvarSincronizarMalandragem(context);
                // Local status is set and saved before the server is told, matching the location
                // receiver.
                lTaxista.setStatusLogin(TipoStatusTaxista.INDISPONIVEL.getValor());
                GlobalUtil.setTaxista(context, lTaxista);
                PropriedadesUtil.limparTempoMalandragem(context);
                if ((lTaxista == null) || (lTaxista.getStatusLogin() != TipoStatusTaxista.INDISPONIVEL.getValor())) {
                    return;
                }
                String url = URL.OCUPADO + lTaxista.getId() + "/" + lTaxista.getRegId();
                // Fire-and-forget GET, so no listener sees the reply.
                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null, null, null);
                MySingletonVolley.getInstance(context).addToRequestQueue(jsonObjectRequest);
            } else
                PropriedadesUtil.limparTempoMalandragem(context);

        }
    }
}
