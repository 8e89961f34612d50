/*
 * Finishes the current ride. onClick decides whether the driver must type the fare (voucher
 * payment or the informarValor setting) and either opens a confirmation dialog or goes straight to
 * concluirChamada with 0.0. concluirChamada shows a progress dialog, checks the voucher rules and
 * queues a Volley GET. onResponse decides from the reply whether the ride ends, and
 * finalizarChamada then resets the stored driver and ride and returns to the first tab.
 * chamadaPOJO and codigoVoucher are fields set before the request and read again when the reply
 * arrives.
 */
package br.com.braravo.taxipde.taxista.gui.fragments.principal;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import br.com.braravo.pojo.ChamadaPOJO;
import br.com.braravo.pojo.TaxistaPOJO;
import br.com.braravo.pojo.tipo.TipoStatusConcluirChamada;
import br.com.braravo.taxipde.taxista.GlobalUtil;
import br.com.braravo.taxipde.taxista.R;
import br.com.braravo.taxipde.taxista.URL;
import br.com.braravo.taxipde.taxista.util.MascaraValor;
import br.com.braravo.taxipde.taxista.volley.MySingletonVolley;
import br.com.braravo.util.MensagemUtil;
import br.com.braravo.util.PropriedadesUtil;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

public class EventoConcluir implements View.OnClickListener, Response.Listener<String>, Response.ErrorListener {

	private ChamadaPOJO chamadaPOJO;
	private Button dialogButtonConfirmar;
	private Button dialogButtonCancelar;
	private ProgressDialog progressDialog;
	private EditText editTextValor;
	private TextView textValorComDesconto;
	private TextView textViewCodigoVoucher;
	private EditText editTextCodigoVoucher;
	/**
	 * Holds the code typed at the last confirm; onResponse uses it to choose how to read the
	 * reply, and nothing here sets it back to null.
	 */
	private String codigoVoucher = null;
	private FragmentTabChamada fragmentTabChamada;

	public EventoConcluir(FragmentTabChamada fragmentTabChamada){
		this.fragmentTabChamada = fragmentTabChamada;
	}

	@Override
	public void onClick(View v) {

		boolean informarValor = PropriedadesUtil.obterInformarValor(fragmentTabChamada.getActivity());
		chamadaPOJO = GlobalUtil.getChamada(fragmentTabChamada.getActivity());

		// getChamada must return a ride here, since its payment is read without a null check.
		if( chamadaPOJO.getPagamento().isVoucher() || informarValor ){
			dialogInformarValor();
		} else {
			// Without fare entry the request carries 0.0 as the fare.
			concluirChamada(0.0);
		}
	}

	public void dialogInformarValor(){

		final Dialog dialog = new Dialog(fragmentTabChamada.getActivity());
		dialog.setContentView(R.layout.dialog_concluir);
		dialog.setTitle("CONFIRMACAO");
		// Keeps the keyboard up and lets the dialog appear over, and wake, a locked screen; the
		// focus listener below applies the same flags again.
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

		// Voucher views are looked up only for voucher payments, so otherwise
		// editTextCodigoVoucher keeps whatever an earlier dialog left in it, null at first.
		if( chamadaPOJO.getPagamento().isVoucher() ){
			textViewCodigoVoucher  = (TextView) dialog.findViewById(R.id.textViewCodigoVoucher);
			editTextCodigoVoucher = (EditText) dialog.findViewById(R.id.editTextCodigoVoucher);
			textViewCodigoVoucher.setVisibility(View.VISIBLE);
			textViewCodigoVoucher.setText("Informe o voucher");
			editTextCodigoVoucher.setVisibility(View.VISIBLE);
		}

		textValorComDesconto  = (TextView) dialog.findViewById(R.id.textValorComDesconto);
		dialogButtonConfirmar = (Button) dialog.findViewById(R.id.dialogButtonConfirmar);
		editTextValor = (EditText) dialog.findViewById(R.id.editTextValor);
		editTextValor.addTextChangedListener(new MascaraValor(editTextValor, textValorComDesconto, fragmentTabChamada.getActivity()));
		editTextValor.setOnFocusChangeListener(new View.OnFocusChangeListener() {


			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if(hasFocus)
				{
					dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
					dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
					dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
					dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
				}
			}
		});
		dialogButtonCancelar = (Button) dialog.findViewById(R.id.dialogButtonCancelar);
		dialogButtonCancelar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialogButtonConfirmar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// The dialog closes before the amount is checked, so after an invalid amount the
				// driver has to open it again.
				if( dialog != null ){ dialog.dismiss(); }

