/*
 * Drives the whole login flow once against a local central and prints what it sees. Once the login
 * click is made, either the refusal dialog's text or the main screen's title, side menu header,
 * driver status and visible status button are printed. On both outcomes the central is stopped
 * before returning. Between steps, esperarAte polls a condition while it pumps the main looper.
 */
package br.com.braravo.taxipde.taxista;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import br.com.braravo.pojo.TaxistaPOJO;
import br.com.braravo.taxipde.taxista.gui.activity.ActivityLogin;
import br.com.braravo.taxipde.taxista.gui.activity.ActivityMain;
import central.CentralStandIn;

/**
 * The start example: starts the stand-in central, points the app at it through the http proxy
 * setting, opens ActivityLogin in Robolectric (the app's host here), logs in with the phone and
 * password given as -Dcelular and -Dsenha, and prints what the main screen shows.
 * Run: mvn -q test -Dtest=IniciarApp -Dcelular=11987654321 -Dsenha=1234
 */
@RunWith(RobolectricTestRunner.class)
public class IniciarApp {

    @Test
    public void iniciar() throws Exception {
        CentralStandIn central = CentralStandIn.iniciar();
        // These standard Java proxy properties send the app's plain HTTP requests to the central's
        // loopback port, whatever host the app names.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(central.getPorta()));
        System.out.println("Central (stand-in) em 127.0.0.1:" + central.getPorta());

        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        // The central's login route takes a token path segment, so the click waits until the
        // screen has newToken.
        esperarAte(() -> login.newToken != null);
        // With no -Dcelular or -Dsenha given, the defaults used by the tests apply.
        login.getEditTextLogin().setText(System.getProperty("celular", "11987654321"));
        login.getEditTextSenha().setText(System.getProperty("senha", "1234"));
        login.findViewById(R.id.buttonEntrar).performClick();
        // Waits for either outcome: the login screen finishing on success, or a dialog holding
        // textViewPrincipal on refusal (&& binds tighter than ||).
        esperarAte(() -> login.isFinishing() || org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.textViewPrincipal) != null);

        if (!login.isFinishing()) {
            TextView erro = (TextView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.textViewPrincipal);
            System.out.println("Login recusado: " + erro.getText());
            central.parar();
            return;
        }

        // On success, the login screen's started intent is used to build the main screen.
        Intent abrir = shadowOf(login).getNextStartedActivity();
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class, abrir).setup().get();
        esperarAte(() -> main.findViewById(R.id.buttonLivre) != null);

        TaxistaPOJO taxista = GlobalUtil.getTaxista(main);
        View cabecalho = main.getHeaderNavigationLeft().getView();
        TextView nome = (TextView) cabecalho.findViewById(com.mikepenz.materialdrawer.R.id.account_header_drawer_name);
        TextView afiliacao = (TextView) cabecalho.findViewById(com.mikepenz.materialdrawer.R.id.account_header_drawer_email);
        System.out.println("Tela principal: " + main.getSupportActionBar().getTitle());
        System.out.println("Menu lateral: " + nome.getText() + " / " + afiliacao.getText());
        System.out.println("Taxista id " + taxista.getId() + ", status " + taxista.getStatusLogin());
        // Of the two status buttons, only the visible one is printed, showing which status change
        // is offered.
        for (int id : new int[] {R.id.buttonLivre, R.id.buttonOcupado}) {
            Button botao = (Button) main.findViewById(id);
            if (botao.getVisibility() == View.VISIBLE) {
                System.out.println("Aba STATUS, botão: " + botao.getText());
            }
        }
        central.parar();
    }

    /**
     * Polls every 20 ms for up to 15 seconds, idling the main looper each time. A timeout returns
     * without failing, so a later step fails instead. The final idle runs tasks posted just before
     * the condition became true.
     */
    private static void esperarAte(java.util.function.BooleanSupplier condicao) throws InterruptedException {
        long limite = System.currentTimeMillis() + 15000;
        while (!condicao.getAsBoolean() && System.currentTimeMillis() < limite) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }
}
