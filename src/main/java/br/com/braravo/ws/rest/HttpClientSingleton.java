package br.com.braravo.ws.rest;

import org.apache.http.client.HttpClient;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClientBuilder;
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
	 * Made on the first call. useSystemProperties makes it read the JVM's system properties, as
	 * HttpClients.createSystem() does, so it goes through http.proxyHost/http.proxyPort when
	 * they are set, like Volley's HttpURLConnection.
	 * <p>
	 * Unlike createSystem() it registers "http" only: building the default "https" factory runs
	 * SSLConnectionSocketFactory's static initializer, which fails with NoSuchFieldError INSTANCE
	 * wherever the Android framework's old org.apache.http.conn.ssl classes come first (on a
	 * device and in Robolectric). Every URL this client is given is http.
	 */
	public static synchronized HttpClient getHttpClientInstace() {
		if (httpClient == null) {
			Registry<ConnectionSocketFactory> registro = RegistryBuilder.<ConnectionSocketFactory>create()
					.register("http", PlainConnectionSocketFactory.getSocketFactory())
					.build();
			httpClient = HttpClientBuilder.create()
					.useSystemProperties()
					.setConnectionManager(new PoolingHttpClientConnectionManager(registro))
					.build();
		}
		return httpClient;
	}
}
