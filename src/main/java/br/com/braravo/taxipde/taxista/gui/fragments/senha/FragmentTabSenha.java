/*
 * Hosts the password-change form. onCreateView inflates the layout, keeps the three password
 * fields, and attaches an EventoAlterarSenha to the button. That listener reads the fields back
 * through the getters on every click, so the getters return null until onCreateView has run.
 */
package br.com.braravo.taxipde.taxista.gui.fragments.senha;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import br.com.braravo.taxipde.taxista.R;

import com.android.volley.toolbox.JsonObjectRequest;

public class FragmentTabSenha extends Fragment {
    private EditText editTextSenhaAtual;
    private EditText editTextSenhaNova;
    private EditText editTextSenhaNovaRepetir;
    private Button buttonAlterarSenha;
    private JsonObjectRequest jsonObjectRequest;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.configuracao_senha, container, false);

        this.editTextSenhaAtual         = (EditText) view.findViewById(R.id.editTextSenhaAtual);
        this.editTextSenhaNova          = (EditText) view.findViewById(R.id.editTextSenhaNova);
        this.editTextSenhaNovaRepetir   = (EditText) view.findViewById(R.id.editTextSenhaNovaRepetir);

        this.buttonAlterarSenha = (Button) view.findViewById(R.id.buttonAlterarSenha);
        // A new listener is created each time the view is built, holding this fragment so it can
        // reach the current fields.
        this.buttonAlterarSenha.setOnClickListener(new EventoAlterarSenha(this));

        return view;
    }

    public EditText getEditTextSenhaNovaRepetir() {
        return editTextSenhaNovaRepetir;
    }

    /**
     * The listener reads through the getters at click time, so a field swapped in with a setter is
     * used on the next click.
     */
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