				if( chamadaPOJO != null ){

					if( editTextCodigoVoucher != null && editTextCodigoVoucher.getText() != null ){
						codigoVoucher = editTextCodigoVoucher.getText().toString();
					}
					Double valor = 0.0;
					String valorStr = editTextValor.getText().toString();
					String v = "";
					// Keeps only digits and reads them as cents: "12,50" becomes "1250" and then
					// 12.5.
					for (int i=0; i<valorStr.length(); i++){
						if (Character.isDigit(valorStr.charAt(i))) {
							v = v + valorStr.charAt(i);
						}
					}
					try {
						// If there are no digits, v stays empty, parseDouble throws, and the
						// invalid-value message is shown instead of a request being sent.
						valor = Double.parseDouble(v) / 100;
						concluirChamada(valor);
					} catch (Exception e){
						MensagemUtil.addMsg(fragmentTabChamada.getActivity(), "Informe um valor válido para a chamada");
					}
				}
			}
		});
		dialog.show();
	}

	public void concluirChamada(double valor){

		// The progress dialog is shown first, so each refusal branch below must close it through
		// fecharDialog.
		progressDialog = new ProgressDialog(fragmentTabChamada.getActivity());
		progressDialog.setTitle("TAXI PDE");
		progressDialog.setIcon(R.drawable.ic_launcher);
		progressDialog.setMessage("Concluindo Chamada...");
		progressDialog.setCancelable(false);
		progressDialog.setIndeterminate(true);
		progressDialog.show();

		if( chamadaPOJO.getPagamento().isVoucher() ){

			if( codigoVoucher != null && !codigoVoucher.isEmpty() ){

				// A voucher ride needs a positive fare; typing "0,00" gives 0.0 and is refused
				// here.
				if( valor <= 0.0 ){
					MensagemUtil.addMsg(fragmentTabChamada.getActivity(), fragmentTabChamada.getString(R.string.mensagem_valor_corrida_invalido));
					fecharDialog();
				} else {
					String url = URL.urlConcluirChamadaComVoucher(codigoVoucher, chamadaPOJO.getId(), valor, chamadaPOJO.getTaxista().getLatitude(), chamadaPOJO.getTaxista().getLongitude());
					StringRequest stringRequest = new StringRequest(Request.Method.GET, url,this,this);
					MySingletonVolley.getInstance(fragmentTabChamada.getActivity()).addToRequestQueue(stringRequest);
				}
			} else {
				MensagemUtil.addMsg(fragmentTabChamada.getActivity(), fragmentTabChamada.getString(R.string.strInformeCodigoVoucher));
				fecharDialog();
			}
		} else {
			// Rides without a voucher are sent with any fare, including 0.0.
			String url = URL.urlConcluirChamada(chamadaPOJO.getId(), valor, chamadaPOJO.getTaxista().getLatitude(), chamadaPOJO.getTaxista().getLongitude());
			StringRequest stringRequest = new StringRequest(Request.Method.GET, url,this,this);
			MySingletonVolley.getInstance(fragmentTabChamada.getActivity()).addToRequestQueue(stringRequest);
		}
	}

	private void fecharDialog(){
		if( progressDialog != null ){ progressDialog.dismiss(); }
	}

	private void finalizarChamada(){

		// Clears the boarded flag that EventoEmbarcar sets, marks the driver 'I', drops the stored
		// ride and shows tab 0 when a tab host is registered.
		PropriedadesUtil.salvarEmbarcado(fragmentTabChamada.getActivity(), false);
		TaxistaPOJO taxista = GlobalUtil.getTaxista(fragmentTabChamada.getActivity());
		taxista.setStatusLogin('I');
		GlobalUtil.setTaxista(fragmentTabChamada.getActivity(), taxista);
		GlobalUtil.setChamada(fragmentTabChamada.getActivity(), null);
		fecharDialog();
		if( GlobalUtil.getTabHost() != null ){
			GlobalUtil.getTabHost().setCurrentTab(0);
		}
	}

	@Override
	public void onResponse(String response) {

		// A non-empty voucher code means the voucher URL was used, and its reply carries a status
		// code and a message.
		if( codigoVoucher != null && !codigoVoucher.isEmpty() ){

			TipoStatusConcluirChamada tipoStatusConcluirChamada = new Gson().fromJson(response, TipoStatusConcluirChamada.class);

			// A negative code is a refusal: the message is shown and the ride stays active.
			if( tipoStatusConcluirChamada.getCodigo() < 0 ){
				fecharDialog();
				MensagemUtil.addMsg(fragmentTabChamada.getActivity(), tipoStatusConcluirChamada.getMensagem());
			} else {
				MensagemUtil.addMsg(fragmentTabChamada.getActivity(), tipoStatusConcluirChamada.getMensagem());
				finalizarChamada();
			}
		} else {
			// For rides without a voucher, any successful reply ends the ride without the body
			// being read.
			finalizarChamada();
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// The ride is left as it was, so the driver can try to finish it again.
		MensagemUtil.addMsg(fragmentTabChamada.getActivity(), fragmentTabChamada.getString(R.string.mensagem_falha_internet));
		if( progressDialog != null ){ progressDialog.dismiss(); }
	}

}
