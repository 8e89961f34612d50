package br.com.braravo.taxipde.taxista.volley;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RetryPolicy;

/**
 * 
 *         Classe responsável por definir uma RetryPolicy para as requisições feitas pelo Volley.
 *         Nela é possivel configurar (setar) o tempo esperado de resposta, a quantidade de tentativas e o fator de backoff.
 */
public class VolleyTimeOut {

	/**
	 * Define um timeout para requisições Volley.
	 * @param pTimeOut - Tempo limite para receber a resposta.
	 * @param pNumTentativas - Quantidade de tentativas para redisparar a requisição.
	 * @return Objeto <code>RetryPolicy</code> contendo as configurações para a requisição.
	 */
	public static RetryPolicy definirTimeOut(int pTimeOut, int pNumTentativas) {
		// A backoff multiplier of 0 keeps every retry at the same timeout, e.g. 10000 ms stays
		// 10000 ms on each of the retries.
		return  new DefaultRetryPolicy(
				pTimeOut,
				pNumTentativas,
				0.0F);
	}
}
