/*
 * Binds PermissaoPOJO items to rows that hold a name and a checkbox. Each checkbox click is
 * written back into the item's selecionado flag, so the list itself records the user's choices.
 * The adapter keeps its own ArrayList copy of the items; getView reads that copy, and
 * getPermissaoPOJOs returns it for sending.
 */
package br.com.braravo.taxipde.taxista.gui.fragments.configuracao.permissoes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import br.com.braravo.pojo.PermissaoPOJO;
import br.com.braravo.taxipde.taxista.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterPermissoes extends ArrayAdapter<PermissaoPOJO> {

    private Context context;
    /**
     * Holds the same item objects as the list passed to the constructor, so flag changes show up
     * in both; adding or removing items in one list does not affect the other.
     */
    private List<PermissaoPOJO> permissaoPOJOs= new ArrayList<PermissaoPOJO>();

    /**
     * Caches a row's views in the row's tag so that findViewById is not repeated on every bind.
     */
    private class ViewHolder {
        TextView textViewPermissao;
        CheckBox checkBoxPermissao;
    }

    public AdapterPermissoes(Context context, int textViewResourceId, List<PermissaoPOJO> permissoes) {
        super(context, textViewResourceId, permissoes);
        this.permissaoPOJOs.addAll(permissoes);
        this.context = context;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.adapter_permissoes, null);

            holder = new ViewHolder();
            holder.textViewPermissao = (TextView) convertView.findViewById(R.id.textViewPermissao);
            holder.checkBoxPermissao = (CheckBox) convertView.findViewById(R.id.checkBoxPermissao);

            convertView.setTag(holder);
            // Attached once per inflated row. Because rows are recycled, the item is taken from
            // the checkbox tag, which every bind resets to the item at the current position.
            holder.checkBoxPermissao.setOnClickListener( new View.OnClickListener() {
                public void onClick(View v) {
                    CheckBox cb = (CheckBox) v ;
                    PermissaoPOJO permissaoPOJO = (PermissaoPOJO) cb.getTag();
                    permissaoPOJO.setSelecionado(cb.isChecked());
                }
            });
        }
        else
            holder = (ViewHolder) convertView.getTag();

        PermissaoPOJO permissaoPOJO = permissaoPOJOs.get(position);
        holder.textViewPermissao.setText(permissaoPOJO.getNome());
        // Calling setChecked from code does not fire the click listener, so binding never changes
        // an item's flag.
        holder.checkBoxPermissao.setChecked(permissaoPOJO.isSelecionado());
        holder.checkBoxPermissao.setTag(permissaoPOJO);
        return convertView;
    }

    public List<PermissaoPOJO> getPermissaoPOJOs() {
        return permissaoPOJOs;
    }

    public void setPermissaoPOJOs(List<PermissaoPOJO> permissaoPOJOs) {
        this.permissaoPOJOs = permissaoPOJOs;
    }
}
