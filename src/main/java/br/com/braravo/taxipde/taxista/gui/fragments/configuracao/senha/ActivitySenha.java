/*
 * Shows the password-change screen. It inflates the layout, turns the toolbar into the action bar
 * with an up arrow, looks up the three password fields and the button, and hands itself to an
 * EventoAlterarSenha click listener. That listener reads the fields back through the getters each
 * time the button is tapped. So the activity owns the views, and the listener owns the validation
 * and the request to the server.
 */
package br.com.braravo.taxipde.taxista.gui.fragments.configuracao.senha;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import br.com.braravo.taxipde.taxista.R;

public class ActivitySenha extends AppCompatActivity {

    private Toolbar toolbar;
    private EditText editTextSenhaAtual;
    private EditText editTextSenhaNova;
    private EditText editTextSenhaNovaRepetir;
    private Button buttonAlterarSenha;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_senha);

        // Iniciando toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.title_activity_main2));
        toolbar.setSubtitle(getResources().getString(R.string.versao2));

        // The toolbar has to be installed as the support action bar before getSupportActionBar()
        // is used below, because those calls act on the bar set here.
        setSupportActionBar(toolbar);

        toolbar.setLogo(getResources().getDrawable(R.drawable.ic_launcher));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Tapping the toolbar's navigation arrow behaves like the system Back key and closes this
        // activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        editTextSenhaAtual = (EditText) findViewById(R.id.editTextSenhaAtual);
        editTextSenhaNova = (EditText) findViewById(R.id.editTextSenhaNova);
        editTextSenhaNovaRepetir = (EditText) findViewById(R.id.editTextSenhaNovaRepetir);
        buttonAlterarSenha = (Button) findViewById(R.id.buttonAlterarSenha);

        // The listener keeps a reference to this activity and queries its fields on every tap
        // rather than copying their text now.
        buttonAlterarSenha.setOnClickListener(new EventoAlterarSenha(this));

    }

    public EditText getEditTextSenhaNovaRepetir() {
        return editTextSenhaNovaRepetir;
    }

    /**
     * Because the listener reaches the fields only through the getters, a view set here is the one
     * that gets validated on the next tap.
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
