/*
 * Exercises the message screen, main menu item 2, against the test central. One test delivers a
 * push through CDCMessasingService's onMessageReceived, then checks the acknowledgement request,
 * the list row, the notification and the sound. The same test sends a text, rejects a blank one,
 * downloads templates and taps one into the input. The other test saves ten messages before
 * opening the screen, scrolls to the oldest, and checks that each visible row shows its own text
 * in the layout that matches its sender.
 */
package br.com.braravo.taxipde.taxista.gui.fragments.mensagem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import br.com.braravo.pojo.MensagemPOJO;
import br.com.braravo.taxipde.taxista.R;
import br.com.braravo.taxipde.taxista.TesteComCentral;
import br.com.braravo.taxipde.taxista.gui.activity.ActivityMain;
import br.com.braravo.taxipde.taxista.gui.activity.CDCMessasingService;
import br.com.braravo.taxipde.taxista.location.ServiceLocation;
import br.com.braravo.util.PropriedadesUtil;

public class FragmentMensagemTest extends TesteComCentral {

    @Test
    public void recebeEnviaEUsaModelos() throws Exception {
        logar("11987654321", "1234");
        // The first call's result is thrown away; the later assertion expects only the sound
        // played by this push.
        sonsTocados();
        Robolectric.buildService(ServiceLocation.class).create().startCommand(0, 1);
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        main.selectItem(2);
        esperar(() -> main.findViewById(R.id.listViewTextos) != null);
        ListView textos = main.findViewById(R.id.listViewTextos);

        Map<String, String> push = new HashMap<String, String>();
        push.put("chave", "mensagem");
        // The push payload carries message id 7, and the app is expected to acknowledge it with
        // recebido?m=7.
        push.put("objeto", "{\"id\":7,\"afiliacao\":1,\"destinatario\":\"1\",\"remetente\":0,\"texto\":\"Bom dia\",\"data\":1700000000000}");
        Robolectric.buildService(CDCMessasingService.class).create().get().onMessageReceived(new RemoteMessage(push));
        esperarRequisicao("GET /mensagem/recebido?m=7");
        assertEquals("Bom dia", ((MensagemPOJO) textos.getAdapter().getItem(0)).getTexto());
        NotificationManager notificacoes = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification id 2 is the one the incoming message is expected to post.
        assertNotNull(shadowOf(notificacoes).getNotification(2));
        assertEquals(Arrays.asList("nova_msg.mp3"), sonsTocados());

        EditText texto = main.findViewById(R.id.editTextTexto);
        texto.setText("A caminho");
        main.findViewById(R.id.buttonEnviarMensagem).performClick();
        esperar(() -> textos.getAdapter().getCount() == 2);
        // The new row is added once the server confirms the message. The body holds remetente 1
        // and data 0 as sent by the app.
        assertEquals("POST /mensagem/criar {\"afiliacao\":1,\"destinatario\":\"1\",\"remetente\":1,\"texto\":\"A caminho\",\"data\":0}",
                esperarRequisicao("POST /mensagem/criar"));
        assertEquals("A caminho", ((MensagemPOJO) textos.getAdapter().getItem(1)).getTexto());

        // A text of only a space is expected to end in the send-failure toast instead of a new
        // row.
        texto.setText(" ");
        main.findViewById(R.id.buttonEnviarMensagem).performClick();
        esperar(() -> "NAO FOI POSSIVEL ENVIAR".equals(ShadowToast.getTextOfLatestToast()));

        main.findViewById(R.id.imageViewCodigos).performClick();
        main.findViewById(R.id.buttonResgatarModelos).performClick();
        ListView codigos = main.findViewById(R.id.listViewCodigos);
        esperar(() -> codigos.getAdapter() != null && codigos.getAdapter().getCount() == 3);
        // Only the first 22 characters, the method and the path, are compared, because the request
        // body is not fixed here.
        assertEquals("POST /mensagem/modelos", esperarRequisicao("POST /mensagem/modelos").substring(0, 22));
        TextView modelo = codigos.getAdapter().getView(1, null, codigos).findViewById(R.id.textViewModelo);
        assertEquals("NO LOCAL", modelo.getText().toString());
        // Tapping a template copies its full text, not the short label shown in the row, into the
        // message input.
        modelo.performClick();
        assertEquals("Cheguei ao local, aguardando o cliente.", texto.getText().toString());
    }

    @Test
    public void cadaLinhaMostraASuaMensagemNoLayoutDoRemetenteAoRolar() throws Exception {
        logar("11987654321", "1234");
        StringBuilder mensagens = new StringBuilder("{\"mensagens\":[");
        // Messages 0, 3, 6 and 9 have remetente 1; the others have 0.
        for (int i = 0; i < 10; i++) {
            mensagens.append(i == 0 ? "" : ",").append("{\"remetente\":").append(i % 3 == 0 ? 1 : 0)
                    .append(",\"texto\":\"Recado ").append(i).append("\",\"data\":1700000000000}");
        }
        // Saving the messages before the activity is built makes the screen load them from storage
        // instead of from a push.
        PropriedadesUtil.salvarTextos(contexto(), mensagens.append("]}").toString());
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        main.selectItem(2);
        esperar(() -> main.findViewById(R.id.listViewTextos) != null);
        ListView textos = main.findViewById(R.id.listViewTextos);

        // The driver scrolls up from the newest message to the oldest.
        while (textos.getFirstVisiblePosition() > 0 || textos.getChildAt(0).getTop() < 0) {
            textos.scrollListBy(-40);
        }

        for (int i = 0; i < textos.getChildCount(); i++) {
            View linha = textos.getChildAt(i);
            assertEquals("Recado " + i, ((TextView) linha.findViewById(R.id.textViewinformacoes)).getText().toString());
            // Only rows from remetente 1 inflate a layout that has imgvwProfileOther, so its
            // presence shows the row used the layout for its sender.
            assertEquals(i % 3 == 0, linha.findViewById(R.id.imgvwProfileOther) != null);
        }
    }
}
