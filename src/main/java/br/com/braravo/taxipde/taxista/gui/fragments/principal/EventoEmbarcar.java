/*
 * Marks the passenger as on board after the driver confirms. onClick opens a yes/no dialog; yes
 * shows a progress dialog and queues a Volley GET for the current ride. When the server replies
 * true, onResponse stores the boarded flag and calls aceitarChamada on FragmentTabChamada.
 * fecharDialog closes the progress dialog and also sets the field back to null, which is what
 * allows a later confirmation to send again.
 */
package br.com.braravo.taxipde.taxista.gui.fragments.principal;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.Button;

import br.com.braravo.pojo.ChamadaPOJO;
import br.com.braravo.taxipde.taxista.GlobalUtil;
import br.com.braravo.taxipde.taxista.R;
import br.com.braravo.taxipde.taxista.URL;
import br.com.braravo.taxipde.taxista.gui.GetProblemUtil;
import br.com.braravo.taxipde.taxista.volley.MySingletonVolley;
import br.com.braravo.util.PropriedadesUtil;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

public class EventoEmbarcar implements View.OnClickListener, Response.Listener<String>, Response.ErrorListener  {

	private ProgressDialog progressDialog;
	private Button dialogButtonSim;
	private Button dialogButtonNao;
	private FragmentTabChamada fragmentTabChamada;
	
	
	public EventoEmbarcar(FragmentTabChamada fragmentTabChamada){
		this.fragmentTabChamada = fragmentTabChamada;
	}

	@Override
	public void onClick(View v) {
		
		final Dialog dialog = new Dialog(fragmentTabChamada.getActivity());
		dialog.setContentView(R.layout.dialog_embarcar);
		dialog.setTitle("CONFIRMACAO");
		dialogButtonSim = (Button) dialog.findViewById(R.id.dialogButtonSim);
		dialogButtonNao = (Button) dialog.findViewById(R.id.dialogButtonNao);
		dialogButtonNao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if( dialog != null ){ dialog.dismiss(); }
			}
		});
		dialogButtonSim.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				if( dialog != null ){ dialog.dismiss(); }
				
				ChamadaPOJO chamada = GlobalUtil.getChamada(fragmentTabChamada.getActivity());
				
				// A non-null progressDialog means a request is pending, so a second yes does
				// nothing; with no stored ride nothing is sent either.
				if( progressDialog == null && chamada != null ){
					
					progressDialog = new ProgressDialog(fragmentTabChamada.getActivity());
					progressDialog.setTitle("TAXI PDE");
					progressDialog.setIcon(R.drawable.ic_launcher);
					progressDialog.setMessage("Embarcando cliente...");
					progressDialog.setCancelable(false);
					progressDialog.setIndeterminate(true);
					progressDialog.show();
					
					String url = URL.urlEmbarcarCliente(chamada.getId());
					// The outer instance is named explicitly because this code runs inside an
					// anonymous listener, where plain this would be the listener.
					StringRequest stringRequest = new StringRequest(Request.Method.GET, url,EventoEmbarcar.this,EventoEmbarcar.this);
					MySingletonVolley.getInstance(fragmentTabChamada.getActivity()).addToRequestQueue(stringRequest);
				}
			}
		});

		dialog.show();
	}
	
	private void fecharDialog(){
		// Setting the field to null reopens the guard in the yes handler.
		if( progressDialog != null ){ progressDialog.dismiss(); progressDialog = null;}
	}

	@Override
	public void onResponse(String response) {
		
		fecharDialog();
		
		try {
			
			Boolean embarcado = new Gson().fromJson(response, Boolean.class);
			
			// Only true counts as boarded; false keeps the call as it was, and a null result falls
			// into the catch
			if( embarcado ){
				// EventoConcluir sets this flag back to false when the ride ends.
				PropriedadesUtil.salvarEmbarcado(fragmentTabChamada.getActivity(), true);
				fragmentTabChamada.aceitarChamada();
			} 
		} catch (Exception e) {
			fecharDialog();
			// A Gson failure or a null result shows an error dialog that includes the exception
			// message.
			GetProblemUtil.customErro(fragmentTabChamada.getActivity(), "Chamada Nao Concluida", "Causa: " + e.getMessage());
		}
		
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		fecharDialog();
		// The raw VolleyError is handed to GetProblemUtil for reporting.
		GetProblemUtil.verErroVolley(fragmentTabChamada.getActivity(), error);
	}
}
