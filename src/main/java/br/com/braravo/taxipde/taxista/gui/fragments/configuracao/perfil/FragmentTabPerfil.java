/*
 * Fragment form of the profile view. It shows the same name, e-mail, phone, affiliation and
 * current car as ActivityPerfil, but has no car selector or toggle. The driver's details are
 * copied from GlobalUtil in onCreateView. Only the current car is read again on each onResume, so
 * a car changed elsewhere appears when the fragment resumes.
 */
package br.com.braravo.taxipde.taxista.gui.fragments.configuracao.perfil;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import br.com.braravo.pojo.AfiliacaoPOJO;
import br.com.braravo.pojo.CarroPOJO;
import br.com.braravo.pojo.TaxistaPOJO;
import br.com.braravo.taxipde.taxista.GlobalUtil;
import br.com.braravo.taxipde.taxista.R;
import br.com.braravo.util.FormatarCelularUtil;

import java.util.ArrayList;
import java.util.List;

public class FragmentTabPerfil extends Fragment {
    private EditText editTextNomeUsuario;
    private EditText editTextEmail;
    private EditText editTextCelular;
    private EditText editTextCarro;
    private EditText editTextAfiliacao;
    private AfiliacaoPOJO afiliacaoPOJO;


    private List<CarroPOJO> carrosPOJOTaxista;

    private CarroPOJO carroPOJO;
    private String nomeTaxista;
    private String sobreNomeTaxista;
    private Dialog dialog;
    private Button dialogButtonGaleria;
    private Button dialogButtonCamera;
    private Button dialogButtonRemover;
    private String emailTaxista;

    private String celularTaxista;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.configuracao_perfil, container, false );

        // The driver's values are captured when the view is created. A later view creation picks
        // up any changes made to the global driver.
        TaxistaPOJO taxistaPOJO = GlobalUtil.getTaxista(getActivity());
        nomeTaxista = taxistaPOJO.getNome();
        sobreNomeTaxista = taxistaPOJO.getSobrenome();
        celularTaxista = taxistaPOJO.getCelular();
        emailTaxista = GlobalUtil.getTaxista(getActivity()).getEmail();
        afiliacaoPOJO = GlobalUtil.getTaxista(getActivity()).getAfiliacao();
        carrosPOJOTaxista  = GlobalUtil.getTaxista(getActivity()).getCarros();

        editTextNomeUsuario = (EditText)view.findViewById(R.id.editTextNomeUsuario);
        editTextEmail = (EditText)view.findViewById(R.id.editTextEmail);
        editTextCelular = (EditText)view.findViewById(R.id.editTextCelular);
        editTextAfiliacao = (EditText)view.findViewById(R.id.editTextAfiliacao);
        editTextCarro = (EditText)view.findViewById(R.id.editTextCarro);

        return view;
    }

    @Override
    public void onResume(){
        // Read again on every resume rather than cached, so the car shown matches what GlobalUtil
        // currently holds.
        carroPOJO = GlobalUtil.getTaxista(getActivity()).getCarro();
        // A null surname appears as the text "NULL" after concatenation and uppercasing. For
        // example, nome "ana" becomes "ANA NULL".
        editTextNomeUsuario.setText(
            (nomeTaxista + " " + sobreNomeTaxista).toUpperCase());
        // The phone is uppercased and then formatted by FormatarCelularUtil, so celularTaxista
        // must be non-null when the fragment resumes.
        editTextCelular.setText(
                FormatarCelularUtil.formatarCelular(celularTaxista.toUpperCase()));
        if(carroPOJO != null){
            editTextCarro.setText(
                (carroPOJO.getNome() + " " + carroPOJO.getPlaca()).toUpperCase()
            );
        }
        // Falls back to fixed text when the driver has no e-mail. The affiliation field below does
        // the same.
        if(emailTaxista != null){
            editTextEmail.setText(emailTaxista);
        }else{
            editTextEmail.setText("Você não possui e-mail");
        }
        if(afiliacaoPOJO != null){
            editTextAfiliacao.setText(afiliacaoPOJO.getNome());
        }else{
            editTextAfiliacao.setText("NENHUMA AFILIACAO");
        }

        if(carroPOJO != null){
            List<String> carros = new ArrayList<>();
            carros.add((carroPOJO.getPlaca() + " - " + carroPOJO.getNome()).toUpperCase());
        }
        super.onResume();
    }

    /**
     * The dialog is only assigned through setDialog. Nothing in this fragment shows it.
     */
    public Dialog getDialog() {
        return dialog;
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }
}
