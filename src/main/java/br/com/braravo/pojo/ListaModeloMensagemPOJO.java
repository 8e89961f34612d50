/*
 * Wraps a list of ModeloMensagemPOJO under the JSON property modelos, so the array reads as one
 * object. Unknown properties are skipped, and an absent list stays null.
 */
package br.com.braravo.pojo;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ListaModeloMensagemPOJO implements Serializable
{
    private List<ModeloMensagemPOJO> modelos;

    public List<ModeloMensagemPOJO> getModelos()
    {
        return modelos;
    }

    public void setModelos(List<ModeloMensagemPOJO> modelos)
    {
        this.modelos = modelos;
    }
}
