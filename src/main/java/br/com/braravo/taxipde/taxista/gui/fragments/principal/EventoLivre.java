/*
 * Switches the driver to the free state on the server. A click is refused while a call is in
 * progress, and prompts the driver to enable GPS when that provider is off. Otherwise it shows a
 * blocking progress dialog, broadcasts two heartbeat intents, and either calls livre() directly or
 * first runs RegIDRegistration, which stores the app version before calling livre(). livre()
 * attaches the last known position to the driver and queues a GET; onResponse and onErrorResponse
 * both end in fecharDialog. The progress dialog is a field of FragmentTabStatus that EventoOcupado
 * also uses.
 */
package br.com.braravo.taxipde.taxista.gui.fragments.principal;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.view.View;

import br.com.braravo.pojo.ChamadaPOJO;
import br.com.braravo.pojo.TaxistaPOJO;
import br.com.braravo.taxipde.taxista.GlobalUtil;
import br.com.braravo.taxipde.taxista.R;
import br.com.braravo.taxipde.taxista.gui.GetProblemUtil;
import br.com.braravo.taxipde.taxista.volley.MySingletonVolley;
import br.com.braravo.util.ActivityUtil;
import br.com.braravo.util.MensagemUtil;
import br.com.braravo.util.PropriedadesUtil;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;

import java.util.Date;

import org.json.JSONObject;

public class EventoLivre implements View.OnClickListener, Response.ErrorListener, Response.Listener<JSONObject> {
    private FragmentTabStatus fragmentTabStatus;
    private JsonObjectRequest jsonObjectRequest;
    /**
     * Host activity captured once in the constructor; it serves as the progress dialog's context
     * and for package and property lookups.
     */
    private Context c;

    private PackageInfo packageInfo = null;
    /**
     * True from the moment a request starts until fecharDialog runs, so extra clicks in that
     * window send no second request.
     */
    private boolean segundoClick;
    private Gson gson;

    public EventoLivre(FragmentTabStatus tabStatus) {
        this.fragmentTabStatus = tabStatus;
        this.c = fragmentTabStatus.getActivity();

        gson = new Gson();
    }

    @Override
    public void onClick(View v) {
        ChamadaPOJO chamada = GlobalUtil.getChamada(fragmentTabStatus.getActivity());

        // A null dialog means no request is showing progress on this tab. EventoOcupado also nulls
        // this shared field without touching this handler's flag, so the flag is reset here too.
        if (fragmentTabStatus.progressDialog == null) {
            fragmentTabStatus.progressDialog = new ProgressDialog(this.c);
            segundoClick = false;
        }

        // Only a driver with no current call may become free; otherwise an error dialog says the
        // call in progress must be finished first.
        if (chamada == null) {
            LocationManager locationManager = (LocationManager) fragmentTabStatus.getActivity().getSystemService(Context.LOCATION_SERVICE);
            // Only the GPS provider is checked here, although livre() also accepts a network fix.
            boolean gpsIsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (!gpsIsEnabled) {
                ActivityUtil.displayPromptForEnablingGPS(fragmentTabStatus.getActivity());
            } else {
                if (!segundoClick) {
                    segundoClick = true;
                    fragmentTabStatus.progressDialog.setTitle("TAXI PDE");
                    fragmentTabStatus.progressDialog.setIcon(R.drawable.ic_launcher);
                    fragmentTabStatus.progressDialog.setMessage("FICANDO LIVRE");
                    fragmentTabStatus.progressDialog.setCancelable(false);
                    fragmentTabStatus.progressDialog.setIndeterminate(true);
                    fragmentTabStatus.progressDialog.show();

                    fragmentTabStatus.getActivity().sendBroadcast(
                            new Intent("com.google.android.intent.action.GTALK_HEARTBEAT"));
                    fragmentTabStatus.getActivity().sendBroadcast(
                            new Intent("com.google.android.intent.action.MCS_HEARTBEAT"));

                    // The registration path is taken when the stored app version differs from the
                    // installed one or the driver has no regId.
                    if(precisaRegistrarRegId()) {
                        RegIDRegistration regIDRegistration = new RegIDRegistration();
                        regIDRegistration.execute();
                    } else
                        livre();
                }
            }
        } else
            GetProblemUtil.customErro(this.c, "Bloqueio", "Você precisa concluir a chamada em andamento. ");
    }

