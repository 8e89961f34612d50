/*
 * Restarts the repeating location alarm for a stored taxista. If PropriedadesUtil holds a non-zero
 * obterTempoMalandragem value and the minutes DateUtil derives from it and now exceed
 * ConstantesTaxista.tempoMalandragem, it syncs that state, marks the taxista INDISPONIVEL and
 * clears the stored value.
 */
package br.com.braravo.taxipde.taxista.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import br.com.braravo.pojo.TaxistaPOJO;
import br.com.braravo.taxipde.taxista.ConstantesTaxista;
import br.com.braravo.taxipde.taxista.GlobalUtil;
import br.com.braravo.taxipde.taxista.gui.activity.ActivityMain;
import br.com.braravo.taxipde.taxista.util.DateUtil;
import br.com.braravo.util.NotificacaoUtil;
import br.com.braravo.util.PropriedadesUtil;
import br.com.braravo.util.TipoStatusTaxista;

import java.util.Date;

public class BroadcastBootCompleted extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        long lTempoMalandragem = PropriedadesUtil.obterTempoMalandragem(context);
        int minutos = DateUtil.obterEsperaEmMin(new Date(), lTempoMalandragem);

        TaxistaPOJO taxista = GlobalUtil.getTaxista(context);
        if (taxista != null) {
            LocationUtil.iniciarLocationUpdates(context);

            // A stored value of zero skips the minute comparison entirely, so the status is left
            // as it was.
            if (lTempoMalandragem != 0 && minutos > ConstantesTaxista.tempoMalandragem) {

                GlobalUtil.salvarSincronizarMalandragem(context);

                taxista.setStatusLogin(TipoStatusTaxista.INDISPONIVEL.getValor());
                GlobalUtil.setTaxista(context, taxista);
                PropriedadesUtil.limparTempoMalandragem(context);
            }
            // This is checked after the reset above, so a taxista just switched to INDISPONIVEL
            // gets no LIVRE notification.
            if (taxista.getStatusLogin() == TipoStatusTaxista.LIVRE.getValor()) {
                NotificacaoUtil.notificarLivre(context, ActivityMain.class);
            }
        }
    }
}
