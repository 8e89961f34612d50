/*
 * A TextWatcher that turns typed digits into a currency amount in cents, writes it back formatted,
 * and shows the discounted value in a separate label. The discount is the larger of the current
 * call's payment discount and the driver's affiliation discount. A guard flag stops the watcher's
 * own setText from being reformatted again.
 */
package br.com.braravo.taxipde.taxista.util;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import br.com.braravo.pojo.AfiliacaoPOJO;
import br.com.braravo.pojo.ChamadaPOJO;
import br.com.braravo.taxipde.taxista.GlobalUtil;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class MascaraValor implements TextWatcher {
	/**
	 * Set before the watcher calls setText, so the nested onTextChanged that follows is skipped
	 * and clears the flag.
	 */
	private boolean isUpdating = false;
	/**
	 * The grouping and decimal symbols come from the device's default locale.
	 */
	private NumberFormat nf = new DecimalFormat("R$ #,##0.00");
	private EditText edtValorTotal;
	private TextView textView;
	private AfiliacaoPOJO afiliacaoPOJO;
	private ChamadaPOJO chamadaPOJO;
	
	public MascaraValor(EditText edtValorTotal,TextView textView,Context context) {
		this.edtValorTotal = edtValorTotal;
		this.textView = textView;
		// Requires a stored driver, since getAfiliacao is called on it directly.
		this.afiliacaoPOJO = GlobalUtil.getTaxista(context).getAfiliacao();
		chamadaPOJO = GlobalUtil.getChamada(context);
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (isUpdating) {
			isUpdating = false;
			return;
		}
		isUpdating = true;
		String str = s.toString();
		// Starting from "0" lets a field with no digits parse as zero instead of failing. For
		// example, "R$ 1,234" becomes "01234", which is 12.34.
		str = "0";// reinicia o tamanho da str.
		for (int i = 0; i < s.length(); i++) {
			if (Character.isDigit(s.charAt(i)))
				str += s.charAt(i);
		}
		try {
			String strTempTotalComValor = nf.format(Double.parseDouble(str) / 100);
			double valorTotal = Double.parseDouble(str) / 100;
			int porcentagemDesconto = 0;
			// The call discount wins only when it is strictly greater, so a 15% call discount over
			// a 10% affiliation discount applies 15%.
			if(chamadaPOJO != null && chamadaPOJO.getPagamento() != null && 
					chamadaPOJO.getPagamento().getDesconto() > afiliacaoPOJO.getDesconto()){
				porcentagemDesconto = chamadaPOJO.getPagamento().getDesconto();
			}else{
				porcentagemDesconto = afiliacaoPOJO.getDesconto();
			}
			// For 20.00 at 10%, the result is 20 - 2 = 18.00.
			double valordesconto = (valorTotal - (valorTotal * (porcentagemDesconto * 0.01)));
			edtValorTotal.setText(strTempTotalComValor);
			// Moves the cursor to the end, so further digits append after the reformatted text.
			edtValorTotal.setSelection(edtValorTotal.getText().length());
			// With no discount the label is left untouched and keeps any earlier text.
			if(porcentagemDesconto > 0){
				textView.setText("Valor com " + porcentagemDesconto + "% de desconto: " + nf.format(valordesconto));
			}
		} catch (NumberFormatException nfexc) {
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
};
