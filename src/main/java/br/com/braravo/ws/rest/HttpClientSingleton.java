package br.com.braravo.ws.rest;

import org.apache.http.client.HttpClient;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;

/**
 * 
 *         Um único HttpClient para todas as requisições de AsyncTaskConexaoWeb.
 */
public class HttpClientSingleton {

	private static HttpClient httpClient;

	/**
	 * Construtor privado pois a classe é de utilidade
	 */
	private HttpClientSingleton() {}

	/**
	 * Made on the first call. useSystemProperties makes the client go through
	 * http.proxyHost/http.proxyPort when they are set, like Volley's HttpURLConnection. Only plain
	 * http is registered: every URL of AsyncTaskConexaoWeb's callers is http, and the platform's
	 * older org.apache.http classes lack what the SSL socket factory needs.
	 */
	public static synchronized HttpClient getHttpClientInstace() {
		if (httpClient == null) {
			httpClient = HttpClients.custom()
					.setConnectionManager(new PoolingHttpClientConnectionManager(
							RegistryBuilder.<ConnectionSocketFactory>create()
									.register("http", PlainConnectionSocketFactory.getSocketFactory())
									.build()))
					.useSystemProperties()
					.build();
		}
		return httpClient;
	}
}
