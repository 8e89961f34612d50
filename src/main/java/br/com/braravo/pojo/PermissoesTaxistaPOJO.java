/*
 * Serializable holder pairing a TaxistaPOJO with a list of PermissaoPOJO entries, readable by
 * Jackson with unknown JSON properties ignored; both fields stay null until they are set.
 */
package br.com.braravo.pojo;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PermissoesTaxistaPOJO implements Serializable {

	private List<PermissaoPOJO> permissoes;

	private TaxistaPOJO taxista;;
	
	public void setTaxista(TaxistaPOJO taxista) {
		this.taxista = taxista;
	}
	public TaxistaPOJO getTaxista() {
		return taxista;
	}
	
	public List<PermissaoPOJO> getPermissoes() {
		return permissoes;
	}
	
	public void setPermissoes(List<PermissaoPOJO> permissoes) {
		this.permissoes = permissoes;
	}
}
