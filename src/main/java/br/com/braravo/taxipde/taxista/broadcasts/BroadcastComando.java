/*
 * Stores a command string from the comando extra under the afiliacaoComando key for a logged-in
 * driver. It refreshes the status tab and posts a notification only when GlobalUtil holds that
 * tab. It plays the command sound whenever a non-null command arrives.
 */
package br.com.braravo.taxipde.taxista.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import br.com.braravo.pojo.TaxistaPOJO;
import br.com.braravo.taxipde.taxista.GlobalUtil;
import br.com.braravo.taxipde.taxista.gui.activity.ActivityMain;
import br.com.braravo.taxipde.taxista.gui.fragments.principal.FragmentTabStatus;
import br.com.braravo.util.NotificacaoUtil;
import br.com.braravo.util.PropriedadesUtil;

public class BroadcastComando extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        TaxistaPOJO taxistaPOJORetornado = GlobalUtil.getTaxista(context);
        if (taxistaPOJORetornado == null) {
            return;
        }
        String comando = intent.getStringExtra("comando");
        FragmentTabStatus fragmentTabStatus = GlobalUtil.getFragmentTabStatus();
        if (comando != null) {
            // Saved first, so the command persists even when no status tab exists to show it.
            PropriedadesUtil.salvarChaveValor(context, "afiliacaoComando", comando);
            if (fragmentTabStatus != null) {
                fragmentTabStatus.definirStatus();
                NotificacaoUtil.notificarComando(context, ActivityMain.class);
            }
            // Outside the tab check, so the sound plays even with no tab and no notification.
            PlaySounds.playSoundComando(context);
        }
    }
}
