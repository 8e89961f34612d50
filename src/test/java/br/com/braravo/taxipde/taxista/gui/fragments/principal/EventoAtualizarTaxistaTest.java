/*
 * Checks that tapping the position text on the status tab sends the current GPS fix to the central
 * and replaces the shown area and queue place with the central's answer. Before the screen opens,
 * the last send time is set two minutes back and a GPS last-known location is placed on the
 * shadowed LocationManager.
 */
package br.com.braravo.taxipde.taxista.gui.fragments.principal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import org.junit.Test;

import java.util.Date;

import br.com.braravo.taxipde.taxista.GlobalUtil;
import br.com.braravo.taxipde.taxista.R;

public class EventoAtualizarTaxistaTest extends TelaPrincipalTeste {

    @Test
    public void tocarNaPosicaoEnviaOGpsEMostraAAreaEALugarNaFila() throws Exception {
        logar("11987654321", "1234");
        // 120000 ms puts the last send two minutes in the past.
        GlobalUtil.setUltimoEnvioLocalizacao(new Date(System.currentTimeMillis() - 120000), contexto());
        Location rodoviaria = new Location(LocationManager.GPS_PROVIDER);
        rodoviaria.setLatitude(-23.5163);
        rodoviaria.setLongitude(-46.6252);
        rodoviaria.setAccuracy(10);
        rodoviaria.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) contexto().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, rodoviaria);
        abrir(null);
        TextView posicao = (TextView) botao(GlobalUtil.getFragmentTabStatus(), R.id.textViewPAPosicao);
        // Before the tap the text shows the area and place the driver already had.
        assertEquals("Centro - 2", posicao.getText().toString());

        posicao.performClick();

        // The path carries driver id 1, then the latitude and longitude set on the GPS provider
        // above.
        assertEquals("GET /taxista/atualizar/1/-23.5163/-46.6252", esperarRequisicao("GET /taxista/atualizar/"));
        esperar(() -> "Rodoviaria - 1".equals(posicao.getText().toString()));
        posicao.performClick();
        // A second tap right after a successful send adds no request: the count stays at 1.
        assertEquals(1, central.getRequisicoes().stream().filter(r -> r.startsWith("GET /taxista/atualizar/")).count());
    }
}
