/*
 * Lists message templates by their code; tapping a row copies that template's full text into the
 * fragment's message field, where it can be edited or sent. The adapter holds the template list
 * taken from the fragment's stored data. Each row's text view carries its template as a tag, so
 * the one click listener made for an inflated row serves whatever template the row shows after
 * recycling.
 */
package br.com.braravo.taxipde.taxista.gui.fragments.mensagem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.braravo.pojo.ListaModeloMensagemPOJO;
import br.com.braravo.pojo.ModeloMensagemPOJO;
import br.com.braravo.taxipde.taxista.R;

import java.util.List;

public class AdapterModelos extends BaseAdapter {

    private List<ModeloMensagemPOJO> modelos;
    private FragmentTabRecebidas fragmentTabRecebidas;

    public AdapterModelos(FragmentTabRecebidas fragmentTabRecebidas, ListaModeloMensagemPOJO listaModeloMensagemPOJO) {
        this.fragmentTabRecebidas = fragmentTabRecebidas;
        // The list object is dereferenced here, so a null list throws; preencherListaCodigos
        // catches that and leaves the list view as it was.
        modelos = listaModeloMensagemPOJO.getModelos();
    }

    @Override
    public int getCount() {
        return modelos.size();
    }

    @Override
    public Object getItem(int position) {
        return modelos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder aux;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) fragmentTabRecebidas.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.adapter_modelos, null);
            aux = new ViewHolder();
            aux.textViewModelo = (TextView) view.findViewById(R.id.textViewModelo);
            view.setTag(aux);
            aux.textViewModelo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ModeloMensagemPOJO modelo = (ModeloMensagemPOJO) view.getTag();
                    fragmentTabRecebidas.getEditTextTexto().setText(modelo.getModelo());
                }
            });
        } else {
            view = convertView;
            aux = (ViewHolder)view.getTag();
        }
        // The tag is reset on every bind, so a recycled row's listener copies the template it now
        // shows, not the one it was inflated for.
        aux.textViewModelo.setTag(modelos.get(position));
        aux.textViewModelo.setText(modelos.get(position).getCodigo());
        return view;
    }


    private class ViewHolder {
        TextView textViewModelo;
    }
}
