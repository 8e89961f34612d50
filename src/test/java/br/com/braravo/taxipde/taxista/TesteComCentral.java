package br.com.braravo.taxipde.taxista;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import br.com.braravo.pojo.LoginPOJO;
import br.com.braravo.util.PropriedadesUtil;
import br.com.braravo.util.SenhaUtil;
import central.CentralStandIn;

import com.google.gson.Gson;

/**
 * Base of the tests that talk to the stand-in central: one central per JVM, reached through the
 * http proxy setting, as the app's hosts stay as written.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TesteComCentral {

    private static CentralStandIn centralDoProcesso;

    protected CentralStandIn central;

    @Before
    public void iniciarCentral() throws IOException {
        synchronized (TesteComCentral.class) {
            if (centralDoProcesso != null) {
                centralDoProcesso.parar();
            }
            centralDoProcesso = CentralStandIn.iniciar();
        }
        central = centralDoProcesso;
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(central.getPorta()));
    }

    protected Context contexto() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds (Volley and AsyncTask answer on it). */
    protected void esperar(BooleanSupplier condicao) {
        long limite = System.currentTimeMillis() + 10000;
        while (!condicao.getAsBoolean()) {
            assertTrue("tempo esgotado", System.currentTimeMillis() < limite);
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Waits until the central has received a request starting with the given text. */
    protected String esperarRequisicao(String inicio) {
        final String[] achada = new String[1];
        esperar(() -> {
            for (String r : central.getRequisicoes()) {
                if (r.startsWith(inicio)) {
                    achada[0] = r;
                    return true;
                }
            }
            return false;
        });
        return achada[0];
    }

    /** Logs the driver in at the central and stores him as EventoLogar does on success. */
    protected LoginPOJO logar(String celular, String senha) throws IOException {
        String endereco = URL.urlEntrar(celular, SenhaUtil.criptografarPrivado(senha), "token-teste", 0.0, 0.0);
        HttpURLConnection conexao = (HttpURLConnection) new java.net.URL(endereco).openConnection();
        String corpo;
        try (InputStream entrada = conexao.getInputStream()) {
            corpo = new String(entrada.readAllBytes(), StandardCharsets.UTF_8);
        }
        Gson gson = new Gson();
        LoginPOJO login = gson.fromJson(corpo, LoginPOJO.class);
        PropriedadesUtil.salvarTaxistaPOJO(contexto(), gson.toJson(login.getTaxista()));
        PropriedadesUtil.salvarLoginCelular(contexto(), celular);
        PropriedadesUtil.salvarStatusLivre(contexto(), true);
        return login;
    }
}
