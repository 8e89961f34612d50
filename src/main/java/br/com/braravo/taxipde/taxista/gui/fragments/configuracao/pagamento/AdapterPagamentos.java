/*
 * Binds each PagamentoPOJO to a row showing its name, its icon and a check box, and reuses
 * recycled rows through a ViewHolder. Ticking a box writes the state back into the POJO itself.
 * The list returned by getPagamentoPOJOs therefore carries the driver's choices when they are sent
 * to the server.
 */
package br.com.braravo.taxipde.taxista.gui.fragments.configuracao.pagamento;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.braravo.pojo.PagamentoPOJO;
import br.com.braravo.taxipde.taxista.R;
import br.com.braravo.taxipde.taxista.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class AdapterPagamentos extends ArrayAdapter<PagamentoPOJO> {
    private Context context;
    /**
     * The constructor fills this new ArrayList with the caller's element references. The payment
     * objects are shared with the caller, but the list itself is not.
     */
    private List<PagamentoPOJO> pagamentoPOJOs = new ArrayList<>();
    public AdapterPagamentos(Context context, int resource, List<PagamentoPOJO> pagamentoPOJOs) {
        super(context, resource, pagamentoPOJOs);
        this.pagamentoPOJOs.addAll(pagamentoPOJOs);
        this.context = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.adapter_configuracoes, null);

            holder = new ViewHolder();
            holder.textViewPagamento = (TextView) convertView.findViewById(R.id.textViewPagamento);
            holder.imageViewPagamento = (ImageView) convertView.findViewById(R.id.imageViewPagamento);
            holder.checkBoxPagamento = (CheckBox) convertView.findViewById(R.id.checkBoxPagamento);

            convertView.setTag(holder);

            // The listener is attached once per inflated row. It finds its POJO through the check
            // box tag, which is reset on every bind, so a recycled row updates whichever item it
            // currently shows.
            holder.checkBoxPagamento.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox checkBox = (CheckBox) v;
                    PagamentoPOJO pagamentoPOJO = (PagamentoPOJO) checkBox.getTag();
                    pagamentoPOJO.setSelecionado(checkBox.isChecked());
                }
            });
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        PagamentoPOJO p = pagamentoPOJOs.get(position);
        holder.textViewPagamento.setText(p.getNome());
        // setChecked does not fire the OnClickListener, so binding a row never changes a POJO's
        // selected flag. Only a real tap does.
        holder.checkBoxPagamento.setChecked(p.isSelecionado());
        // The tag must be set on every bind, not only at inflation, or a recycled box would write
        // to the item it showed before.
        holder.checkBoxPagamento.setTag(p);
        holder.imageViewPagamento.setImageResource(ResourceUtil.obterImagem(context, p.getIcone()));

        return convertView;

    }

    public List<PagamentoPOJO> getPagamentoPOJOs() {
        return pagamentoPOJOs;
    }

    public void setPagamentoPOJOs(List<PagamentoPOJO> pagamentoPOJOs) {
        this.pagamentoPOJOs = pagamentoPOJOs;
    }

    private class ViewHolder {
        TextView textViewPagamento;
        ImageView imageViewPagamento;
        CheckBox checkBoxPagamento;
    }


}
