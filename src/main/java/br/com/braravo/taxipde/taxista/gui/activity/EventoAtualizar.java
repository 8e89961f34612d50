package br.com.braravo.taxipde.taxista.gui.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Handler of the new-version icon in ActivityMain. It opens this app's page in the store.
 */
public class EventoAtualizar implements View.OnClickListener {

    private ActivityMain activityMain;

    public EventoAtualizar(ActivityMain activityMain) {
        this.activityMain = activityMain;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activityMain.getPackageName()));
        activityMain.startActivity(intent);
    }
}
