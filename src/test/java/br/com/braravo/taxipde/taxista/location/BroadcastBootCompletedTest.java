/*
 * Checks what the boot broadcast does for a logged-in driver. It must schedule a repeating alarm
 * with action TurnServiceOn every 15 minutes and post the "free" status notification. When the
 * stored shutdown time is more than 5 minutes old, boot must instead make the driver busy ('I'),
 * flag a sync, clear the stored time and post no status notification.
 */
package br.com.braravo.taxipde.taxista.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import br.com.braravo.taxipde.taxista.GlobalUtil;
import br.com.braravo.taxipde.taxista.TesteComCentral;
import br.com.braravo.util.Constantes;
import br.com.braravo.util.PropriedadesUtil;

public class BroadcastBootCompletedTest extends TesteComCentral {

    @Test
    public void bootPoeOAlarmeENotificaOLivreMasOcupaQuemFicouDesligadoMaisDe5Minutos() throws Exception {
        logar("11987654321", "1234");
        ShadowAlarmManager alarmes = shadowOf((AlarmManager) contexto().getSystemService(Context.ALARM_SERVICE));
        NotificationManager gerente = (NotificationManager) contexto().getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager notificacoes = shadowOf(gerente);

        contexto().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();

        ShadowAlarmManager.ScheduledAlarm alarme = alarmes.peekNextScheduledAlarm();
        assertEquals("TurnServiceOn", shadowOf(alarme.operation).getSavedIntent().getAction());
        // 15 * 60 * 1000 = 900000 ms, that is, the alarm repeats every 15 minutes.
        assertEquals(15 * 60 * 1000L, alarme.interval);
        assertEquals("Você está LIVRE", shadowOf(notificacoes.getNotification(Constantes.NOTIFICACAO_STATUS)).getContentTitle().toString());

        // Turned off while free (the shutdown stored the time) and booted 6 minutes later.
        gerente.cancelAll();
        // Six minutes exceeds the 5-minute limit in the test name, so this boot takes the busy
        // path.
        PropriedadesUtil.salvarTempoMalandragem(contexto(), System.currentTimeMillis() - 6 * 60000L);
        contexto().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();

        assertEquals('I', GlobalUtil.getTaxista(contexto()).getStatusLogin().charValue());
        assertTrue(PropriedadesUtil.obterSincronizarMalandragem(contexto()));
        assertEquals(0L, PropriedadesUtil.obterTempoMalandragem(contexto()));
        // No status notification is posted when the driver was made busy at boot.
        assertNull(notificacoes.getNotification(Constantes.NOTIFICACAO_STATUS));
    }
}
