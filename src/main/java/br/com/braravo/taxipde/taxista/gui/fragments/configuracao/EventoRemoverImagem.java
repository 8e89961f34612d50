/*
 * Deletes the stored profile picture and, only when the file is really removed, replaces the first
 * profile in the main screen's side drawer header with one rebuilt by ActivityMain.criarProfile.
 * The file path is built the same way as in ImagemPerfil.salvarMemoriaInterna.
 */
package br.com.braravo.taxipde.taxista.gui.fragments.configuracao;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.BitmapFactory;
import android.view.View;

import br.com.braravo.taxipde.taxista.GlobalUtil;
import br.com.braravo.taxipde.taxista.R;
import br.com.braravo.taxipde.taxista.gui.activity.ActivityMain;
import br.com.braravo.taxipde.taxista.gui.fragments.configuracao.perfil.FragmentTabPerfil;

import com.mikepenz.materialdrawer.accountswitcher.AccountHeader;

import java.io.File;

public class EventoRemoverImagem implements View.OnClickListener {

    private FragmentTabPerfil fragmentTabPerfil;

    public EventoRemoverImagem(FragmentTabPerfil fragmentTabPerfil) {
        this.fragmentTabPerfil = fragmentTabPerfil;
    }

    @Override
    public void onClick(View v) {

        if (fragmentTabPerfil.getDialog() != null) {
            fragmentTabPerfil.getDialog().dismiss();
        }

        // The app-private directory imageDir and the name profile.jpg must match
        // salvarMemoriaInterna, or the deleted file would not be the saved picture.
        ContextWrapper cw = new ContextWrapper(fragmentTabPerfil.getActivity().getApplicationContext());
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);

        File profileImageFile = new File(directory, "profile.jpg");
        boolean status = ImagemPerfil.deletarImagemPergil(profileImageFile.getAbsolutePath());

        // If deletion fails, for example because no picture was saved, the drawer header is left
        // as it is.
        if (status) {

            BitmapFactory.decodeResource(fragmentTabPerfil.getActivity().getResources(), R.drawable.ic_profile);
            ActivityMain activityMain = GlobalUtil.getActivityMain();
            AccountHeader.Result result = activityMain.getHeaderNavigationLeft();
            if (result != null) {
                // The profile at index 0 is removed before the rebuilt one is added, so the header
                // does not end up with two entries.
                result.removeProfile(0);
                result.addProfiles(activityMain.criarProfile());
            }
        }
    }
}
