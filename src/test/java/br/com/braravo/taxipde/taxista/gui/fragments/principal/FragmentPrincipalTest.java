/*
 * Checks that when the central cancels (status 'X') a call the driver had accepted and then pushes
 * it, the main screen shows a dialog with an OK button. The screen must also return to tab 0 and
 * forget the stored call.
 */
package br.com.braravo.taxipde.taxista.gui.fragments.principal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import br.com.braravo.taxipde.taxista.GlobalUtil;
import br.com.braravo.taxipde.taxista.R;

public class FragmentPrincipalTest extends TelaPrincipalTeste {

    @Test
    public void chamadaAceitaCanceladaPelaCentralMostraOAvisoNoStatus() throws Exception {
        int id = abrirComChamadaAceita(c -> { });
        int outra = colocarChamada("X", 2, c -> { });
        // A push for a cancelled call that belongs to driver 2 must start no activity.
        assertNull(empurrar("chamada", central.montarChamada(outra).toString()));
        synchronized (central) {
            chamadaNaCentral(id).addProperty("status", "X");
        }

        abrir(empurrar("chamada", central.montarChamada(id).toString()));

        Dialog aviso = ShadowDialog.getLatestDialog();
        assertTrue(aviso.isShowing());
        assertTrue(aviso.findViewById(R.id.dialogButtonOK) != null);
        assertEquals(0, GlobalUtil.getFragmentPrincipal().getmTabHost().getCurrentTab());
        assertNull(GlobalUtil.getChamada(contexto()));
    }
}
