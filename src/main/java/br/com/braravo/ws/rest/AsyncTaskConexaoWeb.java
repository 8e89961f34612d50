/*
 * Runs one HTTP request against the URL a subclass returns from getURL, on an AsyncTask background
 * thread. When a Context is given, an indeterminate, non-cancelable ProgressDialog is shown
 * meanwhile. doInBackground sends a GET when called with no arguments and a JSON POST when called
 * with one; both use the shared HttpClientSingleton client and read the response body into a
 * String. Finishing or cancelling dismisses the dialog, and on completion a non-null result goes
 * to the ResultListener.
 */
package br.com.braravo.ws.rest;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import br.com.braravo.R;
import br.com.braravo.util.InputStreamToString;

import java.io.InputStream;
import java.net.URI;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;

public abstract class AsyncTaskConexaoWeb extends AsyncTask<String, String, String> {
	
	@Override
	protected void onPreExecute() {
		// Without a Context no dialog is created, and fecharProgresso copes with the dialog
		// staying null.
		if (context != null) {
			progressDialog = new ProgressDialog(context);
			// A null title falls back to the string resource, and that value is stored back into
			// the field.
			if (titulo == null)
				titulo = context.getString(R.string.strTituloAguarde);
			progressDialog.setTitle(titulo);
			progressDialog.setIcon(R.drawable.ic_launcher);
			progressDialog.setMessage(mensagem);
			progressDialog.setCancelable(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}
		
		super.onPreExecute();
	}

	// No parameters means GET; a single non-null parameter is sent as the POST body.
	@Override
	protected String doInBackground(String... params) {
		// Two or more parameters, or one null parameter, skip the network and return the literal
		// "NULL".
		String result = "NULL";

		if (params.length == 0) {
			result = doGet();
		} else if (params.length == 1 && params[0] != null) {
			result = doPost(params[0]);
		}

		return result;
	}

	@Override
	protected void onCancelled(String result) {
		fecharProgresso();
	}

	@Override
	protected void onPostExecute(String result) {
		// The Context is dropped first so the finished task no longer holds it.
		context = null;
				
		this.fecharProgresso();
		
		// A null result, from an empty entity or a cancel during the request, never reaches the
		// listener; a network failure arrives as "Falha de Rede".
		if (resultListener != null && result != null)
			resultListener.executeResult(result);
	}

	private String doGet() {
		String stringURI = getURL();
		
		String resultado = null;
		try {
			URI uri = new URI(stringURI);

			HttpGet get = new HttpGet(uri);

			HttpResponse resp = HttpClientSingleton.getHttpClientInstace().execute(get);
			InputStream ips = null;
			HttpEntity ent = resp.getEntity();
			// If cancel was requested while the request ran, the body is not read and resultado
			// stays null.
			if (ent != null && !isCancelled()) {
				ips = ent.getContent();
				resultado = InputStreamToString.converter(ips);
				ips.close();
			}
		} catch (Exception e) {
			// Any exception, from a malformed URI to an I/O error, becomes this fixed text instead
			// of propagating.
			resultado = "Falha de Rede";
		}

		return resultado;
	}

	private String doPost(String json) {
		String stringURI = this.getURL();
		
		String resultado = null;		
		try {
			URI uri = new URI(stringURI);
			
			HttpPost post = new HttpPost(uri);
			// Sends the body as UTF-8 JSON; reading and error handling then match doGet.
			post.setHeader("Content-type", "application/json");
			post.setEntity(new StringEntity(json, "UTF-8"));
		
			HttpResponse resp = HttpClientSingleton.getHttpClientInstace().execute(post);
			InputStream ips = null;
			HttpEntity ent = resp.getEntity();
			if (ent != null && !isCancelled()) {
				ips = ent.getContent();
				resultado = InputStreamToString.converter(ips);
				ips.close();
			}
		} catch (Exception e) {
			resultado = "Falha de Rede";
		}

		return resultado;
	}
	
	/**
	 * Called on the background thread for each request.
	 */
	public abstract String getURL();
	
	private boolean statusLivre;
	
	private boolean fazerLogin;
	
	private String titulo;
	
	private String mensagem;
	
	private Context context;
	
	private ProgressDialog progressDialog;
	
	private ResultListener resultListener;
	
	public AsyncTaskConexaoWeb() {
		
	}
	
	public AsyncTaskConexaoWeb(String titulo, String mensagem, 
			Context context, ResultListener resultListener) {
		this();
		this.titulo = titulo;
		this.mensagem = mensagem;
		this.context = context;
		this.resultListener = resultListener;
	}
	
	public boolean isStatusLivre() {
		return statusLivre;
	}

	public void setStatusLivre(boolean statusLivre) {
		this.statusLivre = statusLivre;
	}

	public boolean isFazerLogin() {
		return fazerLogin;
	}

	public void setFazerLogin(boolean fazerLogin) {
		this.fazerLogin = fazerLogin;
	}

	public String getTitulo() {
		return titulo;
	}

	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}

	public String getMensagem() {
		return mensagem;
	}

	public void setMensagem(String mensagem) {
		this.mensagem = mensagem;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * Can be called repeatedly: the null and isShowing checks skip dismissal, errors from dismiss
	 * are swallowed, and the reference is nulled in every case.
	 */
	public void fecharProgresso() {
		try {
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
		} catch (Exception e) {
		} finally {
			progressDialog = null;
		}
	}

	public void setResultListener(ResultListener resultListener) {
		this.resultListener = resultListener;
	}
}
