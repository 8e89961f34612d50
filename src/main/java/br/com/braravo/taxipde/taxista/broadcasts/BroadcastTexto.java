/*
 * Receives text-message broadcasts and, only while a driver is known, turns the "mensagem" JSON
 * extra into a MensagemPOJO and passes it to EscreverMensagemUtil for display.
 */
package br.com.braravo.taxipde.taxista.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import br.com.braravo.pojo.MensagemPOJO;
import br.com.braravo.pojo.TaxistaPOJO;
import br.com.braravo.taxipde.taxista.GlobalUtil;
import br.com.braravo.taxipde.taxista.util.EscreverMensagemUtil;

import com.google.gson.Gson;

/**
 * Classe que recebe as mensagens enviadas ao aplicativo.
 *
 */
public class BroadcastTexto extends BroadcastReceiver {

    /**
     * Both fields are reassigned on every broadcast that passes the driver check.
     */
    private Context context;
    private Gson gson;

    @Override
    public void onReceive(Context context, Intent intent) {
        TaxistaPOJO taxista = GlobalUtil.getTaxista(context);

        if (taxista != null) {
            this.context = context;
            String mensagem_json = intent.getStringExtra("mensagem");

            if (mensagem_json != null) {
                try {
                    gson = new Gson();
                    // Malformed JSON or a failure while writing the message lands in the empty
                    // catch, so the broadcast is dropped silently.
                    MensagemPOJO mensagem = gson.fromJson(mensagem_json, MensagemPOJO.class);
                    EscreverMensagemUtil.escreverMensagem(context, mensagem);
                } catch (Exception ignored) {

                }
            }

        }
    }

}
