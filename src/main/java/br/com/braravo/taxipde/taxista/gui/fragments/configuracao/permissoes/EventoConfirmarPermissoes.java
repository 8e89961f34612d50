/*
 * Handles the confirm button. When online, it puts the adapter's edited permission list into the
 * PermissoesTaxistaPOJO kept by GlobalUtil, serializes it with Gson and sends it through
 * AsyncTaskPermissoesAtualizar, which reports back through executeResult.
 */
package br.com.braravo.taxipde.taxista.gui.fragments.configuracao.permissoes;

import android.view.View;

import br.com.braravo.pojo.PermissoesTaxistaPOJO;
import br.com.braravo.taxipde.taxista.GlobalUtil;
import br.com.braravo.taxipde.taxista.gui.GetProblemUtil;
import br.com.braravo.taxipde.taxista.task.AsyncTaskPermissoesAtualizar;
import br.com.braravo.util.MensagemUtil;
import br.com.braravo.ws.rest.ResultListener;

import com.google.gson.Gson;

public class EventoConfirmarPermissoes implements View.OnClickListener, ResultListener {

    private ActivityPermissoes activityPermissoes;

    public EventoConfirmarPermissoes(ActivityPermissoes activityPermissoes) {
        this.activityPermissoes = activityPermissoes;
    }

    @Override
    public void onClick(View v) {
        if (GlobalUtil.isConectado(activityPermissoes)) {
            Gson g = new Gson();
            PermissoesTaxistaPOJO permissoesTaxistaPOJO = GlobalUtil.getPermissoesTaxistaPOJO();
            // If nothing has been loaded yet, the click does nothing.
            if(permissoesTaxistaPOJO != null){
                permissoesTaxistaPOJO.setPermissoes(activityPermissoes.getAdapterPermissoes().getPermissaoPOJOs());
                String permissoesTaxistaJSON =  g.toJson(permissoesTaxistaPOJO);
                AsyncTaskPermissoesAtualizar asyncTaskPermissoesAtualizar= new AsyncTaskPermissoesAtualizar("Taxi PdE", "Atualizando Permissoes...", activityPermissoes, this);
                asyncTaskPermissoesAtualizar.execute(permissoesTaxistaJSON);
            }
        } else
            GetProblemUtil.customErro(activityPermissoes, "Erro de Internet", "Verifique sua conexão com a Internet.");
    }

    @Override
    public void executeResult(String result) {
        try {
            // Boolean.valueOf is true only for the text "true", in any letter case; null or any
            // other reply counts as not saved, and nothing is shown.
            if (Boolean.valueOf(result)) {
                MensagemUtil.addMsg(activityPermissoes, "Dados Atualizados");
                // Reloads the list from the server so the screen shows what was stored.
                activityPermissoes.onResume();
            }
        } catch (Exception e) {

        }
    }
}
