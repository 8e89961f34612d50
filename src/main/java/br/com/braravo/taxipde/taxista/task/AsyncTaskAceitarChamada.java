/*
 * Web task that accepts a call for a driver. It keeps both ids from the constructor and builds the
 * endpoint address from them in getURL.
 */
package br.com.braravo.taxipde.taxista.task;

import android.content.Context;

import br.com.braravo.ws.rest.AsyncTaskConexaoWeb;
import br.com.braravo.ws.rest.ResultListener;

public class AsyncTaskAceitarChamada extends AsyncTaskConexaoWeb {

	private int idChamada;
	private int idTaxista;

	public AsyncTaskAceitarChamada(String titulo, String mensagem, Context context, ResultListener listener
			,int idChamada,int idTaxista) {

		super(titulo, mensagem, context, listener);
		this.idChamada = idChamada;
		this.idTaxista = idTaxista;
	}

	@Override
	public String getURL() {

		// The call id comes before the driver id in the path, so call 15 and driver 7 end in
		// aceitarNovo/15/7.
		return "http://servidor.example/taxi/webresources/chamada/aceitarNovo/"
		 + idChamada + "/"+idTaxista ;

	}

}
