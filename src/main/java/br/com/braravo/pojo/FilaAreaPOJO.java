/*
 * Pairs an area name with a list of TaxistaSimplesPOJO entries bound from JSON, with unknown
 * properties ignored. The list keeps the order the payload gives and is null when the property is
 * absent.
 */
package br.com.braravo.pojo;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FilaAreaPOJO implements Serializable
{
    private String area;

    private List<TaxistaSimplesPOJO> taxistas;

    public List<TaxistaSimplesPOJO> getTaxistas()
    {
        return taxistas;
    }

    public void setTaxistas(List<TaxistaSimplesPOJO> taxistas)
    {
        this.taxistas = taxistas;
    }

    public String getArea()
    {
        return area;
    }

    public void setArea(String area)
    {
        this.area = area;
    }
}
