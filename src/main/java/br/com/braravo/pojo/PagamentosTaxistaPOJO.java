/*
 * Serializable holder pairing a TaxistaPOJO with a list of PagamentoPOJO entries, readable by
 * Jackson with unknown JSON properties ignored; both fields stay null until they are set.
 */
package br.com.braravo.pojo;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PagamentosTaxistaPOJO implements Serializable {
	private List<PagamentoPOJO> pagamentos;

	private TaxistaPOJO taxista;;
	
	public void setTaxista(TaxistaPOJO taxista) {
		this.taxista = taxista;
	}
	public TaxistaPOJO getTaxista() {
		return taxista;
	}
	
	public List<PagamentoPOJO> getPagamentos() {
		return pagamentos;
	}
	
	public void setPagamentos(List<PagamentoPOJO> pagamentos) {
		this.pagamentos = pagamentos;
	}
}
