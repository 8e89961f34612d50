/*
 * Covers finishing an accepted call from the call tab. The concluir helper taps CONCLUIR, fills
 * the fare dialog (and the voucher code when one is given) and confirms. esperarChamadaFechada
 * then checks that the stored call is gone, the status tab is selected, the driver's status is 'I'
 * and the embarked flag is cleared. The entered digits are read as cents: "2550" reaches the
 * central as 25.5 and "8000" as 80.0. With a voucher payment the central must accept the code
 * first, and a code with a trailing space is sent as typed.
 */
package br.com.braravo.taxipde.taxista.gui.fragments.principal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import br.com.braravo.taxipde.taxista.GlobalUtil;
import br.com.braravo.taxipde.taxista.R;
import br.com.braravo.util.PropriedadesUtil;

public class EventoConcluirTest extends TelaPrincipalTeste {

    @Test
    public void concluirComOValorFechaAChamadaEVoltaAoStatus() throws Exception {
        // The embarked flag is saved before opening, so the call button reads CONCLUIR and not the
        // boarding action.
        PropriedadesUtil.salvarEmbarcado(contexto(), true);
        int id = abrirComChamadaAceita(c -> c.addProperty("embarcado", true));

        concluir("2550", null);

        assertEquals("GET /chamada/concluir/" + id + "/25.5/-23.5505/-46.6333", esperarRequisicao("GET /chamada/concluir/"));
        esperarChamadaFechada();
    }

    @Test
    public void comVoucherSoConcluiComUmCodigoQueACentralAceita() throws Exception {
        PropriedadesUtil.salvarEmbarcado(contexto(), true);
        int id = abrirComChamadaAceita(c -> {
            c.addProperty("embarcado", true);
            // Copying the payment of the central's second call onto this call makes the dialog
            // show the voucher code field.
            c.add("pagamento", central.getEstado().getAsJsonArray("chamadas").get(1).getAsJsonObject().get("pagamento"));
        });

        // An empty code is refused in the app with a toast, before any request.
        concluir("8000", "");
        assertEquals("Informe o código do voucher", ShadowToast.getTextOfLatestToast());

        concluir("8000", "VALE-1002");
        esperarRequisicao("GET /chamada/concluirComVoucher/VALE-1002/");
        // The central refuses this code, so the call must still be stored on the device.
        esperar(() -> "Erro: Voucher está vencido".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(GlobalUtil.getChamada(contexto()));

        concluir("8000", "VALE-1001");
        assertEquals("GET /chamada/concluirComVoucher/VALE-1001/" + id + "/80.0/-23.5505/-46.6333",
                esperarRequisicao("GET /chamada/concluirComVoucher/VALE-1001/"));
        esperar(() -> "Chamada concluída com sucesso".equals(ShadowToast.getTextOfLatestToast()));
        esperarChamadaFechada();
        synchronized (central) {
            JsonObject voucher = central.getEstado().getAsJsonArray("vouchers").get(0).getAsJsonObject();
            // A voucher accepted by the central records the fare, 80.0.
            assertEquals(80.0, voucher.get("valor").getAsDouble(), 0);
        }
    }

    @Test
    public void codigoDoVoucherComEspacoNoFimChegaACentralEConclui() throws Exception {
        PropriedadesUtil.salvarEmbarcado(contexto(), true);
        abrirComChamadaAceita(c -> {
            c.addProperty("embarcado", true);
            c.add("pagamento", central.getEstado().getAsJsonArray("chamadas").get(1).getAsJsonObject().get("pagamento"));
        });

        concluir("8000", "VALE-1001 ");
        // The trailing space is kept in the request path and does not stop the call from closing.
        esperarRequisicao("GET /chamada/concluirComVoucher/VALE-1001 /");
        esperar(() -> "Chamada concluída com sucesso".equals(ShadowToast.getTextOfLatestToast()));
        esperarChamadaFechada();
    }

    /** CONCLUIR, then the fare dialog filled in (the voucher code only when given) and confirmed. */
    private void concluir(String valor, String voucher) {
        Button concluir = (Button) botao(GlobalUtil.getFragmentTabChamada(), R.id.buttonAceitarChamada);
        assertEquals("CONCLUIR", concluir.getText().toString());
        concluir.performClick();
        Dialog dialogo = ShadowDialog.getLatestDialog();
        // With a null voucher the code field is neither checked nor filled, for payments without a
        // voucher.
        if (voucher != null) {
            assertEquals(View.VISIBLE, dialogo.findViewById(R.id.editTextCodigoVoucher).getVisibility());
            ((EditText) dialogo.findViewById(R.id.editTextCodigoVoucher)).setText(voucher);
        }
        ((EditText) dialogo.findViewById(R.id.editTextValor)).setText(valor);
        dialogo.findViewById(R.id.dialogButtonConfirmar).performClick();
        // Runs the work the confirm click posted to the main thread before the caller checks
        // toasts or requests.
        ShadowLooper.idleMainLooper();
    }

    private void esperarChamadaFechada() {
        esperar(() -> GlobalUtil.getChamada(contexto()) == null);
        // Tab 0 is the status tab the screen goes back to.
        assertEquals(0, GlobalUtil.getFragmentPrincipal().getmTabHost().getCurrentTab());
        assertEquals('I', GlobalUtil.getTaxista(contexto()).getStatusLogin().charValue());
        assertFalse(PropriedadesUtil.obterEmbarcado(contexto()));
        assertNull(GlobalUtil.getChamada(contexto()));
    }
}
