/*
 * Sends the driver's position to the server when the status refresh is clicked, at most once a
 * minute, and copies the area name and queue position from the reply into the stored driver.
 * onClick checks the session timeout, shows a blocking progress dialog, takes a fresh GPS fix if
 * one is good enough and queues a Volley GET. onResponse or onErrorResponse then closes the
 * dialog. The progressDialog field doubles as an in-flight flag, so a click is ignored while it is
 * non-null.
 */
package br.com.braravo.taxipde.taxista.gui.fragments.principal;

import android.app.ProgressDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import br.com.braravo.pojo.AtualizacaoPOJO;
import br.com.braravo.pojo.TaxistaPOJO;
import br.com.braravo.taxipde.taxista.GlobalUtil;
import br.com.braravo.taxipde.taxista.R;
import br.com.braravo.taxipde.taxista.URL;
import br.com.braravo.taxipde.taxista.util.IsAliveVerification;
import br.com.braravo.taxipde.taxista.volley.MySingletonVolley;
import br.com.braravo.util.MensagemUtil;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class EventoAtualizarTaxista implements View.OnClickListener, Response.Listener<String>, Response.ErrorListener {

	private ProgressDialog progressDialog = null;
	private FragmentTabStatus fragmentTabStatus;

	public EventoAtualizarTaxista (FragmentTabStatus fragmentTabStatus){
		this.fragmentTabStatus = fragmentTabStatus; 
	}

	@Override
	public void onClick(View v) {

		TaxistaPOJO taxista = GlobalUtil.getTaxista(fragmentTabStatus.getActivity());
		Date dataAtual = new Date();

		// 60000 ms, so one minute must pass after the last successful send before another is made.
		Long intervalo = Long.valueOf("60000");

		// A non-null progressDialog means a request is still pending, so repeated taps send
		// nothing extra.
		if (progressDialog == null && taxista != null) {
			
			if (IsAliveVerification.verificarTimeOut(fragmentTabStatus.getActivity())) {
				IsAliveVerification.chamarTelaTimeOut(fragmentTabStatus.getActivity());
			} else {

				// Example: last send at 10:00:30 and a click at 10:01:10 give 40000 ms, which is
				// under 60000, so the click does nothing.
				if ((dataAtual.getTime() - GlobalUtil.getUltimoEnvioLocalizacao(fragmentTabStatus.getActivity()).getTime()) >= (intervalo * 1L)) {

					progressDialog = new ProgressDialog(fragmentTabStatus.getActivity());
					progressDialog.setTitle("TAXI PDE");
					progressDialog.setIcon(R.drawable.ic_launcher);
					progressDialog.setMessage("Atualizando taxista");
					progressDialog.setCancelable(false);
					progressDialog.setIndeterminate(true);
					progressDialog.show();

					Location loc = ((LocationManager) fragmentTabStatus.getActivity().getSystemService(Context.LOCATION_SERVICE)).getLastKnownLocation(LocationManager.GPS_PROVIDER);

					// Only a GPS fix reported with accuracy under 100 metres is used; otherwise
					// the coordinates already stored on the driver are sent unchanged.
					if (loc != null && loc.hasAccuracy() && loc.getAccuracy() < 100) {

						Date dataLocation = new Date(loc.getTime());
						Date now = new Date();
						long milliseconds = now.getTime() - dataLocation.getTime();

						// toMinutes truncates, so a fix 119 seconds old counts as 1 minute and is
						// taken, while one 120 seconds old counts as 2 and is not.
						if( TimeUnit.MILLISECONDS.toMinutes(milliseconds) < 2 ){
							taxista.setLongitude(loc.getLongitude());
							taxista.setLatitude(loc.getLatitude());
						}
					}
					String url = URL.urlAtualizarTaxista(taxista.getId(), taxista.getLatitude(), taxista.getLongitude());
					StringRequest stringRequest = new StringRequest(Request.Method.GET, url,this,this);
					MySingletonVolley.getInstance(fragmentTabStatus.getActivity()).addToRequestQueue(stringRequest);

				}
		}

	}
	}
	@Override
	public void onResponse(String response) {
		// Clearing the field lets onClick send again.
		progressDialog.dismiss();
		progressDialog = null;
		// The timestamp is saved before parsing, so even an unreadable reply starts the one-minute
		// wait.
		GlobalUtil.setUltimoEnvioLocalizacao(new Date(), fragmentTabStatus.getActivity());
		try{
			Gson gsonBuilder = new Gson();
			AtualizacaoPOJO atualizacaoPOJO = gsonBuilder.fromJson(response, AtualizacaoPOJO.class);
			if( atualizacaoPOJO != null ){
				TaxistaPOJO taxistaPOJO = GlobalUtil.getTaxista(fragmentTabStatus.getActivity());
				taxistaPOJO.getArea().setNome(atualizacaoPOJO.getNomeDaArea());
				taxistaPOJO.setPosicaoNaFila(atualizacaoPOJO.getPosicaoNaFila());
				GlobalUtil.setTaxista(fragmentTabStatus.getActivity(), taxistaPOJO);
			} else {
				MensagemUtil.addMsg(fragmentTabStatus.getActivity(), "Nao foi Possivel Atualizar Status");
			}
			// Reached whether or not the reply parsed to a non-null object; a Gson error or a
			// driver with no area skips it and lands in the catch.
			fragmentTabStatus.definirStatus();
		} catch (Exception e) {
			MensagemUtil.addMsg(fragmentTabStatus.getActivity(), "Catch - Nao foi Possivel Atualizar Status");
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// No timestamp is recorded here, so after a failed request the driver can retry at once.
		progressDialog.dismiss();
		progressDialog = null;
	}
}
