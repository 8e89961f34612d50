/*
 * Drives the slide-to-accept bar of the call tab, and also serves as the Volley listener for the
 * accept request. A drag is limited to small steps. On release, progress above 80 sends a GET to
 * accept the stored call, progress below 20 refuses it, and anything in between snaps the bar back
 * to the middle. The call taken on release is kept in chamadaPOJOTemp so onResponse applies the
 * server answer to that same call. The dialog, button and bar belong to FragmentTabChamada, and
 * fecharDialog returns them to rest after each outcome.
 */
package br.com.braravo.taxipde.taxista.gui.fragments.principal;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.view.View;
import android.widget.SeekBar;

import br.com.braravo.pojo.ChamadaPOJO;
import br.com.braravo.pojo.TaxistaPOJO;
import br.com.braravo.taxipde.taxista.ChamadaNovaUtil;
import br.com.braravo.taxipde.taxista.GlobalUtil;
import br.com.braravo.taxipde.taxista.R;
import br.com.braravo.taxipde.taxista.URL;
import br.com.braravo.taxipde.taxista.volley.MySingletonVolley;
import br.com.braravo.util.AlertaUtil;
import br.com.braravo.util.MensagemUtil;
import br.com.braravo.util.TipoVerificarAceite;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

public class EventoSeekBar implements SeekBar.OnSeekBarChangeListener, Response.Listener<String>, Response.ErrorListener {

	/**
	 * Last position accepted during a drag. For example, from 50 a move to 70 is kept and becomes
	 * the new baseline, while a jump to 80 is undone back to 50.
	 */
	int originalProgress;

	private FragmentTabChamada fragmentTabChamada;

	private ChamadaPOJO chamadaPOJOTemp;

