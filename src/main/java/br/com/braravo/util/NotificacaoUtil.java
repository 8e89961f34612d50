/*
 * Posts the app's status-bar notifications and cancels them by id. Each notificar method reads its
 * ticker text and icon, then calls criarNotificacao with an id from Constantes and a value stored
 * in the intent extra. criarNotificacao builds an ongoing, vibrating notification that opens the
 * target activity when tapped. When the caller is an Activity, it also plays the notification
 * sound through AlertaUtil. Each cancelar method removes the notification posted under its
 * matching id.
 */
package br.com.braravo.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import br.com.braravo.R;

public class NotificacaoUtil {

    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    public static void criarNotificacao(Context pContext, CharSequence pTitulo, CharSequence pTextTicker, CharSequence pTexto, int pIconeId, int pNotiId, Class<?> pActivityAlvo, int pValorParaGravarNaExtra) {

        long when = System.currentTimeMillis();

        Notification notification = null;

        Intent notificationIntent = new Intent(pContext, pActivityAlvo);
        // The tapped activity reads this extra to tell which notification opened it. The calls
        // here pass 0 for the free and command notices, 1 for the pending notice and 2 for the
        // text notice.
        notificationIntent.putExtra("valorNotificacao", pValorParaGravarNaExtra);

        // The request code is the notification id, so each id has its own PendingIntent.
        // FLAG_CANCEL_CURRENT replaces an earlier one, so the newest extra value is always
        // delivered.
        PendingIntent contentIntent = PendingIntent.getActivity(pContext, pNotiId, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            Notification.Builder builder = new Notification.Builder(pContext)
                    .setContentTitle(pTitulo)
                    .setTicker(pTextTicker)
                    .setContentText(pTexto)
                    .setSmallIcon(pIconeId)
                    .setContentIntent(contentIntent)
                    .setWhen(when);

            // build() is used from API 17 onward. Earlier Honeycomb-to-API-16 devices use the
            // deprecated getNotification().
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                notification = builder.build();
            } else {
                notification = builder.getNotification();
            }

        }

        // Vibration pattern in milliseconds: wait 100, vibrate 250, wait 100, vibrate 500.
        notification.vibrate = new long[] { 100, 250, 100, 500 };
        // This is a plain assignment, not an OR, so it replaces any flags the builder set. An
        // ongoing notification cannot be swiped away and stays until one of the cancel methods
        // removes it.
        notification.flags = Notification.FLAG_ONGOING_EVENT;

        NotificationManager manager = (NotificationManager) pContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting again under the same id updates the existing notification instead of adding a
        // second one.
        manager.notify(pNotiId, notification);

        // The sound and vibration play only when the caller is an Activity, because AlertaUtil
        // needs one. A service context gets only the notification's own vibration.
        if (pContext instanceof Activity) {
            AlertaUtil.alertaNotificacao((Activity) pContext);
        }
    }

    public static void cancelaNotificacao(Context pContext, int pIdNotificacao) {
        NotificationManager nm = (NotificationManager) pContext.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(pIdNotificacao);
    }

    /**
     * Notifica o usuario que a UI entrou em modo LIVRE
     *
     * @param pContext
     */
    public static void notificarLivre(Context pContext, Class<?> pActivityAlvo) {

        int icone = R.drawable.taxi_notificacao;
        CharSequence ticker = pContext.getString(R.string.strMensagemLIVRE);
        CharSequence title = ticker;
        CharSequence text = ticker;

        // The status notification uses the same text as ticker, title and body, and stores 0 in
        // the extra.
        criarNotificacao(pContext, title, ticker, text, icone, Constantes.NOTIFICACAO_STATUS, pActivityAlvo, 0);

    }

    /**
     * Notifica o usuario que a UI entrou em modo OCUPADO
     *
     * @param pContext
     */
    public static void notificarOcupado(Context pContext, Class<?> pActivityAlvo) {
        int icone = R.drawable.taxi_notificacao_ocupado;
        CharSequence ticker = pContext.getString(R.string.strMensagemOCUPADO);
    }

    /**
     * Notifica o usuario que chegou uma mensagem pendente do servidor
     *
     * @param pContext
     */
    public static void notificarPendencia(Context pContext, Class<?> pActivityAlvo) {

        int icone = R.drawable.pendencia;
        CharSequence ticker = pContext.getString(R.string.strMensagemPENDENCIA);
        CharSequence title = ticker;
        CharSequence text = ticker;

        // Pending notices use the pendencia icon and store 1 in the extra.
        criarNotificacao(pContext, title, ticker, text, icone, Constantes.NOTIFICACAO_PENDENCIA, pActivityAlvo, 1);
    }

    /**
     * Notifica o usuario que chegou uma nova mensagem do TaxiPDE
     *
     * @param pContext
     */
    public static void notificarTexto(Context pContext, Class<?> pActivityAlvo) {

        int icone = R.drawable.ic_message;
        CharSequence ticker = pContext.getString(R.string.strMensagemNovaMensagemTaxiPDE);
        CharSequence title = ticker;
        CharSequence text = ticker;

        // New-message notices store 2 in the extra so the target activity can tell them apart.
        criarNotificacao(pContext, title, ticker, text, icone, Constantes.NOTIFICACAO_NOVA_MENSAGEM_TAXIPDE, pActivityAlvo, 2);
    }

    /**
     * Notifica o usuario que chegou um comando do central
     *
     * @param pContext
     */
    public static void notificarComando(Context pContext, Class<?> pActivityAlvo) {
        int icone = R.drawable.ic_message;
        // This text is fixed here and does not come from a string resource, unlike the other
        // notices.
        CharSequence ticker = "COMANDO";
        CharSequence title = ticker;
        CharSequence text = ticker;

        criarNotificacao(pContext, title, ticker, text, icone, Constantes.NOTIFICACAO_COMANDO, pActivityAlvo, 0);
    }


    public static void cancelarPendencia(Context pContext) {
        NotificacaoUtil.cancelaNotificacao(pContext, Constantes.NOTIFICACAO_PENDENCIA);
    }

    public static void cancelarStatusLivreOcupado(Context pContext) {
        NotificacaoUtil.cancelaNotificacao(pContext, Constantes.NOTIFICACAO_STATUS);
    }

    public static void cancelarTexto(Context pContext) {
        NotificacaoUtil.cancelaNotificacao(pContext, Constantes.NOTIFICACAO_NOVA_MENSAGEM_TAXIPDE);
    }

    public static void cancelarComando(Context pContext) {
        NotificacaoUtil.cancelaNotificacao(pContext, Constantes.NOTIFICACAO_COMANDO);
    }
}
