package br.com.braravo.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 
 *         Limites de dia e de mês e formatação de datas, sempre no fuso horário local.
 */
public class DataUtil {

	private static final String FORMATO_LISTA = "dd/MM/yyyy HH:mm";

	private static final String FORMATO_HORARIO = "HH:mm";

	private static final String FORMATO_MENSAGEM = "dd/MM HH:mm";

	/**
	 * Construtor privado pois a classe é de utilidade
	 */
	private DataUtil() {}

	/**
	 * @return 00:00:00.000 do dia de <code>data</code>.
	 */
	public static Date getDataInicial(Date data) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(data);
		zerarHorario(calendar);
		return calendar.getTime();
	}

	/**
	 * @return 23:59:59.999 do dia de <code>data</code>.
	 */
	public static Date getDataFinal(Date data) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(data);
		calendar.set(Calendar.HOUR_OF_DAY, 23);
		calendar.set(Calendar.MINUTE, 59);
		calendar.set(Calendar.SECOND, 59);
		calendar.set(Calendar.MILLISECOND, 999);
		return calendar.getTime();
	}

	/**
	 * @return 00:00:00.000 do primeiro dia do mês corrente.
	 */
	public static Date getInicioDoMes() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		zerarHorario(calendar);
		return calendar.getTime();
	}

	/**
	 * @return 00:00:00.000 do primeiro dia do mês anterior.
	 */
	public static Date getInicioDoMesAnterior() {
		Calendar calendar = Calendar.getInstance();
		// The day is set to 1 before going back a month, so 31 March gives 1 February and not
		// 3 March.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.add(Calendar.MONTH, -1);
		zerarHorario(calendar);
		return calendar.getTime();
	}

	/**
	 * @return 23:59:59.999 do último dia do mês anterior, 1 ms antes do início do mês corrente.
	 */
	public static Date getFimDoMesAnterior() {
		return new Date(getInicioDoMes().getTime() - 1);
	}

	public static String getDataFormatada(Date data, String formato) {
		return new SimpleDateFormat(formato).format(data);
	}

	/**
	 * Linhas das listas, e.g. "05/03/2024 14:30".
	 */
	public static String getDataFormatada2(Date data) {
		return getDataFormatada(data, FORMATO_LISTA);
	}

	/**
	 * Só o horário, e.g. "14:30".
	 */
	public static String getDataFormatada3(Date data) {
		return getDataFormatada(data, FORMATO_HORARIO);
	}

	/**
	 * Mensagens e comandos, e.g. "05/03 14:30".
	 */
	public static String getDataFormatada4(Date data) {
		return getDataFormatada(data, FORMATO_MENSAGEM);
	}

	private static void zerarHorario(Calendar calendar) {
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
	}
}
