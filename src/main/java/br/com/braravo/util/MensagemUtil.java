/*
 * Turns messages and Volley errors into text for the user. The two error methods map the same
 * Volley error types to the same fixed messages. addErrorVolleyMsg shows the result as a long
 * Toast, and for other errors it shows the text of the error's cause. errorVolleyMsg only returns
 * the string and falls back to the no-connection message.
 */
package br.com.braravo.util;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

public class MensagemUtil {

	public static void addMsg(Context pContext, String pMensagem) {
		Toast.makeText(pContext, pMensagem, Toast.LENGTH_LONG).show();
	}
	
	public static void addErrorVolleyMsg(Context pContexto, VolleyError pErro) {
		
		if(pContexto == null || pErro == null) return;
		
		String msg;
		
		// The order of these checks matters. In Volley, NoConnectionError is a subclass of
		// NetworkError, so it must be tested before NetworkError, or it would get the
		// network-failure text.
		if (pErro instanceof TimeoutError
				|| pErro instanceof NoConnectionError)  {
			msg = "NENHUMA CONEXÃO ESTABELECIDA";
		} else if (pErro instanceof AuthFailureError) {
			msg = "FALHA DE AUTENTICAÇÃO";
		} else if (pErro instanceof ServerError) {
			msg = "FALHA DE SERVIDOR";
		} else if (pErro instanceof NetworkError) {
			msg = "FALHA DE REDE";
		} else if (pErro instanceof ParseError) {
			msg = "A RESPOSTA DO SERVIDOR NÃO PÔDE SER ANALISADA";
		} else {
			// Any other error shows the text of its cause, or its own text when it has none.
			msg = String.valueOf(pErro.getCause() != null ? pErro.getCause() : pErro);
		}
		
		 Toast.makeText(pContexto, msg, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * A null error fails every instanceof test and gets the no-connection message. Unlike
	 * addErrorVolleyMsg, this method never shows the cause's text.
	 */
	public static String errorVolleyMsg(VolleyError pErro) {
		
		String msg = "";
		
		if (pErro instanceof TimeoutError
				|| pErro instanceof NoConnectionError)  {
			msg = "NENHUMA CONEXÃO ESTABELECIDA";
		} else if (pErro instanceof AuthFailureError) {
			msg = "FALHA DE AUTENTICAÇÃO";
		} else if (pErro instanceof ServerError) {
			msg = "FALHA DE SERVIDOR";
		} else if (pErro instanceof NetworkError) {
			msg = "FALHA DE REDE";
		} else if (pErro instanceof ParseError) {
			msg = "A RESPOSTA DO SERVIDOR NÃO PÔDE SER ANALISADA";
		} else {
			msg = "NENHUMA CONEXÃO ESTABELECIDA";
		}
		
		return msg;
	}
}
