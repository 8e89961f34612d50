package br.com.braravo.taxipde.taxista.gui.fragments.principal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import br.com.braravo.taxipde.taxista.GlobalUtil;
import br.com.braravo.taxipde.taxista.R;
import br.com.braravo.taxipde.taxista.TesteComCentral;
import br.com.braravo.taxipde.taxista.gui.activity.ActivityMain;
import br.com.braravo.taxipde.taxista.gui.activity.CDCMessasingService;
import br.com.braravo.taxipde.taxista.location.ServiceLocation;

/** The Principal screen's tests: ActivityMain opened for driver 1 (Joao) against the central. */
abstract class TelaPrincipalTeste extends TesteComCentral {

    protected ActivityController<ActivityMain> aberta;
    private boolean servicoIniciado;

    /** Opens ActivityMain with the given intent (null: as the launcher does). */
    protected ActivityMain abrir(Intent intent) {
        // The app's own intent has CLEAR_TASK: the screen open before goes away.
        if (aberta != null) {
            aberta.pause().stop().destroy();
        }
        // Robolectric's MediaPlayer plays only sources it is told of.
        ShadowMediaPlayer.setMediaInfoProvider(fonte -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        aberta = Robolectric.buildActivity(ActivityMain.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return aberta.get();
    }

    /** A copy of the seeded pending call 4 (client Davi Rocha, Praca da Se 1) in the given status. */
    protected int colocarChamada(String status, int idTaxista, Consumer<JsonObject> ajuste) {
        synchronized (central) {
            JsonObject chamada = central.getEstado().getAsJsonArray("chamadas").get(3).getAsJsonObject().deepCopy();
            chamada.remove("id");
            chamada.addProperty("status", status);
            chamada.addProperty("idTaxista", idTaxista);
            ajuste.accept(chamada);
            return central.colocarChamada(chamada);
        }
    }

    /** The call as the central keeps it, to change; synchronize on the central. */
    protected JsonObject chamadaNaCentral(int id) {
        for (com.google.gson.JsonElement chamada : central.getEstado().getAsJsonArray("chamadas")) {
            if (chamada.getAsJsonObject().get("id").getAsInt() == id) return chamada.getAsJsonObject();
        }
        return null;
    }

    /** Driver 1 logs in holding an accepted call; the screen fetches it (chamada/ultima) and shows it. */
    protected int abrirComChamadaAceita(Consumer<JsonObject> ajuste) throws Exception {
        int id = colocarChamada("A", 1, ajuste);
        logar("11987654321", "1234");
        abrir(null);
        esperar(() -> GlobalUtil.getFragmentTabChamada() != null
                && botao(GlobalUtil.getFragmentTabChamada(), R.id.buttonAceitarChamada).getVisibility() == View.VISIBLE);
        return id;
    }

    /** Plays the push service (ServiceLocation running, as ActivityMain starts it); returns the activity started. */
    protected Intent empurrar(String chave, String objeto) {
        if (!servicoIniciado) {
            Robolectric.buildService(ServiceLocation.class).create().startCommand(0, 1);
            servicoIniciado = true;
        }
        Map<String, String> dados = new HashMap<String, String>();
        dados.put("chave", chave);
        dados.put("objeto", objeto);
        Robolectric.buildService(CDCMessasingService.class).create().get().onMessageReceived(new RemoteMessage(dados));
        ShadowLooper.idleMainLooper();
        return shadowOf((Application) contexto()).getNextStartedActivity();
    }

    protected static View botao(android.support.v4.app.Fragment aba, int id) {
        return aba.getView().findViewById(id);
    }
}
