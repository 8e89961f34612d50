/*
 * Handles a pending-calls count sent in the pendencia extra for a logged-in driver, first saving
 * the count in GlobalUtil. A positive count posts a notification and plays a sound. It then either
 * fetches the pending list for an open pending tab or makes the main fragment's third tab blink. A
 * zero count clears the notification, empties the tab and stops the blink. The fetch reply returns
 * to onResponse on this same receiver, which parses a ListaChamadaPOJO and fills the tab with
 * either the empty message or the calls, reusing the context saved in onReceive.
 */
package br.com.braravo.taxipde.taxista.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

import br.com.braravo.pojo.ListaChamadaPOJO;
import br.com.braravo.pojo.TaxistaPOJO;
import br.com.braravo.taxipde.taxista.GlobalUtil;
import br.com.braravo.taxipde.taxista.URL;
import br.com.braravo.taxipde.taxista.gui.activity.ActivityMain;
import br.com.braravo.taxipde.taxista.gui.fragments.principal.FragmentPrincipal;
import br.com.braravo.taxipde.taxista.gui.fragments.principal.FragmentTabPendencia;
import br.com.braravo.taxipde.taxista.volley.MySingletonVolley;
import br.com.braravo.util.NotificacaoUtil;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

public class BroadcastPendencia extends BroadcastReceiver implements Response.ErrorListener, Response.Listener<String> {

    /**
     * One parser reused for every reply this instance receives.
     */
    private Gson gson = new Gson();
    private Context context;

    @Override
    public void onReceive(final Context context, Intent intent) {
        TaxistaPOJO taxistaPOJORetornado = GlobalUtil.getTaxista(context);
        if (taxistaPOJORetornado == null) {
            return;
        }
        // Saved for onResponse, which runs later on the same instance.
        this.context = context;
        String pendencia = intent.getStringExtra("pendencia");
        if (pendencia != null) {
            try {
                // A non-numeric extra throws NumberFormatException, which is caught below, so
                // nothing changes.
                Integer numeroPendente = Integer.parseInt(pendencia);
                GlobalUtil.setNumeroPendente(numeroPendente);
                FragmentPrincipal fragmentPrincipal = GlobalUtil.getFragmentPrincipal();
                FragmentTabPendencia fragmentTabPendencia = GlobalUtil.getFragmentTabPendencia();
                // Negative counts match neither branch and only update the stored number.
                if (numeroPendente > 0) {
                    NotificacaoUtil.notificarPendencia(context, ActivityMain.class);
                    PlaySounds.playSoundPendencia(context);
                    // An open pending tab takes priority and gets fresh data instead of the
                    // blinking tab.
                    if (fragmentTabPendencia != null) {
                        TaxistaPOJO taxistaPOJO = GlobalUtil.getTaxista(context);
                        String url = URL.urlPendencias(taxistaPOJO.getId());
                        // This object is both the success and the error listener, so the reply
                        // reaches onResponse and errors reach the empty onErrorResponse.
                        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, this, this);
                        MySingletonVolley.getInstance(context.getApplicationContext()).addToRequestQueue(stringRequest);
                    } else if (fragmentPrincipal != null) {
                        // Fades from fully visible to invisible over 500 ms, then reverses,
                        // repeating forever. The tab therefore pulses once per second until the
                        // zero branch calls clearAnimation.
                        Animation startAnimation = new AlphaAnimation(1, 0);
                        startAnimation.setDuration(500);
                        startAnimation.setInterpolator(new LinearInterpolator());
                        startAnimation.setRepeatCount(Animation.INFINITE);
                        startAnimation.setRepeatMode(Animation.REVERSE);
                        // Index 2 is the third tab, the same index the zero branch clears.
                        fragmentPrincipal.getmTabHost().getTabWidget().getChildAt(2).startAnimation(startAnimation);
                    }
                } else if (numeroPendente == 0) {
                    NotificacaoUtil.cancelarPendencia(context);
                    if (fragmentTabPendencia != null) {
                        // A null list is passed to empty the tab before the message is shown.
                        fragmentTabPendencia.preencherLista(fragmentTabPendencia.getActivity(), null);
                        NotificacaoUtil.cancelarPendencia(fragmentTabPendencia.getActivity());
                        fragmentTabPendencia.getTextViewPendencia().setVisibility(View.VISIBLE);
                        fragmentTabPendencia.getTextViewPendencia().setText("NENHUMA CHAMADA PENDENTE");
                        fragmentTabPendencia.getButtonPendenciaTentarNovamente().setVisibility(View.GONE);
                    }
                    if (fragmentPrincipal != null) {
                        fragmentPrincipal.getmTabHost().getTabWidget().getChildAt(2).clearAnimation();
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }

    @Override
    public void onResponse(String response) {
        FragmentTabPendencia fragmentTabPendencia = GlobalUtil.getFragmentTabPendencia();
        if (fragmentTabPendencia != null) {
            try {
                // A reply that parses to null throws at getChamadas, and the empty catch swallows
                // it before the tab changes.
                ListaChamadaPOJO listaChamadaPOJO = gson.fromJson(response, ListaChamadaPOJO.class);
                // An empty result shows the no-pending message and still passes the empty list to
                // preencherLista.
                if (listaChamadaPOJO.getChamadas().size() == 0) {
                    NotificacaoUtil.cancelarPendencia(fragmentTabPendencia.getActivity());
                    fragmentTabPendencia.getTextViewPendencia().setVisibility(View.VISIBLE);
                    fragmentTabPendencia.getTextViewPendencia().setText("NENHUMA CHAMADA PENDENTE");
                    fragmentTabPendencia.getButtonPendenciaTentarNovamente().setVisibility(View.GONE);
                    // The context saved by onReceive is preferred, with the fragment's activity as
                    // the fallback.
                    if (context != null) {
                        fragmentTabPendencia.preencherLista(context, listaChamadaPOJO);
                    } else if (fragmentTabPendencia.getActivity() != null) {
                        fragmentTabPendencia.preencherLista(fragmentTabPendencia.getActivity(), listaChamadaPOJO);
                    }
                } else {
                    fragmentTabPendencia.getTextViewPendencia().setVisibility(View.GONE);
                    fragmentTabPendencia.getButtonPendenciaTentarNovamente().setVisibility(View.GONE);
                    NotificacaoUtil.notificarPendencia(context, ActivityMain.class);
                    // Stored on the fragment only when the list is non-empty.
                    fragmentTabPendencia.setListaChamadaPOJO(listaChamadaPOJO);
                    if (context != null) {
                        fragmentTabPendencia.preencherLista(context, listaChamadaPOJO);
                    } else if (fragmentTabPendencia.getActivity() != null) {
                        fragmentTabPendencia.preencherLista(fragmentTabPendencia.getActivity(), listaChamadaPOJO);
                    }
                }
            } catch (Exception e) {
            }
        }
    }
}
