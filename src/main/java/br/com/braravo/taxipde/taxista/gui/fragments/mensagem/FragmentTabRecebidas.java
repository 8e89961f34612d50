/*
 * Screen for the driver's message exchange with the central: a list of stored messages, a text
 * field with a send button, and a panel of message templates that an icon toggles with the message
 * list. Both lists are rebuilt from stored JSON in onResume, and again by the event classes after
 * a send or a template refresh. On resume the fragment registers itself in GlobalUtil. It exposes
 * its text field and some views to the adapters and event classes in this package.
 */
package br.com.braravo.taxipde.taxista.gui.fragments.mensagem;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import br.com.braravo.pojo.ListaMensagemPOJO;
import br.com.braravo.pojo.ListaModeloMensagemPOJO;
import br.com.braravo.pojo.ModeloMensagemPOJO;
import br.com.braravo.taxipde.taxista.GlobalUtil;
import br.com.braravo.taxipde.taxista.R;
import br.com.braravo.util.PropriedadesUtil;

import com.google.gson.Gson;

import java.util.List;

public class FragmentTabRecebidas extends Fragment {
    private FragmentTabHost mTabHost;
    private EditText editTextTexto;
    private Button buttonEnviarMensagem;
    /**
     * Package-private, like imageViewCodigos and linearCodigos, because EventoEnviarMensagem
     * switches their visibility directly after a successful send.
     */
    ListView listViewTextos;
    ImageView imageViewCodigos;
    private Gson gson;
    LinearLayout linearCodigos;
    private ListaMensagemPOJO listaMensagemPOJO;
    private List<ModeloMensagemPOJO> listaModelosMensagemPOJO;
    ListView listViewCodigos;
    private Button buttonResgatarModelos;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.mensagem_recebidas, container, false);
        listViewTextos = (ListView) rootView.findViewById(R.id.listViewTextos);
        // Keeps the list scrolled to the newest entry whenever its content changes.
        listViewTextos.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        listViewCodigos = (ListView) rootView.findViewById(R.id.listViewCodigos);
        imageViewCodigos = (ImageView) rootView.findViewById(R.id.imageViewCodigos);
        linearCodigos = (LinearLayout) rootView.findViewById(R.id.linearCodigos);
        buttonEnviarMensagem = (Button) rootView.findViewById(R.id.buttonEnviarMensagem);
        editTextTexto = (EditText) rootView.findViewById(R.id.editTextTexto);
        buttonResgatarModelos = (Button) rootView.findViewById(R.id.buttonResgatarModelos);

        buttonEnviarMensagem.setOnClickListener(new EventoEnviarMensagem(this));
        buttonResgatarModelos.setOnClickListener(new EventoAtualizarModelos(this));
        imageViewCodigos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap shows either the message list or the template panel and hides the
                // other, and the icon's background changes to match.
                if (View.GONE == listViewTextos.getVisibility()) {
                    listViewTextos.setVisibility(View.VISIBLE);
                    linearCodigos.setVisibility(View.GONE);
                    imageViewCodigos.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_ic_codigos));
                } else {
                    imageViewCodigos.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_voltar_msgs));
                    listViewTextos.setVisibility(View.GONE);
                    linearCodigos.setVisibility(View.VISIBLE);
                }
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        GlobalUtil.setFragmentTabInformacao(this);
        // Messages are loaded first because that call creates the gson instance that
        // preencherListaCodigos relies on.
        preencherListaMensagens();
        preencherListaCodigos();
        super.onResume();
    }

    public void preencherListaMensagens() {
        String mensagematual = PropriedadesUtil.obterTextos(getActivity());
        gson = new Gson();
        // Nothing is shown when no history is stored, so the list keeps whatever adapter it had.
        listaMensagemPOJO = gson.fromJson(mensagematual, ListaMensagemPOJO.class);
        if (listaMensagemPOJO != null) {
            AdapterRecebidas adapterRecebidas = new AdapterRecebidas(getActivity(), listaMensagemPOJO);
            adapterRecebidas.notifyDataSetChanged();
            listViewTextos.setAdapter(adapterRecebidas);
            if (listaMensagemPOJO.getMensagens() != null) {
                // Posting defers the jump to the last message until the list has laid out its new
                // adapter.
                listViewTextos.post(new Runnable() {
                    @Override
                    public void run() {
                        listViewTextos.setSelection((listaMensagemPOJO.getMensagens().size() - 1));
                    }
                });
            }
        }
    }

    public void preencherListaCodigos() {
        String modelosJson = PropriedadesUtil.obterModelos(getActivity());

        try {
            // Reuses the gson created in preencherListaMensagens. If it were still null, or the
            // stored templates were missing or malformed, the exception is swallowed and the old
            // template list stays.
            ListaModeloMensagemPOJO listaModeloMensagemPOJO = gson.fromJson(modelosJson, ListaModeloMensagemPOJO.class);
            AdapterModelos adapterModelos = new AdapterModelos(this, listaModeloMensagemPOJO);
            listViewCodigos.setAdapter(adapterModelos);
        } catch (Exception e) {
        }
    }

    public FragmentTabHost getmTabHost() {
        return mTabHost;
    }

    public void setmTabHost(FragmentTabHost mTabHost) {
        this.mTabHost = mTabHost;
    }

    public EditText getEditTextTexto() {
        return editTextTexto;
    }

    public void setEditTextTexto(EditText editTextTexto) {
        this.editTextTexto = editTextTexto;
    }
}
