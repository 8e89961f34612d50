package br.com.braravo.taxipde.taxista.gui.fragments.principal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.Button;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import br.com.braravo.taxipde.taxista.GlobalUtil;
import br.com.braravo.taxipde.taxista.R;
import br.com.braravo.util.PropriedadesUtil;

/**
 * Covers the boarding step of an accepted call. Tapping the call button and answering yes sends
 * the embarcar request. When the central accepts, the button turns into CONCLUIR and the embarked
 * flag is saved. When the call is cancelled at the central, the flag stays off and the button
 * keeps its boarding text.
 */
public class EventoEmbarcarTest extends TelaPrincipalTeste {

    @Test
    public void embarcarConfirmadoAvisaACentralEOBotaoViraConcluir() throws Exception {
        int id = abrirComChamadaAceita(c -> { });
        Button botao = (Button) botao(GlobalUtil.getFragmentTabChamada(), R.id.buttonAceitarChamada);
        assertEquals("EMBARCAR CLIENTE", botao.getText().toString());

        botao.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonSim).performClick();

        assertEquals("GET /chamada/embarcar/" + id, esperarRequisicao("GET /chamada/embarcar/"));
        esperar(() -> "CONCLUIR".equals(botao.getText().toString()));
        assertTrue(PropriedadesUtil.obterEmbarcado(contexto()));
    }

    @Test
    public void embarqueRecusadoPelaCentralNaoMarcaEmbarcado() throws Exception {
        int id = abrirComChamadaAceita(c -> { });
        synchronized (central) {
            // Status "C" on the central's copy of the call makes it refuse the boarding.
            chamadaNaCentral(id).addProperty("status", "C");
        }
        Button botao = (Button) botao(GlobalUtil.getFragmentTabChamada(), R.id.buttonAceitarChamada);

        botao.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonSim).performClick();
        // After the yes click the latest dialog is the progress dialog; its closing shows the
        // request has been answered.
        Dialog progresso = ShadowDialog.getLatestDialog();
        esperarRequisicao("GET /chamada/embarcar/");
        esperar(() -> !progresso.isShowing());

        assertFalse(PropriedadesUtil.obterEmbarcado(contexto()));
        assertEquals("EMBARCAR CLIENTE", botao.getText().toString());
    }
}
