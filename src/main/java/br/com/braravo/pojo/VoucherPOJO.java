/*
 * Serializable voucher record holding an id, a codigo, a long desembarque value, a double valor
 * and an empresa string, readable by Jackson with unknown JSON properties ignored.
 */
package br.com.braravo.pojo;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VoucherPOJO implements Serializable {
	private int id;
	private String codigo;
	private long desembarque;
	private double valor;
	private String empresa;

	public int getId() {
		return id;
	}

	/**
	 * Takes a boxed Integer but stores an int, so passing null throws a NullPointerException on
	 * unboxing.
	 */
	public void setId(Integer id) {
		this.id = id;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public long getDesembarque() {
		return desembarque;
	}

	public void setDesembarque(long desembarque) {
		this.desembarque = desembarque;
	}

	public double getValor() {
		return valor;
	}

	public void setValor(double valor) {
		this.valor = valor;
	}

	public String getEmpresa() {
		return empresa;
	}

	public void setEmpresa(String empresa) {
		this.empresa = empresa;
	}
}
