/*
 * Formats epoch milliseconds as day/month and time of day, and gives whole minutes elapsed between
 * two instants.
 */
package br.com.braravo.taxipde.taxista.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

	private static final String FORMAT = "dd/MM HH:mm:ss";

	public static String parseTime(long time) {
		SimpleDateFormat df = new SimpleDateFormat(FORMAT);
		return df.format(time);
	}

	public static int obterEsperaEmMin(Date agora, long dataEvento) {
		long diff = agora.getTime() - dataEvento;
		// Integer division truncates toward zero, so a 150000 ms gap gives 2; an event later than
		// agora gives a negative count.
		return (int) ((diff / (1000 * 60)));
	}
}
