/*
 * Handles the password-change button. It checks the three fields of the owning FragmentTabSenha in
 * order and stops at the first problem, putting focus and an error on that field. Once all checks
 * pass, it shows a blocking progress dialog and queues a GET request on the shared Volley queue.
 * The same object is both the success and the error listener, so onResponse or onErrorResponse
 * closes the dialog that onClick opened and reports the outcome with a toast.
 */
package br.com.braravo.taxipde.taxista.gui.fragments.senha;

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

public class EventoAlterarSenha implements View.OnClickListener,Response.ErrorListener,Response.Listener<String> {
    private FragmentTabSenha fragmentTabSenha;
    /**
     * Null until the first submission that passes every check; both callbacks test for null before
     * dismissing it.
     */
    private ProgressDialog progressDialog;
    private JsonObjectRequest jsonObjectRequest;

    public EventoAlterarSenha(FragmentTabSenha fragmentTabSenha) {
        this.fragmentTabSenha = fragmentTabSenha;
    }

    @Override
    public void onClick(View v) {
        String senhaAtual = this.fragmentTabSenha.getEditTextSenhaAtual().getText().toString();
        String senhaNova = this.fragmentTabSenha.getEditTextSenhaNova().getText().toString();
        String senhaNovaRepetir = this.fragmentTabSenha.getEditTextSenhaNovaRepetir().getText().toString();

        // Only the first failing check marks a field. For example, if the current and new
        // passwords are both empty, only the current-password field gets an error.
        if(senhaAtual.isEmpty()) {
            this.fragmentTabSenha.getEditTextSenhaAtual().requestFocus();
            this.fragmentTabSenha.getEditTextSenhaAtual().setError("INFORMAR SUA SENHA ATUAL");
        } else if(senhaNova.isEmpty()) {
            this.fragmentTabSenha.getEditTextSenhaNova().requestFocus();
            this.fragmentTabSenha.getEditTextSenhaNova().setError("INFORMAR NOVA SENHA");
        } else if(senhaNovaRepetir.isEmpty()) {
            this.fragmentTabSenha.getEditTextSenhaNovaRepetir().requestFocus();
            this.fragmentTabSenha.getEditTextSenhaNovaRepetir().setError("REPETIR NOVA SENHA");
        } else if(!senhaNovaRepetir.equals(senhaNova)) {
            this.fragmentTabSenha.getEditTextSenhaNovaRepetir().requestFocus();
            this.fragmentTabSenha.getEditTextSenhaNovaRepetir().setError("ESTA SENHA É DIFERENTE DA ANTERIOR");
        } else {
            progressDialog = new ProgressDialog(this.fragmentTabSenha.getActivity());
            progressDialog.setTitle("TAXI PDE");
            progressDialog.setIcon(R.drawable.ic_launcher);
            progressDialog.setMessage("Alterando a senha");
            // The dialog cannot be cancelled by the user, so it stays up until one of the Volley
            // callbacks dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
            progressDialog.show();

            // The URL carries the stored taxista's celular plus both the current and new
            // passwords, each passed through SenhaUtil.criptografarPrivado first.
            String urlAlterarSenha = URL.urlALterarSenha(GlobalUtil.getTaxista(this.fragmentTabSenha.getActivity()).getCelular(),
                                                         SenhaUtil.criptografarPrivado(senhaAtual),SenhaUtil.criptografarPrivado(senhaNova));

            // This object is passed twice, once as the response listener and once as the error
            // listener.
            StringRequest stringRequest = new StringRequest(Request.Method.GET,urlAlterarSenha,this,this);
            MySingletonVolley.getInstance(this.fragmentTabSenha.getActivity()).addToRequestQueue(stringRequest);

        }
    }

    @Override
    public void onResponse(String resposta) {
        if(progressDialog!= null) {
            progressDialog.dismiss();
        }

        try {
            // Boolean.parseBoolean is true only for the text "true" in any letter case. Any other
            // body, including an empty one, takes the failure branch.
            if(Boolean.parseBoolean(resposta)) {
                Toast.makeText(this.fragmentTabSenha.getActivity(),"Senha alterada com sucesso.", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this.fragmentTabSenha.getActivity(),"Não foi possível alterar senha.", Toast.LENGTH_LONG).show();
            }
        } catch(Exception e) {
            Toast.makeText(this.fragmentTabSenha.getActivity(),"Não foi possível alterar senha.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onErrorResponse(VolleyError erro) {
        if(progressDialog!= null) {
            progressDialog.dismiss();
        }

        // A network or HTTP failure gets the same message as a server reply of false.
        Toast.makeText(this.fragmentTabSenha.getActivity(),"Não foi possível alterar senha.", Toast.LENGTH_LONG).show();
    }
}
