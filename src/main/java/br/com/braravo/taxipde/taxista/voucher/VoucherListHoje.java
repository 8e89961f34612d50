package br.com.braravo.taxipde.taxista.voucher;

import br.com.braravo.pojo.VoucherPOJO;
import br.com.braravo.util.DataUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 
 * Classe responsavel por filtrar uma lista de <code>VoucherPOJO</code> para obter apenas os que foram realizados hoje 
 *
 */

public class VoucherListHoje implements IVoucherListPeriodo {

	@Override
	public List<VoucherPOJO> obter(List<VoucherPOJO> pLista) {
		
		// Null input gives null. Empty input gives an empty list, which the voucher tabs show as
		// none.
		if(pLista == null) return null;
		
		List<VoucherPOJO> vouchers = new ArrayList<VoucherPOJO>();
		
		// Both ends of today are inclusive, because the equals checks below also match a drop-off
		// exactly at a bound.
		Date inicioHoje = DataUtil.getDataInicial(new Date());
		Date fimHoje = DataUtil.getDataFinal(new Date());
		
        for (int i = 0; i < pLista.size(); i++) {
        	
        	VoucherPOJO voucher = pLista.get(i);
        	
        	// The drop-off value is read as epoch milliseconds.
        	Date dataDesembarque = new Date(voucher.getDesembarque());
        	
        	if(dataDesembarque.equals(inicioHoje)
    				|| dataDesembarque.equals(fimHoje)
    				|| (dataDesembarque.after(inicioHoje) && dataDesembarque.before(fimHoje))) {
        		 vouchers.add(voucher);
        	}
           
        }
		
		return vouchers;
	}

}
