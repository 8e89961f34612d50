/*
 * Drives the switch from free to busy. After login, tapping Livre and confirming the dialog must
 * send the busy request with the driver id and token. It must then swap Livre for Ocupado and
 * leave the stored driver with login status 'I'.
 */
package br.com.braravo.taxipde.taxista.gui.fragments.principal;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import br.com.braravo.taxipde.taxista.GlobalUtil;
import br.com.braravo.taxipde.taxista.R;

public class EventoOcupadoTest extends TelaPrincipalTeste {

    @Test
    public void livreConfirmaEFicaOcupadoNaCentralENaTela() throws Exception {
        logar("11987654321", "1234");
        abrir(null);
        FragmentTabStatus status = GlobalUtil.getFragmentTabStatus();

        botao(status, R.id.buttonLivre).performClick();
        // The confirm button belongs to the dialog that the Livre tap opened, so it is looked up
        // through the latest dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonConfirmar).performClick();

        assertEquals("GET /taxista/ocupado/1/token-teste", esperarRequisicao("GET /taxista/ocupado/"));
        esperar(() -> botao(status, R.id.buttonOcupado).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, botao(status, R.id.buttonLivre).getVisibility());
        assertEquals('I', GlobalUtil.getTaxista(contexto()).getStatusLogin().charValue());
    }
}
