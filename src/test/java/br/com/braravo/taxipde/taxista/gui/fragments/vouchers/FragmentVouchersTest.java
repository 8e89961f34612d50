/*
 * Checks the vouchers screen, whose today, month and previous-month tabs are filled from the one
 * fetch of used vouchers. `abrirVouchers` logs in, opens the section and waits for the today
 * header to be filled. `mostrado` reduces each tab to its header text followed by the voucher
 * codes in list order, so a single string comparison covers both the total and the list.
 */
package br.com.braravo.taxipde.taxista.gui.fragments.vouchers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;


import br.com.braravo.pojo.VoucherPOJO;
import br.com.braravo.taxipde.taxista.R;
import br.com.braravo.taxipde.taxista.TesteComCentral;
import br.com.braravo.taxipde.taxista.gui.activity.ActivityMain;
import br.com.braravo.util.DataUtil;

public class FragmentVouchersTest extends TesteComCentral {

    private ActivityMain abrirVouchers(String celular, String senha) throws Exception {
        logar(celular, senha);
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // selectItem(4) is what brings up the vouchers section here, as the voucher request
        // awaited next shows.
        main.selectItem(4);
        esperarRequisicao("GET /voucher/utilizados/");
        // The header text being non-empty marks that the answer has been shown; an empty header
        // means the screen is still waiting.
        esperar(() -> main.findViewById(R.id.textViewNenhumVoucherHoje) != null
                && ((TextView) main.findViewById(R.id.textViewNenhumVoucherHoje)).getText().length() > 0);
        return main;
    }

    private String mostrado(ActivityMain main, int texto, int lista) {
        ListView listView = main.findViewById(lista);
        StringBuilder codigos = new StringBuilder(((TextView) main.findViewById(texto)).getText());
        // With no adapter set, only the header text is returned.
        for (int i = 0; listView.getAdapter() != null && i < listView.getAdapter().getCount(); i++) {
            codigos.append(" ").append(((VoucherPOJO) listView.getAdapter().getItem(i)).getCodigo());
        }
        return codigos.toString();
    }

    @Test
    public void hojeMesEMesAnteriorDaMesmaBusca() throws Exception {
        synchronized (central) {
            JsonObject vale0902 = central.getEstado().getAsJsonArray("vouchers").get(4).getAsJsonObject();
            // Moves this voucher to one hour (3600000 ms) after the start of the previous month,
            // so it counts only in the previous-month tab.
            vale0902.addProperty("desembarque", DataUtil.getInicioDoMesAnterior().getTime() + 3600000);
        }
        ActivityMain main = abrirVouchers("11987654321", "1234");
        // The same voucher appears under both today and this month, while the moved one appears
        // only in the previous month, all from one fetch.
        assertEquals("Total de hoje: R$ 42.00 VALE-0901",
                mostrado(main, R.id.textViewNenhumVoucherHoje, R.id.listViewVouchersUtilizadosDia));

        TabHost abas = main.findViewById(android.R.id.tabhost);
        abas.setCurrentTab(1);
        esperar(() -> main.findViewById(R.id.listViewVouchersUtilizadosMes) != null);
        assertEquals("Total do mês: R$ 42.00 VALE-0901",
                mostrado(main, R.id.textViewNenhumVoucherMes, R.id.listViewVouchersUtilizadosMes));

        abas.setCurrentTab(2);
        esperar(() -> main.findViewById(R.id.listViewVouchersUtilizadosMesAnterior) != null);
        assertEquals("Total do mês anterior: R$ 80.00 VALE-0902",
                mostrado(main, R.id.textViewNenhumVoucherMesAnterior, R.id.listViewVouchersUtilizadosMesAnterior));
    }

    @Test
    public void semVoucherHojeMostraNenhumEOsMesesFicamVazios() throws Exception {
        // This second driver has no vouchers: today shows the "no voucher" text, and the month
        // tabs show a zero total with no codes.
        ActivityMain main = abrirVouchers("11912345678", "5678");
        assertEquals("Nenhum voucher utilizado",
                mostrado(main, R.id.textViewNenhumVoucherHoje, R.id.listViewVouchersUtilizadosDia));

        TabHost abas = main.findViewById(android.R.id.tabhost);
        abas.setCurrentTab(1);
        esperar(() -> main.findViewById(R.id.listViewVouchersUtilizadosMes) != null);
        assertEquals("Total do mês: R$ 0.00",
                mostrado(main, R.id.textViewNenhumVoucherMes, R.id.listViewVouchersUtilizadosMes));
        abas.setCurrentTab(2);
        esperar(() -> main.findViewById(R.id.listViewVouchersUtilizadosMesAnterior) != null);
        assertEquals("Total do mês anterior: R$ 0.00",
                mostrado(main, R.id.textViewNenhumVoucherMesAnterior, R.id.listViewVouchersUtilizadosMesAnterior));
    }

    @Test
    public void oAvisoDeEsperaFechaAoSairETornaComOsVouchersAoVoltar() throws Exception {
        logar("11987654321", "1234");
        ActivityController<ActivityMain> tela = Robolectric.buildActivity(ActivityMain.class).setup();
        ActivityMain main = tela.get();
        // The wait dialog returned by the helper must already be closed once the screen is paused
        // with the voucher request still pending.
        assertFalse(pausarComRequisicaoPendente(tela, 4).isShowing());
        // On resume the screen fetches the vouchers again and fills today's tab, and no dialog is
        // left showing.
        tela.resume();
        esperar(() -> ((TextView) main.findViewById(R.id.textViewNenhumVoucherHoje)).getText().length() > 0);
        assertEquals("Total de hoje: R$ 42.00 VALE-0901",
                mostrado(main, R.id.textViewNenhumVoucherHoje, R.id.listViewVouchersUtilizadosDia));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
