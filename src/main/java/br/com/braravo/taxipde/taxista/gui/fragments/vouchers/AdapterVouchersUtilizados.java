/*
 * Binds a list of VoucherPOJO to list rows. Each row shows the code, drop-off time, company and
 * formatted value, each prefixed by a string resource label. Rows are recycled through a
 * ViewHolder stored in the row's tag, so the lookup of the four TextViews happens only when a row
 * is first inflated.
 */
package br.com.braravo.taxipde.taxista.gui.fragments.vouchers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.braravo.pojo.VoucherPOJO;
import br.com.braravo.taxipde.taxista.R;
import br.com.braravo.util.DataUtil;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

public class AdapterVouchersUtilizados extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    /**
     * The caller's list is held by reference, and getCount, getItem and getView read it on each
     * call.
     */
    private List<VoucherPOJO> voucherPOJOList;
    private DecimalFormat decimalFormat;

    public AdapterVouchersUtilizados(Context context,List<VoucherPOJO> voucherPOJOList) {
        this.inflater       = LayoutInflater.from(context);
        this.context        = context;
        this.voucherPOJOList = voucherPOJOList;
        // The pattern always prints two decimals and groups thousands, for example 1234.5 becomes
        // 1,234.50. The separators follow the default locale.
        this.decimalFormat  = new DecimalFormat("###,##0.00");
    }

    @Override
    public int getCount() {
        return this.voucherPOJOList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.voucherPOJOList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids are not stable if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if(convertView == null) {
            viewHolder      = new ViewHolder();
            // The row is inflated with no parent, so layout parameters on the row's root are not
            // resolved against the ListView.
            convertView     = inflater.inflate(R.layout.adapter_vouchers_utilizados,null);

            viewHolder.textViewCodigoVoucherAdapter     = (TextView) convertView.findViewById(R.id.textViewCodigoVoucherAdapter);
            viewHolder.textViewDesembarqueAdapter       = (TextView) convertView.findViewById(R.id.textViewDesembarqueAdapter);
            viewHolder.textViewEmpresaAdapter           = (TextView) convertView.findViewById(R.id.textViewEmpresaAdapter);
            viewHolder.textViewValorAdapter             = (TextView) convertView.findViewById(R.id.textViewValorAdapter);

            convertView.setTag(viewHolder);
        } else {
            // A recycled row already carries its ViewHolder, and every field is overwritten below
            // so no text from the previous item remains.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        VoucherPOJO voucherPOJO = this.voucherPOJOList.get(position);
        viewHolder.textViewCodigoVoucherAdapter.setText(this.context.getString(R.string.strVoucher) + ": " + voucherPOJO.getCodigo());

        // getDesembarque is passed to Date(long), so it is treated as milliseconds since the
        // epoch.
        Date dataDesembarque = new Date(voucherPOJO.getDesembarque());
        viewHolder.textViewDesembarqueAdapter.setText(this.context.getString(R.string.strDesembarque) + ": " +
                                                                DataUtil.getDataFormatada(dataDesembarque,"dd/MM/yyyy HH:mm"));

        // The label is joined directly to the number, with no ": " added here as the other lines
        // have.
        viewHolder.textViewValorAdapter.setText(this.context.getString(R.string.strValor) + this.decimalFormat.format(voucherPOJO.getValor()));
        viewHolder.textViewEmpresaAdapter.setText(this.context.getString(R.string.strEmpresa) + ": " + voucherPOJO.getEmpresa());
        return convertView;
    }

    private class ViewHolder {
        TextView textViewCodigoVoucherAdapter;
        TextView textViewDesembarqueAdapter;
        TextView textViewValorAdapter;
        TextView textViewEmpresaAdapter;
    }
}
