/*
 * Runs a sticky service that every 30 seconds reads the last known GPS or network position and
 * stores it on the taxista. When sendLocation allows, it reports that position with the same
 * Volley GET that ServiceLocation uses. A Handler drives the loop: onStartCommand starts it once,
 * the Runnable re-posts itself, and onDestroy removes it. onResponse applies the server's
 * AtualizacaoPOJO as ServiceLocation does, but without the timeout check.
 */
package br.com.braravo.taxipde.taxista.location;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import br.com.braravo.pojo.AtualizacaoPOJO;
import br.com.braravo.pojo.TaxistaPOJO;
import br.com.braravo.taxipde.taxista.GlobalUtil;
import br.com.braravo.taxipde.taxista.URL;
import br.com.braravo.taxipde.taxista.broadcasts.PlaySounds;
import br.com.braravo.taxipde.taxista.volley.MySingletonVolley;
import br.com.braravo.util.TipoStatusTaxista;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

import java.util.Date;

public class ServiceSendLocation extends Service implements Response.Listener<String>, Response.ErrorListener {
    private Location ultimaLocalizacao = null; // Envio Posicao unica
    private Location ultimaLocalizacaoTemp = null;

    private Gson gson;
    private BuscarChamadaPorId buscarChamadaPorId;
    /**
     * A non-null handler marks that the polling loop has started. It is created on the thread that
     * calls onStartCommand, the main thread for a Service, so the Runnable runs there too.
     */
    Handler handler;


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        gson = new Gson();
        buscarChamadaPorId = new BuscarChamadaPorId();
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Repeated START_STICKY starts reach this line again, and the null check keeps a single
        // loop running.
        if (handler == null) {
            handler = new Handler();
            sendLocations();
        }
        return Service.START_STICKY;
    }

    public void sendLocations()
    {
        // The first run happens 30 seconds after start, then every 30 seconds after that.
        handler.postDelayed(new Runnable(){
            public void run(){
                TaxistaPOJO taxista = GlobalUtil.getTaxista(ServiceSendLocation.this);

        Toast.makeText(ServiceSendLocation.this, "postDelayed", Toast.LENGTH_SHORT).show();

        LocationManager mlocManager = (LocationManager) getSystemService(Service.LOCATION_SERVICE);

        // From API 23 the location permission is granted at run time, so it is checked before
        // reading; below 23 it is granted at install, and the position is read directly.
        if (Build.VERSION.SDK_INT >= 23) {
            int permissionCheck = ContextCompat.checkSelfPermission(ServiceSendLocation.this,
                    Manifest.permission.ACCESS_FINE_LOCATION);

            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {

                Location locRede = mlocManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                Location locGps = mlocManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

                // GPS is preferred over network. If both are null, the taxista keeps its
                // previously stored coordinates, and those are what gets sent.
                if (locGps != null) {
                    taxista.setLatitude(locGps.getLatitude());
                    taxista.setLongitude(locGps.getLongitude());
                } else {
                    if (locRede != null) {
                        taxista.setLatitude(locRede.getLatitude());
                        taxista.setLongitude(locRede.getLongitude());
                    }
                }
            } else {
                // Without permission the coordinates are not updated, yet the send below still
                // runs with the stored ones.
                Toast.makeText(ServiceSendLocation.this, "Habilitar Permissão de LOCALIZAÇÃO", Toast.LENGTH_SHORT).show();
            }
        } else {
            Location locRede = mlocManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            Location locGps = mlocManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

            if (locGps != null) {
                taxista.setLatitude(locGps.getLatitude());
                taxista.setLongitude(locGps.getLongitude());
            } else {
                if (locRede != null) {
                    taxista.setLatitude(locRede.getLatitude());
                    taxista.setLongitude(locRede.getLongitude());
                }
            }
        }

                Toast.makeText(ServiceSendLocation.this, "tentando send", Toast.LENGTH_SHORT).show();
        // Unlike ServiceLocation, there is no accuracy filter and no distance rule before this
        // decision.
        if (sendLocation(taxista)) {

            String url = URL.urlAtualizarTaxista(taxista.getId(), taxista.getLatitude(), taxista.getLongitude());
            StringRequest request = new StringRequest(Request.Method.GET, url, ServiceSendLocation.this, ServiceSendLocation.this);
            MySingletonVolley.getInstance(ServiceSendLocation.this).addToRequestQueue(request);

        }

                // Here this is the Runnable, so the same task is rescheduled 30000 ms later until
                // onDestroy clears the queue.
                handler.postDelayed(this, 1000*30);
            }
        }, 1000*30);
    }

    @Override
    public void onDestroy() {
        // A null token removes every pending callback and message on this handler, which ends the
        // loop.
        handler.removeCallbacksAndMessages(null);

        Toast.makeText(this, "onDestroy.", Toast.LENGTH_SHORT).show();
        super.onDestroy();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(this, "onErrorResponse..........................", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(String response) {
        // The heartbeat draw from 1 to 6 runs on every response, before parsing.
        sendHeartbeat();
        try {
            // Any exception from parsing or a missing area goes to the empty catch and skips the
            // remaining updates.
            AtualizacaoPOJO atualizacao = gson.fromJson(response, AtualizacaoPOJO.class);
            TaxistaPOJO taxista = GlobalUtil.getTaxista(this);

            // Avisa mudança de Area
            if (!taxista.getArea().getNome().equalsIgnoreCase(atualizacao.getNomeDaArea())) {
                // The sound plays only for a LIVRE taxista whose area name changed, ignoring case.
                if (taxista.getStatusLogin() == TipoStatusTaxista.LIVRE.getValor()) {
                    // Toca som
                    PlaySounds.playSoundArea(this);
                }
            }
            ultimaLocalizacao = ultimaLocalizacaoTemp;
            Toast.makeText(this, "OK ... setUltimoEnvioLocalizacao", Toast.LENGTH_SHORT).show();

            GlobalUtil.setUltimoEnvioLocalizacao(new Date(), this);

            taxista.getArea().setNome(atualizacao.getNomeDaArea());
            taxista.setPosicaoNaFila(atualizacao.getPosicaoNaFila());
            GlobalUtil.setTaxista(this, taxista);

            // A call is fetched only for a non-zero id while no call is stored yet.
            int idChamada = atualizacao.getIdDaChamada();
            if (idChamada != 0 && GlobalUtil.getChamada(this) == null && buscarChamadaPorId != null)
                buscarChamadaPorId.tentarObterChamada(getApplicationContext(), idChamada);

            // Solicita atualização da Tela
            if (!(GlobalUtil.getFragmentTabStatus() == null)) {
                GlobalUtil.getFragmentTabStatus().definirStatus();
            }
        } catch (Exception e) {
        }

    }

    private void sendHeartbeat() {
        int time = (int) ((Math.random() * (6 - 0)) + 1);
        if (time == 1) {
            sendBroadcast(new Intent("com.google.android.intent.action.GTALK_HEARTBEAT"));
            sendBroadcast(new Intent("com.google.android.intent.action.MCS_HEARTBEAT"));
        }
    }

    /**
     * A status outside the three checked below returns false, so nothing is sent for it.
     */
    private boolean sendLocation(TaxistaPOJO taxista) {
        // taxista indisponivel: envia em 1 de cada 10 vezes
        // taxista livre ou atendendo: envia sempre

        char status = taxista.getStatusLogin();
        // time is 1 to 10 with equal chance, so time < 2 holds only for 1. That gives INDISPONIVEL
        // a send on about one tick in ten, roughly once every 300 seconds.
        int time = (int) ((Math.random() * (10 - 0)) + 1);
        boolean retorno = false;

        if (status == TipoStatusTaxista.INDISPONIVEL.getValor()) {
            if (time < 2)
                retorno = true;
        } else if (status == TipoStatusTaxista.LIVRE.getValor()) {
            retorno = true;
        } else if (status == TipoStatusTaxista.ATENDENDO.getValor())
            retorno = true;
        return retorno;
    }


}
