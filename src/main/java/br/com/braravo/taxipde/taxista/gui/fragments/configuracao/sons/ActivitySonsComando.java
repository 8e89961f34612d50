package br.com.braravo.taxipde.taxista.gui.fragments.configuracao.sons;

import br.com.braravo.taxipde.taxista.R;
import br.com.braravo.util.PropriedadesUtil;

/**
 * Chooses the command sound: code 0 plays comando.mp3,
 * code 2 plays comando02.mp3 as PlaySounds.playSoundComando reads them.
 */
public class ActivitySonsComando extends ActivitySonsDuasOpcoes {

    public ActivitySonsComando() {
        super(R.string.telaSonsComando1, "comando.mp3", 0, R.string.telaSonsComando2, "comando02.mp3", 2);
    }

    @Override
    protected int obterCodigo() {
        return PropriedadesUtil.obterCodComando(this);
    }

    @Override
    protected void salvarCodigo(int codigo) {
        PropriedadesUtil.salvarCodComando(this, codigo);
    }
}
