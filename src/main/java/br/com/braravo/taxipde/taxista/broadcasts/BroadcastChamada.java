/*
 * Forwards the intent's chamada extra, which may be null, to ChamadaNovaUtil.dispararNovaChamada
 * with the receiver's context, without checking for a logged-in driver.
 */
package br.com.braravo.taxipde.taxista.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import br.com.braravo.taxipde.taxista.ChamadaNovaUtil;

public class BroadcastChamada extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        String chamada = intent.getStringExtra("chamada");
        ChamadaNovaUtil.dispararNovaChamada(context, chamada);
    }
}
