/*
 * Switches the driver to the busy state on the server after the driver confirms in a dialog.
 * Confirming shows the tab's shared progress dialog and broadcasts two heartbeat intents. It then
 * sends the request directly, or from RegIDRegistration on a background thread when the app
 * version changed. The GET reply carries the updated driver, which replaces the stored one,
 * refreshes the status tab and cancels the free/busy notification; errors are shown through
 * GetProblemUtil. Both outcomes close and null the progress dialog in fecharDialog.
 */
package br.com.braravo.taxipde.taxista.gui.fragments.principal;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;

import br.com.braravo.pojo.TaxistaPOJO;
import br.com.braravo.taxipde.taxista.GlobalUtil;
import br.com.braravo.taxipde.taxista.R;
import br.com.braravo.taxipde.taxista.gui.GetProblemUtil;
import br.com.braravo.taxipde.taxista.volley.MySingletonVolley;
import br.com.braravo.util.MensagemUtil;
import br.com.braravo.util.NotificacaoUtil;
import br.com.braravo.util.PropriedadesUtil;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;

import java.util.Date;

import org.json.JSONObject;

public class EventoOcupado implements View.OnClickListener, Response.ErrorListener, Response.Listener<JSONObject> {
    private FragmentTabStatus fragmentTabStatus;
    private JsonObjectRequest jsonObjectRequest;
    private Context c;

    private Gson gson;

    /**
     * Reassigned from each new confirmation dialog on every click.
     */
    private Button dialogButtonConfirmar, dialogButtonCancelar;

    public EventoOcupado(FragmentTabStatus tabStatus) {
        this.fragmentTabStatus = tabStatus;
        this.c = fragmentTabStatus.getActivity();

        gson = new Gson();
    }


