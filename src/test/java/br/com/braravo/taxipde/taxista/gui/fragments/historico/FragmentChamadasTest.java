/*
 * Checks the history screen opened from main menu item 3 against the test central. The first tab
 * lists the last month's calls and the second lists today's bookings; both tabs fill the same
 * listViewHistoricoChamadas. The tests cover the empty-list notice, a pull-to-refresh after the
 * data changes and after a failed connection, and row recycling while scrolling. They also cover a
 * wait dialog that must be closed on pause and come back with the list on resume, and a central
 * answering with an HTTPS redirect. abrirAgendadas holds the shared steps to reach the loaded
 * bookings tab.
 */
package br.com.braravo.taxipde.taxista.gui.fragments.historico;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import br.com.braravo.pojo.AgendamentoPOJO;
import br.com.braravo.pojo.ChamadaPOJO;
import br.com.braravo.taxipde.taxista.R;
import br.com.braravo.taxipde.taxista.TesteComCentral;
import br.com.braravo.taxipde.taxista.gui.activity.ActivityMain;

public class FragmentChamadasTest extends TesteComCentral {

    @Test
    public void listaAsUltimasChamadasEAsAgendadasDeHoje() throws Exception {
        logar("11987654321", "1234");
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();

        main.selectItem(3);
        esperarRequisicao("GET /chamada/ultimas/mes/1");
        // The list view is null until the fragment's layout is in place, so the null check runs
        // before the adapter is read.
        esperar(() -> main.findViewById(R.id.listViewHistoricoChamadas) != null
                && ((ListView) main.findViewById(R.id.listViewHistoricoChamadas)).getAdapter() != null);
        ListView chamadas = main.findViewById(R.id.listViewHistoricoChamadas);
        assertEquals(3, chamadas.getAdapter().getCount());
        assertEquals(1, ((ChamadaPOJO) chamadas.getAdapter().getItem(0)).getId());
        // A null convertView makes the adapter inflate a fresh row; the third call (index 2) is
        // expected to show its area with the prefix.
        TextView area = chamadas.getAdapter().getView(2, null, chamadas).findViewById(R.id.textViewHistoricoArea);
        assertEquals("ÁREA: Centro 2", area.getText().toString());

        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        esperarRequisicao("GET /agendamento/hoje/1");
        esperar(() -> ((ListView) main.findViewById(R.id.listViewHistoricoChamadas)).getAdapter() != null);
        ListView agendadas = main.findViewById(R.id.listViewHistoricoChamadas);
        assertEquals(2, agendadas.getAdapter().getCount());
        assertEquals("Terminal 2", ((AgendamentoPOJO) agendadas.getAdapter().getItem(1)).getReferencia());
        TextView endereco = agendadas.getAdapter().getView(0, null, agendadas).findViewById(R.id.textViewinfoAgendadasEndereco);
        assertEquals("Rua da Consolacao 300", endereco.getText().toString());
    }

    @Test
    public void agendadasAvisoSoComListaVaziaEPuxarDeNovoDepoisDeUmaFalha() throws Exception {
        logar("11987654321", "1234");
        synchronized (central) {
            // Moving every booking to driver 2 leaves driver 1 with an empty list, which must show
            // the notice.
            central.getEstado().getAsJsonArray("agendamentos").forEach(a -> a.getAsJsonObject().addProperty("idTaxista", 2));
        }
        ActivityMain main = abrirAgendadas();
        TextView aviso = main.findViewById(R.id.textViewHistorico);
        assertEquals(View.VISIBLE, aviso.getVisibility());
        assertEquals("NENHUMA CHAMADA AGENDADA", aviso.getText().toString());
        synchronized (central) {
            // Giving the bookings back to driver 1 means the next refresh returns 2 rows.
            central.getEstado().getAsJsonArray("agendamentos").forEach(a -> a.getAsJsonObject().addProperty("idTaxista", 1));
        }
        SwipeRefreshLayout puxar = main.findViewById(R.id.swipeRefreshLayout);
        ListView agendadas = main.findViewById(R.id.listViewHistoricoChamadas);

        // A pull shows the spinner and calls the tab's listener when the spinner's animation ends;
        // Robolectric draws no frame to end it, so the test calls that listener.
        Field ouvinte = SwipeRefreshLayout.class.getDeclaredField("mListener");
        ouvinte.setAccessible(true);
        // Setting the spinner on as a real pull would means the test can later assert that the
        // listener's handling turned it off.
        puxar.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ouvinte.get(puxar)).onRefresh();
        esperar(() -> agendadas.getAdapter().getCount() == 2);
        assertEquals(View.GONE, aviso.getVisibility());

