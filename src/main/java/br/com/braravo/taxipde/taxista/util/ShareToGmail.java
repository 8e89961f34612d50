package br.com.braravo.taxipde.taxista.util;

import android.content.Context;
import android.content.Intent;

/**
 * 
 *         Abre um e-mail pronto no Gmail ou, sem ele, no aplicativo que o usuário escolher.
 */
public class ShareToGmail {

	private static final String PACOTE_GMAIL = "com.google.android.gm";

	/**
	 * Construtor privado pois a classe é de utilidade
	 */
	private ShareToGmail() {}

	public static void shareToGMail(Context context, String[] to, String subject, String body) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("message/rfc822");
		intent.putExtra(Intent.EXTRA_EMAIL, to);
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, body);

		intent.setPackage(PACOTE_GMAIL);
		if (intent.resolveActivity(context.getPackageManager()) != null) {
			context.startActivity(intent);
		} else {
			// Without Gmail the user picks any app that sends e-mail.
			intent.setPackage(null);
			context.startActivity(Intent.createChooser(intent, "Enviar e-mail"));
		}
	}
}
