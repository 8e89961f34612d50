/*
 * Holds one record that the Jackson 1.x mapper fills from JSON. It has an integer id, a name,
 * three other integers and a set of boolean flags, each reached through a plain getter and setter
 * pair that the mapper uses to find the property. The @JsonIgnoreProperties(ignoreUnknown = true)
 * annotation lets the payload carry properties this class does not declare without failing the
 * read. Any declared property the payload omits keeps its Java default: 0 for the integers, false
 * for the flags and null for the name. Nothing here validates a value or links one field to
 * another, so callers get each value exactly as bound.
 */
package br.com.braravo.pojo;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Without ignoreUnknown, Jackson 1.x throws on the first JSON property that has no matching
 * setter. With it, such properties are skipped, so the payload may gain fields without breaking
 * this read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AfiliacaoPOJO implements Serializable {

    /**
     * Left at 0 when the payload has no id property, so a real id of 0 cannot be told apart from a
     * missing one.
     */
    private int id;

    /**
     * This is the only reference-typed field here, and so the only one that can still be null
     * after binding.
     */
    private String nome;

    private int desconto;

    private int timeout;

    /**
     * Declared as an int rather than a boolean, so it carries a number even though its verb-style
     * name resembles the flags below.
     */
    private int ocuparTaxista;

    /**
     * This flag and every flag below it default to false, so any flag the payload leaves out reads
     * as off.
     */
    private boolean exibirNomeCliente;

    private boolean exibirCelularCliente;

    private boolean exibirPagamento;

    private boolean exibirReferencia;

    private boolean exibirArea;

    private boolean exibirAreaNaChamada;

    private boolean exibirLogradouro;

    /**
     * The next four flags repeat the Pagamento, Logradouro, Referencia and Area set with a
     * Pendencia suffix. Each one is its own property and does not fall back to the unsuffixed
     * flag.
     */
    private boolean exibirPagamentoPendencia;

    private boolean exibirLogradouroPendencia;

    private boolean exibirReferenciaPendencia;

    private boolean exibirAreaPendencia;

    /**
     * The same four-flag set again, with an Agendamento suffix, each bound independently.
     */
    private boolean exibirPagamentoAgendamento;

    private boolean exibirLogradouroAgendamento;

    private boolean exibirReferenciaAgendamento;

    private boolean exibirAreaAgendamento;

    private boolean exibirAgendamentos;

    private boolean editarPagamentos;

    private boolean editarPermissoes;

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

    public int getDesconto() {
        return desconto;
    }

    public void setDesconto(int desconto) {
        this.desconto = desconto;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getOcuparTaxista() {
        return ocuparTaxista;
    }

    public void setOcuparTaxista(int ocuparTaxista) {
        this.ocuparTaxista = ocuparTaxista;
    }

    /**
     * Jackson recognises the is prefix on boolean getters, so the JSON property is
     * exibirNomeCliente, not isExibirNomeCliente. The same holds for every boolean getter here.
     */
    public boolean isExibirNomeCliente() {
        return exibirNomeCliente;
    }

    public void setExibirNomeCliente(boolean exibirNomeCliente) {
        this.exibirNomeCliente = exibirNomeCliente;
    }

    public boolean isExibirCelularCliente() {
        return exibirCelularCliente;
    }

    public void setExibirCelularCliente(boolean exibirCelularCliente) {
        this.exibirCelularCliente = exibirCelularCliente;
    }

    public boolean isExibirPagamento() {
        return exibirPagamento;
    }

    public void setExibirPagamento(boolean exibirPagamento) {
        this.exibirPagamento = exibirPagamento;
    }

    public boolean isExibirReferencia() {
        return exibirReferencia;
    }

    public void setExibirReferencia(boolean exibirReferencia) {
        this.exibirReferencia = exibirReferencia;
    }

    public boolean isExibirArea() {
        return exibirArea;
    }

    public void setExibirArea(boolean exibirArea) {
        this.exibirArea = exibirArea;
    }

    public boolean isExibirAreaNaChamada() {
        return exibirAreaNaChamada;
    }

    public void setExibirAreaNaChamada(boolean exibirAreaNaChamada) {
        this.exibirAreaNaChamada = exibirAreaNaChamada;
    }

    public boolean isExibirLogradouro() {
        return exibirLogradouro;
    }

    public void setExibirLogradouro(boolean exibirLogradouro) {
        this.exibirLogradouro = exibirLogradouro;
    }

    public boolean isExibirPagamentoPendencia() {
        return exibirPagamentoPendencia;
    }

    public void setExibirPagamentoPendencia(boolean exibirPagamentoPendencia) {
        this.exibirPagamentoPendencia = exibirPagamentoPendencia;
    }

    public boolean isExibirLogradouroPendencia() {
        return exibirLogradouroPendencia;
    }

    public void setExibirLogradouroPendencia(boolean exibirLogradouroPendencia) {
        this.exibirLogradouroPendencia = exibirLogradouroPendencia;
    }

    public boolean isExibirReferenciaPendencia() {
        return exibirReferenciaPendencia;
    }

    public void setExibirReferenciaPendencia(boolean exibirReferenciaPendencia) {
        this.exibirReferenciaPendencia = exibirReferenciaPendencia;
    }

    public boolean isExibirAreaPendencia() {
        return exibirAreaPendencia;
    }

    public void setExibirAreaPendencia(boolean exibirAreaPendencia) {
        this.exibirAreaPendencia = exibirAreaPendencia;
    }

    public boolean isExibirPagamentoAgendamento() {
        return exibirPagamentoAgendamento;
    }

    public void setExibirPagamentoAgendamento(boolean exibirPagamentoAgendamento) {
        this.exibirPagamentoAgendamento = exibirPagamentoAgendamento;
    }

    public boolean isExibirLogradouroAgendamento() {
        return exibirLogradouroAgendamento;
    }

    public void setExibirLogradouroAgendamento(boolean exibirLogradouroAgendamento) {
        this.exibirLogradouroAgendamento = exibirLogradouroAgendamento;
    }

    public boolean isExibirReferenciaAgendamento() {
        return exibirReferenciaAgendamento;
    }

    public void setExibirReferenciaAgendamento(boolean exibirReferenciaAgendamento) {
        this.exibirReferenciaAgendamento = exibirReferenciaAgendamento;
    }

    public boolean isExibirAreaAgendamento() {
        return exibirAreaAgendamento;
    }

    public void setExibirAreaAgendamento(boolean exibirAreaAgendamento) {
        this.exibirAreaAgendamento = exibirAreaAgendamento;
    }

    public boolean isExibirAgendamentos() {
        return exibirAgendamentos;
    }

    public void setExibirAgendamentos(boolean exibirAgendamentos) {
        this.exibirAgendamentos = exibirAgendamentos;
    }

    public boolean isEditarPagamentos() {
        return editarPagamentos;
    }

    public void setEditarPagamentos(boolean editarPagamentos) {
        this.editarPagamentos = editarPagamentos;
    }

    public boolean isEditarPermissoes() {
        return editarPermissoes;
    }

    public void setEditarPermissoes(boolean editarPermissoes) {
        this.editarPermissoes = editarPermissoes;
    }

}
