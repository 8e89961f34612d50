/*
 * Builds persistent status notifications that reopen the main activity when tapped. The public
 * entry point returns the busy-state variant, and every variant uses one shared builder that
 * differs only in title and icon.
 */
package br.com.braravo.taxipde.taxista.util;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import br.com.braravo.taxipde.taxista.R;
import br.com.braravo.taxipde.taxista.gui.activity.ActivityMain;

public class NotificationUtil {

	public static Notification notificationStatus(Context context,
			Class<?> clazz) {
		// Always returns the busy notification, whatever class is passed in.
		return notificationOcupado(context, clazz);
	}

	private static Notification createNotification(Context context, String descricao,
			String texto, int idIcon) {
		// The target is fixed to ActivityMain. CLEAR_TASK with NEW_TASK makes a tap discard the
		// existing task and start the activity fresh.
		Intent intent = new Intent(context, ActivityMain.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		PendingIntent pentingIntent = PendingIntent.getActivity(context, 0,
				intent, 0);
		// setOngoing keeps the user from swiping it away. The vibration pattern waits 100 ms,
		// vibrates 250, waits 100, then vibrates 500.
		return new NotificationCompat.Builder(context)
				.setContentTitle(descricao).setContentText(texto)
				.setSmallIcon(idIcon).setContentIntent(pentingIntent)
				.setOngoing(true).setVibrate(new long[] { 100, 250, 100, 500 })
				.getNotification();
	}

	@SuppressWarnings("unused")
	private static Notification notificationLivre(Context context,
			Class<?> clazz) {
		return createNotification(context,
				context.getString(R.string.strMensagemLIVRE), "Táxi PdE",
				R.drawable.ic_livre);
	}

	private static Notification notificationOcupado(Context context,
			Class<?> clazz) {
		return createNotification(context,
				context.getString(R.string.strMensagemOCUPADO), "Táxi PdE",
				R.drawable.ic_ocupado);
	}

	@SuppressWarnings("unused")
	private static Notification notificationAtendendo(Context context,
			Class<?> clazz) {
		return createNotification(context,
				context.getString(R.string.strMensagemAtendendo), "Táxi PdE",
				R.drawable.ic_launcher);
	}

}
