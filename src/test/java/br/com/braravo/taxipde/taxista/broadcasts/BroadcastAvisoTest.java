/*
 * Delivers an "aviso" push to the messaging service while the main screen is up. It checks that
 * the push raises a dialog with the pushed text and plays the new-message sound. It then checks
 * that confirming the dialog clears the stored notice, so the screen does not raise it again on
 * resume.
 */
package br.com.braravo.taxipde.taxista.broadcasts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import br.com.braravo.taxipde.taxista.GlobalUtil;
import br.com.braravo.taxipde.taxista.TesteComCentral;
import br.com.braravo.taxipde.taxista.gui.activity.ActivityMain;
import br.com.braravo.taxipde.taxista.gui.activity.CDCMessasingService;
import br.com.braravo.taxipde.taxista.location.ServiceLocation;

public class BroadcastAvisoTest extends TesteComCentral {

    @Test
    public void avisoDoClienteMostraODialogoQueOOkEncerra() throws Exception {
        logar("11987654321", "1234");
        // The bare call empties the sound record, so the later assertion sees only the sound this
        // push plays.
        sonsTocados();
        Robolectric.buildService(ServiceLocation.class).create().startCommand(0, 1);
        ActivityController<ActivityMain> tela = Robolectric.buildActivity(ActivityMain.class).setup();

        Map<String, String> push = new HashMap<String, String>();
        push.put("chave", "aviso");
        push.put("objeto", "Estou no portao azul");
        Robolectric.buildService(CDCMessasingService.class).create().get().onMessageReceived(new RemoteMessage(push));
        // The dialog does not exist right after delivery, so the test waits for it before reading
        // its title and message.
        esperar(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("AVISO DO CLIENTE", shadowOf(dialogo).getTitle().toString());
        assertEquals("Estou no portao azul", shadowOf(dialogo).getMessage().toString());
        assertEquals(Arrays.asList("nova_msg.mp3"), sonsTocados());

        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialogo.isShowing());
        // Confirming the dialog must also clear the notice text held by GlobalUtil.
        assertNull(GlobalUtil.getAvisoTexto());
        // Forgetting the shown dialog and then cycling the activity through pause and resume
        // checks that, with the notice text cleared, resuming raises no new dialog.
        ShadowAlertDialog.reset();
        tela.pause().resume();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
