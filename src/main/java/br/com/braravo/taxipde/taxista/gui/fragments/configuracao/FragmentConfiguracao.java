/*
 * Settings screen that inflates the comunicacao layout and turns each of its eight LinearLayout
 * rows into a link. A tap on a row opens its own activity with an explicit Intent: sounds for
 * calls, pending items, messages and commands, plus permissions, profile, payments and password.
 * No data passes between the rows and no result comes back; each one only starts its screen.
 */
package br.com.braravo.taxipde.taxista.gui.fragments.configuracao;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import br.com.braravo.taxipde.taxista.R;
import br.com.braravo.taxipde.taxista.gui.fragments.configuracao.pagamento.ActivityPagamentos;
import br.com.braravo.taxipde.taxista.gui.fragments.configuracao.perfil.ActivityPerfil;
import br.com.braravo.taxipde.taxista.gui.fragments.configuracao.permissoes.ActivityPermissoes;
import br.com.braravo.taxipde.taxista.gui.fragments.configuracao.senha.ActivitySenha;
import br.com.braravo.taxipde.taxista.gui.fragments.configuracao.sons.ActivitySonsChamada;
import br.com.braravo.taxipde.taxista.gui.fragments.configuracao.sons.ActivitySonsComando;
import br.com.braravo.taxipde.taxista.gui.fragments.configuracao.sons.ActivitySonsMensagem;
import br.com.braravo.taxipde.taxista.gui.fragments.configuracao.sons.ActivitySonsPendencia;

public class FragmentConfiguracao extends Fragment {

    /**
     * Each row is kept as a field only so a listener can be attached in onCreateView; nothing else
     * reads them.
     */
    private LinearLayout configPerfil;
    private LinearLayout configPagamentos;
    private LinearLayout configSenha;

    private LinearLayout configSonsPendencia;
    private LinearLayout configSons;
    private LinearLayout configPermissoes;
    private LinearLayout linearLayoutConfigSonsMensagem;
    private LinearLayout linearLayoutConfigSonsComando;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflating with attachToRoot false lets the fragment manager add the view to the
        // container itself.
        View view = inflater.inflate(R.layout.comunicacao, container, false);

        // Each id must exist in the comunicacao layout; if findViewById returns null, the
        // setOnClickListener call for that row fails while the view is being built.
        configSons = (LinearLayout) view.findViewById(R.id.configSons);
        configSonsPendencia = (LinearLayout) view.findViewById(R.id.configSonsPendencia);
        configPermissoes = (LinearLayout) view.findViewById(R.id.configPermissoes);
        configPerfil = (LinearLayout) view.findViewById(R.id.configPerfil);
        configPagamentos = (LinearLayout) view.findViewById(R.id.configPagamentos);
        configSenha = (LinearLayout) view.findViewById(R.id.configSenha);
        linearLayoutConfigSonsMensagem = (LinearLayout) view.findViewById(R.id.linearLayoutConfigSonsMensagem);
        linearLayoutConfigSonsComando = (LinearLayout) view.findViewById(R.id.linearLayoutConfigSonsComando);

        // Every listener calls getActivity() at click time, so the fragment must still be attached
        // when a row is tapped.
        configSons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent carries no extras, so each settings activity has to load its own
                // state.
                Intent intent = new Intent(getActivity(), ActivitySonsChamada.class);
                getActivity().startActivity(intent);
            }
        });
        // Pending-item sounds have their own screen, separate from call sounds.
        configSonsPendencia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ActivitySonsPendencia.class);
                getActivity().startActivity(intent);
            }
        });
        // Permissions open in a separate activity instead of being requested directly from this
        // fragment.
        configPermissoes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ActivityPermissoes.class);
                getActivity().startActivity(intent);
            }
        });
        // Profile editing, including the picture, lives in ActivityPerfil rather than in this
        // list.
        configPerfil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ActivityPerfil.class);
                getActivity().startActivity(intent);
            }
        });
        // Payment settings open ActivityPagamentos with no extras, like the other rows.
        configPagamentos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ActivityPagamentos.class);
                getActivity().startActivity(intent);
            }
        });
        // The password row only opens ActivitySenha; no password data is handled here.
        configSenha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ActivitySenha.class);
                getActivity().startActivity(intent);
            }
        });
        // Message sounds and command sounds each open their own activity, giving four sound
        // screens in all.
        linearLayoutConfigSonsMensagem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ActivitySonsMensagem.class);
                getActivity().startActivity(intent);
            }
        });
        linearLayoutConfigSonsComando.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ActivitySonsComando.class);
                getActivity().startActivity(intent);
            }
        });

        // The returned view becomes the fragment's root; the listeners hold references to this
        // fragment through getActivity().
        return view;
    }


}
