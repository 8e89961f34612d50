package br.com.braravo.taxipde.taxista.gui.fragments.principal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.braravo.pojo.AfiliacaoPOJO;
import br.com.braravo.pojo.AreaPOJO;
import br.com.braravo.pojo.ChamadaPOJO;
import br.com.braravo.pojo.PagamentoPOJO;
import br.com.braravo.taxipde.taxista.GlobalUtil;
import br.com.braravo.taxipde.taxista.R;
import br.com.braravo.taxipde.taxista.util.ResourceUtil;
import br.com.braravo.util.DataUtil;

import java.util.Date;
import java.util.List;

/**
 * Lists the pending calls, each row being the ChamadaPOJO that getItem returns. Area, address,
 * reference and payment appear only when the taxista's afiliação flag for them is set; the date
 * is always shown.
 */
public class AdapterPendencias extends BaseAdapter {
	private Context context;
	private List<ChamadaPOJO> chamadasPOJO;

	public AdapterPendencias(Context context, List<ChamadaPOJO> objects) {
		this.context = context;
		this.chamadasPOJO = objects;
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
			convertView = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.adapter_agendadas, parent, false);
			holder.textViewHistoricoArea = (TextView) convertView
					.findViewById(R.id.textViewHistoricoArea);
			holder.textViewHistoricoDataCliente = (TextView) convertView
					.findViewById(R.id.textViewHistoricoDataCliente);
			holder.textViewinfoAgendadasReferencia = (TextView) convertView
					.findViewById(R.id.textViewinfoAgendadasReferencia);
			holder.textViewinfoAgendadasEndereco = (TextView) convertView
					.findViewById(R.id.textViewinfoAgendadasEndereco);
			holder.imageViewPagamento = (ImageView) convertView
					.findViewById(R.id.imageViewPagamento);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ChamadaPOJO chamadaPOJO = chamadasPOJO.get(position);

		// A recycled row is cleared first, so a field the flags hide never shows another call's
		// value.
		holder.textViewHistoricoArea.setText("");
		holder.textViewinfoAgendadasReferencia.setText("");
		holder.textViewinfoAgendadasEndereco.setText("");
		holder.imageViewPagamento.setImageDrawable(null);

		AfiliacaoPOJO afiliacaoPOJO = GlobalUtil.getTaxista(context).getAfiliacao();

		if (afiliacaoPOJO != null) {
			if (afiliacaoPOJO.isExibirAreaPendencia()) {
				AreaPOJO areaPOJO = chamadaPOJO.getArea();
				if (areaPOJO != null && areaPOJO.getNome() != null) {
					holder.textViewHistoricoArea.setText("ÁREA: " + areaPOJO.getNome());
				}
			}
			if (afiliacaoPOJO.isExibirLogradouroPendencia()) {
				String endereco = chamadaPOJO.getEndereco();
				String numero = chamadaPOJO.getNumero();
				// Example: endereço "Rua A" with número "12" shows as "Rua A, 12".
				if (endereco != null && numero != null) {
					holder.textViewinfoAgendadasEndereco.setText(endereco + ", " + numero);
				} else if (endereco != null) {
					holder.textViewinfoAgendadasEndereco.setText(endereco);
				}
			}
			if (afiliacaoPOJO.isExibirReferenciaPendencia()) {
				String referencia = chamadaPOJO.getReferencia();
				if (referencia != null && !referencia.isEmpty()) {
					holder.textViewinfoAgendadasReferencia.setText(referencia);
				}
			}
			if (afiliacaoPOJO.isExibirPagamentoPendencia()) {
				PagamentoPOJO pagamentoPOJO = chamadaPOJO.getPagamento();
				// The drawable is looked up by the payment's icone name, as in the call history.
				if (pagamentoPOJO != null && pagamentoPOJO.getIcone() != null) {
					holder.imageViewPagamento.setImageResource(ResourceUtil.obterImagem(context, pagamentoPOJO.getIcone()));
				}
			}
		}

		// The date is epoch milliseconds and is written for every row.
		Date date = new Date(chamadaPOJO.getData());
		holder.textViewHistoricoDataCliente.setText(DataUtil.getDataFormatada2(date).toUpperCase());

		return convertView;
	}

	private class ViewHolder {
		TextView textViewHistoricoArea, textViewHistoricoDataCliente,
				textViewinfoAgendadasReferencia, textViewinfoAgendadasEndereco;
		ImageView imageViewPagamento;
	}
}
