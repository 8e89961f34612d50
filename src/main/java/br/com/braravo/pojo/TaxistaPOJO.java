package br.com.braravo.pojo;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * The driver as the central sends it and as it is kept locally. Omitted fields stay 0 or null;
 * carros stays null rather than empty.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TaxistaPOJO implements Serializable
{
    private int id;

    private String nome;

    private String sobrenome;

    private String celular;

    private String email;

    /**
     * The push token sent at login; it travels in URL paths.
     */
    private String regId;

    /**
     * A Character, not a char: 'L' (livre), 'I' (indisponível), 'A' (atendendo). It stays null
     * when the JSON omits it, and comparing a null status with a char throws NullPointerException.
     */
    private Character statusLogin;

    private double latitude;

    private double longitude;

    private int posicaoNaFila;

    private AreaPOJO area;

    private AfiliacaoPOJO afiliacao;

    private CarroPOJO carro;

    private List<CarroPOJO> carros;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getSobrenome() {
        return sobrenome;
    }

    public void setSobrenome(String sobrenome) {
        this.sobrenome = sobrenome;
    }

    public String getCelular() {
        return celular;
    }

    public void setCelular(String celular) {
        this.celular = celular;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getRegId() {
        return regId;
    }

    public void setRegId(String regId) {
        this.regId = regId;
    }

    public Character getStatusLogin() {
        return statusLogin;
    }

    public void setStatusLogin(Character statusLogin) {
        this.statusLogin = statusLogin;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getPosicaoNaFila() {
        return posicaoNaFila;
    }

    public void setPosicaoNaFila(int posicaoNaFila) {
        this.posicaoNaFila = posicaoNaFila;
    }

    public AreaPOJO getArea() {
        return area;
    }

    public void setArea(AreaPOJO area) {
        this.area = area;
    }

    public AfiliacaoPOJO getAfiliacao() {
        return afiliacao;
    }

    public void setAfiliacao(AfiliacaoPOJO afiliacao) {
        this.afiliacao = afiliacao;
    }

    public CarroPOJO getCarro() {
        return carro;
    }

    public void setCarro(CarroPOJO carro) {
        this.carro = carro;
    }

    public List<CarroPOJO> getCarros() {
        return carros;
    }

    public void setCarros(List<CarroPOJO> carros) {
        this.carros = carros;
    }
}
