package br.com.braravo.pojo;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A message template: codigo is the label shown in the list and modelo the text it fills in.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ModeloMensagemPOJO implements Serializable
{
    private String codigo;

    private String modelo;

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getModelo() {
        return modelo;
    }

    public void setModelo(String modelo) {
        this.modelo = modelo;
    }
}
