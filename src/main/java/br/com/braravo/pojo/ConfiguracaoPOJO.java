/*
 * Holds integer settings and one string key that the Jackson 1.x mapper binds from JSON by
 * accessor name, with unknown properties ignored.
 */
package br.com.braravo.pojo;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ConfiguracaoPOJO
{
    /**
     * The explicit = 0 initializers match Java's default for int, so an omitted integer property
     * reads as 0 either way.
     */
    private int versaoTaxista = 0;

    private int versaoCliente = 0;

    /**
     * The four intervalo fields and distanciaMaxima are independent ints with no unit fixed here.
     * Their producer and their readers must agree on what the numbers mean.
     */
    private int intervaloOcupado = 0;

    private int intervaloLivre = 0;

    private int intervaloEmbarcado = 0;

    private int intervaloAtendendo = 0;

    private int distanciaMaxima = 0;
    
    /**
     * This is the only field without an initializer, so it is null when the payload omits it.
     * Jackson's bean naming turns getKeyGCM and setKeyGCM into the JSON property keyGCM.
     */
    private String keyGCM;

    public int getVersaoTaxista()
    {
        return versaoTaxista;
    }

    public void setVersaoTaxista(int versaoTaxista)
    {
        this.versaoTaxista = versaoTaxista;
    }

    public int getVersaoCliente()
    {
        return versaoCliente;
    }

    public void setVersaoCliente(int versaoCliente)
    {
        this.versaoCliente = versaoCliente;
    }

    public int getIntervaloOcupado()
    {
        return intervaloOcupado;
    }

    public void setIntervaloOcupado(int intervaloOcupado)
    {
        this.intervaloOcupado = intervaloOcupado;
    }

    public int getIntervaloLivre()
    {
        return intervaloLivre;
    }

    public void setIntervaloLivre(int intervaloLivre)
    {
        this.intervaloLivre = intervaloLivre;
    }

    public int getIntervaloEmbarcado()
    {
        return intervaloEmbarcado;
    }

    public void setIntervaloEmbarcado(int intervaloEmbarcado)
    {
        this.intervaloEmbarcado = intervaloEmbarcado;
    }

    public int getIntervaloAtendendo()
    {
        return intervaloAtendendo;
    }

    public void setIntervaloAtendendo(int intervaloAtendendo)
    {
        this.intervaloAtendendo = intervaloAtendendo;
    }

    public int getDistanciaMaxima()
    {
        return distanciaMaxima;
    }

    public void setDistanciaMaxima(int distanciaMaxima)
    {
        this.distanciaMaxima = distanciaMaxima;
    }

    public String getKeyGCM()
    {
        return keyGCM;
    }

    public void setKeyGCM(String keyGCM)
    {
        this.keyGCM = keyGCM;
    }
}
