/*
 * Turns login error codes and Volley network errors into Portuguese messages shown in a common
 * borderless dialog built from R.layout.dialog_padrao. verErroLogin and verErroVolley map a code
 * or error type to a title and explanation, customErro passes caller text through unchanged, and
 * all three end in showDialogPadrao.
 */
package br.com.braravo.taxipde.taxista.gui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import br.com.braravo.taxipde.taxista.R;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

public class GetProblemUtil {

    /**
     * Maps the negative ids returned on login, -5 through -1, to specific titles; any other id,
     * including 0 or positive values, shows the unknown-id dialog.
     */
    public static void verErroLogin(Context context, int errorId) {
        switch (errorId) {
            case -5:
                showDialogPadrao(context, "NÃO É PERMITIDO DUPLO LOGIN", "Existe alguém logado em sua conta.");
                break;
            case -4:
                showDialogPadrao(context, "SERVIDOR NÃO RESPONDEU", "");
                break;
            case -3:
                showDialogPadrao(context, "TAXISTA NÃO HABILITADO", "Você não está habilitado, verifique com a central o motivo.");
                break;
            case -2:
                showDialogPadrao(context, "CARRO NÃO CADASTRADO", "Não existe nenhum carro vinculado, informe a central.");
                break;
            case -1:
                showDialogPadrao(context, "SENHA OU CELULAR INVÁLIDOS", "Verifique a numeração correta do seu celular e se a senha está em CAPS LOCK.");
                break;
            default:
                showDialogPadrao(context, "ID RETORNADO NÃO CONHECIDO", "");
                break;
        }
    }

    public static void verErroVolley(Context context, VolleyError error) {

        if ( (error != null) && (context != null) ) {

            // Order matters: in Volley NoConnectionError is a subclass of NetworkError, so it must
            // be tested before the generic network branch to get the connection message.
            if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
                showDialogPadrao(context, "NENHUMA CONEXÃO ESTABELECIDA", "Verifique sua conexão com a Internet.");

            } else if (error instanceof AuthFailureError) {
                showDialogPadrao(context, "FALHA DE AUTENTICAÇÃO", "Verifique sua conexão com a Internet.");

            } else if (error instanceof ServerError) {
                showDialogPadrao(context, "FALHA DE SERVIDOR", "");

            } else if (error instanceof NetworkError) {
                showDialogPadrao(context, "FALHA DE REDE", "Verifique sua conexão com a Internet.");

            } else if (error instanceof ParseError) {
                showDialogPadrao(context, "A RESPOSTA DO SERVIDOR NÃO PODE SER ANALISADA", "Informe a central a ocorrencia deste erro para que os desenvolvedores tomem conhecimento.");

            } else {
                // Unrecognised error types show the cause's toString, or the error's own when
                // there is no cause, as the dialog title with an empty explanation.
                if (error != null) {
                    showDialogPadrao(context, error.getCause() != null ? error.getCause().toString() : error.toString(), "");
                }
            }
        } else {
            // Reached when error or context is null; with a null context showDialogPadrao draws
            // nothing, so only a null error with a valid context actually shows this dialog.
            showDialogPadrao(context, "NENHUMA CONEXÃO ESTABELECIDA", "Verifique sua conexão com a Internet.");
        }


    }

    public static void customErro(Context context, String principal, String explicativo) {
        showDialogPadrao(context, principal, explicativo);
    }

    private static void showDialogPadrao(Context context, String principal, String explicativo) {
        // A null context makes the whole call a no-op.
        if (context != null) {
            final Dialog dialog = new Dialog(context);

            // The title feature must be removed before setContentView, and the window background
            // is made transparent so only the layout's own drawing shows.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.dialog_padrao);
            TextView textViewPrincipal = (TextView) dialog.findViewById(R.id.textViewPrincipal);
            TextView textViewExplicativo = (TextView) dialog.findViewById(R.id.textViewExplicativo);

            textViewPrincipal.setText(principal);
            textViewExplicativo.setText(explicativo);

            dialog.show();
        }

    }


}
