/*
 * Wraps a list of FilaAreaPOJO under the JSON property lista. Each element carries its own area
 * and entries, and the list stays null when the property is absent.
 */
package br.com.braravo.pojo;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ListaFilaAreaPOJO implements Serializable
{
    private List<FilaAreaPOJO> lista;

    public List<FilaAreaPOJO> getLista()
    {
        return lista;
    }

    public void setLista(List<FilaAreaPOJO> lista)
    {
        this.lista = lista;
    }
}
