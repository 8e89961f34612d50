/*
 * Inflates the password tab's layout and keeps references to its three password fields and its
 * button, exposing the fields through getters and setters.
 */
package br.com.braravo.taxipde.taxista.gui.fragments.configuracao.senha;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import br.com.braravo.taxipde.taxista.R;

public class FragmentTabSenha extends Fragment {

    private EditText editTextSenhaAtual;
    private EditText editTextSenhaNova;
    private EditText editTextSenhaNovaRepetir;
    private Button buttonAlterarSenha;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself; the container is passed only so that the layout parameters resolve.
        View v = inflater.inflate(R.layout.configuracao_senha, container, false);

        // These fields stay null until onCreateView runs, so the getters return null before that;
        // afterwards they point at the views of the most recently inflated layout.
        editTextSenhaAtual          = (EditText) v.findViewById(R.id.editTextSenhaAtual);
        editTextSenhaNova           = (EditText) v.findViewById(R.id.editTextSenhaNova);
        editTextSenhaNovaRepetir    = (EditText) v.findViewById(R.id.editTextSenhaNovaRepetir);
        buttonAlterarSenha          = (Button) v.findViewById(R.id.buttonAlterarSenha);

        return v;

    }

    public EditText getEditTextSenhaNovaRepetir() {
        return editTextSenhaNovaRepetir;
    }

    public void setEditTextSenhaNovaRepetir(EditText editTextSenhaNovaRepetir) {
        this.editTextSenhaNovaRepetir = editTextSenhaNovaRepetir;
    }

    public EditText getEditTextSenhaNova() {
        return editTextSenhaNova;
    }

    public void setEditTextSenhaNova(EditText editTextSenhaNova) {
        this.editTextSenhaNova = editTextSenhaNova;
    }

    public EditText getEditTextSenhaAtual() {
        return editTextSenhaAtual;
    }

    public void setEditTextSenhaAtual(EditText editTextSenhaAtual) {
        this.editTextSenhaAtual = editTextSenhaAtual;
    }
}
