/*
 * Updates the stored driver's area and queue position from the JSON driver in the posicao extra.
 * It then refreshes the status tab when GlobalUtil holds one. Only these two fields are copied and
 * the rest of the stored driver stays as it was. Nothing runs when no driver is logged in or the
 * extra is absent.
 */
package br.com.braravo.taxipde.taxista.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import br.com.braravo.pojo.TaxistaPOJO;
import br.com.braravo.taxipde.taxista.GlobalUtil;
import br.com.braravo.taxipde.taxista.gui.fragments.principal.FragmentTabStatus;

import com.google.gson.Gson;

public class BroadcastPosicao extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        TaxistaPOJO taxistaPOJORetornado = GlobalUtil.getTaxista(context);
        if (taxistaPOJORetornado == null) {
            return;
        }
        String posi = intent.getStringExtra("posicao");
        FragmentTabStatus fragmentTabStatus = GlobalUtil.getFragmentTabStatus();
        /* atualiza a área e a posição na fila do taxista. */
        if (posi != null) {
            try {
                Gson gson = new Gson();
                // Malformed JSON throws, and the empty catch below swallows it, leaving the stored
                // driver unchanged.
                TaxistaPOJO taxistaPOJO = gson.fromJson(posi, TaxistaPOJO.class);
                Log.v("App", "taxistaPOJORetornado: " + taxistaPOJO.toString());
                Log.v("App", "taxistaPOJORetornado: " + taxistaPOJO.getPosicaoNaFila());
                if (taxistaPOJO != null) {
                    // Reads the driver again instead of reusing the first lookup, then writes it
                    // back with setTaxista before the tab refresh.
                    TaxistaPOJO taxista = GlobalUtil.getTaxista(context);
                    taxista.setArea(taxistaPOJO.getArea());
                    taxista.setPosicaoNaFila(taxistaPOJO.getPosicaoNaFila());
                    GlobalUtil.setTaxista(context, taxista);
                    if (fragmentTabStatus != null) {
                        fragmentTabStatus.definirStatus();
                    }
                }
            } catch (Exception e) {
            }
        }
    }
}
