/*
 * Checks the airplane-mode receiver as a timed toggle. The first broadcast stores a time. A second
 * broadcast within five minutes drops that time and leaves the driver free ('L'). A second
 * broadcast after more than five minutes drops the time, marks the driver busy ('I') and reports
 * it to the central.
 */
package br.com.braravo.taxipde.taxista.broadcasts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import br.com.braravo.taxipde.taxista.GlobalUtil;
import br.com.braravo.taxipde.taxista.TesteComCentral;
import br.com.braravo.util.PropriedadesUtil;

public class BroadcastAirPlaneModeTest extends TesteComCentral {

    private void modoAviao() {
        contexto().sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED));
        // Runs the queued main-thread work so the receiver has handled the broadcast before the
        // caller asserts.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void modoAviaoPorMaisDe5MinutosOcupaOLivreEAvisaACentral() throws Exception {
        logar("11987654321", "1234");

        modoAviao();
        assertTrue(PropriedadesUtil.obterTempoMalandragem(contexto()) > 0);
        modoAviao(); // switched back within 5 minutes: the time is dropped and he stays free
        assertEquals(0L, PropriedadesUtil.obterTempoMalandragem(contexto()));
        assertEquals('L', GlobalUtil.getTaxista(contexto()).getStatusLogin().charValue());

        modoAviao();
        // Backdates the stored time by 6 × 60000 = 360000 ms, past the five-minute limit, so the
        // next broadcast takes the busy branch.
        PropriedadesUtil.salvarTempoMalandragem(contexto(), System.currentTimeMillis() - 6 * 60000L);
        modoAviao();

        assertEquals('I', GlobalUtil.getTaxista(contexto()).getStatusLogin().charValue());
        assertEquals(0L, PropriedadesUtil.obterTempoMalandragem(contexto()));
        esperarRequisicao("GET /taxista/ocupado/1/token-teste");
    }
}
