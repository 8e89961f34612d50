/*
 * Checks how the app handles location being switched off: after login, the shadow LocationManager
 * toggles both providers, and the test asserts the stored off time, the warning text, the
 * taxista's status and the request sent to the central.
 */
package br.com.braravo.taxipde.taxista.broadcasts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import br.com.braravo.taxipde.taxista.GlobalUtil;
import br.com.braravo.taxipde.taxista.TesteComCentral;
import br.com.braravo.util.PropriedadesUtil;

public class BroadCastLocationDisabledTest extends TesteComCentral {

    /** Each switch broadcasts PROVIDERS_CHANGED, as on the device. */
    private void localizacao(boolean ligada) {
        // GPS and network are set together, so each call leaves location fully on or fully off.
        ShadowLocationManager gerente = shadowOf((LocationManager) contexto().getSystemService(Context.LOCATION_SERVICE));
        gerente.setProviderEnabled(LocationManager.GPS_PROVIDER, ligada);
        gerente.setProviderEnabled(LocationManager.NETWORK_PROVIDER, ligada);
        // Runs the main looper so the broadcast is handled before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void localizacaoDesligadaPorMaisDe5MinutosOcupaOLivreEAvisaACentral() throws Exception {
        // Any MediaPlayer the app creates gets media info for any source.
        ShadowMediaPlayer.setMediaInfoProvider(fonte -> new ShadowMediaPlayer.MediaInfo());
        logar("11987654321", "1234");

        localizacao(false);
        assertTrue(PropriedadesUtil.obterTempoMalandragem(contexto()) > 0);
        assertTrue(PropriedadesUtil.obterTextos(contexto()).contains("Por favor, habilite o serviço de localização."));
        localizacao(true); // switched back within 5 minutes: the time is dropped and he stays free
        assertEquals(0L, PropriedadesUtil.obterTempoMalandragem(contexto()));
        assertEquals('L', GlobalUtil.getTaxista(contexto()).getStatusLogin().charValue());

        localizacao(false);
        // Backdates the off time by 6 minutes, past the 5-minute limit, instead of waiting in real
        // time.
        PropriedadesUtil.salvarTempoMalandragem(contexto(), System.currentTimeMillis() - 6 * 60000L);
        localizacao(true);

        assertEquals('I', GlobalUtil.getTaxista(contexto()).getStatusLogin().charValue());
        assertEquals(0L, PropriedadesUtil.obterTempoMalandragem(contexto()));
        // token-teste is the token that logar sent at login.
        esperarRequisicao("GET /taxista/ocupado/1/token-teste");
    }
}
