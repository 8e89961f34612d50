/*
 * Maps a driver's three statuses to the one-character codes returned by getValor.
 */
package br.com.braravo.util;

public enum TipoStatusTaxista {
	
	
	LIVRE ('L'),
	INDISPONIVEL ('I'),
	ATENDENDO ('A');
	
	private char valor;
	
	public char getValor() {
		return valor;
	}
	
	private TipoStatusTaxista(char valor){
		this.valor = valor;
	}
}
