/*
 * Wraps a list of EnderecoPOJO under the JSON property enderecos, so the array can be read as one
 * object. Extra properties are ignored, and a missing list stays null.
 */
package br.com.braravo.pojo;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ListaEnderecoPOJO implements Serializable
{
    private List<EnderecoPOJO> enderecos;

    public List<EnderecoPOJO> getEnderecos() {
        return enderecos;
    }

    public void setEnderecos(List<EnderecoPOJO> enderecos) {
        this.enderecos = enderecos;
    }
}
