/*
 * Opens the settings from the main drawer and checks its sub-screens. Each sound screen keeps one
 * option checked, and the chosen files are the ones played, including for an incoming call. The
 * permission and payment screens send the edited lists to the central, and permissions load
 * without an affiliation. Closing the permission screen stops the Volley dispatcher threads it
 * started. abrirConfiguracoes logs in and must run before abrir and escolher, which tap rows on
 * the settings view it shows.
 */
package br.com.braravo.taxipde.taxista.gui.fragments.configuracao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.android.volley.NetworkDispatcher;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import br.com.braravo.pojo.TaxistaPOJO;
import br.com.braravo.taxipde.taxista.GlobalUtil;
import br.com.braravo.taxipde.taxista.R;
import br.com.braravo.taxipde.taxista.TesteComCentral;
import br.com.braravo.taxipde.taxista.broadcasts.PlaySounds;
import br.com.braravo.taxipde.taxista.gui.activity.ActivityMain;
import br.com.braravo.taxipde.taxista.gui.activity.CDCMessasingService;
import br.com.braravo.taxipde.taxista.gui.fragments.configuracao.pagamento.ActivityPagamentos;
import br.com.braravo.taxipde.taxista.gui.fragments.configuracao.permissoes.ActivityPermissoes;
import br.com.braravo.taxipde.taxista.gui.fragments.configuracao.sons.ActivitySonsChamada;
import br.com.braravo.taxipde.taxista.gui.fragments.configuracao.sons.ActivitySonsComando;
import br.com.braravo.taxipde.taxista.gui.fragments.configuracao.sons.ActivitySonsMensagem;
import br.com.braravo.taxipde.taxista.gui.fragments.configuracao.sons.ActivitySonsPendencia;
import br.com.braravo.taxipde.taxista.location.ServiceLocation;

public class FragmentConfiguracaoTest extends TesteComCentral {

    private ActivityMain abrirConfiguracoes() throws Exception {
        logar("11987654321", "1234");
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // Drawer position 5 shows the settings, and idling the looper lets that view attach before
        // its rows are looked up.
        main.selectItem(5);
        ShadowLooper.idleMainLooper();
        return main;
    }

