/*
 * Bundles one ChamadaPOJO with a list of TaxistaPOJO so that both arrive in a single JSON object.
 * The mapper builds the nested objects through their own classes, and either field stays null when
 * the payload omits it.
 */
package br.com.braravo.pojo;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ChamadaInicialPOJO implements Serializable
{
    private ChamadaPOJO chamada;

    private List<TaxistaPOJO> taxistas;

    public List<TaxistaPOJO> getTaxistas() {
        return taxistas;
    }

    public void setTaxistas(List<TaxistaPOJO> taxistas) {
        this.taxistas = taxistas;
    }

    public ChamadaPOJO getChamada() {
        return chamada;
    }

    public void setChamada(ChamadaPOJO chamada) {
        this.chamada = chamada;
    }
}
