package br.com.braravo.taxipde.taxista.voucher;

import br.com.braravo.pojo.ListaVoucherPOJO;
import br.com.braravo.pojo.VoucherPOJO;

import java.util.List;

/**
 * 
 * Classe responsavel por implementar todas as regras de negocio para Vouchers
 *
 */
public class VoucherRN {
	/**
	 * This field is static, so one list is shared by every activity in the process and it stays
	 * null until it is set.
	 */
	private static ListaVoucherPOJO listaVoucherPOJO;
	
	/**
	 * 
	 * @return Objeto <code>ListaVoucherPOJO</code> com os dados dos vouchers do dia
	 */
	public static ListaVoucherPOJO getListaVoucherPOJO() {
		return listaVoucherPOJO;
	}

	/**
	 * Define o <code>ListaVoucherPOJO</code> contendo os vouchers do dia para serem utilizados 
	 * entre as activitys
	 * @param pListaVoucherPOJO
	 */
	public static void setListaVoucherPOJO(ListaVoucherPOJO pListaVoucherPOJO) {
		listaVoucherPOJO = pListaVoucherPOJO;
	
	}
	
	/**
	 * Calcula o valor total dos vouchers presentes na lista
	 * @param pLista - Lista de vouchers
	 * @return Valor total (somam dos valores) dos vouchers presentes na lista
	 */
	public double obterValorTotal(List<VoucherPOJO> pLista) {
		
		// A null list and an empty list both total 0.
		if(pLista == null || pLista.isEmpty()) return 0;
		
		double valorTotal = 0;
		
		// No null check is made on the elements, so every voucher in the list must be non-null.
		for (VoucherPOJO voucher : pLista) {
			valorTotal += voucher.getValor();
		}
		
		return valorTotal;
		
	}

}
