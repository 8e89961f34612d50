/*
 * A payment method bound from JSON, with unknown properties ignored. Its name, icon name, discount
 * and two flags default to null, 0 or false when omitted.
 */
package br.com.braravo.pojo;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A payment method.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PagamentoPOJO implements Serializable
{
    private String nome;

    /**
     * The name of a drawable, looked up by ResourceUtil.
     */
    private String icone;

    /**
     * A percentage.
     */
    private int desconto;

    /**
     * false when the JSON omits it.
     */
    private boolean voucher;

    /**
     * Also defaults to false, so an unmarked method reads as unselected.
     */
    private boolean selecionado;

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getIcone() {
        return icone;
    }

    public void setIcone(String icone) {
        this.icone = icone;
    }

    /**
     * A whole number, so a fractional percentage such as 2.5 cannot be held here; 0 means no
     * discount.
     */
    public int getDesconto() {
        return desconto;
    }

    public void setDesconto(int desconto) {
        this.desconto = desconto;
    }

    public boolean isVoucher() {
        return voucher;
    }

    public void setVoucher(boolean voucher) {
        this.voucher = voucher;
    }

    public boolean isSelecionado() {
        return selecionado;
    }

    public void setSelecionado(boolean selecionado) {
        this.selecionado = selecionado;
    }
}