	public EventoSeekBar(final FragmentTabChamada fragmentTabChamada) {
		this.fragmentTabChamada = fragmentTabChamada;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (fromUser) {
			// Only accept small steps from the user; larger jumps are reverted
			if ((progress <= this.originalProgress + 25) && (progress >= this.originalProgress - 25)) {
				this.originalProgress = progress;
				// The background shows the side the bar is on: with a max of 100, 51 turns green
				// and 50 turns red.
				if (progress > seekBar.getMax() / 2) {
					seekBar.setBackgroundColor(Color.parseColor("#339933"));
				} else {
					seekBar.setBackgroundColor(Color.parseColor("#CC0000"));
				}
			} else {
				// A programmatic setProgress reports fromUser as false, so this revert does not
				// re-enter the step check.
				seekBar.setProgress(this.originalProgress);
			}
		}

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Sets the step baseline to where the touch starts, so each drag is measured from its own
		// start.
		this.originalProgress = seekBar.getProgress();
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (seekBar.getProgress() > 80) {
			// Set before the request is sent, and set back to false in onErrorResponse.
			GlobalUtil.tentouAceitar = true;
			// Disabled so the call cannot be accepted twice while the request is in flight; every
			// outcome enables it again.
			this.fragmentTabChamada.getButtonAceitarChamada().setEnabled(false);
			this.chamadaPOJOTemp = GlobalUtil.getChamada(this.fragmentTabChamada.getActivity());
			if (this.chamadaPOJOTemp != null) {
				final TaxistaPOJO taxista = GlobalUtil.getTaxista(this.fragmentTabChamada.getActivity());
				// The dialog is created once on the fragment and reused; it cannot be cancelled,
				// so it stays up until onResponse or onErrorResponse closes it.
				if (this.fragmentTabChamada.getProgressDialog() == null) {
					this.fragmentTabChamada.setProgressDialog(new ProgressDialog(this.fragmentTabChamada.getActivity()));
				}
				this.fragmentTabChamada.getProgressDialog().setTitle("TAXI PDE");
				this.fragmentTabChamada.getProgressDialog().setIcon(R.drawable.ic_launcher);
				this.fragmentTabChamada.getProgressDialog().setMessage("ACEITANDO CHAMADA");
				this.fragmentTabChamada.getProgressDialog().setCancelable(false);
				this.fragmentTabChamada.getProgressDialog().setIndeterminate(true);
				this.fragmentTabChamada.getProgressDialog().show();
				final String url = URL.urlAceitarChamada(this.chamadaPOJOTemp.getId(), taxista.getId());
				final StringRequest request = new StringRequest(Request.Method.GET, url, this, this);
				// The request runs asynchronously, and its result comes back to this object's
				// onResponse or onErrorResponse.
				MySingletonVolley.getInstance(this.fragmentTabChamada.getActivity().getApplicationContext()).addToRequestQueue(request);
			} else {
				// No call to accept: the bar goes back to the middle and the button is enabled.
				this.fecharDialog();
				this.fragmentTabChamada.getButtonAceitarChamada().setEnabled(true);
			}
		} else if (seekBar.getProgress() < 20) {
			// Refusal records the refusal, silences the alert and countdown, clears the call,
			// recenters the bar with a black background and returns to the first tab.
			GlobalUtil.chamadaRecusada(this.fragmentTabChamada.getActivity());
			AlertaUtil.pararAlerta();
			GlobalUtil.pararContagemRegressiva();
			GlobalUtil.setChamada(this.fragmentTabChamada.getActivity(), null);
			seekBar.setProgress(seekBar.getMax() / 2);
			seekBar.setBackgroundColor(Color.parseColor("#000000"));
			if (GlobalUtil.getTabHost() != null) {
				GlobalUtil.getTabHost().setCurrentTab(0);
			}
		} else {
			// Releasing between 20 and 80 inclusive cancels the gesture, and both the baseline and
			// the bar go back to half of max.
			this.originalProgress = seekBar.getMax() / 2;
			seekBar.setProgress(this.originalProgress);
			seekBar.setBackgroundColor(Color.parseColor("#000000"));
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// On failure the bar and dialog are reset, the flag set on release is cleared, the button
		// is enabled again, and the Volley error is shown as a message.
		this.fecharDialog();
		GlobalUtil.tentouAceitar = false;
		this.fragmentTabChamada.getButtonAceitarChamada().setEnabled(true);
		MensagemUtil.addErrorVolleyMsg(this.fragmentTabChamada.getActivity(), error);
	}

	@Override
	public void onResponse(String response) {
		this.fecharDialog();
		// Refusals are cleared on any server answer, before the answer is interpreted.
		GlobalUtil.limparRecusas(this.fragmentTabChamada.getActivity());
		this.fragmentTabChamada.getButtonAceitarChamada().setEnabled(true);
		// ChamadaNovaUtil reads the response for the call taken on release and returns a code.
		// ACEITA shows the accepted call, RECUSADA reports that another driver took it, and any
		// other code just resets the bar and dialog again.
		final char tipoAceite = ChamadaNovaUtil.aceitarChamada(this.fragmentTabChamada.getActivity(), response, this.chamadaPOJOTemp);
		if (tipoAceite == TipoVerificarAceite.ACEITA.getValor()) {
			this.fragmentTabChamada.aceitarChamada();
		} else if (tipoAceite == TipoVerificarAceite.RECUSADA.getValor()) {
			this.fragmentTabChamada.chamadaAceitaPorOutroTaxista();
		} else {
			this.fecharDialog();
		}
	}

	/**
	 * Resets the bar to the middle with a black background and dismisses the dialog if one exists.
	 * It does not touch the accept button, so callers set it themselves.
	 */
	private void fecharDialog() {
		this.fragmentTabChamada.getSeekBar().setProgress(this.fragmentTabChamada.getSeekBar().getMax() / 2);
		this.fragmentTabChamada.getSeekBar().setBackgroundColor(Color.parseColor("#000000"));
		if (this.fragmentTabChamada.getProgressDialog() != null) {
			this.fragmentTabChamada.getProgressDialog().dismiss();
		}
	}

	/**
	 * Swaps the OK panel for the BAD panel, drops the call both in GlobalUtil and locally, and
	 * stops the fragment's player only while it is playing.
	 */
	public void informarNaoDeuCerto() {
		this.fragmentTabChamada.getRelativeTelaOK().setVisibility(View.GONE);
		this.fragmentTabChamada.getRelativeTelaBAD().setVisibility(View.VISIBLE);
		GlobalUtil.setChamada(this.fragmentTabChamada.getActivity(), null);
		this.chamadaPOJOTemp = null;
		if ((fragmentTabChamada.getPlayer() != null) && (fragmentTabChamada.getPlayer().isPlaying() == true)) {
			fragmentTabChamada.getPlayer().stop();
		}
	}

}
