/*
 * Carries three values read from JSON through getter and setter pairs: an area name, a queue
 * position and a call id. Unknown JSON properties are ignored, and absent ones stay at null or 0.
 */
package br.com.braravo.pojo;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AtualizacaoPOJO implements Serializable
{
    private String nomeDaArea;

    /**
     * Reads 0 when the payload omits this property.
     */
    private int posicaoNaFila;

    private int idDaChamada;

    public String getNomeDaArea()
    {
        return nomeDaArea;
    }

    public void setNomeDaArea(String nomeDaArea)
    {
        this.nomeDaArea = nomeDaArea;
    }

    public int getPosicaoNaFila()
    {
        return posicaoNaFila;
    }

    public void setPosicaoNaFila(int posicaoNaFila)
    {
        this.posicaoNaFila = posicaoNaFila;
    }

    public int getIdDaChamada()
    {
        return idDaChamada;
    }

    public void setIdDaChamada(int idDaChamada)
    {
        this.idDaChamada = idDaChamada;
    }
}
