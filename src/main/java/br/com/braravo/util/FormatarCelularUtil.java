package br.com.braravo.util;

/**
 * 
 *         Formata o número de celular para exibição.
 */
public class FormatarCelularUtil {

	/**
	 * Construtor privado pois a classe é de utilidade
	 */
	private FormatarCelularUtil() {}

	/**
	 * 11 digits become "(DD) NNNNN-NNNN" and 10 digits "(DD) NNNN-NNNN", e.g. "11987654321" gives
	 * "(11) 98765-4321". Anything else, including a number already formatted, comes back
	 * unchanged. Expects a non-null number.
	 */
	public static String formatarCelular(String celular) {
		if (celular.matches("\\d{11}")) {
			return "(" + celular.substring(0, 2) + ") " + celular.substring(2, 7) + "-" + celular.substring(7);
		} else if (celular.matches("\\d{10}")) {
			return "(" + celular.substring(0, 2) + ") " + celular.substring(2, 6) + "-" + celular.substring(6);
		}
		return celular;
	}
}
