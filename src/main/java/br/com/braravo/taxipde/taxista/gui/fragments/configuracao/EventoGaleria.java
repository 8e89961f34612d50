/*
 * Button handler on the profile tab that closes its dialog if open and asks the system for any
 * image through ACTION_GET_CONTENT, using request code 1.
 */
package br.com.braravo.taxipde.taxista.gui.fragments.configuracao;

import android.content.Intent;
import android.view.View;

import br.com.braravo.taxipde.taxista.gui.fragments.configuracao.perfil.FragmentTabPerfil;

public class EventoGaleria implements View.OnClickListener {

    private FragmentTabPerfil fragmentTabPerfil;

    public EventoGaleria(FragmentTabPerfil fragmentTabPerfil){
        this.fragmentTabPerfil = fragmentTabPerfil;
    }

    @Override
    public void onClick(View v) {
        if(fragmentTabPerfil.getDialog() != null){
            fragmentTabPerfil.getDialog().dismiss();
        }

        Intent chooserIntent = new Intent(Intent.ACTION_GET_CONTENT);
        chooserIntent.setType("image/*");
        // Code 1 lets the fragment tell the gallery result apart from the camera result, which
        // uses code 0.
        fragmentTabPerfil.startActivityForResult(chooserIntent, 1);
    }
}
