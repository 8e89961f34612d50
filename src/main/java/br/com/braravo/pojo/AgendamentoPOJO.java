/*
 * Holds a scheduled call bound from JSON. Jackson fills it through the setters and skips any
 * property that has no matching field, and Serializable lets it be passed whole.
 */
package br.com.braravo.pojo;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A scheduled call. Unlike ChamadaPOJO, area is the plain area name.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AgendamentoPOJO implements Serializable
{
    /**
     * Epoch milliseconds.
     */
    private long dataDaChamada;

    /**
     * Street, number and landmark are separate strings, and each stays null when the JSON omits
     * it.
     */
    private String endereco;

    private String numero;

    private String referencia;

    private String area;

    /**
     * A plain payment id, not a nested object. It reads 0 when absent, so 0 cannot be told apart
     * from a missing value.
     */
    private int idPagamento;

    public long getDataDaChamada() {
        return dataDaChamada;
    }

    public void setDataDaChamada(long dataDaChamada) {
        this.dataDaChamada = dataDaChamada;
    }

    public String getEndereco() {
        return endereco;
    }

    public void setEndereco(String endereco) {
        this.endereco = endereco;
    }

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public String getReferencia() {
        return referencia;
    }

    public void setReferencia(String referencia) {
        this.referencia = referencia;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public int getIdPagamento() {
        return idPagamento;
    }

    public void setIdPagamento(int idPagamento) {
        this.idPagamento = idPagamento;
    }
}
