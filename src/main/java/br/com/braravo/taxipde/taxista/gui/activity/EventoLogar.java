/*
 * Runs the driver login started from the login screen. entrarNoSistema reads and checks the
 * unmasked phone and the password, shows a blocking progress dialog and starts a background task.
 * When that task returns a non-null result, logar sends a Volley GET with the phone, the processed
 * password, the activity's token and the last known location. onResponse or onErrorResponse then
 * takes over. celularTaxista and senhaTaxista are set before the request and read again when it is
 * built and answered. Every path after the dialog is shown ends in fecharDialog.
 */
package br.com.braravo.taxipde.taxista.gui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;

import br.com.braravo.pojo.ConfiguracaoPOJO;
import br.com.braravo.pojo.LoginPOJO;
import br.com.braravo.pojo.TaxistaPOJO;
import br.com.braravo.taxipde.taxista.GlobalUtil;
import br.com.braravo.taxipde.taxista.R;
import br.com.braravo.taxipde.taxista.URL;
import br.com.braravo.taxipde.taxista.gui.GetProblemUtil;
import br.com.braravo.taxipde.taxista.volley.MySingletonVolley;
import br.com.braravo.util.MascaraEditTextUtil;
import br.com.braravo.util.NotificacaoUtil;
import br.com.braravo.util.PropriedadesUtil;
import br.com.braravo.util.SenhaUtil;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;

import java.util.Date;

public class EventoLogar implements View.OnClickListener, Response.Listener<String>, Response.ErrorListener {

    public ActivityLogin activityLogin;
    /**
     * Created in entrarNoSistema and cleared by fecharDialog; null means no dialog is on screen.
     */
    private ProgressDialog progressDialog;

    private NumberPicker numberPickerReal;
    private NumberPicker numberPickerCentavos;
    private Button dialogButtonCancelar;
    private Button dialogButtonConfirmar;

    /**
     * Unmasked phone, kept between calls because logar builds the URL from it and onResponse saves
     * it after a successful login.
     */
    private String celularTaxista;
    /**
     * Raw password as typed; it only leaves this class after passing through
     * SenhaUtil.criptografarPrivado in logar.
     */
    private String senhaTaxista;

    public EventoLogar(ActivityLogin activityLogin) {
        this.activityLogin = activityLogin;
    }

    @Override
    public void onClick(View v) {
        entrarNoSistema();
    }

    public void entrarNoSistema() {

        // The mask is stripped before the empty check, so a field holding only mask characters can
        // count as empty.
        celularTaxista = activityLogin.getEditTextLogin().getText().toString();
        celularTaxista = MascaraEditTextUtil.unmask(celularTaxista);
        senhaTaxista = activityLogin.getEditTextSenha().getText().toString();

        // The phone is checked before the password, so only one field gets an error and focus at a
        // time.
        if (celularTaxista.isEmpty()) {
            activityLogin.getEditTextLogin().requestFocus();
            activityLogin.getEditTextLogin().setError("INFORMAR NÚMERO DE CELULAR");
        } else if (senhaTaxista.isEmpty()) {
            activityLogin.getEditTextSenha().requestFocus();
            activityLogin.getEditTextSenha().setError("INFORMAR SENHA");
        } else {

            progressDialog = new ProgressDialog(activityLogin);
            progressDialog.setTitle("TAXI PDE");
            progressDialog.setIcon(R.drawable.ic_launcher);
            progressDialog.setMessage("ENTRANDO NO SISTEMA");
            // The user cannot dismiss the dialog, so each later outcome must close it through
            // fecharDialog or it stays on screen.
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
            progressDialog.show();

            // The request is not sent from here; it starts from onPostExecute on the UI thread
            // once the task finishes.
            new RegIDRegistration().execute();
        }
    }

