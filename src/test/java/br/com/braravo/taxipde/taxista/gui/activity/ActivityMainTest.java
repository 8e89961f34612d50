/*
 * Drives the main screen's drawer. Position 6 logs out, both when the central accepts and when it
 * refuses. The row ten entries past the headers opens a mail chooser, or a specific mail app once
 * one is registered. Switches 8 and 9 persist across screens and decide which sounds play. A newer
 * version in the central state shows a download icon that opens the store page. The helpers find
 * the drawer's ListView by walking the view tree and reach a position's row by adding the header
 * count.
 */
package br.com.braravo.taxipde.taxista.gui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.google.gson.JsonPrimitive;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import br.com.braravo.pojo.TaxistaPOJO;
import br.com.braravo.taxipde.taxista.GlobalUtil;
import br.com.braravo.taxipde.taxista.R;
import br.com.braravo.taxipde.taxista.TesteComCentral;
import br.com.braravo.taxipde.taxista.broadcasts.PlaySounds;

public class ActivityMainTest extends TesteComCentral {

    private ActivityMain abrir() {
        return Robolectric.buildActivity(ActivityMain.class).setup().get();
    }

    /** The switch of the drawer row at the given position (the positions selectItem gets). */
    private CompoundButton chave(ActivityMain main, int posicao) {
        // Builds a fresh row view at header count plus position and returns its switch; for
        // example, with two header views, position 8 is adapter index 10.
        ListView gaveta = gaveta(main.getWindow().getDecorView());
        View linha = gaveta.getAdapter().getView(gaveta.getHeaderViewsCount() + posicao, null, gaveta);
        return linha.findViewById(com.mikepenz.materialdrawer.R.id.switchView);
    }

