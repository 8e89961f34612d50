/*
 * Runs under the plain Robolectric runner with no fake central. It checks that tapping the enter
 * button with an empty phone field puts an error on that field and opens no dialog.
 */
package br.com.braravo.taxipde.taxista.gui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import br.com.braravo.taxipde.taxista.R;

@RunWith(RobolectricTestRunner.class)
public class ActivityLoginTest {

    @Test
    public void entrarSemCelularMarcaOCampoENaoEnviaNada() {
        ActivityLogin activity = Robolectric.buildActivity(ActivityLogin.class).setup().get();

        activity.findViewById(R.id.buttonEntrar).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("INFORMAR NÚMERO DE CELULAR", activity.getEditTextLogin().getError().toString());
        assertNull(org.robolectric.shadows.ShadowDialog.getLatestDialog());
    }
}
