/*
 * Wraps a list of TaxistaPOJO under the JSON property taxistas. Unknown properties are skipped,
 * and the list stays null if the payload lacks it.
 */
package br.com.braravo.pojo;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ListaTaxistaPOJO implements Serializable
{
    private List<TaxistaPOJO> taxistas;

    public List<TaxistaPOJO> getTaxistas() {
        return taxistas;
    }

    public void setTaxistas(List<TaxistaPOJO> taxistas) {
        this.taxistas = taxistas;
    }
}
