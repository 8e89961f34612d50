/*
 * Opens main menu item 1 after login and checks the queue list built from the central's answer.
 * The list holds one string per area, made of the area label and, when drivers are queued there,
 * one numbered line per driver in queue order.
 */
package br.com.braravo.taxipde.taxista.gui.fragments.monitoramento;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import br.com.braravo.taxipde.taxista.R;
import br.com.braravo.taxipde.taxista.TesteComCentral;
import br.com.braravo.taxipde.taxista.gui.activity.ActivityMain;

public class FragmentMonitoramentoTest extends TesteComCentral {

    @Test
    public void mostraAFilaDeCadaArea() throws Exception {
        logar("11987654321", "1234");
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();

        main.selectItem(1);
        esperarRequisicao("GET /taxista/filas/1");
        ListView lista = main.findViewById(R.id.listViewMonitoramento);
        esperar(() -> lista.getAdapter() != null);

        assertEquals(3, lista.getAdapter().getCount());
        assertEquals("ÁREA: Aeroporto", lista.getAdapter().getItem(0));
        // Drivers are numbered from 1º in the order the central lists them, each on its own line
        // after the label.
        assertEquals("ÁREA: Centro\n1º Maria Souza\n2º Joao Silva", lista.getAdapter().getItem(1));
        assertEquals("ÁREA: Rodoviaria", lista.getAdapter().getItem(2));
    }
}