    /** Taps the settings row and opens the screen it starts. */
    private <T extends Activity> T abrir(ActivityMain main, int linha, Class<T> tela) {
        main.findViewById(linha).performClick();
        // The target screen is built from the intent the row started, so it receives whatever the
        // row put in it.
        return Robolectric.buildActivity(tela, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /**
     * Opens a sound screen, taps one option and checks that it is now checked while the other
     * given option is not, so the choices exclude each other.
     */
    private void escolher(ActivityMain main, int linha, Class<? extends Activity> tela, int marcado, int desmarcado) {
        Activity sons = abrir(main, linha, tela);
        sons.findViewById(marcado).performClick();
        assertTrue(((CheckBox) sons.findViewById(marcado)).isChecked());
        assertFalse(((CheckBox) sons.findViewById(desmarcado)).isChecked());
    }

    @Test
    public void osSonsEscolhidosSaoOsTocados() throws Exception {
        // Empties the sound record, so later assertions see only this test's sounds.
        sonsTocados();
        ActivityMain main = abrirConfiguracoes();
        escolher(main, R.id.configSonsPendencia, ActivitySonsPendencia.class, R.id.checkBoxOpcao2, R.id.checkBoxOpcao1);
        escolher(main, R.id.linearLayoutConfigSonsMensagem, ActivitySonsMensagem.class, R.id.checkBoxOpcao2, R.id.checkBoxOpcao1);
        escolher(main, R.id.linearLayoutConfigSonsComando, ActivitySonsComando.class, R.id.checkBoxOpcao2, R.id.checkBoxOpcao1);
        escolher(main, R.id.configSons, ActivitySonsChamada.class, R.id.checkBoxC5, R.id.checkBoxC1);

        PlaySounds.playSoundPendencia(main);
        PlaySounds.playSoundMensagem(main);
        PlaySounds.playSoundComando(main);
        ShadowLooper.idleMainLooper();
        // With option 2 chosen for pending, message and command, the three calls play
        // alerta_pendencia_reduzido.mp3, aviso.mp3 and comando02.mp3, in call order.
        assertEquals(Arrays.asList("alerta_pendencia_reduzido.mp3", "aviso.mp3", "comando02.mp3"), sonsTocados());

        // Builds call 4's JSON, removes its status, assigns it to driver 1 and stores it as a new
        // call, whose id is pushed below.
        JsonObject oferta = central.montarChamada(4);
        oferta.remove("status");
        oferta.addProperty("idTaxista", 1);
        int id = central.colocarChamada(oferta);
        // The service is started before the call push, as in the other push tests.
        Robolectric.buildService(ServiceLocation.class).create().startCommand(0, 1);
        Map<String, String> push = new HashMap<String, String>();
        push.put("chave", "chamada");
        push.put("objeto", central.montarChamada(id).toString());
        Robolectric.buildService(CDCMessasingService.class).create().get().onMessageReceived(new RemoteMessage(push));
        ShadowLooper.idleMainLooper();
        // The push makes the main screen start an activity. The test builds that activity from its
        // intent and then waits for remo.mp3, the call sound chosen with checkBoxC5.
        Robolectric.buildActivity(ActivityMain.class, shadowOf(main).getNextStartedActivity()).setup();
        esperar(() -> sonsTocados().contains("remo.mp3"));
    }

    @Test
    public void permissoesEPagamentosEnviamOQueFoiMarcado() throws Exception {
        ActivityMain main = abrirConfiguracoes();

        ActivityPermissoes permissoes = abrir(main, R.id.configPermissoes, ActivityPermissoes.class);
        esperarRequisicao("GET /taxista/permissoes/1");
        ListView lista = permissoes.findViewById(R.id.listViewPermissoes);
        // The list is filled from the central's reply, so the test waits for the adapter.
        esperar(() -> lista.getAdapter() != null);
        assertEquals(3, lista.getAdapter().getCount());
        // Tapping the third entry's checkbox selects it, and the saved list must carry that entry
        // with selecionado true.
        lista.getAdapter().getView(2, null, lista).findViewById(R.id.checkBoxPermissao).performClick();
        permissoes.findViewById(R.id.buttonPermissoes).performClick();
        String enviada = esperarRequisicao("POST /taxista/atualizarPermissoes");
        assertTrue(enviada, enviada.contains("{\"nome\":\"Aceitar voucher\",\"selecionado\":true}"));
        // A toast confirms the update.
        esperar(() -> "Dados Atualizados".equals(ShadowToast.getTextOfLatestToast()));

        ActivityPagamentos pagamentos = abrir(main, R.id.configPagamentos, ActivityPagamentos.class);
        esperarRequisicao("GET /taxista/pagamentos/1/1");
        ListView formas = pagamentos.findViewById(R.id.listViewPagamentos);
        esperar(() -> formas.getAdapter() != null);
        assertEquals(3, formas.getAdapter().getCount());
        // Unchecking the first payment form must send it with selecionado false and its other
        // fields as loaded.
        formas.getAdapter().getView(0, null, formas).findViewById(R.id.checkBoxPagamento).performClick();
        pagamentos.findViewById(R.id.buttonPagamentos).performClick();
        String pagas = esperarRequisicao("POST /taxista/atualizarPagamentos");
        assertTrue(pagas, pagas.contains("\"nome\":\"Dinheiro\",\"icone\":\"dinheiro\",\"desconto\":0,\"voucher\":false,\"selecionado\":false"));
        // After saving, the screen fetches the payment forms again, so that GET appears twice in
        // the central's log.
        esperar(() -> central.getRequisicoes().stream().filter(r -> r.startsWith("GET /taxista/pagamentos/1/1")).count() == 2);
    }

    @Test
    public void semAfiliacaoAsPermissoesAbremSemBotaoESemFalha() throws Exception {
        logar("11987654321", "1234");
        TaxistaPOJO taxista = GlobalUtil.getTaxista(contexto());
        // With no affiliation, the screen must still load its three entries, hide the save button
        // and show no toast.
        taxista.setAfiliacao(null);
        GlobalUtil.setTaxista(contexto(), taxista);

        ActivityPermissoes permissoes = Robolectric.buildActivity(ActivityPermissoes.class).setup().get();
        ListView lista = permissoes.findViewById(R.id.listViewPermissoes);
        esperar(() -> lista.getAdapter() != null);
        assertEquals(3, lista.getAdapter().getCount());
        assertEquals(View.GONE, permissoes.findViewById(R.id.buttonPermissoes).getVisibility());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fecharAsPermissoesParaAsLinhasDaSuaFila() throws Exception {
        logar("11987654321", "1234");
        // Counts the live Volley threads before any screen is opened.
        long antes = linhasDoVolley();
        for (int i = 0; i < 3; i++) {
            ActivityController<ActivityPermissoes> tela = Robolectric.buildActivity(ActivityPermissoes.class).setup();
            ListView lista = tela.get().findViewById(R.id.listViewPermissoes);
            esperar(() -> lista.getAdapter() != null);
            // Each screen goes through pause, stop and destroy, and its dispatcher threads must
            // end then, or the count would grow over the three rounds.
            tela.pause().stop().destroy();
        }
        // The count must fall back to at most the starting value.
        esperar(() -> linhasDoVolley() <= antes);
    }

    private static long linhasDoVolley() {
        // Counts threads that are live Volley network dispatchers, found among all threads of the
        // process.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher && t.isAlive()).count();
    }
}
