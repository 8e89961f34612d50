/*
 * Lets the driver switch their current car. A click opens a dialog listing the driver's cars.
 * Picking one sends a GET through the shared MySingletonVolley queue, and a true reply stores that
 * car in the global driver and refreshes ActivityPerfil. The steps are linked by position: carros
 * and indiceCarroSelecionado stay in fields between the tap and the reply.
 */
package br.com.braravo.taxipde.taxista.gui.fragments.configuracao.perfil;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import br.com.braravo.pojo.CarroPOJO;
import br.com.braravo.pojo.TaxistaPOJO;
import br.com.braravo.taxipde.taxista.GlobalUtil;
import br.com.braravo.taxipde.taxista.R;
import br.com.braravo.taxipde.taxista.URL;
import br.com.braravo.taxipde.taxista.volley.MySingletonVolley;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.List;

public class EventoSelecionarCarro implements View.OnClickListener, AdapterView.OnItemClickListener ,
        Response.ErrorListener, Response.Listener<String> {
    Dialog listDialog;
    private CarroPOJO carroPOJO;
    /**
     * Position of the last tapped row in carros. It is 0 before any tap, and the reply handler
     * uses it to pick the car to store.
     */
    private int indiceCarroSelecionado;
    TaxistaPOJO TaxistaPojoTemp;
    ActivityPerfil activityPerfil;
    /**
     * Read again from GlobalUtil on every click, so the dialog rows and the stored index refer to
     * the same list.
     */
    List<CarroPOJO> carros;
    public EventoSelecionarCarro(ActivityPerfil activityPerfil) {
        this.activityPerfil = activityPerfil;
    }

    @Override
    public void onClick(View v) {

        listDialog = new Dialog(activityPerfil);
        listDialog.setTitle("Selecione Um Carro");

        LayoutInflater inflater = (LayoutInflater)
                activityPerfil.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.dialog_trocar_carro, null, false);
        listDialog.setContentView(contentView);
        listDialog.setCancelable(true);

        carros =  GlobalUtil.getTaxista(activityPerfil).getCarros();

        List<String> carrosTroca = new ArrayList<>();
        // Each label is the car's name and plate, uppercased. For example, "Corolla" with plate
        // "abc1234" becomes "COROLLA ABC1234". Rows follow the order of carros, so a row's
        // position is also that car's index.
        for(CarroPOJO c: carros){
            carrosTroca.add((c.getNome() + " " + c.getPlaca()).toUpperCase());
        }

        ListView listView = (ListView) listDialog.findViewById(R.id.listview);
        listView.setOnItemClickListener(this);
        listView.setAdapter(new ArrayAdapter<String>(
                activityPerfil,
                android.R.layout.simple_list_item_1,
                carrosTroca));

        listDialog.show();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        indiceCarroSelecionado = position;
        // The request names the driver and the chosen car's id. The car changes locally only after
        // the server confirms.
        String url = URL.urlTrocarCarro(
                GlobalUtil.getTaxista(activityPerfil).getId(),
                carros.get(position).getId());

        StringRequest request = new StringRequest( Request.Method.GET, url, this,  this);
        MySingletonVolley.getInstance(activityPerfil.getApplicationContext()).addToRequestQueue(request);

    }

    @Override
    public void onResponse(String response) {
        try{
            // Only the text "true", in any case, counts as success. Any other reply leaves the
            // dialog open and the car unchanged.
            if(Boolean.valueOf(response)){
                if(indiceCarroSelecionado >= 0){
                    TaxistaPOJO taxistaPOJO = GlobalUtil.getTaxista(activityPerfil);
                    // The global TaxistaPOJO is updated and saved back through setTaxista, so
                    // later reads see the new car.
                    taxistaPOJO.setCarro(carros.get(indiceCarroSelecionado));
                    GlobalUtil.setTaxista(activityPerfil, taxistaPOJO);
                    if(listDialog != null){
                        listDialog.dismiss();
                    }
                    // onResume reads the car from GlobalUtil again and rewrites the car field.
                    activityPerfil.onResume();

                }
            }
        }catch (Exception e){

        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // On error the dialog is closed and the car stays as it was, so the driver must open the
        // list again to retry.
        Toast.makeText(
                activityPerfil,
                "Não foi possível atualizar o carro, tente novamente",
                Toast.LENGTH_SHORT).show();
        if(listDialog != null){
            listDialog.dismiss();
        }
    }
}
