/*
 * Gives each call-response outcome an integer code: 1 for CHAMADA_ACEITA, and -1 through -6 for
 * the other cases.
 */
package br.com.braravo.pojo;

public enum TipoRespostaChamada {
	CHAMADA_ACEITA(1),
	SEM_TAXISTA(-1),
	CHAMADA_JA_FOI_ACEITA(-2),
	CLIENTE_CANCELOU(-3),
	ERRO_ALTERAR_BD(-4),
	CLIENTE_NAO_FOI_NOTIFICADO(-5),
	CHAMADA_FINALIZADA(-6);
	
	private int valor;
	
	private TipoRespostaChamada(int valor) {
		this.valor = valor;
	}

	public int getValor() {
		return valor;
	}
}
