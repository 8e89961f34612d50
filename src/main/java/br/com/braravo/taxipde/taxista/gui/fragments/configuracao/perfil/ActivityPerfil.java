/*
 * Shows the logged-in driver's profile from GlobalUtil: name, e-mail, phone, affiliation and
 * current car, plus a toggle saved through PropriedadesUtil. The driver's details are copied into
 * fields once in onCreate, but the current car is read again on every onResume. This lets
 * EventoSelecionarCarro change the car, update the global driver and call onResume to refresh that
 * field. Tapping the car field opens that event's selection dialog.
 */
package br.com.braravo.taxipde.taxista.gui.fragments.configuracao.perfil;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ToggleButton;

import br.com.braravo.pojo.AfiliacaoPOJO;
import br.com.braravo.pojo.CarroPOJO;
import br.com.braravo.pojo.TaxistaPOJO;
import br.com.braravo.taxipde.taxista.GlobalUtil;
import br.com.braravo.taxipde.taxista.R;
import br.com.braravo.util.FormatarCelularUtil;
import br.com.braravo.util.PropriedadesUtil;

import java.util.ArrayList;
import java.util.List;

public class ActivityPerfil extends AppCompatActivity{

    private Toolbar toolbar;
    private EditText editTextNomeUsuario;
    private EditText editTextEmail;
    private EditText editTextCelular;
    private EditText editTextCarro;
    private EditText editTextAfiliacao;
    private AfiliacaoPOJO afiliacaoPOJO;


    private List<CarroPOJO> carrosPOJOTaxista;

    /**
     * Read again on every onResume, not in onCreate, so a car chosen in the dialog appears right
     * away.
     */
    private CarroPOJO carroPOJO;
    /**
     * The name, surname, phone and e-mail fields are captured once in onCreate. Later changes to
     * the global driver appear only after the activity is recreated.
     */
    private String nomeTaxista;
    private String sobreNomeTaxista;
    private Dialog dialog;
    private Button dialogButtonGaleria;
    private Button dialogButtonCamera;
    private Button dialogButtonRemover;
    private ToggleButton toggleButton;
    private String emailTaxista;

    /**
     * Must be non-null by the time onResume runs, because it is uppercased there before
     * formatting.
     */
    private String celularTaxista;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfil);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.title_activity_main2));
        toolbar.setSubtitle(getResources().getString(R.string.versao2));

        setSupportActionBar(toolbar);
        toolbar.setLogo(getResources().getDrawable(R.drawable.ic_launcher));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The driver object is read once here, and its values are copied into fields for onResume
        // to display.
        TaxistaPOJO taxistaPOJO = GlobalUtil.getTaxista(this);
        nomeTaxista = taxistaPOJO.getNome();
        sobreNomeTaxista = taxistaPOJO.getSobrenome();
        celularTaxista = taxistaPOJO.getCelular();
        emailTaxista = GlobalUtil.getTaxista(this).getEmail();
        afiliacaoPOJO = GlobalUtil.getTaxista(this).getAfiliacao();
        carrosPOJOTaxista  = GlobalUtil.getTaxista(this).getCarros();

        editTextNomeUsuario = (EditText)findViewById(R.id.editTextNomeUsuario);
        editTextEmail = (EditText)findViewById(R.id.editTextEmail);
        editTextCelular = (EditText)findViewById(R.id.editTextCelular);
        editTextAfiliacao = (EditText)findViewById(R.id.editTextAfiliacao);
        editTextCarro = (EditText)findViewById(R.id.editTextCarro);
        // The handler keeps this activity so it can call onResume after the server accepts a car
        // change.
        editTextCarro.setOnClickListener(new EventoSelecionarCarro(this));

        toggleButton = (ToggleButton)findViewById(R.id.toggleButton);
        // The toggle starts from the saved preference, and every change is written back at once,
        // so the setting persists without a save step.
        toggleButton.setChecked(PropriedadesUtil.obterInformarValor(this));
        toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    PropriedadesUtil.salvarInformarValor(ActivityPerfil.this, true);
                }else{
                    PropriedadesUtil.salvarInformarValor(ActivityPerfil.this, false);
                }
            }
        });

    }

    @Override
    public void onResume(){
        carroPOJO = GlobalUtil.getTaxista(this).getCarro();
        // String concatenation turns a null surname into the text "null". For example, nome "ana"
        // with no surname displays as "ANA NULL".
        editTextNomeUsuario.setText(
                (nomeTaxista + " " + sobreNomeTaxista).toUpperCase());
        editTextCelular.setText(
                FormatarCelularUtil.formatarCelular(celularTaxista.toUpperCase()));
        // With no current car, the field keeps whatever text it already had.
        if(carroPOJO != null){
            editTextCarro.setText(
                    (carroPOJO.getNome() + " " + carroPOJO.getPlaca()).toUpperCase()
            );
        }
        if(emailTaxista != null){
            editTextEmail.setText(emailTaxista);
        }else{
            // Fallback text shown when the driver has no e-mail.
            editTextEmail.setText("Você não possui e-mail");
        }
        if(afiliacaoPOJO != null){
            editTextAfiliacao.setText(afiliacaoPOJO.getNome());
        }else{
            // Placeholder text shown when the driver has no affiliation.
            editTextAfiliacao.setText("NENHUMA AFILIACAO");
        }

        if(carroPOJO != null){
            List<String> carros = new ArrayList<>();
            carros.add((carroPOJO.getPlaca() + " - " + carroPOJO.getNome()).toUpperCase());
        }
        super.onResume();
    }

    /**
     * The dialog is only assigned through setDialog. Nothing in this class creates or shows it.
     */
    public Dialog getDialog() {
        return dialog;
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }
}
