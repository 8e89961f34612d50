/*
 * Binds a list of AgendamentoPOJO scheduled rides to rows of the adapter_agendadas layout for a
 * ListView. getView inflates a row only when there is none to recycle, caches its five views in a
 * ViewHolder stored as the row's tag, and reuses that holder on later calls. The taxista's
 * afiliação, fetched through GlobalUtil for every row, decides which optional fields are written:
 * referência, área, endereço and payment icon each have their own flag. The call date is written
 * on every call.
 */
package br.com.braravo.taxipde.taxista.gui.fragments.historico;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.braravo.pojo.AfiliacaoPOJO;
import br.com.braravo.pojo.AgendamentoPOJO;
import br.com.braravo.taxipde.taxista.GlobalUtil;
import br.com.braravo.taxipde.taxista.R;
import br.com.braravo.util.DataUtil;

import java.util.Date;
import java.util.List;

public class AdapterAgendadas extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Stored by reference, so getCount, getItem and getView always read the list's current
	 * contents and size.
	 */
	private List<AgendamentoPOJO> agendamentoPOJOs;
	
	public AdapterAgendadas(Context context, List<AgendamentoPOJO> list) {
		inflater = LayoutInflater.from( context );
		this.context = context;
		this.agendamentoPOJOs = list;
	}

	@Override
    public int getCount() {
	    return agendamentoPOJOs.size();
    }

	@Override
    public Object getItem(int position) {
	    return agendamentoPOJOs.get(position);
    }

	@Override
    public long getItemId(int position) {
	    // The id is just the position, so a given ride's id changes if the list is reordered.
	    return position;
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent ) {
        ViewHolder holder;
        
        // A null convertView means the ListView has no row to recycle. The views are then looked
        // up once and kept in the holder. Otherwise the holder saved as tag at creation is reused,
        // which skips the findViewById calls.
        if( convertView == null ) {
            holder = new ViewHolder();
            // With a null parent, the layout_ attributes on the row's root element are not
            // applied.
            convertView = inflater.inflate( R.layout.adapter_agendadas, null );
            holder.textViewHistoricoArea = (TextView) convertView.findViewById( R.id.textViewHistoricoArea );
            holder.textViewHistoricoDataCliente = (TextView) convertView.findViewById( R.id.textViewHistoricoDataCliente );
            
            holder.textViewinfoAgendadasReferencia = (TextView) convertView.findViewById( R.id.textViewinfoAgendadasReferencia );
            holder.textViewinfoAgendadasEndereco = (TextView) convertView.findViewById( R.id.textViewinfoAgendadasEndereco );
            holder.imageViewPagamento = (ImageView) convertView.findViewById( R.id.imageViewPagamento );
            
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        // When the afiliação is null, none of the four optional fields is written and only the
        // date below is set.
        AfiliacaoPOJO afiliacaoPOJO = GlobalUtil.getTaxista(context).getAfiliacao();
        
        if(afiliacaoPOJO != null) {
            if( afiliacaoPOJO.isExibirReferenciaAgendamento() ){
                String referencia = agendamentoPOJOs.get(position).getReferencia();
                // A null or empty referência clears the text a recycled row may still show.
                if(referencia != null && !referencia.isEmpty() ){
                    holder.textViewinfoAgendadasReferencia.setText( referencia );
                } else {
                    holder.textViewinfoAgendadasReferencia.setText( "" );
                }
            }
            if( afiliacaoPOJO.isExibirAreaAgendamento() ){
                String area = agendamentoPOJOs.get(position).getArea();
                if(area != null && !area.isEmpty() ){
                    holder.textViewHistoricoArea.setText( area );
                } else {
                    holder.textViewHistoricoArea.setText( "" );
                }
            }
            if(afiliacaoPOJO.isExibirLogradouroAgendamento()) {
                String numero = agendamentoPOJOs.get(position).getNumero();
                String endereco = agendamentoPOJOs.get(position).getEndereco();
                
                // Both parts must be non-null, else the text is cleared. An endereço "Rua A" with
                // número "12" shows as "Rua A 12".
                if(numero != null &&
                        endereco != null) {
                    holder.textViewinfoAgendadasEndereco.setText( endereco+" "+numero );
                } else {
                    holder.textViewinfoAgendadasEndereco.setText( "" );
                }
            }
            if(afiliacaoPOJO.isExibirPagamentoAgendamento()) {
                int idPagamento = agendamentoPOJOs.get(position).getIdPagamento();
                
                // Ids 1 to 10 map to fixed payment icons and 0 clears the icon. Any other value,
                // negatives included, gets the convenio icon.
                switch( idPagamento ) {
                case 0:
                    // setImageDrawable(null) empties the view, so a recycled row does not keep the
                    // icon of an earlier ride.
                    holder.imageViewPagamento.setImageDrawable( null );
                    break;
                case 1:
                    holder.imageViewPagamento.setImageResource( R.drawable.dinheiro );
                    break;
                case 2:
                    holder.imageViewPagamento.setImageResource( R.drawable.visa );
                    break;
                case 3:
                    holder.imageViewPagamento.setImageResource( R.drawable.visaelectron );
                    break;
                case 4:
                    holder.imageViewPagamento.setImageResource( R.drawable.mastercard );
                    break;
                case 5:
                    holder.imageViewPagamento.setImageResource( R.drawable.american );
                    break;
                case 6:
                    holder.imageViewPagamento.setImageResource( R.drawable.elo );
                    break;
                case 7:
                    holder.imageViewPagamento.setImageResource( R.drawable.hipercard );
                    break;
                case 8:
                    holder.imageViewPagamento.setImageResource( R.drawable.diners );
                    break;
                case 9:
                    holder.imageViewPagamento.setImageResource( R.drawable.aura );
                    break;
                case 10:
                    holder.imageViewPagamento.setImageResource( R.drawable.sorocred );
                    break;
                default:
                    holder.imageViewPagamento.setImageResource( R.drawable.convenio );
                    break;
                }
            }
        
        }
    
        // The stored value is taken as epoch milliseconds, the unit java.util.Date expects. The
        // formatted date is then upper-cased before display.
        long value = agendamentoPOJOs.get(position).getDataDaChamada();
        Date date = new Date(value);
        holder.textViewHistoricoDataCliente.setText( ""+DataUtil.getDataFormatada2(date).toUpperCase() );
        return convertView;
    }

	
	/**
	 * One instance lives in the tag of each inflated row and holds the references to that row's
	 * views.
	 */
	private class ViewHolder {
        TextView textViewHistoricoArea, textViewHistoricoDataCliente, textViewinfoAgendadasReferencia, textViewinfoAgendadasEndereco;
        ImageView imageViewPagamento;
	}
}
