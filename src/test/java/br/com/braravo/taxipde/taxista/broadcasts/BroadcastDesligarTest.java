/*
 * Sends the shutdown broadcast to store a time, backdates that time past five minutes and opens
 * the main screen. The screen must then mark the driver busy ('I'), clear the time, show the busy
 * button and report to the central.
 */
package br.com.braravo.taxipde.taxista.broadcasts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.Date;

import br.com.braravo.taxipde.taxista.GlobalUtil;
import br.com.braravo.taxipde.taxista.R;
import br.com.braravo.taxipde.taxista.TesteComCentral;
import br.com.braravo.taxipde.taxista.gui.activity.ActivityMain;
import br.com.braravo.util.PropriedadesUtil;

public class BroadcastDesligarTest extends TesteComCentral {

    @Test
    public void desligadoLivreEAbertoMaisDe5MinutosDepoisVoltaOcupadoEAvisaACentral() throws Exception {
        logar("11987654321", "1234");
        // Marks a location as just sent, the same precondition the messaging tests set before
        // opening the main screen.
        GlobalUtil.setUltimoEnvioLocalizacao(new Date(), contexto());

        contexto().sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
        ShadowLooper.idleMainLooper();
        long desligado = PropriedadesUtil.obterTempoMalandragem(contexto());
        assertTrue(desligado > 0);

        // Moves the stored time back 360000 ms (six minutes), so the main screen sees it as older
        // than five minutes.
        PropriedadesUtil.salvarTempoMalandragem(contexto(), desligado - 6 * 60000L);
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();

        assertEquals('I', GlobalUtil.getTaxista(main).getStatusLogin().charValue());
        assertEquals(0L, PropriedadesUtil.obterTempoMalandragem(main));
        assertEquals(View.VISIBLE, main.findViewById(R.id.buttonOcupado).getVisibility());
        esperarRequisicao("GET /taxista/ocupado/1/token-teste");
    }
}
