package br.com.braravo.pojo;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * The central's latest command to the drivers. The colours are hex RRGGBB without a leading '#';
 * data is in epoch milliseconds.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ComandoPOJO implements Serializable
{
    private String texto;

    private String corDoFundo;

    private String corDoTexto;

    private long data;

    public String getTexto() {
        return texto;
    }

    public void setTexto(String texto) {
        this.texto = texto;
    }

    public String getCorDoFundo() {
        return corDoFundo;
    }

    public void setCorDoFundo(String corDoFundo) {
        this.corDoFundo = corDoFundo;
    }

    public String getCorDoTexto() {
        return corDoTexto;
    }

    public void setCorDoTexto(String corDoTexto) {
        this.corDoTexto = corDoTexto;
    }

    public long getData() {
        return data;
    }

    public void setData(long data) {
        this.data = data;
    }
}
