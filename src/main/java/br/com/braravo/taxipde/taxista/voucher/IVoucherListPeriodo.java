package br.com.braravo.taxipde.taxista.voucher;

import br.com.braravo.pojo.VoucherPOJO;

import java.util.List;

/**
 * Interface para devinir um contrato de métodos a serem implementados
 * 
 */

public interface IVoucherListPeriodo {
	/**
	 * The shown implementations return null for a null input list and an empty list for an empty one.
	 */
	public List<VoucherPOJO> obter(List<VoucherPOJO> pLista);
}
