/*
 * Gives accept, refuse and error outcomes their one-character codes, read through getValor.
 */
package br.com.braravo.util;

public enum TipoVerificarAceite {

	
	ACEITA ('A'),
	RECUSADA ('R'),
	EXCEPTION ('E');
	
	private char valor;
	
	public char getValor() {
		return valor;
	}
	
	private TipoVerificarAceite(char valor){
		this.valor = valor;
	}
}
