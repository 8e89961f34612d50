/*
 * Tracks connectivity in GlobalUtil's connected flag on each network broadcast. As a String
 * response listener, it also handles an update reply. Unless IsAliveVerification reports a
 * timeout, it records the send time and copies the area name and queue position from the parsed
 * AtualizacaoPOJO into the stored driver. onResponse depends on the context field that onReceive
 * sets.
 */
package br.com.braravo.taxipde.taxista.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import br.com.braravo.pojo.AtualizacaoPOJO;
import br.com.braravo.pojo.TaxistaPOJO;
import br.com.braravo.taxipde.taxista.GlobalUtil;
import br.com.braravo.taxipde.taxista.util.IsAliveVerification;

import com.android.volley.Response;
import com.google.gson.Gson;

import java.util.Date;

public class BroadcastInternetChange extends BroadcastReceiver implements Response.Listener<String> {

    private Context context;

    @Override
    public void onReceive(final Context context, Intent intent) {
        this.context = context;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Counts as connected only when an active network exists and reports itself both available
        // and connected.
        if (manager.getActiveNetworkInfo() != null && manager.getActiveNetworkInfo().isAvailable() && manager.getActiveNetworkInfo().isConnected()) {
            GlobalUtil.setConectado(true);
            GlobalUtil.getTaxista(context);
        } else {
            GlobalUtil.setConectado(false);
        }
    }

    @Override
    public void onResponse(String response) {

        if (IsAliveVerification.verificarTimeOut(context)) {
            IsAliveVerification.chamarTelaTimeOut(context);
        } else {
            // The time is recorded before parsing, so a reply that fails to parse still updates
            // the last-send time.
            GlobalUtil.setUltimoEnvioLocalizacao(new Date(), context);
            try {
                // A parse failure or a null area throws before setTaxista runs, and the empty
                // catch swallows it, so nothing is saved.
                AtualizacaoPOJO pojo = new Gson().fromJson(response, AtualizacaoPOJO.class);
                if (pojo != null) {
                    TaxistaPOJO taxista = GlobalUtil.getTaxista(context);
                    taxista.getArea().setNome(pojo.getNomeDaArea());
                    taxista.setPosicaoNaFila(pojo.getPosicaoNaFila());
                    GlobalUtil.setTaxista(context, taxista);
                }
            } catch (Exception e) {
            }
        }
    }
}
