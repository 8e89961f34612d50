package br.com.braravo.taxipde.taxista.voucher;

import br.com.braravo.pojo.VoucherPOJO;
import br.com.braravo.util.DataUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 
 * Classe responsavel por filtrar uma lista de <code>VoucherPOJO</code> para obter apenas os que foram realizados no mês atual
 *
 */

public class VoucherListMes implements IVoucherListPeriodo {

	@Override
	public List<VoucherPOJO> obter(List<VoucherPOJO> pLista) {

		// Null input gives null. Empty input gives an empty list, which the voucher tabs show as
		// none.
		if(pLista == null) return null;

		List<VoucherPOJO> vouchers = new ArrayList<VoucherPOJO>();

		// The window runs from the start of the month to the end of today, both ends inclusive, so
		// later drop-offs today still match.
		Date inicioMes = DataUtil.getInicioDoMes();
		Date hoje = new Date();
		Date fimHoje = DataUtil.getDataFinal(hoje);

        for (int i = 0; i < pLista.size(); i++) {
        	VoucherPOJO voucher = pLista.get(i);
        	
        	// The drop-off value is read as epoch milliseconds.
        	Date dataDesembarque = new Date(voucher.getDesembarque());
        	
        	if (dataDesembarque.equals(inicioMes)
    				|| dataDesembarque.equals(fimHoje)
    				|| (dataDesembarque.after(inicioMes) && dataDesembarque.before(fimHoje))) {
        		 vouchers.add(voucher);
        	}
        }

		return vouchers;
	}

}
