package br.com.braravo.taxipde.taxista.gui.fragments.principal;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import br.com.braravo.pojo.ChamadaPOJO;
import br.com.braravo.pojo.TaxistaPOJO;
import br.com.braravo.taxipde.taxista.GlobalUtil;
import br.com.braravo.taxipde.taxista.R;

/**
 * Checks the busy-to-free switch on the status tab for a driver saved with status 'I'. With a call
 * stored on the device the tap only shows a blocking dialog. With no stored call it sends one
 * livre request, swaps the busy button for the free one, and keeps the area and queue place shown.
 */
public class EventoLivreTest extends TelaPrincipalTeste {

    @Test
    public void ocupadoFicaLivreMasNaoComUmaChamadaGuardada() throws Exception {
        logar("11987654321", "1234");
        TaxistaPOJO taxista = GlobalUtil.getTaxista(contexto());
        taxista.setStatusLogin('I');
        GlobalUtil.setTaxista(contexto(), taxista);
        abrir(null);
        FragmentTabStatus status = GlobalUtil.getFragmentTabStatus();
        View ocupado = botao(status, R.id.buttonOcupado);

        // Any stored call, even an empty ChamadaPOJO, is enough to block the switch.
        GlobalUtil.setChamada(contexto(), new ChamadaPOJO());
        ocupado.performClick();
        assertEquals("Bloqueio", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textViewPrincipal)).getText().toString());

        GlobalUtil.setChamada(contexto(), null);
        ocupado.performClick();
        esperarRequisicao("GET /taxista/livre/1/token-teste/");
        esperar(() -> botao(status, R.id.buttonLivre).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, ocupado.getVisibility());
        assertEquals("Centro - 2", ((TextView) botao(status, R.id.textViewPAPosicao)).getText().toString());
        // The blocked tap sent nothing: only the second tap's request is counted.
        assertEquals(1, central.getRequisicoes().stream().filter(r -> r.startsWith("GET /taxista/livre/")).count());
    }
}
