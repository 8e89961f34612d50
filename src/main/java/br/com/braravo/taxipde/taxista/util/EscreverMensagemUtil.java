/*
 * Stores an incoming message in a JSON list kept in preferences, then notifies the user, plays a
 * sound and refreshes the received-messages tab if it is open. Messages with an id are also
 * reported back to the server as received. The JSON is read, changed and written back on each
 * call, so only the newest ten messages survive.
 */
package br.com.braravo.taxipde.taxista.util;

import android.content.Context;

import br.com.braravo.pojo.ListaMensagemPOJO;
import br.com.braravo.pojo.MensagemPOJO;
import br.com.braravo.taxipde.taxista.GlobalUtil;
import br.com.braravo.taxipde.taxista.URL;
import br.com.braravo.taxipde.taxista.broadcasts.PlaySounds;
import br.com.braravo.taxipde.taxista.gui.activity.ActivityMain;
import br.com.braravo.taxipde.taxista.gui.fragments.mensagem.FragmentTabRecebidas;
import br.com.braravo.taxipde.taxista.volley.MySingletonVolley;
import br.com.braravo.util.NotificacaoUtil;
import br.com.braravo.util.PropriedadesUtil;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

import java.util.ArrayList;

public class EscreverMensagemUtil {

	public static void escreverMensagem(Context context, MensagemPOJO mensagem) {
		Gson gson = new Gson();
		ListaMensagemPOJO listaMensagens = gson.fromJson(
				PropriedadesUtil.obterTextos(context),
				ListaMensagemPOJO.class);
		// Gson gives null when the stored text is empty, so an empty holder is created in that
		// case.
		if (listaMensagens == null) {
			listaMensagens = new ListaMensagemPOJO();
		}
		if (listaMensagens.getMensagens() != null) {
			listaMensagens.getMensagens().add(mensagem);
			// Each call adds exactly one message, so dropping index 0 once is enough to keep the
			// cap; the eleventh message pushes out the oldest one.
			if (listaMensagens.getMensagens().size() > 10) {// Guarda 10 mensagens
				listaMensagens.getMensagens().remove(0);
			}
		} else {
			listaMensagens = new ListaMensagemPOJO();
			listaMensagens.setMensagens(new ArrayList<MensagemPOJO>());
			listaMensagens.getMensagens().add(mensagem);
		}
		PropriedadesUtil.salvarTextos(context,
				gson.toJson(listaMensagens));
		NotificacaoUtil.notificarTexto(context, ActivityMain.class);
		PlaySounds.playSoundMensagem(context);
		// The tab is only present while its screen exists; a null here means the new message will
		// be read from preferences later.
		FragmentTabRecebidas fragmentInformacoes = GlobalUtil
				.getFragmentTabInformacao();
		if (fragmentInformacoes != null) {
			fragmentInformacoes.preencherListaMensagens();
		}
		if (mensagem.getId() != null) {
			String urlMensagemRecebido = URL
					.urlMensagemRecebido(mensagem.getId());
			// Both listeners are null, so the response and any error from this acknowledgement are
			// ignored.
			StringRequest mensagemRecebido = new StringRequest(Request.Method.GET, urlMensagemRecebido, null, null);
			MySingletonVolley.getInstance(context).addToRequestQueue(mensagemRecebido);
		}
	}
}