    private class RegIDRegistration extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            return "teste";
        }

        @Override
        protected void onPostExecute(String regID) {
            // A non-null result continues to logar with the dialog still showing; a null result
            // reports the problem and closes the dialog.
            if (regID != null) {
                logar(regID);
            } else {
                GetProblemUtil.customErro(activityLogin, "Não foi possível obter REGID", "Por favor, Verifique sua conexão com a Internet.");
                fecharDialog();
            }
        }
    }

    /**
     * Clearing the reference makes repeated calls harmless, since response, error and failure
     * paths all call it.
     */
    private void fecharDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onResponse(String response) {
        // The dialog is closed before parsing, so it disappears whatever the result of parsing is.
        fecharDialog();
        try {
            Gson gson = new Gson();
            LoginPOJO loginPOJO = gson.fromJson(response, LoginPOJO.class);
            if (loginPOJO != null) {
                TaxistaPOJO taxistaPOJO = loginPOJO.getTaxista();
                ConfiguracaoPOJO configuracaoPOJO = loginPOJO.getConfiguracao();
                if (taxistaPOJO != null) {
                    // A positive id means the login was accepted; any other id is passed to
                    // GetProblemUtil.verErroLogin to show the matching error.
                    if (taxistaPOJO.getId() > 0) { // Login Realizado com Sucesso

                        // The driver object is saved as a JSON string re-serialised from the
                        // parsed object, not as the raw response.
                        String jsonTaxista = gson.toJson(taxistaPOJO);
                        PropriedadesUtil.salvarTaxistaPOJO(activityLogin, jsonTaxista);

                        PropriedadesUtil.salvarLoginCelular(activityLogin, celularTaxista);

                        PropriedadesUtil.salvarStatusLivre(activityLogin, true);

                        // The three intervals come from the configuration object returned
                        // alongside the driver in the same response.
                        PropriedadesUtil.salvarFrequenciaAtendendo(activityLogin, configuracaoPOJO.getIntervaloAtendendo());
                        PropriedadesUtil.salvarFrequenciaLivre(activityLogin, configuracaoPOJO.getIntervaloLivre());
                        PropriedadesUtil.salvarFrequenciaOcupado(activityLogin, configuracaoPOJO.getIntervaloOcupado());

                        GlobalUtil.setUltimoEnvioLocalizacao(new Date(), activityLogin);

                        NotificacaoUtil.notificarLivre(activityLogin, ActivityMain.class);

                        Intent intent = new Intent(activityLogin, ActivityMain.class);
                        activityLogin.startActivity(intent);
                        // Finishing the login activity removes it from the back stack, so pressing
                        // back in ActivityMain does not return here.
                        activityLogin.finish();
                    } else {
                        GetProblemUtil.verErroLogin(activityLogin, taxistaPOJO.getId());
                    }
                } else {
                    GetProblemUtil.customErro(activityLogin, "taxistaPOJO NULL", "");
                }
            } else {
                GetProblemUtil.customErro(activityLogin, "loginPOJO NULL", "");
            }
        } catch (Exception e) {
            GetProblemUtil.customErro(activityLogin, "Erro de Exceção", "Causa: " + e.getMessage().toString());
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fecharDialog();
        GetProblemUtil.verErroVolley(activityLogin, error);
    }

    // QUANDO CONECTADO - LOGAR PELA INTERNET
    private void logar(String regID) {
        // The token is read from the activity at this moment; when it is null, no request is sent
        // and the dialog is closed after the error.
        String refreshToken = activityLogin.newToken;
        if (refreshToken != null) {
            try {
                String senhaEncriptada = SenhaUtil.criptografarPrivado(senhaTaxista);

                // Latitude and longitude stay at 0.0 when the client is missing, not connected, or
                // has no last fix.
                double latitude = 0.0;
                double longitude = 0.0;
                GoogleApiClient mGoogleApiClient = activityLogin.getmGoogleApiClient();
                if (mGoogleApiClient != null) {
                    if (mGoogleApiClient.isConnected()) {
                        Location loc = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
                        if (loc != null) {
                            latitude = loc.getLatitude();
                            longitude = loc.getLongitude();
                        }
                    }
                }
                String urlLogin = URL.urlEntrar(celularTaxista, senhaEncriptada, refreshToken, latitude, longitude);
                // Passing this as both listeners sends the answer to onResponse and failures to
                // onErrorResponse, both on the main thread.
                StringRequest requestLogin = new StringRequest(Request.Method.GET, urlLogin, this, this);
                MySingletonVolley.getInstance(activityLogin.getApplicationContext()).addToRequestQueue(requestLogin);

            } catch (Exception e) {
                // Any exception while preparing the request only closes the dialog, with no
                // message to the user.
                fecharDialog();
            }
        } else {
            GetProblemUtil.customErro(activityLogin, "Não foi possível obter REGID", "Por favor, Verifique sua conexão com a Internet.");
            fecharDialog();
        }
    }
}
