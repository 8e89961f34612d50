/*
 * Button handler on the profile tab that closes the tab's dialog if one is open and asks the
 * camera app, through the fragment, for a photo with request code 0.
 */
package br.com.braravo.taxipde.taxista.gui.fragments.configuracao;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import br.com.braravo.taxipde.taxista.gui.fragments.configuracao.perfil.FragmentTabPerfil;

public class EventoCamera implements View.OnClickListener {

    private FragmentTabPerfil fragmentTabPerfil;

    public EventoCamera(FragmentTabPerfil fragmentTabPerfil){
        this.fragmentTabPerfil = fragmentTabPerfil;
    }

    @Override
    public void onClick(View v) {
        // With no fragment the click does nothing, since both the dialog and the result callback
        // belong to it.
        if (fragmentTabPerfil != null){
            if(fragmentTabPerfil.getDialog() != null){
                fragmentTabPerfil.getDialog().dismiss();
            }
            Intent chooserIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Started from the fragment so the result reaches its onActivityResult with code 0.
            fragmentTabPerfil.startActivityForResult(chooserIntent, 0);
        }
    }

}
