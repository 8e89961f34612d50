package br.com.braravo.taxipde.taxista.voucher;

import br.com.braravo.pojo.VoucherPOJO;

import java.util.List;

/**
 * Interface para devinir um contrato de métodos a serem implementados
 * 
 */

public interface IVoucherListPeriodo {
	/**
	 * The shown implementations return null, not an empty list, for a null or empty input list.
	 */
	public List<VoucherPOJO> obter(List<VoucherPOJO> pLista);
}
