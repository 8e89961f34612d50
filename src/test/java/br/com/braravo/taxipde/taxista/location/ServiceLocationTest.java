/*
 * Robolectric tests of the app's location services, run against the central that TesteComCentral
 * provides and checked through its request log and state. The first test starts ServiceLocation
 * from both the main screen and the scheduled alarm, then feeds it fixes: the GPS label shows each
 * fix, and a sent position makes the central's update answer carry a call offered to driver 1,
 * which the app fetches and opens. The second test shows a free driver whose last sent position is
 * 65 minutes old being made unavailable and sent to the time-out screen. The third test checks
 * that ServiceSendLocation, started twice, sends once per 30 seconds.
 */
package br.com.braravo.taxipde.taxista.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import br.com.braravo.taxipde.taxista.GlobalUtil;
import br.com.braravo.taxipde.taxista.R;
import br.com.braravo.taxipde.taxista.TesteComCentral;
import br.com.braravo.taxipde.taxista.broadcasts.BroadcastQRX;
import br.com.braravo.taxipde.taxista.gui.activity.ActivityMain;
import br.com.braravo.taxipde.taxista.gui.activity.ActivityTimeOut;

public class ServiceLocationTest extends TesteComCentral {

    /**
     * Builds a fix for the "gps" provider; precisao becomes the accuracy in metres, which the
     * label grades (150 shows as "Ruim", 12.5 as "Ótimo").
     */
    private Location fix(double latitude, double longitude, float precisao) {
        Location fix = new Location("gps");
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(precisao);
        return fix;
    }

    private ServiceLocation iniciar(Intent intent) {
        // Runs create and then one start command (flags 0, startId 1) with the given intent.
        ServiceLocation servico = Robolectric.buildService(ServiceLocation.class, intent).create().startCommand(0, 1).get();
        // Every test using this helper requires the service to go to the foreground with
        // notification id 111.
        assertEquals(111, shadowOf(servico).getLastForegroundNotificationId());
        return servico;
    }

