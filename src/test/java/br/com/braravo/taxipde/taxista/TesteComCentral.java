package br.com.braravo.taxipde.taxista;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.media.MediaPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import br.com.braravo.pojo.LoginPOJO;
import br.com.braravo.taxipde.taxista.gui.activity.ActivityMain;
import br.com.braravo.taxipde.taxista.volley.MySingletonVolley;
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

    private List<MediaPlayer> tocadores;

    @Before
    public void iniciarCentral() throws Exception {
        synchronized (TesteComCentral.class) {
            if (centralDoProcesso != null) {
                centralDoProcesso.parar();
            }
            centralDoProcesso = CentralStandIn.iniciar();
        }
        central = centralDoProcesso;
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(central.getPorta()));
        // Robolectric keeps static fields from test to test: start from a new process's app state.
        // GlobalUtil would keep the screens of the previous test, and the old Volley queue would
        // hold back a GET identical to one whose answer Robolectric dropped with that test's looper.
        MySingletonVolley.getInstance(contexto()).getRequestQueue().stop();
        limparEstaticos(MySingletonVolley.class);
        limparEstaticos(GlobalUtil.class);
    }

    /**
     * A request still running when a test ends would answer into the next test's setup (e.g.
     * ServiceLocation's heartbeat on a context already gone): cancelled, its answer is dropped.
     */
    @After
    public void cancelarRequisicoes() {
        MySingletonVolley.getInstance(contexto()).getRequestQueue().cancelAll(requisicao -> true);
    }

    private static void limparEstaticos(Class<?> classe) throws IllegalAccessException {
        for (Field campo : classe.getDeclaredFields()) {
            if (Modifier.isStatic(campo.getModifiers()) && !Modifier.isFinal(campo.getModifiers())) {
                campo.setAccessible(true);
                campo.set(null, campo.getType().isPrimitive() ? Array.get(Array.newInstance(campo.getType(), 1), 0) : null);
            }
        }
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

    /**
     * The assets (e.g. "nova_msg.mp3") of the sounds started since the first call in this test.
     * That first call lets Robolectric's MediaPlayer take any source, each named by its asset.
     */
    protected List<String> sonsTocados() {
        File[] assets = new File("src/main/assets").listFiles();
        if (tocadores == null) {
            tocadores = new ArrayList<MediaPlayer>();
            DataSource.setFileDescriptorTransform((fd, deslocamento) -> {
                try {
                    FileChannel canal = new FileInputStream(fd).getChannel();
                    for (File asset : assets) {
                        ByteBuffer conteudo = ByteBuffer.allocate((int) asset.length());
                        canal.read(conteudo, deslocamento);
                        if (Arrays.equals(conteudo.array(), Files.readAllBytes(asset.toPath()))) return asset.getName();
                    }
                } catch (IOException e) {
                    throw new AssertionError(e);
                }
                return fd.toString();
            });
            ShadowMediaPlayer.setMediaInfoProvider(fonte -> new ShadowMediaPlayer.MediaInfo());
            ShadowMediaPlayer.setCreateListener((tocador, sombra) -> tocadores.add(tocador));
        }
        List<String> nomes = new ArrayList<String>();
        for (MediaPlayer tocador : tocadores) {
            if (shadowOf(tocador).getState() != ShadowMediaPlayer.State.STARTED) continue;
            for (File asset : assets) {
                if (DataSource.toDataSource(asset.getName()).equals(shadowOf(tocador).getDataSource())) nomes.add(asset.getName());
            }
        }
        return nomes;
    }

    /**
     * Opens the drawer item while a central that takes the connection and never answers keeps its
     * request pending, then pauses the screen; the proxy points at the central again after. Returns
     * the wait dialog that was showing.
     */
    protected Dialog pausarComRequisicaoPendente(ActivityController<ActivityMain> tela, int item) throws IOException {
        Dialog aviso;
        try (ServerSocket muda = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(muda.getLocalPort()));
            tela.get().selectItem(item);
            esperar(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());
            aviso = ShadowDialog.getLatestDialog();
            tela.pause();
        }
        System.setProperty("http.proxyPort", String.valueOf(central.getPorta()));
        return aviso;
    }
}
