/*
 * Binds the two-option sound screen to the pending-call preference. The constructor supplies the
 * labels, asset files and codes, and the two overrides route reads and writes through
 * PropriedadesUtil.
 */
package br.com.braravo.taxipde.taxista.gui.fragments.configuracao.sons;

import br.com.braravo.taxipde.taxista.R;
import br.com.braravo.util.PropriedadesUtil;

/**
 * Chooses the pending-call sound: code 0 plays pendencia02.mp3,
 * code 1 plays alerta_pendencia_reduzido.mp3 as PlaySounds.playSoundPendencia reads them.
 */
public class ActivitySonsPendencia extends ActivitySonsDuasOpcoes {

    public ActivitySonsPendencia() {
        super(R.string.telaSonsPendencia1, "pendencia02.mp3", 0, R.string.telaSonsPendencia2, "alerta_pendencia_reduzido.mp3", 1);
    }

    @Override
    protected int obterCodigo() {
        return PropriedadesUtil.obterCodPendencia(this);
    }

    @Override
    protected void salvarCodigo(int codigo) {
        PropriedadesUtil.salvarCodPendencia(this, codigo);
    }
}