    /**
     * Depth-first search that returns the first ListView in the subtree whose first item after the
     * headers is a drawer item, or null if there is none.
     */
    private ListView gaveta(View view) {
        // Checking the item type tells the drawer's list apart from any other ListView in the
        // window.
        if (view instanceof ListView && ((ListView) view).getAdapter().getItem(((ListView) view).getHeaderViewsCount()) instanceof IDrawerItem) {
            return (ListView) view;
        }
        // The loop condition also covers views that are not groups, which end the search on that
        // branch.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView achada = gaveta(((ViewGroup) view).getChildAt(i));
            if (achada != null) return achada;
        }
        return null;
    }

    @Test
    public void sairAvisaACentralELimpaOMotorista() throws Exception {
        logar("11987654321", "1234");
        ActivityMain main = abrir();

        main.selectItem(6);
        // Logout does not finish synchronously, so the test waits for the activity to finish
        // before reading the request.
        esperar(main::isFinishing);
        // Only the leading id field of the body is checked, so other fields may change without
        // failing the test.
        assertTrue(esperarRequisicao("POST /taxista/logout").startsWith("POST /taxista/logout {\"id\":1,"));
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityLogin.class.getName(), login.getComponent().getClassName());
        assertNull(GlobalUtil.getTaxista(main));
        // The login screen opened after logout must stay open, since no driver is stored any more.
        assertFalse(Robolectric.buildActivity(ActivityLogin.class, login).setup().get().isFinishing());
        // The central's state is shared with its request-handling thread, so it is read under its
        // lock.
        synchronized (central) {
            assertFalse(central.getEstado().getAsJsonArray("taxistas").get(0).getAsJsonObject().get("logado").getAsBoolean());
        }
    }

    @Test
    public void sairRecusadoMantemOMotoristaEMostraOErro() throws Exception {
        logar("11987654321", "1234");
        TaxistaPOJO desconhecido = GlobalUtil.getTaxista(contexto());
        // Id 99 is unknown to the central, which refuses the logout; the screen must show the
        // error and keep the stored driver.
        desconhecido.setId(99);
        GlobalUtil.setTaxista(contexto(), desconhecido);
        ActivityMain main = abrir();

        main.selectItem(6);
        esperarRequisicao("POST /taxista/logout");
        esperar(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Não foi possível notificar a central, verifique sua internet.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(main.isFinishing());
        assertEquals(99, GlobalUtil.getTaxista(main).getId());
    }

    @Test
    public void sugestaoAbreOEmailParaACentral() throws Exception {
        logar("11987654321", "1234");
        ActivityMain main = abrir();

        // The driver taps the drawer's last row, "Escrever Sugestão".
        ListView gaveta = gaveta(main.getWindow().getDecorView());
        // Clicking through the list, rather than calling selectItem, exercises the drawer's own
        // click handling.
        int linha = gaveta.getHeaderViewsCount() + 10;
        gaveta.performItemClick(gaveta.getAdapter().getView(linha, null, gaveta), linha, gaveta.getAdapter().getItemId(linha));
        Intent escolha = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, escolha.getAction());
        // The chooser carries the actual send intent in EXTRA_INTENT.
        Intent email = escolha.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertArrayEquals(new String[] {"contato@central.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Sugestão Joao Central Exemplo", email.getStringExtra(Intent.EXTRA_SUBJECT));

        ResolveInfo gmail = new ResolveInfo();
        gmail.activityInfo = new ActivityInfo();
        gmail.activityInfo.packageName = "com.google.android.gm";
        gmail.activityInfo.name = "ComposeActivity";
        // Registering an activity for the send intent restricted to this mail package makes that
        // app resolvable, after which selecting position 10 starts an intent aimed at that
        // package.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(email).setPackage("com.google.android.gm"), gmail);
        main.selectItem(10);
        assertEquals("com.google.android.gm", shadowOf(main).getNextStartedActivity().getPackage());
    }

    @Test
    public void chavesTocarGuardamOAjusteEOsSonsObedecem() throws Exception {
        logar("11987654321", "1234");
        sonsTocados();
        ActivityMain main = abrir();
        // Switch 8 starts on.
        assertTrue(chave(main, 8).isChecked());

        // Turning switch 8 off silences the pending sound while the message sound still plays, so
        // only nova_msg.mp3 is recorded.
        chave(main, 8).performClick();
        PlaySounds.playSoundPendencia(main);
        PlaySounds.playSoundMensagem(main);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("nova_msg.mp3"), sonsTocados());

        // Switch 9 is turned off too. A fresh screen reads both switches back as off, which shows
        // the settings are stored, and the message sound still plays.
        chave(main, 9).performClick();
        ActivityMain outra = abrir();
        assertFalse(chave(outra, 8).isChecked());
        assertFalse(chave(outra, 9).isChecked());
        PlaySounds.playSoundPendencia(outra);
        PlaySounds.playSoundMensagem(outra);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("nova_msg.mp3"), sonsTocados());
    }

    @Test
    public void versaoNovaNaCentralMostraODownloadQueAbreALoja() throws Exception {
        logar("11987654321", "1234");
        ActivityMain atual = abrir();
        esperarRequisicao("GET /taxista/versao");
        ShadowLooper.idleMainLooper();
        // The first screen's version check finds no newer version, so the download icon stays
        // hidden.
        assertEquals(View.GONE, atual.findViewById(R.id.ImageViewDownloadNovaVersao).getVisibility());

        synchronized (central) {
            // Version 2 in the central state makes the next screen's check report a newer version,
            // and the icon appears once the reply is handled.
            central.getEstado().add("versao", new JsonPrimitive(2));
        }
        ActivityMain main = abrir();
        View baixar = main.findViewById(R.id.ImageViewDownloadNovaVersao);
        esperar(() -> baixar.getVisibility() == View.VISIBLE);
        baixar.performClick();
        Intent loja = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, loja.getAction());
        assertEquals("market://details?id=br.com.braravo.taxipde.taxista", loja.getDataString());
    }
}
