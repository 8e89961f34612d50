package br.com.braravo.pojo;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A text message between the driver and the central.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MensagemPOJO implements Serializable
{
    /**
     * Null for a message made locally. A message from the central carries its id, and
     * EscreverMensagemUtil confirms its receipt by that id.
     */
    private Integer id;

    private int afiliacao;

    private String destinatario;

    private int remetente;

    private String texto;

    /**
     * Epoch milliseconds.
     */
    private long data;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public int getAfiliacao() {
        return afiliacao;
    }

    public void setAfiliacao(int afiliacao) {
        this.afiliacao = afiliacao;
    }

    public String getDestinatario() {
        return destinatario;
    }

    public void setDestinatario(String destinatario) {
        this.destinatario = destinatario;
    }

    public int getRemetente() {
        return remetente;
    }

    public void setRemetente(int remetente) {
        this.remetente = remetente;
    }

    public String getTexto() {
        return texto;
    }

    public void setTexto(String texto) {
        this.texto = texto;
    }

    public long getData() {
        return data;
    }

    public void setData(long data) {
        this.data = data;
    }
}
