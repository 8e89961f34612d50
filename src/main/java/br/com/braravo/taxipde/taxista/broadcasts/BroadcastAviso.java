/*
 * Takes a notice text from the intent's aviso extra for a logged-in driver and stores it through
 * GlobalUtil. It then asks the main activity to show the notice, or starts ActivityMain in a new
 * task when the app is not alive or the held activity throws.
 */
package br.com.braravo.taxipde.taxista.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import br.com.braravo.pojo.TaxistaPOJO;
import br.com.braravo.taxipde.taxista.GlobalUtil;
import br.com.braravo.taxipde.taxista.gui.activity.ActivityMain;

public class BroadcastAviso extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        TaxistaPOJO taxistaPOJORetornado = GlobalUtil.getTaxista(context);
        if (taxistaPOJORetornado == null) {
            return;
        }
        String aviso = intent.getStringExtra("aviso");
        ActivityMain activity = GlobalUtil.getActivityMain();
        if (aviso != null) {
            // The text is saved before either display path runs, so it is stored even when a fresh
            // activity has to be launched.
            GlobalUtil.setAvisoTexto(aviso);
            boolean isAppViva = GlobalUtil.isAppViva();
            if (isAppViva) {
                // Any exception from the held activity falls back to launching ActivityMain
                // instead.
                try {
                    activity.informarAviso();
                } catch (Exception e) {
                    /* se cair aqui, é por causa da activity morta e a aplicação rodando. */
                    Intent it = new Intent(context, ActivityMain.class);
                    // NEW_TASK is needed because a receiver's context is not an activity.
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(it);
                }
            } else {
                Intent it = new Intent(context, ActivityMain.class);
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(it);
            }
        }
    }
}
