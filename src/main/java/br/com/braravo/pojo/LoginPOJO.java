/*
 * Pairs a TaxistaPOJO with a ConfiguracaoPOJO so that one JSON object yields both. The mapper
 * fills each through its own class, and either stays null when the payload omits it.
 */
package br.com.braravo.pojo;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LoginPOJO implements Serializable
{
    private TaxistaPOJO taxista;

    private ConfiguracaoPOJO configuracao;

    public TaxistaPOJO getTaxista() {
        return taxista;
    }

    public void setTaxista(TaxistaPOJO taxista) {
        this.taxista = taxista;
    }

    public ConfiguracaoPOJO getConfiguracao() {
        return configuracao;
    }

    public void setConfiguracao(ConfiguracaoPOJO configuracao) {
        this.configuracao = configuracao;
    }
}
