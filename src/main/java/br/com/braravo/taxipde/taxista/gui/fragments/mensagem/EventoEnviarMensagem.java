/*
 * Sends the text typed in the fragment to the central and, on success, records it in the locally
 * stored conversation. onClick shows a progress dialog, builds a message from the logged-in driver
 * and their affiliation, and hands its JSON to AsyncTaskEnviarMensagem, which reports back through
 * executeResult. That callback reads the server's boolean reply. It then either appends the
 * message to the stored history and switches the screen back to the message list, or shows a
 * failure notice.
 */
package br.com.braravo.taxipde.taxista.gui.fragments.mensagem;

import android.app.ProgressDialog;
import android.view.View;

import br.com.braravo.pojo.AfiliacaoPOJO;
import br.com.braravo.pojo.ListaMensagemPOJO;
import br.com.braravo.pojo.MensagemPOJO;
import br.com.braravo.pojo.TaxistaPOJO;
import br.com.braravo.taxipde.taxista.GlobalUtil;
import br.com.braravo.taxipde.taxista.R;
import br.com.braravo.taxipde.taxista.task.AsyncTaskEnviarMensagem;
import br.com.braravo.util.MensagemUtil;
import br.com.braravo.util.PropriedadesUtil;
import br.com.braravo.ws.rest.ResultListener;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;

public class EventoEnviarMensagem implements View.OnClickListener, ResultListener {

    private FragmentTabRecebidas fragmentTabRecebidas;
    /**
     * Kept between onClick and executeResult so the message just sent can be added to the history
     * once the reply arrives.
     */
    MensagemPOJO mensagemPOJO;
    private ProgressDialog progressDialog;
    private Gson gson;

    public EventoEnviarMensagem(FragmentTabRecebidas fragmentTabRecebidas) {
        this.fragmentTabRecebidas = fragmentTabRecebidas;
    }

    @Override
    public void onClick(View view) {
        gson = new Gson();
        progressDialog = new ProgressDialog(fragmentTabRecebidas.getActivity());
        progressDialog.setTitle("TAXI PDE");
        progressDialog.setIcon(R.drawable.ic_launcher);
        progressDialog.setMessage("ENVIANDO MENSAGEM");
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
        TaxistaPOJO taxistaPOJO = GlobalUtil.getTaxista(fragmentTabRecebidas.getActivity());
        AfiliacaoPOJO afiliacaoPOJO = taxistaPOJO.getAfiliacao();
        mensagemPOJO = new MensagemPOJO();
        mensagemPOJO.setAfiliacao(afiliacaoPOJO.getId());
        // The affiliation id serves as both the affiliation and the recipient, the recipient as a
        // string.
        mensagemPOJO.setDestinatario(String.valueOf(afiliacaoPOJO.getId()));
        mensagemPOJO.setRemetente(taxistaPOJO.getId());
        mensagemPOJO.setTexto(fragmentTabRecebidas.getEditTextTexto().getText().toString());
        String mensagemPOJOJson = gson.toJson(mensagemPOJO);
        new AsyncTaskEnviarMensagem(null, null, fragmentTabRecebidas.getActivity(), this).execute(mensagemPOJOJson);
    }

    private void fecharDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void executeResult(String result) {
        try {
            fecharDialog();
            Gson gson = new Gson();
            // The reply must be a JSON boolean. If it parses to null, unboxing throws and the
            // catch reports the send as failed, and malformed JSON is reported the same way.
            int codigoMensagem = gson.fromJson(result, Boolean.class) == true ? 1 : 0;
            if (codigoMensagem == 1) {
                fragmentTabRecebidas.getEditTextTexto().setText("");
                String mensagematual = PropriedadesUtil.obterTextos(fragmentTabRecebidas.getActivity());
                ListaMensagemPOJO textos = gson.fromJson(mensagematual, ListaMensagemPOJO.class);
                if (textos == null) {
                    textos = new ListaMensagemPOJO();
                }
                mensagemPOJO.setTexto(mensagemPOJO.getTexto());
                // The timestamp is the moment the reply arrived, not when the send began;
                // AdapterRecebidas shows it as the message date.
                mensagemPOJO.setData(new Date().getTime());
                if (textos.getMensagens() != null) {
                    textos.getMensagens().add(mensagemPOJO);
                    // The history holds at most 10 messages: with 10 stored, adding one gives 11,
                    // so the oldest at index 0 is dropped, leaving 10.
                    if (textos.getMensagens().size() > 10) {
                        textos.getMensagens().remove(0);
                    }
                } else {
                    textos = new ListaMensagemPOJO();
                    textos.setMensagens(new ArrayList<MensagemPOJO>());
                    textos.getMensagens().add(mensagemPOJO);
                }
                PropriedadesUtil.salvarTextos(fragmentTabRecebidas.getActivity(), gson.toJson(textos));
                // The fragment reloads the list from storage, so the history must be saved first.
                // The visibility changes mirror the toggle in FragmentTabRecebidas, so the sent
                // message is in view.
                fragmentTabRecebidas.preencherListaMensagens();
                fragmentTabRecebidas.listViewTextos.setVisibility(View.VISIBLE);
                fragmentTabRecebidas.linearCodigos.setVisibility(View.GONE);
                fragmentTabRecebidas.imageViewCodigos.setBackgroundDrawable(fragmentTabRecebidas.getActivity().getResources().getDrawable(R.drawable.selector_ic_codigos));
            } else {
                MensagemUtil.addMsg(fragmentTabRecebidas.getActivity(), "NAO FOI POSSIVEL ENVIAR");
            }
        } catch(Exception e){
            MensagemUtil.addMsg(fragmentTabRecebidas.getActivity(), "NAO FOI POSSIVEL ENVIAR");

        }
    }
}
