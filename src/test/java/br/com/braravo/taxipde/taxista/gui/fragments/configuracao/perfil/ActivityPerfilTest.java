/*
 * Opens the profile from the settings and checks that it shows the stored driver's data. It then
 * changes the car through a picker dialog, which sends the change to the central, updates the
 * field and the stored driver, and closes the dialog. Finally it checks that the toggle setting is
 * stored by reopening the screen with the same intent.
 */
package br.com.braravo.taxipde.taxista.gui.fragments.configuracao.perfil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import br.com.braravo.taxipde.taxista.GlobalUtil;
import br.com.braravo.taxipde.taxista.R;
import br.com.braravo.taxipde.taxista.TesteComCentral;
import br.com.braravo.taxipde.taxista.gui.activity.ActivityMain;

public class ActivityPerfilTest extends TesteComCentral {

    private String texto(ActivityPerfil perfil, int id) {
        return ((EditText) perfil.findViewById(id)).getText().toString();
    }

    @Test
    public void mostraOMotoristaTrocaOCarroEGuardaInformarValor() throws Exception {
        logar("11987654321", "1234");
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        main.selectItem(5);
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.configPerfil).performClick();
        Intent aberta = shadowOf(main).getNextStartedActivity();
        // Built from the intent the settings row started, which the reopening at the end reuses.
        ActivityPerfil perfil = Robolectric.buildActivity(ActivityPerfil.class, aberta).setup().get();

        assertEquals("JOAO SILVA", texto(perfil, R.id.editTextNomeUsuario));
        assertEquals("(11) 98765-4321", texto(perfil, R.id.editTextCelular));
        assertEquals("joao.silva@central.example", texto(perfil, R.id.editTextEmail));
        assertEquals("Central Exemplo", texto(perfil, R.id.editTextAfiliacao));
        assertEquals("ONIX PRATA ABC1D23", texto(perfil, R.id.editTextCarro));

        perfil.findViewById(R.id.editTextCarro).performClick();
        // Tapping the car field opens a dialog whose list holds the driver's cars.
        ListView carros = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        assertEquals("SPIN BRANCA DEF4G56", carros.getAdapter().getItem(1));
        // Picking index 1 sends trocarCarro for driver 1 and car 2, and the field shows the new
        // car once the reply is handled.
        carros.performItemClick(null, 1, 1);
        esperarRequisicao("GET /taxista/trocarCarro/1/2");
        esperar(() -> texto(perfil, R.id.editTextCarro).equals("SPIN BRANCA DEF4G56"));
        // The stored driver now holds car 2.
        assertEquals(2, GlobalUtil.getTaxista(perfil).getCarro().getId());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        ((ToggleButton) perfil.findViewById(R.id.toggleButton)).performClick();
        // A new screen built with the same intent reads the toggle as off, so the click turned a
        // stored on setting off.
        ActivityPerfil outra = Robolectric.buildActivity(ActivityPerfil.class, aberta).setup().get();
        assertFalse(((ToggleButton) outra.findViewById(R.id.toggleButton)).isChecked());
    }
}