    /**
     * Clears the click guard, then dismisses and nulls the shared progress dialog; when the dialog
     * is already null only the flag changes.
     */
    private void fecharDialog() {
        segundoClick = false;

        if (fragmentTabStatus.progressDialog != null) {
            fragmentTabStatus.progressDialog.dismiss();
            fragmentTabStatus.progressDialog = null;
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        fecharDialog();
        // Stored refusals are cleared on every successful reply, before the body is parsed.
        GlobalUtil.limparRecusas(fragmentTabStatus.getActivity());

        try {
            String motoristaString = response.toString();
            // The reply body is the updated driver. It replaces the stored driver, the tab redraws
            // its status from it, and the current time is recorded as the last location send. If
            // fromJson throws, only a message is added and the stored driver stays unchanged.
            TaxistaPOJO taxistaPOJORetornado = gson.fromJson(motoristaString, TaxistaPOJO.class);

            if (taxistaPOJORetornado != null) {
                // salvarSincronizarMalandragem is called with false on both the success path and
                // the error path.
                PropriedadesUtil.salvarSincronizarMalandragem(fragmentTabStatus.getActivity(), false);
                GlobalUtil.setTaxista(fragmentTabStatus.getActivity(), taxistaPOJORetornado);
                fragmentTabStatus.definirStatus();
                GlobalUtil.setUltimoEnvioLocalizacao(new Date(), fragmentTabStatus.getActivity());
            } else
                MensagemUtil.addMsg(c, "Exception: taxistaPOJORetornado NULL");
        } catch (Exception e) {
            MensagemUtil.addMsg(c, "Exception: " + e.getCause());
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        PropriedadesUtil.salvarSincronizarMalandragem(fragmentTabStatus.getActivity(), false);
        fecharDialog();

        // The error message is added only when both the context and the error exist.
        if(c != null && error != null)
            MensagemUtil.addErrorVolleyMsg(c, error);
    }

    /**
     * Reads the stored driver, overwrites its coordinates with the freshest last known fix, and
     * sends them in the URL path.
     */
    private void livre() {
        final TaxistaPOJO taxista = GlobalUtil.getTaxista(fragmentTabStatus.getActivity());

        LocationManager locationManager = (LocationManager) fragmentTabStatus.getActivity().getSystemService(Context.LOCATION_SERVICE);
        Location loc_net = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        Location loc_gps = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

        boolean is_gps_enabled = false;
        boolean is_network_enabled = false;

        if (loc_gps != null)
            is_gps_enabled = true;

        if (loc_net != null)
            is_network_enabled = true;

        // A localização do GPS tem preferência sobre a da rede
        if (is_gps_enabled) {
            taxista.setLatitude(loc_gps.getLatitude());
            taxista.setLongitude(loc_gps.getLongitude());
        } else if (is_network_enabled) {
            taxista.setLatitude(loc_net.getLatitude());
            taxista.setLongitude(loc_net.getLongitude());
        }

        // The path is id/regId/latitude/longitude joined by string concatenation. For example, id
        // 7, regId r, latitude -8.05 and longitude -34.9 give .../livre/7/r/-8.05/-34.9.
        String urlFinal = "http://servidor.example/taxi/" +
                "webresources/taxista/livre/" +
                taxista.getId() + "/" +
                taxista.getRegId() + "/" +
                taxista.getLatitude() + "/" +
                taxista.getLongitude();


        // With a null body this constructor makes Volley send a GET, and this object receives both
        // the reply and the error.
        jsonObjectRequest = new JsonObjectRequest(urlFinal, null, this, this);

       // The request goes to the queue held by MySingletonVolley, which is built on the
       // application context.
       MySingletonVolley.getInstance(c.getApplicationContext()).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Runs on a background thread. It sets the driver's regId, stores the installed version code
     * so the next check matches it, then calls livre(); any exception closes the progress dialog
     * instead.
     */
    private class RegIDRegistration extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            try {
                GlobalUtil.getTaxista(fragmentTabStatus.getActivity()).setRegId("googleCloudMessaging.register(Constantes.SENDER_ID)");
                PackageManager manager = c.getPackageManager();
                PackageInfo      info = manager.getPackageInfo(c.getPackageName(), 0);
                int versionCode       = info.versionCode;
                PropriedadesUtil.salvarVersao(c, versionCode);
                livre();
            } catch (Exception ex) {
                fecharDialog();
            }
            return null;
        }

    }

    // Verifica se é preciso executar o RegIDRegistration antes de ficar livre
    private boolean precisaRegistrarRegId() {
        // Returns false only when the stored version equals the installed version code and the
        // driver has a non-empty regId. For example, stored 12, installed 12 and regId "abc" give
        // false, while installed 13 gives true; a package that cannot be found also gives true.
        boolean retorno = true;
        PackageManager manager = null;
        try {
            manager = c.getPackageManager();
            // The PackageInfo is also kept in the packageInfo field.
            packageInfo      = manager.getPackageInfo(c.getPackageName(), 0);
            int versionCode = packageInfo.versionCode;
            int versaoPropriedades = PropriedadesUtil.obterVersao(c);
            TaxistaPOJO taxistaPOJO = GlobalUtil.getTaxista(fragmentTabStatus.getActivity());

            return !(versaoPropriedades == versionCode && taxistaPOJO.getRegId() != null && !taxistaPOJO.getRegId().isEmpty());
        } catch (PackageManager.NameNotFoundException nnfe) {
            retorno = true;
        }
        return retorno;
    }
}
