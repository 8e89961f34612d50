package br.com.braravo.taxipde.taxista.gui.fragments.principal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import br.com.braravo.taxipde.taxista.GlobalUtil;
import br.com.braravo.taxipde.taxista.R;

/**
 * Checks the call and SMS actions on an accepted call. The call button opens a dialog: its call
 * choice starts a dial intent with the client's number. Its SMS choice opens a list of texts, and
 * the first text starts a SENDTO intent whose body holds a heading line and the driver's message.
 */
public class EventoLigarTest extends TelaPrincipalTeste {

    @Test
    public void ligarAbreODiscadorESmsAbreAsMensagensComONumeroDoCliente() throws Exception {
        abrirComChamadaAceita(c -> { });
        View ligar = botao(GlobalUtil.getFragmentTabChamada(), R.id.imageButtonLigar);
        assertEquals(View.VISIBLE, ligar.getVisibility());

        ligar.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonLigar).performClick();
        Intent discar = iniciada();
        assertEquals(Intent.ACTION_DIAL, discar.getAction());
        // The dial intent carries the number without the leading 11, while the SMS intent below
        // carries it with that prefix.
        assertEquals("tel:966665555", discar.getDataString());

        ligar.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonEnviarSMS).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent sms = iniciada();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("sms:11966665555", sms.getDataString());
        assertEquals("Central Exemplo\nO taxista Joao informa: Estou a caminho", sms.getStringExtra("sms_body"));
    }

    private Intent iniciada() {
        // The intent is only recorded after the posted click work runs, so the looper is idled
        // before it is read from the application's shadow.
        ShadowLooper.idleMainLooper();
        return shadowOf((Application) contexto()).getNextStartedActivity();
    }
}
