package br.com.braravo.taxipde.taxista.gui.fragments.principal;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import br.com.braravo.pojo.ChamadaPOJO;
import br.com.braravo.pojo.TaxistaPOJO;
import br.com.braravo.taxipde.taxista.ChamadaNovaUtil;
import br.com.braravo.taxipde.taxista.GlobalUtil;
import br.com.braravo.taxipde.taxista.gui.GetProblemUtil;
import br.com.braravo.taxipde.taxista.task.AsyncTaskAceitarChamada;
import br.com.braravo.util.MensagemUtil;
import br.com.braravo.util.TipoVerificarAceite;
import br.com.braravo.ws.rest.ResultListener;

/**
 * Tapping a pending call accepts it, unless a call is already stored. The answer goes through
 * ChamadaNovaUtil as for a pushed call: accepted opens the CHAMADA tab, taken by another driver
 * reloads the pending list.
 */
public class EventoAceitarPendencia implements AdapterView.OnItemClickListener, ResultListener {

	private FragmentTabPendencia fragmentTabPendencia;

	private Context context;

	private ChamadaPOJO chamadaPOJOTemp;

	public EventoAceitarPendencia(FragmentTabPendencia fragmentTabPendencia) {
		this.fragmentTabPendencia = fragmentTabPendencia;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Read at tap time and kept, since the task clears its own context before answering.
		this.context = this.fragmentTabPendencia.getActivity();

		if (GlobalUtil.getChamada(this.context) != null) {
			GetProblemUtil.customErro(this.context, "Bloqueio", "Você precisa concluir a chamada em andamento. ");
		} else {
			this.chamadaPOJOTemp = (ChamadaPOJO) parent.getItemAtPosition(position);
			TaxistaPOJO taxista = GlobalUtil.getTaxista(this.context);
			// The task's dialog cannot be cancelled, so no second call can be tapped meanwhile.
			new AsyncTaskAceitarChamada("TAXI PDE", "ACEITANDO CHAMADA", this.context, this,
					this.chamadaPOJOTemp.getId(), taxista.getId()).execute();
		}
	}

	@Override
	public void executeResult(String resposta) {
		final char tipoAceite = ChamadaNovaUtil.aceitarChamada(this.context, resposta, this.chamadaPOJOTemp);
		if (tipoAceite == TipoVerificarAceite.ACEITA.getValor()) {
			// The CHAMADA tab reads the stored call, now in status 'A', when it resumes.
			FragmentPrincipal fragmentPrincipal = GlobalUtil.getFragmentPrincipal();
			if (fragmentPrincipal != null) {
				fragmentPrincipal.getmTabHost().setCurrentTab(1);
			}
		} else if (tipoAceite == TipoVerificarAceite.RECUSADA.getValor()) {
			MensagemUtil.addMsg(this.context, "Chamada aceita por outro taxista");
			// Only a visible pending tab is registered in GlobalUtil, so only it reloads.
			FragmentTabPendencia tabPendencia = GlobalUtil.getFragmentTabPendencia();
			if (tabPendencia != null) {
				tabPendencia.carregarPendencias();
			}
		}
		this.chamadaPOJOTemp = null;
	}
}
