/*
 * Lets the driver send one of ten preset notices for the current ride. onClick shows a list built
 * from string resources. Picking an entry stores its text in textoAviso and opens a second dialog
 * asking for confirmation. Yes wraps the ride id and text in an AvisoPOJO, turns it into JSON with
 * Gson and passes it to AsyncTaskEnviarAviso, which reports back through executeResult. The
 * context comes from whichever constructor was used: a fragment's activity or ActivityMain.
 */
package br.com.braravo.taxipde.taxista.gui.fragments.principal;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import br.com.braravo.pojo.AvisoPOJO;
import br.com.braravo.pojo.ChamadaPOJO;
import br.com.braravo.taxipde.taxista.GlobalUtil;
import br.com.braravo.taxipde.taxista.R;
import br.com.braravo.taxipde.taxista.gui.activity.ActivityMain;
import br.com.braravo.taxipde.taxista.task.AsyncTaskEnviarAviso;
import br.com.braravo.util.MensagemUtil;
import br.com.braravo.ws.rest.ResultListener;

import com.google.gson.Gson;

public class EventoEnviarAviso implements View.OnClickListener, ResultListener {
	
    static final int CUSTOM_DIALOG_ID = 0;
    private ListView dialog_ListView;
    private Context context;
    /**
     * Set by the list handler and read by the inner yes handler, so it holds the most recently
     * picked text.
     */
    private String textoAviso;

    public EventoEnviarAviso (FragmentTabChamada fragmentTabChamada){
    	// getActivity() is read once here, so the fragment must be attached when this listener is
    	// built.
    	this.context = fragmentTabChamada.getActivity();
    }

    public EventoEnviarAviso (ActivityMain activityMain){
    	this.context = activityMain;
    }

	@Override
	public void onClick(View v) {
		
		AlertDialog.Builder builderSingle = new AlertDialog.Builder(context);
        builderSingle.setIcon(R.drawable.ic_launcher);
        builderSingle.setTitle("SELECIONE UM AVISO");

        // The order of the add calls fixes the index passed as which in the list handler.
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_dropdown_item_1line);
        arrayAdapter.add(context.getResources().getString(R.string.avisoEstouACaminho));
        arrayAdapter.add(context.getResources().getString(R.string.avisoChegoEm5Minutos));
        arrayAdapter.add(context.getResources().getString(R.string.avisoAtrasareiUmPouco));
        arrayAdapter.add(context.getResources().getString(R.string.avisoNaoConsigoEncontrarEndereco));
        arrayAdapter.add(context.getResources().getString(R.string.avisoTransitoLento));
        arrayAdapter.add(context.getResources().getString(R.string.avisoTaxiChegou));
        arrayAdapter.add(context.getResources().getString(R.string.avisoOK));
        arrayAdapter.add(context.getResources().getString(R.string.avisoMeLigue));
        arrayAdapter.add(context.getResources().getString(R.string.avisoEstouComProblemas));
        arrayAdapter.add(context.getResources().getString(R.string.avisoPossoLigar));

        builderSingle.setNegativeButton("CANCELAR", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	
            	// which is the tapped row's position in arrayAdapter, so it matches the order of
            	// the add calls above.
            	textoAviso = arrayAdapter.getItem(which);
                AlertDialog.Builder builderInner = new AlertDialog.Builder(context);
                builderInner.setMessage(textoAviso);
                builderInner.setTitle("ENVIAR O SEGUINTE AVISO:");
                builderInner.setNegativeButton("NAO",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,int which) {
                        dialog.dismiss();
                    }
                });
                builderInner.setPositiveButton("SIM",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,int which) {
                        
						ChamadaPOJO chamada = GlobalUtil.getChamada(context);
						
						// With no current ride the dialog just closes and nothing is sent.
						if( chamada != null ){
							
							AvisoPOJO avisoPOJO = new AvisoPOJO();
							avisoPOJO.setIdChamada(chamada.getId());
							avisoPOJO.setTexto(textoAviso);
							
							String json = new Gson().toJson(avisoPOJO);
							
							// This object is passed as the ResultListener, so the task's result
							// arrives in executeResult.
							new AsyncTaskEnviarAviso("Taxi PdE", "Enviando Aviso...", context, EventoEnviarAviso.this).execute(json);
						}
                        dialog.dismiss();
                    }
                });
                builderInner.show();
            }
        });
        builderSingle.show();
	}

	@Override
	public void executeResult(String resultado) {
		
		Gson gsonBuilder = new Gson();
		
		try {
			
			// Unboxing to boolean means a null reply throws and falls into the catch, which gives
			// the same failure message as false.
			boolean avisoEnviado = gsonBuilder.fromJson(resultado, Boolean.class);
			
			if( avisoEnviado ){
				MensagemUtil.addMsg(context, "AVISO ENVIADO");
			} else {
				MensagemUtil.addMsg(context, "NAO FOI POSSIVEL ENVIAR AVISO");
			}
		} catch (Exception e) {
			MensagemUtil.addMsg(context, "NAO FOI POSSIVEL ENVIAR AVISO");
		}
	}
}
