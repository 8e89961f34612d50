/*
 * Starts ServiceLocation each time this receiver fires, unless ActivityManager already lists that
 * service as running.
 */
package br.com.braravo.taxipde.taxista.location;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import br.com.braravo.taxipde.taxista.ConstantesTaxista;

import java.util.Date;

public class BroadcastTurnServiceOn extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.i(ConstantesTaxista.LOCATION,"BroadcastTurnServiceOn" + new Date());

        Intent i=new Intent(context, ServiceLocation.class);

        boolean isServiceRunning = false;

        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        // Integer.MAX_VALUE asks for every running service, and the match is on the full class
        // name.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (ServiceLocation.class.getName().equals(service.service.getClassName())) {
                isServiceRunning = true;
            }
        }
        Log.i("SERVICE TA VIVO ? ",""+isServiceRunning);
        // Skipping the start when the service is already running avoids another onStartCommand
        // call into it.
        if (!isServiceRunning)
            context.startService(i);


    }

}
