/*
 * Handles a broadcast that forces the driver out: when the intent carries a "logout" extra it
 * stops location updates, sends a logout request with the current driver as JSON, wipes stored
 * properties and global variables, cancels both notifications and closes the main activity.
 */
package br.com.braravo.taxipde.taxista.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import br.com.braravo.taxipde.taxista.GlobalUtil;
import br.com.braravo.taxipde.taxista.gui.activity.ActivityMain;
import br.com.braravo.taxipde.taxista.location.LocationUtil;
import br.com.braravo.taxipde.taxista.task.AsyncTaskLogout;
import br.com.braravo.util.NotificacaoUtil;
import br.com.braravo.util.PropriedadesUtil;

import com.google.gson.Gson;

public class BroadcastQRX extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String logout = intent.getStringExtra("logout");
        // Any non-null value triggers logout; the content of the extra is not inspected.
        if (logout != null){
            try {
                ActivityMain activityMain = GlobalUtil.getActivityMain();
                LocationUtil.terminarLocationUpdates(context);
                Gson gson = new Gson();
                // The driver JSON is built on this line, before the stored data is cleared by the
                // next two calls.
                new AsyncTaskLogout(null, null, null, null).execute(gson.toJson(GlobalUtil.getTaxista(context)));
                PropriedadesUtil.limpar(context);
                GlobalUtil.limparVariaveis();
                NotificacaoUtil.cancelarPendencia(context);
                NotificacaoUtil.cancelarStatusLivreOcupado(context);
                if (activityMain != null)
                    activityMain.finish();
            }
            catch (Exception e){
            }
        }
    }
}
