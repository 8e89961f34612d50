/*
 * Binds ChamadaPOJO call records to rows of the adapter_historico layout and recycles rows through
 * a ViewHolder kept in each view's tag. Each row shows a header with the área name and call id,
 * and a block with date, client and, when positive, the value. It also shows the address, a
 * background colour chosen from the call status, and a payment icon that ResourceUtil resolves
 * from the payment's icone.
 */
package br.com.braravo.taxipde.taxista.gui.fragments.historico;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.braravo.pojo.AreaPOJO;
import br.com.braravo.pojo.ChamadaPOJO;
import br.com.braravo.pojo.PagamentoPOJO;
import br.com.braravo.taxipde.taxista.R;
import br.com.braravo.taxipde.taxista.util.ResourceUtil;
import br.com.braravo.util.DataUtil;
import br.com.braravo.util.TipoStatusChamada;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

public class AdapterHistoricoChamadas extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private List<ChamadaPOJO> chamadasPOJO;
	private DecimalFormat decimalFormat;

	public AdapterHistoricoChamadas(Context context, List<ChamadaPOJO> objects) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.chamadasPOJO = objects;

		// Groups thousands and always keeps two decimals, using the default locale's symbols. For
		// example, 1234.5 prints as 1.234,50 under pt-BR and as 1,234.50 under English.
		this.decimalFormat = new DecimalFormat("###,##0.00");
	}

	@Override
	public int getCount() {
		return chamadasPOJO.size();
	}

	@Override
	public Object getItem(int position) {
		return chamadasPOJO.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater
					.inflate(R.layout.adapter_historico, null);
			holder.textViewHistoricoArea = (TextView) convertView
					.findViewById(R.id.textViewHistoricoArea);
			holder.textViewHistoricoEndereco = (TextView) convertView
					.findViewById(R.id.textViewHistoricoEndereco);
			holder.textViewHistoricoDataCliente = (TextView) convertView
					.findViewById(R.id.textViewHistoricoDataCliente);
			holder.imageViewPagamento = (ImageView) convertView
					.findViewById(R.id.imageViewPagamento);
			holder.relativeLayoutHistorico = (RelativeLayout) convertView
					.findViewById(R.id.relativeLayoutHistorico);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Pega área
		AreaPOJO areaPOJO = chamadasPOJO.get(position).getArea();
		// With no área, the label still appears with an empty name. For call id 57 the text is
		// "ÁREA:  57".
		String area = "";
		if(areaPOJO != null)
		    area = areaPOJO.getNome();

		holder.textViewHistoricoArea.setText("ÁREA: " + area + " " + chamadasPOJO.get(position).getId());

		// Pega data, cliente, valor e endereço
		long value = chamadasPOJO.get(position).getData();
		Date date = new Date(value);

		holder.textViewHistoricoDataCliente.setText((DataUtil.getDataFormatada2(date)+"\n" + "Cliente: " + chamadasPOJO.get(position).getCliente()
				.getNome()).toUpperCase());
		// The value line is appended to the text set just above, so it must come after that
		// setText. Zero or negative values are left out.
		if (chamadasPOJO.get(position).getValor() > 0.0) {
			holder.textViewHistoricoDataCliente.setText(holder.textViewHistoricoDataCliente.getText()+"\n" + "Valor: "
			        + decimalFormat.format(chamadasPOJO.get(position).getValor()));
		}

		// Endereço and número are joined by a comma, for example "Rua A, 12".
		holder.textViewHistoricoEndereco.setText(chamadasPOJO.get(position)
				.getEndereco()+", "+chamadasPOJO.get(position).getNumero());

		// Status chars other than the three compared here leave the background as it was.
		char status = chamadasPOJO.get(position).getStatus();
		if (status == TipoStatusChamada.CONCLUIDA.getValor()) {
			holder.relativeLayoutHistorico
					.setBackgroundResource(R.drawable.chamada_layout_lista_azul);
		} else if (status == TipoStatusChamada.ACEITA.getValor()) {
			holder.relativeLayoutHistorico
					.setBackgroundResource(R.drawable.chamada_layout_lista_verde);
		} else if (status == TipoStatusChamada.CANCELADA.getValor()) {
			holder.relativeLayoutHistorico
					.setBackgroundResource(R.drawable.chamada_layout_lista_vermelho);
		}
		
		PagamentoPOJO pagamentoPOJO = chamadasPOJO.get(position).getPagamento();
		holder.imageViewPagamento.setImageResource( ResourceUtil.obterImagem(context, pagamentoPOJO.getIcone()) );

		return convertView;
	}

	private class ViewHolder {
		TextView textViewHistoricoArea, textViewHistoricoEndereco,
				textViewHistoricoDataCliente;
		RelativeLayout relativeLayoutHistorico;
		ImageView imageViewPagamento;
	}
}
