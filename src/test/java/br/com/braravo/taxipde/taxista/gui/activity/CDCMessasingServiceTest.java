/*
 * Delivers pushes to the messaging service while the main screen and ServiceLocation run, and
 * checks how each key reaches the driver. "posicao" updates area and queue position, and "comando"
 * plays a sound, stores the command and posts a notification. "pendencia" posts or cancels the
 * pending notification according to its count, a null key is ignored, and "logout" signs the
 * driver out. abrirTela must run first, because texto reads the screen held in main.
 */
package br.com.braravo.taxipde.taxista.gui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import br.com.braravo.taxipde.taxista.GlobalUtil;
import br.com.braravo.taxipde.taxista.R;
import br.com.braravo.taxipde.taxista.TesteComCentral;
import br.com.braravo.taxipde.taxista.location.ServiceLocation;
import br.com.braravo.util.Constantes;
import br.com.braravo.util.PropriedadesUtil;

public class CDCMessasingServiceTest extends TesteComCentral {

    /**
     * The main screen opened by abrirTela, read by texto.
     */
    private ActivityMain main;

    /** The driver on the main screen, with ServiceLocation started as the screen starts it. */
    private void abrirTela() throws Exception {
        // Gives every media source empty media info, so the media player shadow can prepare any
        // sound file the app plays.
        ShadowMediaPlayer.setMediaInfoProvider(fonte -> new ShadowMediaPlayer.MediaInfo());
        logar("11987654321", "1234");
        GlobalUtil.setUltimoEnvioLocalizacao(new Date(), contexto());
        main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // Waits for the screen's start-up request to the central before starting the service.
        esperarRequisicao("GET /chamada/ultima?t=1");
        // Builds ServiceLocation from the very intent the screen started, so the service runs with
        // the screen's intent.
        Robolectric.buildService(ServiceLocation.class, shadowOf((Application) contexto()).getNextStartedService())
                .create().startCommand(0, 1);
    }

    private void push(String chave, String objeto) {
        Map<String, String> dados = new HashMap<String, String>();
        dados.put("chave", chave);
        dados.put("objeto", objeto);
        // A new service instance handles each push.
        Robolectric.buildService(CDCMessasingService.class).create().get().onMessageReceived(new RemoteMessage(dados));
        // The always-true wait lets the push's processing settle before the caller asserts.
        esperar(() -> true);
    }

    private String texto(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void posicaoComandoEPendenciaChegamAoMotorista() throws Exception {
        abrirTela();
        ShadowNotificationManager notificacoes = shadowOf((NotificationManager) contexto().getSystemService(Context.NOTIFICATION_SERVICE));

        // Takes the central's JSON for driver 1 and changes its area name and queue position
        // before pushing it.
        JsonObject taxista = central.montarTaxista(1);
        taxista.getAsJsonObject("area").addProperty("nome", "Aeroporto");
        taxista.addProperty("posicaoNaFila", 3);
        push("posicao", taxista.toString());
        assertEquals("Aeroporto", GlobalUtil.getTaxista(main).getArea().getNome());
        assertEquals(3, GlobalUtil.getTaxista(main).getPosicaoNaFila());
        // The screen joins area and position as "name - position", here "Aeroporto - 3".
        assertEquals("Aeroporto - 3", texto(R.id.textViewPAPosicao));

        String comando = "{\"texto\":\"Todos para a Rodoviaria\",\"corDoFundo\":\"FFFF00\",\"corDoTexto\":\"000000\",\"data\":"
                + System.currentTimeMillis() + "}";
        sonsTocados();
        push("comando", comando);
        assertEquals(Arrays.asList("comando.mp3"), sonsTocados());
        // The raw command JSON is stored unchanged.
        assertEquals(comando, PropriedadesUtil.obterComando(main));
        assertEquals("Todos para a Rodoviaria", texto(R.id.textViewinfoComando));
        assertNotNull(notificacoes.getNotification(Constantes.NOTIFICACAO_COMANDO));

        // A push with no key and a count of 2 must not post the pending notification.
        push(null, "2");
        assertNull(notificacoes.getNotification(Constantes.NOTIFICACAO_PENDENCIA));
        push("pendencia", "2");
        assertEquals("Há chamadas pendentes", shadowOf(notificacoes.getNotification(Constantes.NOTIFICACAO_PENDENCIA)).getContentTitle().toString());
        // A count of 0 cancels the pending notification.
        push("pendencia", "0");
        assertNull(notificacoes.getNotification(Constantes.NOTIFICACAO_PENDENCIA));
    }

    @Test
    public void aNotificacaoDeComandoAindaAbreOAppDepoisDaDePendencia() throws Exception {
        abrirTela();
        ShadowNotificationManager notificacoes = shadowOf((NotificationManager) contexto().getSystemService(Context.NOTIFICATION_SERVICE));

        push("comando", "{\"texto\":\"Todos para a Rodoviaria\",\"corDoFundo\":\"FFFF00\",\"corDoTexto\":\"000000\",\"data\":"
                + System.currentTimeMillis() + "}");
        push("pendencia", "2");

        // After the pending notification is posted, the command notification's PendingIntent must
        // stay alive and distinct. The command intent carries valorNotificacao 0 and the pending
        // one carries 1; -1 is only the fallback for a missing extra.
        PendingIntent comando = notificacoes.getNotification(Constantes.NOTIFICACAO_COMANDO).contentIntent;
        assertFalse(shadowOf(comando).isCanceled());
        assertEquals(0, shadowOf(comando).getSavedIntent().getIntExtra("valorNotificacao", -1));
        PendingIntent pendencia = notificacoes.getNotification(Constantes.NOTIFICACAO_PENDENCIA).contentIntent;
        assertEquals(1, shadowOf(pendencia).getSavedIntent().getIntExtra("valorNotificacao", -1));
    }

    @Test
    public void logoutDaCentralTiraOMotoristaDoApp() throws Exception {
        abrirTela();

        push("logout", "1");

        // The trailing space requires the path to end at logout before the body.
        String requisicao = esperarRequisicao("POST /taxista/logout ");
        assertTrue(requisicao, requisicao.contains("\"id\":1,"));
        assertNull(GlobalUtil.getTaxista(main));
        assertTrue(main.isFinishing());
        // No alarm may remain scheduled after logout.
        assertNull(shadowOf((AlarmManager) contexto().getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm());
        synchronized (central) {
            assertEquals(false, central.getEstado().getAsJsonArray("taxistas").get(0).getAsJsonObject().get("logado").getAsBoolean());
        }
    }
}
