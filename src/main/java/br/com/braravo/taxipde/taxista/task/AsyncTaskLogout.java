/*
 * Web task for logging the driver out. It forwards the constructor arguments to the base class and
 * overrides getURL with a fixed address.
 */
package br.com.braravo.taxipde.taxista.task;

import android.content.Context;

import br.com.braravo.ws.rest.AsyncTaskConexaoWeb;
import br.com.braravo.ws.rest.ResultListener;

public class AsyncTaskLogout extends AsyncTaskConexaoWeb {

	public AsyncTaskLogout(String titulo, String mensagem, Context context, ResultListener listener) {

		super(titulo, mensagem, context, listener);
	}

	@Override
	public String getURL() {

		return "http://servidor.example/taxi/webresources/taxista/logout";

	}

}
