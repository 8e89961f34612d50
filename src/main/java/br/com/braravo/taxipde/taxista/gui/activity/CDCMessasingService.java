/*
 * Receives Firebase data messages and forwards their objeto field, unparsed, to an in-app
 * broadcast chosen by the chave field. Each broadcast is limited to this package, and its extra
 * name always equals the key; the action names differ, for example mensagem goes to BroadcastTexto
 * and logout to BroadcastQRX. New tokens are only logged.
 */
package br.com.braravo.taxipde.taxista.gui.activity;

import android.content.Intent;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

public class CDCMessasingService extends FirebaseMessagingService {



    @Override
    public void onNewToken(String token) {
        // The token goes to the verbose log, and nothing else is done with it here.
        Log.v("App", "onNewToken: "+token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Gson ajudaJSON = new Gson();

        // Each field comes back as null when the message's data map lacks it.
        String titulo = remoteMessage.getData().get("titulo");
        String mensagem = remoteMessage.getData().get("mensagem");
        String chave = remoteMessage.getData().get("chave");
        String objeto = remoteMessage.getData().get("objeto");



        Log.v("App", "Chave: " + chave);

        // Repassa o objeto recebido ao broadcast correspondente à chave; sem chave, nenhum
        switch(chave != null ? chave : ""){
            case "posicao":
                Intent localPosicao = new Intent("BroadcastPosicao");
                localPosicao.putExtra("posicao", objeto);
                // setPackage keeps the broadcast inside this app, so receivers in other apps don't
                // get it.
                localPosicao.setPackage(getPackageName());
                sendBroadcast(localPosicao);
                break;

            case "chamada":
                Intent localChamada = new Intent("BroadcastChamada");
                localChamada.putExtra("chamada", objeto);
                localChamada.setPackage(getPackageName());
                sendBroadcast(localChamada);
                break;

            case "mensagem":
                Intent localMensagem = new Intent("BroadcastTexto");
                localMensagem.putExtra("mensagem", objeto);
                localMensagem.setPackage(getPackageName());
                sendBroadcast(localMensagem);
                break;

            case "pendencia":
                Intent localPendencia = new Intent("BroadcastPendencia");
                localPendencia.putExtra("pendencia", objeto);
                localPendencia.setPackage(getPackageName());
                sendBroadcast(localPendencia);
                break;

            case "comando":
                Intent localComando = new Intent("BroadcastComando");
                localComando.putExtra("comando", objeto);
                localComando.setPackage(getPackageName());
                sendBroadcast(localComando);
                break;

            case "logout":
                Intent localLogout = new Intent("BroadcastQRX");
                localLogout.putExtra("logout", objeto);
                localLogout.setPackage(getPackageName());
                sendBroadcast(localLogout);
                break;

            case "aviso":
                Intent localAviso = new Intent("BroadcastAviso");
                localAviso.putExtra("aviso", objeto);
                localAviso.setPackage(getPackageName());
                sendBroadcast(localAviso);
                break;

        }
        super.onMessageReceived(remoteMessage);
    }
}
