/*
 * Drives the password-change screen through Robolectric against the test central. abrirSenha
 * builds the main activity, selects its item 5, clicks the configSenha view and starts
 * ActivitySenha from the intent that click recorded. alterar fills the current, new and repeated
 * fields and presses the change button. The tests check three things: a repeat that differs is
 * flagged on its own field; a matching change sends one GET whose path holds the phone and both
 * passwords passed through SenhaUtil.criptografarPrivado; and a phone containing a space goes into
 * that path as stored.
 */
package br.com.braravo.taxipde.taxista.gui.fragments.configuracao.senha;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import br.com.braravo.taxipde.taxista.R;
import br.com.braravo.taxipde.taxista.TesteComCentral;
import br.com.braravo.taxipde.taxista.gui.activity.ActivityMain;
import br.com.braravo.util.SenhaUtil;

public class EventoAlterarSenhaTest extends TesteComCentral {

    private void alterar(ActivitySenha senha, String atual, String nova, String repetida) {
        senha.getEditTextSenhaAtual().setText(atual);
        senha.getEditTextSenhaNova().setText(nova);
        senha.getEditTextSenhaNovaRepetir().setText(repetida);
        senha.findViewById(R.id.buttonAlterarSenha).performClick();
    }

    private ActivitySenha abrirSenha() {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        main.selectItem(5);
        // Running the pending main-thread work lets the fragment chosen by selectItem put the
        // configSenha view in place before it is clicked.
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.configSenha).performClick();
        // The click only records the intent on the shadow; building ActivitySenha from that intent
        // is what opens the screen under test.
        return Robolectric.buildActivity(ActivitySenha.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @Test
    public void alteraComAsDuasSenhasERecusaNovasDiferentes() throws Exception {
        logar("11987654321", "1234");
        ActivitySenha senha = abrirSenha();

        alterar(senha, "1234", "4321", "4312");
        // The mismatch is caught on the screen itself: the error text sits on the repeat field.
        assertEquals("ESTA SENHA É DIFERENTE DA ANTERIOR", senha.getEditTextSenhaNovaRepetir().getError().toString());

        alterar(senha, "1234", "4321", "4321");
        esperar(() -> "Senha alterada com sucesso.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("GET /taxista/alterar/11987654321/" + SenhaUtil.criptografarPrivado("1234") + "/"
                + SenhaUtil.criptografarPrivado("4321"), esperarRequisicao("GET /taxista/alterar/"));
        // The count is exactly 1, so the earlier mismatched attempt sent no request to the
        // central.
        assertEquals(1, central.getRequisicoes().stream().filter(r -> r.startsWith("GET /taxista/alterar/")).count());

        // After the previous change the stored password is no longer 1234, so this attempt is
        // expected to end with the failure toast.
        alterar(senha, "1234", "5555", "5555");
        esperar(() -> "Não foi possível alterar senha.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void celularComEspacoAlteraASenha() throws Exception {
        synchronized (central) {
            // The central's JSON state is edited under its lock. The stored phone must match the
            // one logged in on the next line, space included.
            central.getEstado().getAsJsonArray("taxistas").get(0).getAsJsonObject().addProperty("celular", "11 987654321");
        }
        logar("11 987654321", "1234");
        ActivitySenha senha = abrirSenha();

        alterar(senha, "1234", "4321", "4321");
        esperar(() -> "Senha alterada com sucesso.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("GET /taxista/alterar/11 987654321/" + SenhaUtil.criptografarPrivado("1234") + "/"
                + SenhaUtil.criptografarPrivado("4321"), esperarRequisicao("GET /taxista/alterar/"));
    }
}
