/*
 * Wraps a list of ChamadaPOJO read from JSON and sums their valor fields on request.
 */
package br.com.braravo.pojo;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ListaChamadaPOJO implements Serializable
{
    private List<ChamadaPOJO> chamadas;

    public List<ChamadaPOJO> getChamadas() {
        return chamadas;
    }

    public void setChamadas(List<ChamadaPOJO> chamadas) {
        this.chamadas = chamadas;
    }

    /**
     * Recomputes the sum from the current list on every call, and a null list gives 0.0. For
     * example, values 10.5 and 4.5 give 15.0.
     */
    public double getTotal()
    {
        double result = 0.0;

        if(chamadas != null)
        {
            for(ChamadaPOJO c : chamadas)
            {
                result += c.getValor();
            }
        }

        return result;
    }
}
