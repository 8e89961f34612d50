/*
 * Runs as a sticky foreground service that receives fused location fixes every 20 seconds and
 * reports the taxista's position to the server with a Volley GET. onStartCommand builds or
 * reconnects the GoogleApiClient, and onConnected requests the updates. onLocationChanged stores
 * accuracy and coordinates through PropriedadesUtil and GlobalUtil, then sendLocation decides by
 * login status whether this fix is sent. onResponse applies the server's AtualizacaoPOJO to area
 * name, queue position and last send time, and starts a call fetch when one is reported. The seven
 * receivers are registered in onCreate and unregistered in onDestroy.
 */
package br.com.braravo.taxipde.taxista.location;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import br.com.braravo.pojo.AtualizacaoPOJO;
import br.com.braravo.pojo.TaxistaPOJO;
import br.com.braravo.taxipde.taxista.GlobalUtil;
import br.com.braravo.taxipde.taxista.R;
import br.com.braravo.taxipde.taxista.URL;
import br.com.braravo.taxipde.taxista.broadcasts.BroadcastAviso;
import br.com.braravo.taxipde.taxista.broadcasts.BroadcastChamada;
import br.com.braravo.taxipde.taxista.broadcasts.BroadcastComando;
import br.com.braravo.taxipde.taxista.broadcasts.BroadcastPendencia;
import br.com.braravo.taxipde.taxista.broadcasts.BroadcastPosicao;
import br.com.braravo.taxipde.taxista.broadcasts.BroadcastQRX;
import br.com.braravo.taxipde.taxista.broadcasts.BroadcastTexto;
import br.com.braravo.taxipde.taxista.broadcasts.PlaySounds;
import br.com.braravo.taxipde.taxista.gui.activity.ActivityMain;
import br.com.braravo.taxipde.taxista.util.IsAliveVerification;
import br.com.braravo.taxipde.taxista.volley.MySingletonVolley;
import br.com.braravo.util.PropriedadesUtil;
import br.com.braravo.util.TipoStatusTaxista;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;

import java.util.Date;

public class ServiceLocation extends Service implements LocationListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, Response.Listener<String>, Response.ErrorListener {
    /**
     * This holds the fix confirmed by the last applied server response. sendLocation measures the
     * 200 metre rule from it, and while it is null that rule never triggers.
     */
    private Location ultimaLocalizacao = null; // Envio Posicao unica
    /**
     * This holds the fix of the latest request made. It becomes ultimaLocalizacao only when
     * onResponse gets past the timeout check, so an unanswered send does not move the reference
     * point.
     */
    private Location ultimaLocalizacaoTemp = null;
    private GoogleApiClient googleApiClient;
    private LocationRequest mLocationRequest;
    private Gson gson;
    /**
     * A single instance serves every reported call id; it is created in onCreate, before any
     * response can arrive.
     */
    private BuscarChamadaPorId buscarChamadaPorId;

