/*
 * Handles the confirm button. When the device is online, it copies the adapter's edited payment
 * list into the globally stored PagamentosTaxistaPOJO, serializes that object with Gson and sends
 * it through AsyncTaskPagamentosAtualizar, which reports back through executeResult. A true result
 * shows a confirmation and reloads the activity's list.
 */
package br.com.braravo.taxipde.taxista.gui.fragments.configuracao.pagamento;

import android.view.View;

import br.com.braravo.pojo.PagamentosTaxistaPOJO;
import br.com.braravo.taxipde.taxista.GlobalUtil;
import br.com.braravo.taxipde.taxista.gui.GetProblemUtil;
import br.com.braravo.taxipde.taxista.task.AsyncTaskPagamentosAtualizar;
import br.com.braravo.util.MensagemUtil;
import br.com.braravo.ws.rest.ResultListener;

import com.google.gson.Gson;

public class EventoConfirmarPagamentos implements View.OnClickListener, ResultListener {

    private ActivityPagamentos activityPagamentos;

    public EventoConfirmarPagamentos(ActivityPagamentos activityPagamentos) {
        this.activityPagamentos = activityPagamentos;
    }

    @Override
    public void onClick(View view) {
        if(GlobalUtil.isConectado(activityPagamentos)){
            Gson gson = new Gson();
            PagamentosTaxistaPOJO pagamentosTaxistaPOJO = GlobalUtil.getPagamentosTaxistaPOJO();

            // If no object is stored in GlobalUtil, the click does nothing.
            if(pagamentosTaxistaPOJO != null) {
                pagamentosTaxistaPOJO.setPagamentos(activityPagamentos.getAdapterPagamentos().getPagamentoPOJOs());
                String pagamentosTaxistaJSON = gson.toJson(pagamentosTaxistaPOJO);
                AsyncTaskPagamentosAtualizar atualizar =
                        new AsyncTaskPagamentosAtualizar("Taxi PdE",
                                "Atualizando Pagamentos...",activityPagamentos, this);
                atualizar.execute(pagamentosTaxistaJSON);
            }

        }else{
            GetProblemUtil.customErro(activityPagamentos, "Erro de Internet",
                    "Verifique sua conexão com a Internet.");
        }
    }

    @Override
    public void executeResult(String result) {
        try{

            // Boolean.valueOf returns true only for the text "true" in any case, so a null or any
            // other result is ignored without a message.
            if(Boolean.valueOf(result)){
                MensagemUtil.addMsg(activityPagamentos, "Dados Atualizados");
                // Calling onResume sends the GET again, so the list shows what the server now
                // holds.
                activityPagamentos.onResume();
            }
        }catch (Exception e){

        }
    }
}
