/*
 * Gives each taxi-driver error case a fixed negative integer code, in order from -1 to -5.
 */
package br.com.braravo.pojo;

public enum TipoErroTaxista {
	CELULAR_OU_SENHA_INCORRETOS(-1),
	SEM_CARRO(-2),
	NAO_HABILITADO(-3),
	ERRO_ALTERAR_BD(-4),
	JA_LOGADO(-5);
	
	private int valor;
	
	private TipoErroTaxista(int valor) {
		this.valor = valor;
	}

	public int getValor() {
		return valor;
	}
}
