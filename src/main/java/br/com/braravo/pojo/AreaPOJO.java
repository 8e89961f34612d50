/*
 * Wraps an area's name for JSON binding, ignoring unknown properties; ChamadaPOJO and TaxistaPOJO
 * nest it.
 */
package br.com.braravo.pojo;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AreaPOJO implements Serializable
{
    private String nome;

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }
}
