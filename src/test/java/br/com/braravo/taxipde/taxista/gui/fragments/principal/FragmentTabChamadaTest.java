/*
 * Covers how an offered call reaches the call tab: by a push, or by the fetch made when the screen
 * opens. Both paths are checked by `assertChamadaOferecida`, which verifies the tab, the client
 * fields and the countdown, which starts at 20 seconds. One test checks that the ringtone survives
 * a pause and a tab switch with a single live player. Another checks that a stale offer from three
 * minutes earlier doesn't block a new push.
 */
package br.com.braravo.taxipde.taxista.gui.fragments.principal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.TimeUnit;

import br.com.braravo.taxipde.taxista.GlobalUtil;
import br.com.braravo.taxipde.taxista.R;
import br.com.braravo.taxipde.taxista.gui.activity.ActivityMain;
import br.com.braravo.util.PropriedadesUtil;

public class FragmentTabChamadaTest extends TelaPrincipalTeste {

    @Test
    public void chamadaEmpurradaAbreAAbaChamadaComOsDadosEAContagem() throws Exception {
        logar("11987654321", "1234");
        int id = colocarChamada("I", 0, c -> { });

        Intent aberta = empurrar("chamada", central.montarChamada(id).toString());
        // The push must start ActivityMain itself; its intent is then used to open the screen.
        assertEquals(ActivityMain.class.getName(), aberta.getComponent().getClassName());
        abrir(aberta);

        assertChamadaOferecida(id);
    }

    @Test
    public void chamadaOferecidaNaCentralApareceAoAbrir() throws Exception {
        // The call is offered to driver 1 before the login, so only the fetch made on opening can
        // bring it to the screen.
        int id = colocarChamada("I", 1, c -> { });
        logar("11987654321", "1234");

        abrir(null);
        esperarRequisicao("GET /chamada/ultima?t=1");
        esperar(() -> GlobalUtil.getFragmentTabChamada() != null);

        assertChamadaOferecida(id);
    }

    @Test
    public void toqueDaChamadaVoltaDepoisDeUmaPausaESoUmTocadorFicaVivo() throws Exception {
        logar("11987654321", "1234");
        abrir(empurrar("chamada", central.montarChamada(colocarChamada("I", 0, c -> { })).toString()));
        FragmentTabChamada aba = GlobalUtil.getFragmentTabChamada();
        assertTrue(aba.getPlayer().isPlaying());
        // As a device's player does, a call in the wrong state throws.
        shadowOf(aba.getPlayer()).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);

        // Pausing and resuming the activity must leave the ringtone playing.
        aberta.pause().resume();
        assertTrue(aba.getPlayer().isPlaying());

        MediaPlayer antigo = aba.getPlayer();
        GlobalUtil.getFragmentPrincipal().getmTabHost().setCurrentTab(0);
        GlobalUtil.getFragmentPrincipal().getmTabHost().setCurrentTab(1);
        ShadowLooper.idleMainLooper();
        // Leaving the call tab and coming back must end the old player (state END) and start a new
        // one that plays; this keeps a single player alive.
        assertNotSame(antigo, aba.getPlayer());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(antigo).getState());
        assertTrue(aba.getPlayer().isPlaying());
    }

    @Test
    public void chamadaOferecidaHaTresMinutosSemRespostaNaoBarraANovaChamada() throws Exception {
        logar("11987654321", "1234");
        // This first push is never opened, so its call remains the pending offer.
        empurrar("chamada", central.montarChamada(colocarChamada("I", 0, c -> { })).toString());
        // Moving the stored offer time 3 minutes into the past makes the pending offer stale, so
        // the next push must still open the screen and replace the stored call.
        PropriedadesUtil.salvarTempoChamadaPOJO(contexto(), System.currentTimeMillis() - 3 * 60000L);
        int id = colocarChamada("I", 0, c -> { });

        Intent aberta = empurrar("chamada", central.montarChamada(id).toString());
        assertEquals(ActivityMain.class.getName(), aberta.getComponent().getClassName());
        assertEquals(id, GlobalUtil.getChamada(contexto()).getId());
    }

    private void assertChamadaOferecida(int id) {
        assertEquals(1, GlobalUtil.getFragmentPrincipal().getmTabHost().getCurrentTab());
        assertEquals(id, GlobalUtil.getChamada(contexto()).getId());
        FragmentTabChamada aba = GlobalUtil.getFragmentTabChamada();
        assertEquals("DAVI ROCHA", texto(aba, R.id.editTextNomeCliente));
        assertTrue(texto(aba, R.id.editTextEndCliente).startsWith("PRACA DA SE 1 - Horário: "));
        assertEquals("AO LADO DA CATEDRAL", texto(aba, R.id.editTextRefCLiente));
        assertEquals("(11) 96666-5555", texto(aba, R.id.editTextCelular));
        assertEquals("Dinheiro", texto(aba, R.id.editTextFormaPagamento));
        String contagem = texto(aba, R.id.textViewContador);
        // The countdown reads 19 or 20, depending on how much time passed since the offer.
        assertTrue(contagem, contagem.matches("A chamada sera encerrada em (19|20)"));
        // Idling the main looper for 5 seconds advances the clock and runs the timed ticks, so the
        // countdown must drop to 14 or 15.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(texto(aba, R.id.textViewContador).matches("A chamada sera encerrada em (14|15)"));
    }

    private static String texto(FragmentTabChamada aba, int id) {
        return ((TextView) botao(aba, id)).getText().toString();
    }
}
