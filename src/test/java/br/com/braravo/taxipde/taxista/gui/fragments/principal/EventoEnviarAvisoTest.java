package br.com.braravo.taxipde.taxista.gui.fragments.principal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import br.com.braravo.taxipde.taxista.GlobalUtil;
import br.com.braravo.taxipde.taxista.R;

/**
 * Checks the notice sent to a client who uses the client app. Tapping the client name opens a
 * list; choosing item 1 and confirming posts the call id and that notice's text. The success toast
 * is expected after the post.
 */
public class EventoEnviarAvisoTest extends TelaPrincipalTeste {

    @Test
    public void avisoEscolhidoChegaACentralParaOCliente() throws Exception {
        // The aplicativoCliente flag on the call is what lets the name tap offer notices to the
        // client.
        int id = abrirComChamadaAceita(c -> c.addProperty("aplicativoCliente", true));

        botao(GlobalUtil.getFragmentTabChamada(), R.id.editTextNomeCliente).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        assertEquals("POST /mensagem/enviarAvisoParaCliente {\"idChamada\":" + id + ",\"texto\":\"Chego em 5 minutos\"}",
                esperarRequisicao("POST /mensagem/enviarAvisoParaCliente"));
        esperar(() -> "AVISO ENVIADO".equals(ShadowToast.getTextOfLatestToast()));
    }
}