    // Ligacao com os BroadCasts
    BroadcastComando broadcastComando = new BroadcastComando();
    BroadcastChamada broadcastChamada = new BroadcastChamada();
    BroadcastTexto broadcastTexto = new BroadcastTexto();
    BroadcastAviso broadcastAviso = new BroadcastAviso();
    BroadcastPendencia broadcastPendencia = new BroadcastPendencia();
    BroadcastPosicao broadcastPosicao = new BroadcastPosicao();
    BroadcastQRX broadcastQRX = new BroadcastQRX();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        gson = new Gson();
        buscarChamadaPorId = new BuscarChamadaPorId();
        // Receivers are registered once per service instance, matching the single unregistration
        // in onDestroy, since unregistering a receiver that was never registered throws.
        registerAllBroadcast();

        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // With START_STICKY, onStartCommand can run many times on one instance. The client is
        // built only once and reconnected only when it is neither connected nor connecting, so
        // repeated starts do not open a second connection.
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API).addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this).build();
            googleApiClient.connect();
        } else {

            if (!googleApiClient.isConnected() && !googleApiClient.isConnecting()) {
                googleApiClient.connect();
            }
        }

        // Desabilita o android kill service
        Intent notificationIntent = new Intent(this, ActivityMain.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this,
                0, notificationIntent, 0);

        Notification notification = new NotificationCompat.
                Builder(this, "exampleServiceChannel")
                .setContentTitle("Taxi PdE")
                .setContentText("Location Service")
                .setSmallIcon(R.drawable.ic_android)
                .setContentIntent(pendingIntent)
                .build();
        // Id 111 is reused on every start, so repeated starts update the same notification instead
        // of adding another.
        startForeground(111, notification);

        return Service.START_STICKY;
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Updates are requested here rather than in onStartCommand because requestLocationUpdates
        // needs a connected client.
        mLocationRequest = LocationRequest.create();
        // Define o intervalo padrão para 20 segundos
        mLocationRequest.setInterval(20 * 1000);
        // Define o intervalo mais rápido para 20 segundos
        mLocationRequest.setFastestInterval(20 * 1000);
        // Define prioridades de acordo com seu caso de uso
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Requisita as atualizações de localização

        LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, mLocationRequest, this);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Both connection failure and suspension end the service instead of retrying here.
        terminarServico();
    }

    @Override
    public void onConnectionSuspended(int i) {
        terminarServico();
    }

    /**
     * Location updates are removed before disconnect because removeLocationUpdates needs a
     * connected client. stopSelf then leads to onDestroy, whose connected check is now false, so
     * that call only unregisters the receivers.
     */
    private void terminarServico() {
        if (!(googleApiClient == null))
            if (googleApiClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
                googleApiClient.disconnect();
            }
        stopSelf();
    }

    @Override
    public void onDestroy() {
        // This repeats the teardown in terminarServico because the service can be destroyed
        // without either connection callback having run.
        if (googleApiClient != null && googleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
            googleApiClient.disconnect();
        }
        unRegisterAllBroadcast();
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(Location location) {

        // Accuracy is saved and the status tab is refreshed for every non-null fix, even one too
        // inaccurate to send.
        if (location != null) {
            // Salva a precisão do GPS
            PropriedadesUtil.salvarGPS(this, location.getAccuracy());

            // Solicita atualização da Tela
            if (!(GlobalUtil.getFragmentTabStatus() == null)) {
                GlobalUtil.getFragmentTabStatus().definirStatus();
            }

            // Verifica qualidade do sinal
            if (location.hasAccuracy() && location.getAccuracy() > 0F && location.getAccuracy() <= 100F) {
                // Only fixes with a known accuracy above 0 and at most 100 metres reach here; for
                // example 35 passes, while 0 or 150 is skipped. Any exception while updating the
                // taxista or queueing the request ends this block, but the timeout check after it
                // still runs.
                try {
                    TaxistaPOJO taxista = GlobalUtil.getTaxista(this);
                    taxista.setLatitude(location.getLatitude());
                    taxista.setLongitude(location.getLongitude());
                    GlobalUtil.setTaxista(this, taxista);

                    // The new coordinates are persisted before sendLocation runs, so its distance
                    // check compares ultimaLocalizacao with this fix.
                    if (sendLocation(taxista)) {
                        // The fix is remembered only when a request is actually made; onResponse
                        // later promotes it to ultimaLocalizacao.
                        ultimaLocalizacaoTemp = location;
                        String url = URL.urlAtualizarTaxista(taxista.getId(), taxista.getLatitude(), taxista.getLongitude());
                        StringRequest request = new StringRequest(Request.Method.GET, url, this, this);

                        MySingletonVolley.getInstance(this).addToRequestQueue(request);
                    }
                } catch (Exception e) {
                }

                // This check runs for every accurate fix, whether or not a request was sent.
                if (IsAliveVerification.verificarTimeOut(this)) {
                    IsAliveVerification.chamarTelaTimeOut(this);
                }
            }
        }
    }

    /**
     * Draws a whole number from 1 to 6 and sends the two heartbeat broadcasts only on 1, about one
     * response in six.
     */
    private void sendHeartbeat() {
        int time = (int) ((Math.random() * (6 - 0)) + 1);
        if (time == 1) {
            sendBroadcast(new Intent("com.google.android.intent.action.GTALK_HEARTBEAT"));
            sendBroadcast(new Intent("com.google.android.intent.action.MCS_HEARTBEAT"));
        }
    }

    /**
     * Any status other than the three checked below returns false, so nothing is sent for it.
     */
    private boolean sendLocation(TaxistaPOJO taxista) {
        // taxista indisponivel: envia em 1 de cada 10 vezes
        // taxista livre: envia em 6 de cada 10 vezes,
        // nas demais so se percorreu mais de 200 metros
        // taxista atendendo: envia sempre

        char status = taxista.getStatusLogin();
        // Math.random() lies in [0,1), so time is a whole number from 1 to 10 with equal chance;
        // time < 2 means only 1, and time < 7 means 1 to 6.
        int time = (int) ((Math.random() * (10 - 0)) + 1);
        boolean retorno = false;

        if (status == TipoStatusTaxista.INDISPONIVEL.getValor()) {
            if (time < 2)
                retorno = true;
        } else if (status == TipoStatusTaxista.LIVRE.getValor()) {
            if (time < 7)
                retorno = true;
            else {
                // For example, with a draw of 8 and the taxista now 250 m from the last confirmed
                // fix, the result is true, while 150 m gives false. With no confirmed fix yet the
                // distance stays 0, so the result is false.
                float distanciaPercorida = 0F;
                if (ultimaLocalizacao != null) {
                    Location localTaxista = new Location("");
                    localTaxista.setLatitude(taxista.getLatitude());
                    localTaxista.setLongitude(taxista.getLongitude());
                    distanciaPercorida = ultimaLocalizacao.distanceTo(localTaxista);
                }
                if (distanciaPercorida > 200)
                    retorno = true;
            }
        } else if (status == TipoStatusTaxista.ATENDENDO.getValor())
            retorno = true;
        return retorno;
    }

    @Override
    public void onResponse(String response) {
        // The heartbeat runs on every response, even when the timeout screen is shown next.
        sendHeartbeat();
        // When the timeout check fires, the update is not applied, so ultimaLocalizacao, last send
        // time, area and queue position stay as they were.
        if (IsAliveVerification.verificarTimeOut(this)) {
            IsAliveVerification.chamarTelaTimeOut(this);
        } else {
            try {
                // Any exception from here on, such as malformed JSON or a taxista without an area,
                // lands in the empty catch and skips the remaining steps.
                AtualizacaoPOJO atualizacao = gson.fromJson(response, AtualizacaoPOJO.class);
                TaxistaPOJO taxista = GlobalUtil.getTaxista(this);

                // Avisa mudança de Area
                if (!taxista.getArea().getNome().equalsIgnoreCase(atualizacao.getNomeDaArea())) {
                    // The area sound plays only when the name differs, ignoring case, and the
                    // taxista is LIVRE; a change while ATENDENDO is still stored, but with no
                    // sound.
                    if (taxista.getStatusLogin() == TipoStatusTaxista.LIVRE.getValor()) {
                        // Toca som
                        PlaySounds.playSoundArea(this);
                    }
                }
                // The distance reference moves forward only now that the server has answered.
                ultimaLocalizacao = ultimaLocalizacaoTemp;
                GlobalUtil.setUltimoEnvioLocalizacao(new Date(), this);

                taxista.getArea().setNome(atualizacao.getNomeDaArea());
                taxista.setPosicaoNaFila(atualizacao.getPosicaoNaFila());
                GlobalUtil.setTaxista(this, taxista);

                // A call is fetched only when the server reports a non-zero id and no call is
                // stored yet, so a call already held is not replaced.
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
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }

    /**
     * Each receiver listens for one action string of the same name. All seven are registered
     * together and must be removed together in unRegisterAllBroadcast.
     */
    public void registerAllBroadcast() {
        IntentFilter filter1 = new IntentFilter();
        filter1.addAction("BroadcastComando");

        IntentFilter filter2 = new IntentFilter();
        filter2.addAction("BroadcastChamada");

        IntentFilter filter3 = new IntentFilter();
        filter3.addAction("BroadcastTexto");

        IntentFilter filter4 = new IntentFilter();
        filter4.addAction("BroadcastAviso");

        IntentFilter filter5 = new IntentFilter();
        filter5.addAction("BroadcastPendencia");

        IntentFilter filter6 = new IntentFilter();
        filter6.addAction("BroadcastPosicao");

        IntentFilter filter7 = new IntentFilter();
        filter7.addAction("BroadcastQRX");

        registerReceiver(broadcastComando, filter1);
        registerReceiver(broadcastChamada, filter2);
        registerReceiver(broadcastTexto, filter3);
        registerReceiver(broadcastAviso, filter4);
        registerReceiver(broadcastPendencia, filter5);
        registerReceiver(broadcastPosicao, filter6);
        registerReceiver(broadcastQRX, filter7);

    }

    /**
     * onDestroy calls this after onCreate has registered all seven, so each unregister matches a
     * registration.
     */
    public void unRegisterAllBroadcast() {
        unregisterReceiver(broadcastComando);
        unregisterReceiver(broadcastChamada);
        unregisterReceiver(broadcastTexto);
        unregisterReceiver(broadcastAviso);
        unregisterReceiver(broadcastPendencia);
        unregisterReceiver(broadcastPosicao);
        unregisterReceiver(broadcastQRX);

    }
}
