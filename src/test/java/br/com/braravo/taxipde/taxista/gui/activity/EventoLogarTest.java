/*
 * Logs in through the login screen against the fake central. A registered driver is stored and
 * sent to the main screen, and a wrong password shows an error dialog and stores nothing. A phone
 * typed with a space reaches the central as typed. entrar fills and submits the form and returns
 * once the login request is seen.
 */
package br.com.braravo.taxipde.taxista.gui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import br.com.braravo.taxipde.taxista.GlobalUtil;
import br.com.braravo.taxipde.taxista.R;
import br.com.braravo.taxipde.taxista.TesteComCentral;

public class EventoLogarTest extends TesteComCentral {

    private ActivityLogin entrar(String celular, String senha) {
        ActivityLogin activity = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        // The form is submitted only after the screen has its newToken.
        esperar(() -> activity.newToken != null);
        activity.getEditTextLogin().setText(celular);
        activity.getEditTextSenha().setText(senha);
        activity.findViewById(R.id.buttonEntrar).performClick();
        esperarRequisicao("GET /taxista/login/");
        return activity;
    }

    @Test
    public void motoristaCadastradoEntraEFicaGuardado() {
        ActivityLogin activity = entrar("11987654321", "1234");

        esperar(activity::isFinishing);
        Intent aberta = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityMain.class.getName(), aberta.getComponent().getClassName());
        assertEquals(1, GlobalUtil.getTaxista(activity).getId());
        // Splitting the first request on "/" gives "GET ", "taxista", "login" and then the phone,
        // so index 3 is the phone exactly as sent.
        assertEquals("11987654321", central.getRequisicoes().get(0).split("/")[3]);
    }

    @Test
    public void senhaErradaMostraOErroMenosUmEFicaNoLogin() {
        ActivityLogin activity = entrar("(11)98765-4321", "errada");

        // Waits for a dialog that has textViewPrincipal, so an earlier dialog without that view
        // does not end the wait.
        esperar(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.textViewPrincipal) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("SENHA OU CELULAR INVÁLIDOS", ((TextView) dialog.findViewById(R.id.textViewPrincipal)).getText().toString());
        assertFalse(activity.isFinishing());
        assertNull(GlobalUtil.getTaxista(activity));
    }

    @Test
    public void celularComEspacoChegaACentralComoDigitadoEEntra() {
        synchronized (central) {
            // Changes driver 1's phone in the central state; the typed value differs from it only
            // by a space.
            central.getEstado().getAsJsonArray("taxistas").get(0).getAsJsonObject().addProperty("celular", "1187654321");
        }
        ActivityLogin activity = entrar("11 87654321", "1234");

        esperar(activity::isFinishing);
        assertEquals(1, GlobalUtil.getTaxista(activity).getId());
        assertEquals("11 87654321", central.getRequisicoes().get(0).split("/")[3]);
    }
}
