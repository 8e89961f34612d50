/*
 * Carries one call as bound from JSON, with its status, time, pickup and destination coordinates,
 * fare and two flags. The customer, area, payment, affiliation and driver are held as nested
 * objects, and unknown properties are skipped. Primitive fields never read null: a missing number
 * is 0 and a missing flag is false.
 */
package br.com.braravo.pojo;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A call. Nested objects stay null when the JSON omits them; a status absent from the JSON reads
 * as the char 0.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ChamadaPOJO implements Serializable
{
    /**
     * 0 when the JSON omits it.
     */
    private int id;

    /**
     * One of the TipoStatusChamada letters, e.g. 'I' (iniciada), 'A' (aceita), 'C' (cancelada).
     */
    private char status;

    /**
     * Epoch milliseconds.
     */
    private long data;

    private String endereco;

    private String numero;

    private String referencia;

    private String observacao;

    /**
     * The pair without Destino is the call's own point. A missing coordinate reads 0.0, the same
     * as a real zero.
     */
    private double latitude;

    private double longitude;

    private double latitudeDestino;

    private double longitudeDestino;

    /**
     * A double, so a sum of fares may show rounding error; 0.0 when absent.
     */
    private double valor;

    /**
     * Both flags read false when the JSON omits them.
     */
    private boolean chamadaAgendada;

    private boolean aplicativoCliente;

    private ClientePOJO cliente;

    /**
     * Read the area's name through getArea().getNome(), but only after checking getArea() for
     * null.
     */
    private AreaPOJO area;

    private PagamentoPOJO pagamento;

    private AfiliacaoPOJO afiliacao;

    private TaxistaPOJO taxista;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Returns the char 0 rather than null when no status came, so compare it with the expected
     * letter, never with null.
     */
    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
        this.status = status;
    }

    public long getData() {
        return data;
    }

    public void setData(long data) {
        this.data = data;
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

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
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

    public double getLatitudeDestino() {
        return latitudeDestino;
    }

    public void setLatitudeDestino(double latitudeDestino) {
        this.latitudeDestino = latitudeDestino;
    }

    public double getLongitudeDestino() {
        return longitudeDestino;
    }

    public void setLongitudeDestino(double longitudeDestino) {
        this.longitudeDestino = longitudeDestino;
    }

    public double getValor() {
        return valor;
    }

    public void setValor(double valor) {
        this.valor = valor;
    }

    public boolean isChamadaAgendada() {
        return chamadaAgendada;
    }

    public void setChamadaAgendada(boolean chamadaAgendada) {
        this.chamadaAgendada = chamadaAgendada;
    }

    public boolean isAplicativoCliente() {
        return aplicativoCliente;
    }

    public void setAplicativoCliente(boolean aplicativoCliente) {
        this.aplicativoCliente = aplicativoCliente;
    }

    public ClientePOJO getCliente() {
        return cliente;
    }

    public void setCliente(ClientePOJO cliente) {
        this.cliente = cliente;
    }

    public AreaPOJO getArea() {
        return area;
    }

    public void setArea(AreaPOJO area) {
        this.area = area;
    }

    public PagamentoPOJO getPagamento() {
        return pagamento;
    }

    public void setPagamento(PagamentoPOJO pagamento) {
        this.pagamento = pagamento;
    }

    public AfiliacaoPOJO getAfiliacao() {
        return afiliacao;
    }

    public void setAfiliacao(AfiliacaoPOJO afiliacao) {
        this.afiliacao = afiliacao;
    }

    public TaxistaPOJO getTaxista() {
        return taxista;
    }

    public void setTaxista(TaxistaPOJO taxista) {
        this.taxista = taxista;
    }
}
