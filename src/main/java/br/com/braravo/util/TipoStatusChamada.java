/*
 * Lists the states of a call, each with a one-character code, a display label and a color name
 * that is empty for three of them; obter turns a stored code back into its constant.
 */
package br.com.braravo.util;

public enum TipoStatusChamada {

	
	INICIADA ('I', "Localizando", ""),
	ACEITA ('A', "Aceita", "verde"),
	CONCLUIDA ('C', "Concluida", "azul"),
	RECUSADA ('R', "Recusada", ""),
	CANCELADA ('X', "Cancelada", "vermelho"),
	NENHUM ('N', "Pendente", "amarelo"),
	AGENDADA ('S', "Agendada", "");
	
	private char valor;
	private String descricao;
	private String cor;
	
	public char getValor() {
		return valor;
	}
	
	public String getDescricao() {
		return descricao;
	}
	
	public String getCor(){
		return cor;
	}
	
	// Falls back to INICIADA when no status matches
	public static TipoStatusChamada obter(char valor){
		
		TipoStatusChamada[] lista = TipoStatusChamada.values();
		TipoStatusChamada resultado = TipoStatusChamada.INICIADA;
		
		// Scans values() in declaration order and stops at the first matching letter; the codes
		// are distinct, so 'X' gives CANCELADA.
		for(TipoStatusChamada item : lista){
			if(item.getValor() == valor){
				resultado = item;
				break;
			}
		}
		
		
		return resultado;
	}
	
	private TipoStatusChamada(char valor, String descricao, String cor){
		this.valor = valor;
		this.descricao = descricao;
		this.cor = cor;
	}
}
