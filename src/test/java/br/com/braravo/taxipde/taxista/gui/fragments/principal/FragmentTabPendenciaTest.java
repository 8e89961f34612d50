/*
 * Tests the pending-calls tab for driver 1: the list built from the central, a tap that is blocked
 * while a call is held, a tap that accepts and opens the call tab, and the empty and offline
 * messages. Each test first goes through `abrirPendencias`, which opens the screen and taps the
 * third tab. The empty message comes either from the central's answer or from a push with zero
 * pending calls.
 */
package br.com.braravo.taxipde.taxista.gui.fragments.principal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import br.com.braravo.pojo.ChamadaPOJO;
import br.com.braravo.taxipde.taxista.GlobalUtil;
import br.com.braravo.taxipde.taxista.R;

public class FragmentTabPendenciaTest extends TelaPrincipalTeste {

    @Test
    public void pendenciaDaCentralListadaETocadaEAceitaEAbreAChamada() throws Exception {
        FragmentTabPendencia aba = abrirPendencias();
        ListView lista = (ListView) botao(aba, R.id.listViewPendencias);
        esperar(() -> lista.getAdapter() != null);
        // Only the seeded call 4 is pending, so the list has one row, whose fields are read from a
        // view built by the adapter.
        assertEquals(1, lista.getAdapter().getCount());
        View linha = lista.getAdapter().getView(0, null, lista);
        assertEquals("ÁREA: Centro", texto(linha, R.id.textViewHistoricoArea));
        assertEquals("Praca da Se, 1", texto(linha, R.id.textViewinfoAgendadasEndereco));
        assertEquals("Ao lado da catedral", texto(linha, R.id.textViewinfoAgendadasReferencia));

        // While any call is stored on the device, tapping a pending call shows the Bloqueio dialog
        // instead of accepting it.
        GlobalUtil.setChamada(contexto(), new ChamadaPOJO());
        shadowOf(lista).performItemClick(0);
        assertEquals("Bloqueio", texto(ShadowDialog.getLatestDialog().findViewById(android.R.id.content), R.id.textViewPrincipal));
        // With the stored call cleared, the same tap accepts call 4 for driver 1 and opens it on
        // the call tab (tab 1) with status 'A'.
        GlobalUtil.setChamada(contexto(), null);
        shadowOf(lista).performItemClick(0);

        assertEquals("GET /chamada/aceitarNovo/4/1", esperarRequisicao("GET /chamada/aceitarNovo/"));
        esperar(() -> GlobalUtil.getFragmentTabChamada() != null);
        assertEquals(1, GlobalUtil.getFragmentPrincipal().getmTabHost().getCurrentTab());
        assertEquals(4, GlobalUtil.getChamada(contexto()).getId());
        assertEquals('A', GlobalUtil.getChamada(contexto()).getStatus());
        esperar(() -> botao(GlobalUtil.getFragmentTabChamada(), R.id.buttonAceitarChamada).getVisibility() == View.VISIBLE);
    }

    @Test
    public void semPendenciasMostraNenhumaChamadaPendente() throws Exception {
        synchronized (central) {
            // With call 4 marked 'C' in the central, nothing is pending, so the tab shows the
            // empty message.
            chamadaNaCentral(4).addProperty("status", "C");
        }
        FragmentTabPendencia aba = abrirPendencias();

        esperarRequisicao("GET /chamada/pendencias/1");
        esperar(() -> botao(aba, R.id.textViewPendencia).getVisibility() == View.VISIBLE);
        assertEquals("NENHUMA CHAMADA PENDENTE", texto(aba.getView(), R.id.textViewPendencia));
    }

    @Test
    public void pushDePendenciaZeroComAAbaAbertaMostraNenhumaChamadaPendente() throws Exception {
        FragmentTabPendencia aba = abrirPendencias();
        esperar(() -> ((ListView) botao(aba, R.id.listViewPendencias)).getAdapter() != null);

        // A push reporting zero pending calls must switch the open tab to the empty message at
        // once.
        empurrar("pendencia", "0");

        assertEquals(View.VISIBLE, botao(aba, R.id.textViewPendencia).getVisibility());
        assertEquals("NENHUMA CHAMADA PENDENTE", texto(aba.getView(), R.id.textViewPendencia));
    }

    @Test
    public void pendenciasSemRedeMostraFalhaETentarNovamente() throws Exception {
        FragmentTabPendencia aba = abrirPendencias();
        esperar(() -> ((ListView) botao(aba, R.id.listViewPendencias)).getAdapter() != null);
        // Setting http.proxyPort to 1 takes the network away. Switching to tab 0 and back to tab 2
        // makes the pending tab load again, and that load fails.
        System.setProperty("http.proxyPort", "1");
        GlobalUtil.getFragmentPrincipal().getmTabHost().setCurrentTab(0);
        GlobalUtil.getFragmentPrincipal().getmTabHost().setCurrentTab(2);

        esperar(() -> botao(aba, R.id.textViewPendencia).getVisibility() == View.VISIBLE);
        assertEquals("FALHA DE CONEXAO", texto(aba.getView(), R.id.textViewPendencia));
        assertEquals(View.VISIBLE, botao(aba, R.id.buttonPendenciaTentarNovamente).getVisibility());
        // On failure the retry button shows and the progress indicator is hidden.
        assertEquals(View.GONE, botao(aba, R.id.fragment_images_progress).getVisibility());
    }

    /** Driver 1 opens the screen and taps the PENDENCIA tab. */
    private FragmentTabPendencia abrirPendencias() throws Exception {
        logar("11987654321", "1234");
        abrir(null);
        // Robolectric's TabHost puts no tab in the TabWidget; the real one adds one per addTab.
        TabWidget abas = GlobalUtil.getFragmentPrincipal().getmTabHost().getTabWidget();
        // Three child views stand in for the three tabs, so index 2 exists and its click selects
        // the pending tab.
        for (int i = 0; i < 3; i++) {
            abas.addView(new View(contexto()));
        }
        abas.getChildTabViewAt(2).performClick();
        esperar(() -> GlobalUtil.getFragmentTabPendencia() != null);
        return GlobalUtil.getFragmentTabPendencia();
    }

    private static String texto(View vista, int id) {
        return ((TextView) vista.findViewById(id)).getText().toString();
    }
}