    @Override
    public void onClick(View view) {

        // A new confirmation dialog is built per click; Cancel only dismisses it.
        final Dialog dialog = new Dialog(fragmentTabStatus.getActivity());
        dialog.setContentView(R.layout.dialog_confirmar_ocupado);
        dialog.setTitle("CONFIRMAÇÃO");

        dialogButtonConfirmar = (Button) dialog.findViewById(R.id.dialogButtonConfirmar);
        dialogButtonCancelar = (Button) dialog.findViewById(R.id.dialogButtonCancelar);

        dialogButtonCancelar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (dialog != null)
                    dialog.dismiss();

            }
        });

        dialogButtonConfirmar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (dialog != null)
                    dialog.dismiss();

                // The progress dialog field on FragmentTabStatus is shared with EventoLivre; it is
                // reused when present and created here otherwise.
                if (fragmentTabStatus.progressDialog == null)
                    fragmentTabStatus.progressDialog = new ProgressDialog(fragmentTabStatus.getActivity());

                fragmentTabStatus.progressDialog.setTitle("TAXI PDE");
                fragmentTabStatus.progressDialog.setIcon(R.drawable.ic_launcher);
                fragmentTabStatus.progressDialog.setMessage("FICANDO OCUPADO");
                fragmentTabStatus.progressDialog.setCancelable(false);
                fragmentTabStatus.progressDialog.setIndeterminate(true);
                fragmentTabStatus.progressDialog.show();

                fragmentTabStatus.getActivity().sendBroadcast(
                        new Intent("com.google.android.intent.action.GTALK_HEARTBEAT"));
                // Send a heart beat to MCS
                fragmentTabStatus.getActivity().sendBroadcast(
                        new Intent("com.google.android.intent.action.MCS_HEARTBEAT"));

                // precisaRegistrarRegId saves the new version as a side effect, so after one true
                // result the next confirmation takes the direct path.
                if (precisaRegistrarRegId()) {
                    RegIDRegistration regIDRegistration = new RegIDRegistration();
                    regIDRegistration.execute();
                } else
                    ocupado();
            }
        });
        dialog.show();
    }

    @Override
    public void onResponse(JSONObject response) {
        // Refusals are cleared before the dialog closes and before the body is parsed.
        GlobalUtil.limparRecusas(fragmentTabStatus.getActivity());
        fecharDialog();
        try {
            String motoristaString = response.toString();
            // A null parse result only adds a message, while any exception during parsing or
            // updating opens an error dialog with the exception's message.
            TaxistaPOJO taxistaPOJORetornado = gson.fromJson(motoristaString, TaxistaPOJO.class);

            if(taxistaPOJORetornado != null) {
                PropriedadesUtil.salvarSincronizarMalandragem(fragmentTabStatus.getActivity(), false);
                GlobalUtil.setTaxista(fragmentTabStatus.getActivity(), taxistaPOJORetornado);
                GlobalUtil.setUltimoEnvioLocalizacao(new Date(), fragmentTabStatus.getActivity());
                // The status tab is redrawn from the newly stored driver, and then the free/busy
                // status notification is cancelled.
                fragmentTabStatus.definirStatus();
                NotificacaoUtil.cancelarStatusLivreOcupado(fragmentTabStatus.getActivity());
            } else {
                MensagemUtil.addMsg(fragmentTabStatus.getActivity(), ".:taxistaPOJORetornado - NULL:.");
            }
        } catch (Exception e) {
            GetProblemUtil.customErro(fragmentTabStatus.getActivity(), "Erro de Exceção", "Causa: " + e.getMessage());
        }
    }

    /**
     * Dismisses and nulls the shared progress dialog, so the next click on either status handler
     * builds a new one.
     */
    private void fecharDialog() {
        if (fragmentTabStatus.progressDialog != null) {
            fragmentTabStatus.progressDialog.dismiss();
            fragmentTabStatus.progressDialog = null;
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fecharDialog();
        PropriedadesUtil.salvarSincronizarMalandragem(fragmentTabStatus.getActivity(), false);

        // Both the flag reset and the dialog close happen before the error is shown.
        GetProblemUtil.verErroVolley(fragmentTabStatus.getActivity(), error);
    }

    /**
     * Builds .../ocupado/<id>/<regId> from the driver stored for the fragment's activity and
     * queues a GET. The request is tagged "TaxiPDE" so requests with that tag can be picked out in
     * the queue.
     */
    public void ocupado() {
        String       urlFinal = "http://servidor.example/taxi/" +
                "webresources/taxista/ocupado/" +
                GlobalUtil.getTaxista(fragmentTabStatus.getActivity()).getId() + "/" +
                GlobalUtil.getTaxista(fragmentTabStatus.getActivity()).getRegId();

        // A null body makes Volley send a GET.
        jsonObjectRequest = new JsonObjectRequest(urlFinal, null, this, this);
        jsonObjectRequest.setTag("TaxiPDE");

        MySingletonVolley.getInstance(fragmentTabStatus.getActivity().getApplicationContext()).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Same request as ocupado(), but the driver is read through the given context; the queue is
     * still obtained through the fragment's activity.
     */
    public void ocupado(Context context) {
        String       urlFinal = "http://servidor.example/taxi/" +
                "webresources/taxista/ocupado/" +
                GlobalUtil.getTaxista(context).getId() + "/" +
                GlobalUtil.getTaxista(context).getRegId();

        jsonObjectRequest = new JsonObjectRequest(urlFinal, null, this, this);
        jsonObjectRequest.setTag("TaxiPDE");

        MySingletonVolley.getInstance(fragmentTabStatus.getActivity().getApplicationContext()).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Runs ocupado() on a background thread; any exception it throws closes the progress dialog
     * instead of propagating.
     */
    private class RegIDRegistration extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            try {
                ocupado();
            } catch (Exception ex) {
                fecharDialog();
            }
            return null;
        }
    }

    // Verifica se a versão do app mudou; se mudou, salva a nova versão
    private boolean precisaRegistrarRegId() {
        // Returns true when the stored version differs from the installed version code, and stores
        // the installed code so the answer is false next time. For example, stored 12 and
        // installed 13 saves 13 and returns true. A package that cannot be found returns true
        // without saving.
        PackageManager manager;
        PackageInfo    packageInfo;
        try {
            manager = c.getPackageManager();
            packageInfo = manager.getPackageInfo(c.getPackageName(), 0);
            int versionCode = packageInfo.versionCode;
            int versaoPropriedades = PropriedadesUtil.obterVersao(c);

            if (versaoPropriedades == versionCode) {
                return false;
            } else {
                PropriedadesUtil.salvarVersao(c, versionCode);
                return true;
            }
        } catch (PackageManager.NameNotFoundException nnfe) {
            return true;
        }
    }
}