    @Test
    public void aTelaEOAlarmeLigamOServicoQueEnviaAPosicaoEAbreAChamadaOferecida() throws Exception {
        // Gives every data source empty media info, so any MediaPlayer the app sets up in this
        // test is not rejected by Robolectric's shadow.
        ShadowMediaPlayer.setMediaInfoProvider(fonte -> new ShadowMediaPlayer.MediaInfo());
        logar("11987654321", "1234");
        // A last send time of now keeps the service off the 65-minute time-out path taken in the
        // second test.
        GlobalUtil.setUltimoEnvioLocalizacao(new Date(), contexto());
        ShadowApplication app = shadowOf((Application) contexto());
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // Driver 1's last-call query marks that the main screen has finished its startup against
        // the central.
        esperarRequisicao("GET /chamada/ultima?t=1");

        // getNextStartedService removes the screen's intent from the queue, so the next one read
        // comes from the alarm.
        Intent pelaTela = app.getNextStartedService();
        assertEquals(ServiceLocation.class.getName(), pelaTela.getComponent().getClassName());
        // Fires the alarm's PendingIntent directly instead of advancing the clock; the start it
        // causes is awaited on the next line.
        shadowOf((AlarmManager) contexto().getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm().operation.send();
        esperar(() -> app.peekNextStartedService() != null);
        assertEquals(ServiceLocation.class.getName(), app.getNextStartedService().getComponent().getClassName());
        ServiceLocation servico = iniciar(pelaTela);
        assertTrue(app.getRegisteredReceivers().stream().anyMatch(r -> r.broadcastReceiver instanceof BroadcastQRX));

        // A poor fix is stored and shown but not sent; the good ones go by the rule in sendLocation.
        servico.onLocationChanged(fix(-23.60, -46.70, 150f));
        TextView precisao = main.findViewById(R.id.textViewPrecisaoGPS);
        assertEquals("Precisão do GPS: Ruim (150)", precisao.getText().toString());
        // The new call is open ('I'); it is then given to driver 1 while holding the central's
        // lock, as getEstado requires. Index idChamada - 1 assumes the seeded calls have ids 1..n
        // in order, so the new call is the last one.
        int idChamada = central.colocarChamada(new JsonObject());
        synchronized (central) {
            central.getEstado().getAsJsonArray("chamadas").get(idChamada - 1).getAsJsonObject().addProperty("idTaxista", 1);
        }
        // A free driver's fix goes 6 times in 10 at random: 20 fixes send at least one (all but surely).
        for (int i = 0; i < 20; i++) {
            // These coordinates fall in the area asserted below ("Rodoviaria"), and each fix that
            // is sent reports driver 1 there, so the update answer names the offered call.
            servico.onLocationChanged(fix(-23.5163, -46.6252, 12.5f));
        }
        assertEquals("Precisão do GPS: Ótimo (12.5)", precisao.getText().toString());

        // The offered call in the update answer makes the app fetch that call by id.
        esperarRequisicao("GET /chamada/obter/" + idChamada);
        esperar(() -> GlobalUtil.getChamada(main) != null);
        assertEquals(idChamada, GlobalUtil.getChamada(main).getId());
        assertEquals(ActivityMain.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        assertEquals("Rodoviaria", GlobalUtil.getTaxista(main).getArea().getNome());
        assertEquals(1, GlobalUtil.getTaxista(main).getPosicaoNaFila());
        assertEquals("Rodoviaria - 1", ((TextView) main.findViewById(R.id.textViewPAPosicao)).getText().toString());
        // Every position update that was sent carries the good fix's coordinates, so the 150 m fix
        // was never sent.
        for (String requisicao : central.getRequisicoes()) {
            assertTrue(requisicao, !requisicao.startsWith("GET /taxista/atualizar/") || requisicao.equals("GET /taxista/atualizar/1/-23.5163/-46.6252"));
        }
    }

    @Test
    public void livreSemPosicaoEnviadaHa65MinutosFicaIndisponivelEVeOTimeOut() throws Exception {
        logar("11987654321", "1234");
        // 65 minutes back, at 60000 ms per minute.
        GlobalUtil.setUltimoEnvioLocalizacao(new Date(System.currentTimeMillis() - 65 * 60000L), contexto());
        ServiceLocation servico = iniciar(new Intent(contexto(), ServiceLocation.class));

        // One good fix is enough for the service to check the age of the last send.
        servico.onLocationChanged(fix(-23.5505, -46.6333, 10f));

        // 'I' is the unavailable status.
        assertEquals('I', GlobalUtil.getTaxista(contexto()).getStatusLogin().charValue());
        Intent aberta = shadowOf((Application) contexto()).getNextStartedActivity();
        assertEquals(ActivityTimeOut.class.getName(), aberta.getComponent().getClassName());
        ActivityTimeOut timeOut = Robolectric.buildActivity(ActivityTimeOut.class, aberta).setup().get();
        timeOut.findViewById(R.id.buttonTimeOutOK).performClick();
        assertEquals(ActivityMain.class.getName(), shadowOf(timeOut).getNextStartedActivity().getComponent().getClassName());
        assertTrue(timeOut.isFinishing());
    }

    @Test
    public void oEnvioDePosicaoIniciadoDuasVezesEnviaUmaVezACada30Segundos() throws Exception {
        logar("11987654321", "1234");
        // The second start command (startId 2) must not add a second sending cycle.
        ServiceController<ServiceSendLocation> envio = Robolectric.buildService(ServiceSendLocation.class).create().startCommand(0, 1).startCommand(0, 2);

        // Advances the main looper's clock by 30 seconds, which is due to trigger the first send.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        esperarRequisicao("GET /taxista/atualizar/1/");
        // Waits 2 real seconds so a second request, if one were made, would reach the log before
        // the count.
        long fim = System.currentTimeMillis() + 2000;
        esperar(() -> System.currentTimeMillis() > fim);
        assertEquals(1, central.getRequisicoes().stream().filter(r -> r.startsWith("GET /taxista/atualizar/")).count());
        // Destroying the service stops its sending cycle before the next test.
        envio.destroy();
    }
}
