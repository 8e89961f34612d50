package br.com.braravo.taxipde.taxista.gui.fragments.configuracao.sons;

import br.com.braravo.taxipde.taxista.R;
import br.com.braravo.util.PropriedadesUtil;

/**
 * Chooses the message sound: code 0 plays nova_msg.mp3,
 * code 1 plays aviso.mp3 as PlaySounds.playSoundMensagem reads them.
 */
public class ActivitySonsMensagem extends ActivitySonsDuasOpcoes {

    public ActivitySonsMensagem() {
        super(R.string.telaSonsMensagem1, "nova_msg.mp3", 0, R.string.telaSonsMensagem2, "aviso.mp3", 1);
    }

    @Override
    protected int obterCodigo() {
        return PropriedadesUtil.obterCodMensagem(this);
    }

    @Override
    protected void salvarCodigo(int codigo) {
        PropriedadesUtil.salvarCodMensagem(this, codigo);
    }
}
