/*
 * Lazily creates a singleton with no other behavior. The Context overload replaces the static
 * Context on every call, even when the instance already exists.
 */
package br.com.braravo.ws.rest;

import android.content.Context;

public class ClienteREST {
	
	private static ClienteREST instance;
	
	private static Context context;
	
	private ClienteREST() {
	}

	public static ClienteREST getInstance() {
		if (instance == null) {
			instance = new ClienteREST();
		}
		return instance;
	}
	
	public static ClienteREST getInstance(Context context) {
		ClienteREST.context = context;
		
		if (instance == null) {
			instance = new ClienteREST();
		}
		return instance;
	}
}
