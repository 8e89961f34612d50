/*
 * Exercises the accept slider on the call tab. `oferecer` pushes a call into the central and opens
 * the screen on it, `deslizar` drags the bar with touch events, and the assertions read the
 * requests, dialogs and stored state that result. A drag to 90 accepts, while a drag to 10, or an
 * offer left unanswered, counts as a refusal. The tests also cover a call already taken by another
 * driver, the refusal limit that makes the driver busy, and an accept with no network.
 */
package br.com.braravo.taxipde.taxista.gui.fragments.principal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import br.com.braravo.taxipde.taxista.GlobalUtil;
import br.com.braravo.taxipde.taxista.R;
import br.com.braravo.util.PropriedadesUtil;

public class EventoSeekBarTest extends TelaPrincipalTeste {

    /** Waits for the central's answer dialog; the accept progress dialog doesn't count. */
    private void esperarRespostaDaCentral() {
        // ProgressDialog extends AlertDialog, so without the instanceof test the wait would end as
        // soon as the accept spinner appeared, before the central answered.
        esperar(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
    }

    @Test
    public void deslizarAlemDe80AceitaEMostraEmbarcar() throws Exception {
        logar("11987654321", "1234");
        int id = colocarChamada("I", 0, c -> { });
        FragmentTabChamada aba = oferecer(id);

        // 90 lies past the 80 the test name gives as the accept threshold; the drag starts from
        // wherever the bar is.
        deslizar(aba.getSeekBar(), 90);

        assertEquals("GET /chamada/aceitarNovo/" + id + "/1", esperarRequisicao("GET /chamada/aceitarNovo/"));
        Button embarcar = (Button) botao(aba, R.id.buttonAceitarChamada);
        esperar(() -> embarcar.getVisibility() == View.VISIBLE);
        assertEquals("EMBARCAR CLIENTE", embarcar.getText().toString());
        assertEquals(View.GONE, aba.getSeekBar().getVisibility());
        // After the accept, both the stored call and the stored driver carry status 'A'.
        assertEquals('A', GlobalUtil.getChamada(contexto()).getStatus());
        assertEquals('A', GlobalUtil.getTaxista(contexto()).getStatusLogin().charValue());
    }

    @Test
    public void chamadaJaAceitaPorOutroTaxistaAvisaENaoFicaGuardada() throws Exception {
        logar("11987654321", "1234");
        int id = colocarChamada("I", 0, c -> { });
        FragmentTabChamada aba = oferecer(id);
        // The central's state is read by the code that serves the app's requests, so edits lock on
        // it. Setting status 'A' with driver 2 makes the call already taken when this driver's
        // accept arrives.
        synchronized (central) {
            chamadaNaCentral(id).addProperty("status", "A");
            chamadaNaCentral(id).addProperty("idTaxista", 2);
        }

        deslizar(aba.getSeekBar(), 90);

        esperarRequisicao("GET /chamada/aceitarNovo/");
        esperarRespostaDaCentral();
        assertEquals("Chamada aceita por outro taxista", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The refused accept must not leave the call stored on the device.
        assertNull(GlobalUtil.getChamada(contexto()));
    }

    @Test
    public void recusasEChamadasSemRespostaContamEAlemDoLimiteOTaxistaFicaOcupado() throws Exception {
        logar("11987654321", "1234");
        // Two refusals are stored beforehand, so the drag to 10 below brings the count to 3, as
        // asserted next.
        PropriedadesUtil.salvarRecusas(contexto(), 2);
        FragmentTabChamada aba = oferecer(colocarChamada("I", 0, c -> { }));

        deslizar(aba.getSeekBar(), 10);

        assertEquals(3, PropriedadesUtil.obterRecusas(contexto()));
        assertNull(GlobalUtil.getChamada(contexto()));
        // A refusal sends the screen back to tab 0, the status tab, and the driver stays free
        // ('L').
        assertEquals(0, GlobalUtil.getFragmentPrincipal().getmTabHost().getCurrentTab());
        assertEquals('L', GlobalUtil.getTaxista(contexto()).getStatusLogin().charValue());

        oferecer(colocarChamada("I", 0, c -> { }));
        // Idling 21 seconds outlasts the 20-second countdown shown on the call tab, so this
        // unanswered offer counts as one more refusal. With that count the app sends the busy
        // request and resets the stored refusals to 0.
        ShadowLooper.idleMainLooper(21, TimeUnit.SECONDS);

        esperarRequisicao("GET /taxista/ocupado/1/");
        esperar(() -> GlobalUtil.getFragmentTabStatus() != null
                && botao(GlobalUtil.getFragmentTabStatus(), R.id.buttonOcupado).getVisibility() == View.VISIBLE);
        assertNull(GlobalUtil.getChamada(contexto()));
        assertEquals(0, PropriedadesUtil.obterRecusas(contexto()));
    }

    @Test
    public void chamadaSemRespostaDepoisDeUmAceiteContaComoRecusa() throws Exception {
        logar("11987654321", "1234");
        int id = colocarChamada("I", 0, c -> { });
        FragmentTabChamada aba = oferecer(id);
        synchronized (central) {
            // Only the status changes here (the driver id stays 0), so the accept gets the
            // already-taken answer. The next unanswered offer then counts as the first refusal,
            // leaving 1.
            chamadaNaCentral(id).addProperty("status", "A");
        }
        deslizar(aba.getSeekBar(), 90);
        esperarRespostaDaCentral();

        oferecer(colocarChamada("I", 0, c -> { }));
        ShadowLooper.idleMainLooper(21, TimeUnit.SECONDS);

        assertNull(GlobalUtil.getChamada(contexto()));
        assertEquals(1, PropriedadesUtil.obterRecusas(contexto()));
    }

    @Test
    public void depoisDeRecusarAProximaChamadaApareceComABarraNoMeio() throws Exception {
        logar("11987654321", "1234");
        // The call is held by driver 1 in the central, so after the refusal, selecting the call
        // tab brings the call back.
        FragmentTabChamada aba = oferecer(colocarChamada("I", 1, c -> { }));

        deslizar(aba.getSeekBar(), 10);
        GlobalUtil.getFragmentPrincipal().getmTabHost().setCurrentTab(1);
        esperar(() -> GlobalUtil.getChamada(contexto()) != null);

        // The bar must start in the middle (50) again, not at 10 where the refusal left it.
        assertEquals(50, GlobalUtil.getFragmentTabChamada().getSeekBar().getProgress());
    }

    @Test
    public void aceiteSemRedeAvisaEDeixaTentarDeNovo() throws Exception {
        logar("11987654321", "1234");
        FragmentTabChamada aba = oferecer(colocarChamada("I", 0, c -> { }));
        // Setting http.proxyPort to 1 is how these tests take the network away, so the accept
        // request cannot connect.
        System.setProperty("http.proxyPort", "1");

        deslizar(aba.getSeekBar(), 90);

        esperar(() -> "NENHUMA CONEXÃO ESTABELECIDA".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(aba.getButtonAceitarChamada().isEnabled());
        assertFalse(GlobalUtil.tentouAceitar);
        // After the failed accept the button is enabled again, the accept flag is cleared and the
        // bar is back at 50, so the driver can try again.
        assertEquals(50, aba.getSeekBar().getProgress());
    }

    /** The central pushes the call to the free driver, and the screen opens on it. */
    private FragmentTabChamada oferecer(int id) {
        Intent aberta = empurrar("chamada", central.montarChamada(id).toString());
        // A null here means the push started no activity, that is, the app did not offer the call
        // to this driver.
        assertNotNull(aberta);
        abrir(aberta);
        return GlobalUtil.getFragmentTabChamada();
    }

    /** A finger drags the bar's thumb from where it is to the given progress, in small steps. */
    private static void deslizar(SeekBar barra, int ate) {
        long t = SystemClock.uptimeMillis();
        float y = barra.getHeight() / 2f;
        int de = barra.getProgress();
        // The finger moves in steps of 10 toward the target. For a drag from 50 to 90 the events
        // are DOWN at 50, MOVE at 60, 70 and 80, a MOVE at 90, then UP at 90.
        int passo = ate > de ? 10 : -10;
        barra.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x(barra, de), y, 0));
        // The loop stops before the target so that a final MOVE lands exactly on it even when the
        // distance is not a multiple of 10. When the bar is already at the target, no step runs
        // and only the final MOVE and UP are sent.
        for (int p = de + passo; passo > 0 ? p < ate : p > ate; p += passo) {
            barra.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x(barra, p), y, 0));
        }
        barra.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x(barra, ate), y, 0));
        barra.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x(barra, ate), y, 0));
        // Running the main looper delivers the work that the touch events posted, such as the
        // accept request or the refusal handling.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Maps a progress value to the x coordinate inside the track, which excludes the padding. For
     * example, width 300, padding 15 on each side and max 100 give a track of 270, so progress 90
     * maps to 15 + 243 = 258.
     */
    private static float x(SeekBar barra, int progresso) {
        int largura = barra.getWidth() - barra.getPaddingLeft() - barra.getPaddingRight();
        return barra.getPaddingLeft() + largura * progresso / (float) barra.getMax();
    }
}
