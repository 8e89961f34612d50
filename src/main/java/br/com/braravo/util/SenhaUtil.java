package br.com.braravo.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 
 *         Resumo da senha enviado à central no lugar da senha em claro.
 */
public class SenhaUtil {

	private static final char[] HEXA = "0123456789abcdef".toCharArray();

	/**
	 * Construtor privado pois a classe é de utilidade
	 */
	private SenhaUtil() {}

	/**
	 * SHA-256 of the UTF-8 bytes, as 64 lower-case hex characters. The same password always
	 * gives the same text, and it holds no '/', '+' or '%', so it goes into a URL path as is.
	 */
	public static String criptografarPrivado(String senha) {
		MessageDigest messageDigest;
		try {
			messageDigest = MessageDigest.getInstance("SHA-256");
		} catch (NoSuchAlgorithmException e) {
			// Every Java and Android runtime must provide SHA-256.
			throw new IllegalStateException(e);
		}

		byte[] resumo = messageDigest.digest(senha.getBytes(Charset.forName("UTF-8")));

		char[] resultado = new char[resumo.length * 2];
		for (int i = 0; i < resumo.length; i++) {
			resultado[i * 2] = HEXA[(resumo[i] >> 4) & 0x0F];
			resultado[i * 2 + 1] = HEXA[resumo[i] & 0x0F];
		}
		return new String(resultado);
	}
}
