package br.com.braravo.taxipde.taxista.voucher;

import br.com.braravo.pojo.VoucherPOJO;
import br.com.braravo.util.DataUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 
 * Classe responsavel por filtrar uma lista de <code>VoucherPOJO</code> para obter apenas os que foram realizados no mês anterior ao atual 
 *
 */

public class VoucherListMesAnterior implements IVoucherListPeriodo {

	@Override
	public List<VoucherPOJO> obter(List<VoucherPOJO> pLista) {

		// Null input gives null. Empty input gives an empty list, which the voucher tabs show as
		// none.
		if(pLista == null) return null;

		List<VoucherPOJO> vouchers = new ArrayList<VoucherPOJO>();

		// Both ends of last month are inclusive, because the equals checks below also match a
		// drop-off exactly at a bound.
		Date inicioMesAnterior = DataUtil.getInicioDoMesAnterior();
		Date fimMesAnterior = DataUtil.getFimDoMesAnterior();

        for (int i = 0; i < pLista.size(); i++) {

        	VoucherPOJO voucher = pLista.get(i);

        	// The drop-off value is read as epoch milliseconds.
        	Date dataDesembarque = new Date(voucher.getDesembarque());

        	if(dataDesembarque.equals(inicioMesAnterior)
    				|| dataDesembarque.equals(fimMesAnterior)
    				|| (dataDesembarque.after(inicioMesAnterior) && dataDesembarque.before(fimMesAnterior))) {
        		 vouchers.add(voucher);
        	}
        }

		return vouchers;
	}

}
