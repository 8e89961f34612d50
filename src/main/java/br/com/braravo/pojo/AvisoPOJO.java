/*
 * Pairs an integer id with a text string, both bound from JSON by property name. Extra JSON
 * properties are ignored, and a missing id reads as 0.
 */
package br.com.braravo.pojo;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AvisoPOJO implements Serializable
{
    private int idChamada;

    private String texto;

    public int getIdChamada() {
        return idChamada;
    }

    public void setIdChamada(int idChamada) {
        this.idChamada = idChamada;
    }

    public String getTexto() {
        return texto;
    }

    public void setTexto(String texto) {
        this.texto = texto;
    }
}
