/*
 * Checks that tapping the command panel on the status tab fetches the latest command for driver 1.
 * Once the fetch ends, the central's text must show in black on a yellow panel; the test logs in
 * and opens the screen with no intent first.
 */
package br.com.braravo.taxipde.taxista.gui.fragments.principal;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import br.com.braravo.taxipde.taxista.GlobalUtil;
import br.com.braravo.taxipde.taxista.R;

public class EventoObterComandoTest extends TelaPrincipalTeste {

    @Test
    public void tocarNoPainelTrazOComandoDaCentralComSuasCores() throws Exception {
        logar("11987654321", "1234");
        abrir(null);
        FragmentTabStatus status = GlobalUtil.getFragmentTabStatus();
        View painel = botao(status, R.id.comandoRelativeLayoutChamada);
        TextView texto = (TextView) botao(status, R.id.textViewinfoComando);

        painel.performClick();

        // The panel tap must produce exactly this request, with driver id 1 at the end.
        assertEquals("GET /comando/ultimo/1", esperarRequisicao("GET /comando/"));
        // The progress bar going GONE marks the end of the fetch, so the text and color checks
        // after it don't race the response.
        esperar(() -> botao(status, R.id.progressBarComando).getVisibility() == View.GONE);
        assertEquals("Evento no Centro: todos para a area Centro.", texto.getText().toString());
        assertEquals(0xFF000000, texto.getCurrentTextColor());
        assertEquals(0xFFFFEB3B, ((ColorDrawable) painel.getBackground()).getColor());
    }
}
