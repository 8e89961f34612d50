/*
 * Reacts to a location-provider change for a driver whose status is free, using a timestamp stored
 * through PropriedadesUtil as a grace clock. When both GPS and network location are off and no
 * clock is running, it writes a message asking the driver to enable location and starts the clock.
 * When GPS is on, the minutes elapsed since that timestamp decide the outcome. Past
 * ConstantesTaxista.tempoMalandragem, the driver is marked unavailable locally and on the server
 * through the OCUPADO URL; otherwise the clock is simply cleared.
 */
package br.com.braravo.taxipde.taxista.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import br.com.braravo.pojo.MensagemPOJO;
import br.com.braravo.pojo.TaxistaPOJO;
import br.com.braravo.taxipde.taxista.ConstantesTaxista;
import br.com.braravo.taxipde.taxista.GlobalUtil;
import br.com.braravo.taxipde.taxista.URL;
import br.com.braravo.taxipde.taxista.util.DateUtil;
import br.com.braravo.taxipde.taxista.util.EscreverMensagemUtil;
import br.com.braravo.taxipde.taxista.volley.MySingletonVolley;
import br.com.braravo.util.PropriedadesUtil;
import br.com.braravo.util.TipoStatusTaxista;

import com.android.volley.toolbox.JsonObjectRequest;

import java.util.Date;

public class BroadCastLocationDisabled extends BroadcastReceiver {
    /* Classe responsável por fazer o receive de caso o gps foi desligado e colocar o taxista ocupado se passado um tempo de 5 min */
    @Override
    public void onReceive(final Context context, Intent intent) {
        TaxistaPOJO lTaxista = GlobalUtil.getTaxista(context);
        // Only a logged-in driver in the free state is watched, and other statuses leave the
        // stored clock untouched.
        if ((lTaxista != null) && (lTaxista.getStatusLogin() == TipoStatusTaxista.LIVRE.getValor())) {
            LocationManager lm = (LocationManager)
                    context.getSystemService(Context.LOCATION_SERVICE);
            boolean gps_enabled = false;
            boolean network_enabled = false;
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            // Zero means no clock is running, a convention the other receivers in this package
            // share.
            long lTempoMalandragem = PropriedadesUtil.obterTempoMalandragem(context);
            if ((lm != null) && (gps_enabled)) {
                // With no saved clock the wait is forced to 0, so GPS being on without a prior
                // outage never marks the driver unavailable.
                int lEspera =  lTempoMalandragem > 0 ? DateUtil.obterEsperaEmMin(new Date(), lTempoMalandragem) : 0;
                if (lEspera > ConstantesTaxista.tempoMalandragem) {
                    GlobalUtil.salvarSincronizarMalandragem(context);
                    // The status is changed and persisted before the request is sent, so the local
                    // state reads unavailable whatever the server replies.
                    lTaxista.setStatusLogin(TipoStatusTaxista.INDISPONIVEL.getValor());
                    GlobalUtil.setTaxista(context, lTaxista);
                    PropriedadesUtil.limparTempoMalandragem(context);
                    if ((lTaxista == null) || (lTaxista.getStatusLogin() != TipoStatusTaxista.INDISPONIVEL.getValor())) {
                        return;
                    }
                    String url = URL.OCUPADO + lTaxista.getId() + "/" + lTaxista.getRegId();
                    // GET with no body and no listeners, so the reply and any error are ignored.
                    JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null, null, null);
                    MySingletonVolley.getInstance(context).addToRequestQueue(jsonObjectRequest);
                } else {
                    PropriedadesUtil.limparTempoMalandragem(context);
                }
            } else if ((lm != null) && (!gps_enabled) && (!network_enabled) && (lTempoMalandragem == 0)) {
                MensagemPOJO lMensagem = new MensagemPOJO();
                lMensagem.setData(new Date().getTime());
                lMensagem.setTexto("Por favor, habilite o serviço de localização.");
                EscreverMensagemUtil.escreverMensagem(context, lMensagem);
                GlobalUtil.salvarTempoMalandragem(context);

            }
        }
    }

}
