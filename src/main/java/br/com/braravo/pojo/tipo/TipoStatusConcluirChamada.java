/*
 * Outcomes of concluding a call, each pairing a numeric code with a fixed Portuguese message for
 * display. 0 is SUCESSO, and -1 to -7 cover call, parameter and voucher errors. Both values are
 * set in the constructor and are only read through getters.
 */
package br.com.braravo.pojo.tipo;

public enum TipoStatusConcluirChamada {
	SUCESSO(0, "Chamada concluída com sucesso"),
	ERRO_CHAMADA(-1, "Erro: problemas ao concluir a chamada"),
	ERRO_PARAMETROSINVALIDOS(-2, "Erro: Parâmetros da operação inválidos"),
	ERRO_CHAMADA_NAO_EMBARCADA(-3, "Erro: Chamada não embarcada"),
	ERRO_VOUCHER_VENCIDO(-4, "Erro: Voucher está vencido"),
	ERRO_VOUCHER_CANCELADO(-5, "Erro: Voucher foi cancelado."),
	ERRO_VOUCHER_UTILIZADO(-6, "Erro: Voucher foi utilizado."),
	ERRO_VOUCHER_NAO_ENCONTRADO(-7, "Erro: Voucher não encontrado.");

	private int codigo;
	private String mensagem;

	private TipoStatusConcluirChamada(int codigo, String mensagem) {
		this.codigo = codigo;
		this.mensagem = mensagem;
	}

	public int getCodigo() {
		return codigo;
	}

	public String getMensagem() {
		return mensagem;
	}
}