        // With the proxy port set to 1 the next refresh cannot connect, so the no-connection toast
        // is expected. The spinner must still be off afterwards.
        System.setProperty("http.proxyPort", "1");
        puxar.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ouvinte.get(puxar)).onRefresh();
        esperar(() -> "NENHUMA CONEXÃO ESTABELECIDA".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(puxar.isRefreshing());
    }

    @Test
    public void cadaAgendadaMostraSoOsSeusDadosAoRolar() throws Exception {
        logar("11987654321", "1234");
        synchronized (central) {
            JsonArray agendamentos = central.getEstado().getAsJsonArray("agendamentos");
            // The first booking's time is read before the list is emptied. The 20 new bookings
            // then start there and are one minute (60000 ms) apart, so row 19 is 19 minutes after
            // row 0.
            long inicio = agendamentos.get(0).getAsJsonObject().get("dataDaChamada").getAsLong();
            while (agendamentos.size() > 0) agendamentos.remove(0);
            // Even rows carry every field; odd rows have none of them and payment 0.
            for (int i = 0; i < 20; i++) {
                JsonObject a = new JsonObject();
                a.addProperty("idTaxista", 1);
                a.addProperty("dataDaChamada", inicio + i * 60000L);
                a.addProperty("idPagamento", i % 2 == 0 ? 1 : 0);
                if (i % 2 == 0) {
                    a.addProperty("referencia", "Ref " + i);
                    a.addProperty("area", "Area " + i);
                    a.addProperty("endereco", "Rua " + i);
                    a.addProperty("numero", "1");
                }
                agendamentos.add(a);
            }
        }
        ActivityMain main = abrirAgendadas();
        ListView agendadas = main.findViewById(R.id.listViewHistoricoChamadas);
        // All 20 bookings reach the adapter, although only a few rows fit on screen at once.
        assertEquals(20, agendadas.getAdapter().getCount());

        // The driver scrolls down to the last booking.
        do {
            // Each 40-pixel step checks every visible row. A recycled row must not keep text or a
            // payment icon from the row it last showed: odd row 3 must show empty texts and no
            // drawable even if it reuses row 2's view.
            agendadas.scrollListBy(40);
            for (int i = 0; i < agendadas.getChildCount(); i++) {
                // Child views are indexed from the top of the screen, so the adapter position is
                // the first visible position plus the child index.
                int posicao = agendadas.getFirstVisiblePosition() + i;
                View linha = agendadas.getChildAt(i);
                boolean completa = posicao % 2 == 0;
                assertEquals(completa ? "Ref " + posicao : "", ((TextView) linha.findViewById(R.id.textViewinfoAgendadasReferencia)).getText().toString());
                assertEquals(completa ? "Area " + posicao : "", ((TextView) linha.findViewById(R.id.textViewHistoricoArea)).getText().toString());
                // The address shown is the street and the number joined by a space, so row 4 shows
                // "Rua 4 1".
                assertEquals(completa ? "Rua " + posicao + " 1" : "", ((TextView) linha.findViewById(R.id.textViewinfoAgendadasEndereco)).getText().toString());
                assertEquals(completa, ((ImageView) linha.findViewById(R.id.imageViewPagamento)).getDrawable() != null);
            }
        } while (agendadas.getLastVisiblePosition() < 19);
    }

    @Test
    public void oAvisoDeEsperaFechaAoSairETornaComAListaAoVoltar() throws Exception {
        logar("11987654321", "1234");
        ActivityController<ActivityMain> tela = Robolectric.buildActivity(ActivityMain.class).setup();
        ActivityMain main = tela.get();
        // The wait dialog returned for a paused screen with a request still open must already be
        // closed.
        assertFalse(pausarComRequisicaoPendente(tela, 3).isShowing());
        // Resuming must load the history again: the list shows 3 calls and the latest dialog is
        // closed.
        tela.resume();
        esperar(() -> ((ListView) main.findViewById(R.id.listViewHistoricoChamadas)).getAdapter() != null);
        assertEquals(3, ((ListView) main.findViewById(R.id.listViewHistoricoChamadas)).getAdapter().getCount());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void centralQueRedirecionaParaHttpsMostraOErroEOBotaoDeTentarDeNovo() throws Exception {
        logar("11987654321", "1234");
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // The first request is awaited before the proxy is changed, so only the history request
        // goes through the redirecting server.
        esperarRequisicao("GET /chamada/ultima?t=1");
        // Port 0 lets the system pick a free local port, read back later through getAddress.
        HttpServer redireciona = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        redireciona.createContext("/", troca -> {
            byte[] corpo = "Moved Permanently".getBytes(StandardCharsets.UTF_8);
            // Every path is answered with 301 and a Location on HTTPS with the same path, which
            // Volley reports as a redirect error.
            troca.getResponseHeaders().set("Location", "https://dispatch.example" + troca.getRequestURI().getPath());
            troca.sendResponseHeaders(301, corpo.length);
            troca.getResponseBody().write(corpo);
            troca.close();
        });
        redireciona.start();
        // Plain HTTP requests now go through the redirecting server's port.
        System.setProperty("http.proxyPort", String.valueOf(redireciona.getAddress().getPort()));
        try {
            main.selectItem(3);
            esperar(() -> main.findViewById(R.id.buttonHistoricoTentarNovamente) != null
                    && main.findViewById(R.id.buttonHistoricoTentarNovamente).getVisibility() == View.VISIBLE);
            // The toast holds the name of the Volley error class, and the retry button becomes
            // visible.
            assertEquals("com.android.volley.RedirectError", ShadowToast.getTextOfLatestToast());
        } finally {
            // Stopping the server in finally frees its port even when the wait or the assertion
            // fails.
            redireciona.stop(0);
        }
    }

    /** The driver opens Chamadas and its scheduled tab, and the list arrives. */
    private ActivityMain abrirAgendadas() {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // Menu item 3 first loads the month's calls; only then is the bookings tab selected, which
        // triggers its own request.
        main.selectItem(3);
        esperarRequisicao("GET /chamada/ultimas/mes/1");
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        esperarRequisicao("GET /agendamento/hoje/1");
        esperar(() -> ((ListView) main.findViewById(R.id.listViewHistoricoChamadas)).getAdapter() != null);
        return main;
    }
}
