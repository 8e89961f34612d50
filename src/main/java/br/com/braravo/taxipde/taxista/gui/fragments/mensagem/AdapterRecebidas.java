/*
 * Shows stored chat messages in two styles: messages sent by the logged-in driver use one row
 * layout with the driver's photo, and all others use the central's layout. The constructor takes
 * the message list and decodes the driver's photo once. getItemViewType picks the layout for each
 * message, and getView inflates or reuses a row of that type and fills in the text and the
 * formatted date.
 */
package br.com.braravo.taxipde.taxista.gui.fragments.mensagem;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.braravo.pojo.ListaMensagemPOJO;
import br.com.braravo.pojo.MensagemPOJO;
import br.com.braravo.taxipde.taxista.GlobalUtil;
import br.com.braravo.taxipde.taxista.R;
import br.com.braravo.util.DataUtil;
import br.com.braravo.util.PropriedadesUtil;

import java.util.Date;
import java.util.List;

public class AdapterRecebidas extends BaseAdapter {

    private Context context;
    private List<MensagemPOJO> recebidas;
    private LayoutInflater inflater;
    /**
     * Decoded once and shared by every driver row; it stays null when no photo is stored, so those
     * rows keep the layout's default image.
     */
    private Drawable drawableFoto;

    public AdapterRecebidas(Context context, ListaMensagemPOJO listaMensagemPOJO) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        // With a null list, recebidas stays null; the fragment only builds this adapter after
        // checking that the list is not null.
        if (listaMensagemPOJO != null) {
            recebidas = listaMensagemPOJO.getMensagens();
        }
        String fotoString = PropriedadesUtil.obterFoto(context);
        drawableFoto = null;
        if (fotoString != null && !fotoString.equalsIgnoreCase("")) {
            // The stored photo is a Base64 string, and its bytes are decoded straight into a
            // bitmap.
            byte[] strImagem = Base64.decode(fotoString, Base64.DEFAULT);
            Bitmap img = BitmapFactory.decodeByteArray(strImagem, 0, strImagem.length);
            drawableFoto = new BitmapDrawable(context.getResources(), img);
        }
    }

    @Override
    public int getCount() {
        return recebidas.size();
    }

    @Override
    public Object getItem(int position) {
        return recebidas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // Two row types, the driver's and the central's, so a recycled row always has the layout of
    // the message it is given: the driver's id compared against each message's sender.
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, with driver id 7, a message whose sender is 7 gets type 0 (driver layout)
        // and a message from sender 3 gets type 1. Messages saved by EventoEnviarMensagem carry
        // the driver's id as sender, so they land in type 0.
        return GlobalUtil.getTaxista(context).getId() == recebidas.get(position).getRemetente() ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String texto = recebidas.get(position).getTexto();
        String data = DataUtil.getDataFormatada4(new Date(recebidas.get(position).getData()));
        ViewHolder aux;
        if (convertView == null) {
            aux = new ViewHolder();
            if (getItemViewType(position) == 0) {
                convertView = inflater.inflate(R.layout.adapter_mensagem_taxista, null);
                aux.textViewinformacoes = (TextView) convertView.findViewById(R.id.textViewinformacoes);
                aux.imgvwProfileOther = (ImageView) convertView.findViewById(R.id.imgvwProfileOther);
                aux.data = (TextView) convertView.findViewById(R.id.data);
                // The photo is set only at inflation because it is the same for every driver row,
                // so a recycled type-0 row already shows it.
                if (drawableFoto != null) {
                    aux.imgvwProfileOther.setImageDrawable(drawableFoto);
                }
            } else {
                convertView = inflater.inflate(R.layout.adapter_mensagem_central, null);
                aux.textViewinformacoes = (TextView) convertView.findViewById(R.id.textViewinformacoes);
                // Central rows have no photo view, so imgvwProfileOther stays null in their
                // holders.
                aux.data = (TextView) convertView.findViewById(R.id.data);
            }
            aux.textViewinformacoes.setClickable(false);
            convertView.setTag(aux);
        } else {
            aux = (ViewHolder) convertView.getTag();
        }
        // A recycled row is filled again with the message at this position.
        aux.data.setText(data);
        aux.textViewinformacoes.setText(texto);
        return convertView;
    }

    private class ViewHolder {
        TextView textViewinformacoes;
        ImageView imgvwProfileOther;
        TextView data;
    }
}
