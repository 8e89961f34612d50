package br.com.braravo.taxipde.taxista.volley;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * 
 *         Uma única fila do Volley para o aplicativo todo.
 */
public class MySingletonVolley {

	private static MySingletonVolley instancia;

	private final Context contexto;

	private RequestQueue requestQueue;

	private MySingletonVolley(Context context) {
		// The application context, so the queue does not hold on to the Activity or Service that
		// asked first.
		contexto = context.getApplicationContext();
	}

	public static synchronized MySingletonVolley getInstance(Context context) {
		if (instancia == null) {
			instancia = new MySingletonVolley(context);
		}
		return instancia;
	}

	public synchronized RequestQueue getRequestQueue() {
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(contexto);
		}
		return requestQueue;
	}

	/**
	 * No tag is set, so cancelAll("TaxiPDE") leaves these requests running; a request keeps any
	 * tag its caller gave it.
	 */
	public <T> void addToRequestQueue(Request<T> request) {
		getRequestQueue().add(request);
	}
}
