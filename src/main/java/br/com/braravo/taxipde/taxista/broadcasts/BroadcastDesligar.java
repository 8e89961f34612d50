/*
 * Starts the free-driver grace clock if none is running, so that the location and airplane-mode
 * receivers can later judge the elapsed time. Unlike those receivers, this one never clears the
 * clock or changes the driver's status.
 */
package br.com.braravo.taxipde.taxista.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import br.com.braravo.pojo.TaxistaPOJO;
import br.com.braravo.taxipde.taxista.GlobalUtil;
import br.com.braravo.util.PropriedadesUtil;
import br.com.braravo.util.TipoStatusTaxista;

public class BroadcastDesligar extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        TaxistaPOJO lTaxista = GlobalUtil.getTaxista(context);
        long lTempoMalandragem = PropriedadesUtil.obterTempoMalandragem(context);
        if ((lTaxista != null) && (lTaxista.getStatusLogin() == TipoStatusTaxista.LIVRE.getValor())) {
            if (lTempoMalandragem == 0) {
                GlobalUtil.salvarTempoMalandragem(context);
            }
        }
    }
}
