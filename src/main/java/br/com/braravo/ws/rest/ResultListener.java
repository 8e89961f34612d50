/*
 * Callback that AsyncTaskConexaoWeb calls from onPostExecute with non-null response text.
 */
package br.com.braravo.ws.rest;

public interface ResultListener {
	public void executeResult(String json);
}
