/*
 * Validates the password-change form of ActivitySenha and, once it passes, sends the change to the
 * server and reports the outcome in a toast. onClick checks the fields in a fixed order and stops
 * at the first problem. When every check passes, it shows a blocking progress dialog and queues a
 * GET request, with this object as both the success and the error listener. Volley then calls
 * onResponse or onErrorResponse, and each of them dismisses the dialog and shows the result.
 */
package br.com.braravo.taxipde.taxista.gui.fragments.configuracao.senha;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

import br.com.braravo.taxipde.taxista.GlobalUtil;
import br.com.braravo.taxipde.taxista.R;
import br.com.braravo.taxipde.taxista.URL;
import br.com.braravo.taxipde.taxista.volley.MySingletonVolley;
import br.com.braravo.util.SenhaUtil;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;

public class EventoAlterarSenha implements View.OnClickListener, Response.ErrorListener, Response.Listener<String> {


    private ActivitySenha activitySenha;

    /**
     * A new dialog is created on each valid tap and kept here so that the response callbacks can
     * dismiss it.
     */
    private ProgressDialog progressDialog;

    private JsonObjectRequest jsonObjectRequest;

    public EventoAlterarSenha (ActivitySenha activitySenha) {

        this.activitySenha = activitySenha;

    }

    @Override
    public void onClick(View v) {

        String senhaAtual   = activitySenha.getEditTextSenhaAtual().getText().toString();
        String senhaNova    = activitySenha.getEditTextSenhaNova().getText().toString();
        String senhaNovaRep = activitySenha.getEditTextSenhaNovaRepetir().getText().toString();

        // The checks run in the order current, new, repeat, match, and only the first failure is
        // flagged. For example, with all three fields empty, only the current-password field gets
        // focus and an error.
        if (senhaAtual.isEmpty()) {

            activitySenha.getEditTextSenhaAtual().requestFocus();
            activitySenha.getEditTextSenhaAtual().setError("INFORMAR SUA SENHA ATUAL");

        } else if ( senhaNova.isEmpty() ) {

            activitySenha.getEditTextSenhaNova().requestFocus();
            activitySenha.getEditTextSenhaNova().setError("INFORMAR NOVA SENHA");

        } else if ( senhaNovaRep.isEmpty() ) {

            activitySenha.getEditTextSenhaNovaRepetir().requestFocus();
            activitySenha.getEditTextSenhaNovaRepetir().setError("REPETIR NOVA SENHA");
        } else if ( ! senhaNovaRep.equals(senhaNova) ) {

            activitySenha.getEditTextSenhaNovaRepetir().requestFocus();
            activitySenha.getEditTextSenhaNovaRepetir().setError("ESTA SENHA É DIFERENTE DA ANTERIOR");
        } else {

            progressDialog = new ProgressDialog(activitySenha);
            progressDialog.setTitle("TAXI PDE");
            progressDialog.setIcon(R.drawable.ic_launcher);
            progressDialog.setMessage("Alterando a senha");
            // The dialog is not cancelable, so the user cannot close it; only the two callbacks
            // below dismiss it.
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
            progressDialog.show();

            // Both passwords pass through SenhaUtil.criptografarPrivado before they go into the
            // URL, together with the taxista's phone number.
            String url = URL.urlALterarSenha(GlobalUtil.getTaxista(activitySenha).getCelular(),
                    SenhaUtil.criptografarPrivado(senhaAtual), SenhaUtil.criptografarPrivado(senhaNova));
            StringRequest stringRequest = new StringRequest(Request.Method.GET,url,this,this);
            MySingletonVolley.getInstance(activitySenha).addToRequestQueue(stringRequest);

        }

    }

    @Override
    public void onResponse(String response) {

        if ( progressDialog != null ) {
            progressDialog.dismiss();
        }

        try {
            // parseBoolean returns true only for "true" in any letter case. So "TRUE" counts as
            // success, while "1", an empty body or null all show the failure toast.
            if ( Boolean.parseBoolean( response ) == true ) {
                Toast.makeText(activitySenha, "Senha alterada com sucesso.", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(activitySenha, "Não foi possível alterar senha.", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Toast.makeText(activitySenha, "Não foi possível alterar senha.", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onErrorResponse(VolleyError error) {

        if ( progressDialog != null ) {
            progressDialog.dismiss();
        }

        // Any network or server error shows the same message as a response that is not true.
        Toast.makeText(activitySenha, "Não foi possível alterar senha.", Toast.LENGTH_LONG).show();

    }

}
