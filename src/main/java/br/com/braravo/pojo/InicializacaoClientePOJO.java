/*
 * Groups three lists read from one JSON object: TaxistaSimplesPOJO entries, PagamentoPOJO entries
 * and EnderecoPOJO entries. The mapper builds each list through its element class and skips
 * unknown properties. A list the payload omits stays null rather than empty, so readers must check
 * it before iterating.
 */
package br.com.braravo.pojo;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InicializacaoClientePOJO implements Serializable
{
    private List<TaxistaSimplesPOJO> taxistasLivres;

    private List<PagamentoPOJO> pagamentos;

    private List<EnderecoPOJO> enderecos;

    public List<TaxistaSimplesPOJO> getTaxistasLivres() {
        return taxistasLivres;
    }

    public void setTaxistasLivres(List<TaxistaSimplesPOJO> taxistasLivres) {
        this.taxistasLivres = taxistasLivres;
    }

    public List<PagamentoPOJO> getPagamentos() {
        return pagamentos;
    }

    public void setPagamentos(List<PagamentoPOJO> pagamentos) {
        this.pagamentos = pagamentos;
    }

    public List<EnderecoPOJO> getEnderecos() {
        return enderecos;
    }

    public void setEnderecos(List<EnderecoPOJO> enderecos) {
        this.enderecos = enderecos;
    }
}
