/*
 * Hosts the driver's main screen: a toolbar, and a side drawer whose clicks go through selectItem.
 * selectItem swaps fragments in R.id.content_frame, sends a suggestion e-mail or logs out; two
 * switches in the drawer save sound preferences in GlobalUtil. onCreate builds the profile header
 * and the drawer, starts a version check whose reply lands in onResponse, prompts for GPS and
 * shows the first fragment. Intents from notifications, arriving through onCreate or onNewIntent,
 * also go into selectItem. Each onResume registers this instance in GlobalUtil, clears
 * notifications, restarts location updates, plays any pending customer notice and applies the
 * busy-time rule, which can mark the driver unavailable and report it to the server.
 */
package br.com.braravo.taxipde.taxista.gui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;

import br.com.braravo.pojo.AfiliacaoPOJO;
import br.com.braravo.pojo.TaxistaPOJO;
import br.com.braravo.taxipde.taxista.ChamadaNovaUtil;
import br.com.braravo.taxipde.taxista.ConstantesTaxista;
import br.com.braravo.taxipde.taxista.GlobalUtil;
import br.com.braravo.taxipde.taxista.R;
import br.com.braravo.taxipde.taxista.URL;
import br.com.braravo.taxipde.taxista.gui.fragments.configuracao.FragmentConfiguracao;
import br.com.braravo.taxipde.taxista.gui.fragments.historico.FragmentChamadas;
import br.com.braravo.taxipde.taxista.gui.fragments.mensagem.FragmentMensagem;
import br.com.braravo.taxipde.taxista.gui.fragments.monitoramento.FragmentMonitoramento;
import br.com.braravo.taxipde.taxista.gui.fragments.principal.FragmentPrincipal;
import br.com.braravo.taxipde.taxista.gui.fragments.senha.FragmentSenha;
import br.com.braravo.taxipde.taxista.gui.fragments.vouchers.FragmentVouchers;
import br.com.braravo.taxipde.taxista.location.LocationUtil;
import br.com.braravo.taxipde.taxista.location.ServiceLocation;
import br.com.braravo.taxipde.taxista.task.AsyncTaskLogout;
import br.com.braravo.taxipde.taxista.util.DateUtil;
import br.com.braravo.taxipde.taxista.util.ShareToGmail;
import br.com.braravo.taxipde.taxista.volley.MySingletonVolley;
import br.com.braravo.util.ActivityUtil;
import br.com.braravo.util.NotificacaoUtil;
import br.com.braravo.util.PropriedadesUtil;
import br.com.braravo.util.TipoStatusTaxista;
import br.com.braravo.ws.rest.ResultListener;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.accountswitcher.AccountHeader;
import com.mikepenz.materialdrawer.model.DividerDrawerItem;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.ProfileDrawerItem;
import com.mikepenz.materialdrawer.model.SwitchDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IProfile;
import com.mikepenz.materialdrawer.model.interfaces.Nameable;
import com.mikepenz.materialdrawer.model.interfaces.OnCheckedChangeListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Date;

/**
 * Acts as the Volley string listener for the version check and as the checked listener for the
 * pending-call sound switch.
 */
public class ActivityMain extends AppCompatActivity implements OnCheckedChangeListener, Response.Listener<String> {
    /**
     * Kept as a field so informarAviso can release the previous player before it makes a new one.
     */
    private MediaPlayer player;
    /**
     * Hidden until onResponse sees a server version above the installed versionCode; onCreate sets
     * EventoAtualizar as its click listener.
     */
    private ImageView ImageViewDownloadNovaVersao;
    private Toolbar toolbar;
    private AccountHeader.Result headerNavigationLeft;

    private Drawer.Result drawerNavigationLeft;
    ProfileDrawerItem profile;

    ActionBarDrawerToggle mDrawerToggle;

    /**
     * Each fragment is created once per activity instance, so repeated drawer selections pass the
     * same object to replace rather than a new one.
     */
    Fragment fragmentPrincipal = new FragmentPrincipal();
    Fragment fragmentComunicacao = new FragmentMensagem();
    Fragment fragmentMonitoramento = new FragmentMonitoramento();
    Fragment fragmentConfiguracao = new FragmentConfiguracao();
    Fragment fragmentSenha = new FragmentSenha();
    Fragment fragmentChamadas = new FragmentChamadas();
    Fragment fragmentVouchers = new FragmentVouchers();

    int[] icon;
    Window wind;
    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
    }
    /**
     * Order matters here: the header must exist before the drawer that embeds it. criarProfile
     * runs while the header is built, so a missing driver record starts selectItem(logout) at that
     * point.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ImageViewDownloadNovaVersao = (ImageView) findViewById(R.id.ImageViewDownloadNovaVersao);
        ImageViewDownloadNovaVersao.setOnClickListener(new EventoAtualizar(this));
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Central de Corridas");
        toolbar.setSubtitle(getResources().getString(R.string.versao2));
        setSupportActionBar(toolbar);
        toolbar.setLogo(getResources().getDrawable(R.drawable.ic_launcher));
        // Sets the window flags before the drawer is built, so this screen turns the display on
        // and appears over the lock screen.
        screenON();

        this.headerNavigationLeft = new AccountHeader()
                .withCompactStyle(true)
                .withSelectionListEnabled(false)
                .withActivity(this)
                .withSavedInstance(savedInstanceState)
                .withThreeSmallProfileImages(false)
                .addProfiles(criarProfile())
                .withHeaderBackground(R.drawable.black_header)
                .withOnAccountHeaderListener(new AccountHeader.OnAccountHeaderListener() {
                    @Override
                    public boolean onProfileChanged(View view, IProfile iProfile, boolean b) {
                        return false;
                    }
                })
                .build();

        this.drawerNavigationLeft = new Drawer()
                .withActivity(this)
                .withToolbar(toolbar)
                .withDisplayBelowToolbar(false)
                .withActionBarDrawerToggleAnimated(true)
                .withDrawerGravity(Gravity.LEFT)
                .withSavedInstance(savedInstanceState)
                .withSelectedItem(0)
                .withAccountHeader(headerNavigationLeft)
                .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id, IDrawerItem drawerItem) {
                        // The click position is passed on unchanged, so reordering the addItem
                        // calls below changes which selectItem case each entry reaches.
                        selectItem(position);
                    }
                })
                .build();

        drawerNavigationLeft.addItem(new PrimaryDrawerItem().withName("Principal").withIcon(getResources().getDrawable(R.drawable.ic_principal)));
        drawerNavigationLeft.addItem(new PrimaryDrawerItem().withName("Monitoramento").withIcon(getResources().getDrawable(R.drawable.ic_monitoramento)));
        drawerNavigationLeft.addItem(new PrimaryDrawerItem().withName("Mensagens").withIcon(getResources().getDrawable(R.drawable.ic_mensagens)));
        drawerNavigationLeft.addItem(new PrimaryDrawerItem().withName("Chamadas").withIcon(getResources().getDrawable(R.drawable.ic_chamadas)));
        drawerNavigationLeft.addItem(new PrimaryDrawerItem().withName("Vouchers").withIcon(getResources().getDrawable(R.drawable.ic_voucher)));
        drawerNavigationLeft.addItem(new PrimaryDrawerItem().withName("Configurações").withIcon(getResources().getDrawable(R.drawable.ic_configuracao)));
        drawerNavigationLeft.addItem(new PrimaryDrawerItem().withName("Sair").withIcon(getResources().getDrawable(R.drawable.ic_sair)));
        drawerNavigationLeft.addItem(new DividerDrawerItem());

        // Both switches start from the stored preferences, so their states survive restarts.
        boolean tocarPendencia = GlobalUtil.isTocarPendencia(this);
        boolean tocarMensagem  = GlobalUtil.isTocarMensagem(this);

        drawerNavigationLeft.addItem(new SwitchDrawerItem().withName("Tocar Pendencia").withChecked(tocarPendencia).withOnCheckedChangeListener(this).withIcon(getResources().getDrawable(R.drawable.ic_alerta)));
        // This switch has its own listener; the pending-call switch above uses the activity's
        // onCheckedChanged.
        drawerNavigationLeft.addItem(new SwitchDrawerItem().withName("Tocar Mensagem").withChecked(tocarMensagem).withOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(IDrawerItem drawerItem, CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    GlobalUtil.setTocarMensagem(ActivityMain.this, true);
                } else {
                    GlobalUtil.setTocarMensagem(ActivityMain.this, false);
                }
            }
        }).withIcon(getResources().getDrawable(R.drawable.ic_alerta)));

        drawerNavigationLeft.addItem(new PrimaryDrawerItem().withName("Escrever Sugestão").withIcon(getResources().getDrawable(R.drawable.ic_escrever)));

        GlobalUtil.setActivityMain(this);

        String urlVerificarVersao = URL.urlVerificarVersao();

        // No error listener is given, so if the check fails the download icon just stays hidden.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, urlVerificarVersao, this, null);
        MySingletonVolley.getInstance(this).addToRequestQueue(stringRequest);

        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // Only prompts the user; the screen carries on even if GPS stays off.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            ActivityUtil.displayPromptForEnablingGPS(this);
        }

        // On recreation the fragment manager restores the fragment that was shown, so the first
        // one is added only on a fresh start.
        if (savedInstanceState == null) {
            selectItem(ConstantesTaxista.fragmentPrincipal);
        }

        // Handles a notification that launched the activity; later ones arrive through
        // onNewIntent.
        identificarNotificacao(getIntent());
    }


    @Override
    public void onStop(){
        // Cancels every queued Volley request tagged TaxiPDE when the screen leaves view.
        MySingletonVolley.getInstance(this.getApplicationContext()).getRequestQueue().cancelAll("TaxiPDE");
        super.onStop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent is not called, so later calls to getIntent still return the launching intent.
        identificarNotificacao(intent);
    }

    public void identificarNotificacao(Intent intent){
        //Verificar se existe uma notificação válida vinda por intent
        Bundle extras = intent.getExtras();
        if(extras!=null){
            // getInt yields 0 when the key is absent, so only an explicit value of 2 switches the
            // screen.
            int valorNotificacao = extras.getInt("valorNotificacao");
            if(valorNotificacao==2){
                selectItem(valorNotificacao);
            }
        }
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCheckedChanged(IDrawerItem drawerItem, CompoundButton buttonView, boolean isChecked) {
        // Only the pending-call switch uses this listener, and items that are not Nameable are
        // ignored.
        if (drawerItem instanceof Nameable) {

            Log.i("CENTRAL-CORRIDAS","DrawerItem: " + ((Nameable) drawerItem).getName() + " - toggleChecked: " + isChecked);

            if(isChecked){
                GlobalUtil.setTocarPendencia(this, true);
            } else {
                GlobalUtil.setTocarPendencia(this, false);
            }
        }
    }

    @Override
    protected void onResume() {
        // Marks the app alive and this instance current before the steps below read GlobalUtil.
        GlobalUtil.setAppViva(true);
        GlobalUtil.setActivityMain(this);
        NotificacaoUtil.cancelarPendencia(this);
        NotificacaoUtil.cancelarTexto(this);
        NotificacaoUtil.cancelarComando(this);
        LocationUtil.iniciarLocationUpdates(this);

        ChamadaNovaUtil.verificarChamadaPresa(this);

        // A notice stored while the screen was away is played and shown now; it stays set until OK
        // in the dialog clears it.
        if(GlobalUtil.getAvisoTexto()!=null){
            informarAviso();
        }

        startService(new Intent(this, ServiceLocation.class));

        // A positive value is the stored start of the busy period; 0 or less means none is
        // running, and the minute count stays 0.
        long tmInicioOcupado = PropriedadesUtil.obterTempoMalandragem(this);
        int minutosOcupado = 0;

        if(tmInicioOcupado>0){
            minutosOcupado  = DateUtil.obterEsperaEmMin(new Date(), tmInicioOcupado);
        }

        // Ocupado por mais de 5 minutos: marca o taxista como indisponível
        if(tmInicioOcupado>0 && minutosOcupado>ConstantesTaxista.tempoMalandragem){
            // Once the busy time exceeds ConstantesTaxista.tempoMalandragem, the sync flag is
            // saved, the stored status becomes INDISPONIVEL and the start time is cleared, so the
            // rule fires once per busy period. The test is strictly greater: with a limit of 5, a
            // start 6 minutes ago fires, one exactly 5 minutes ago does not.
            GlobalUtil.salvarSincronizarMalandragem(this);
            TaxistaPOJO taxistaPOJO = GlobalUtil.getTaxista(this);
            taxistaPOJO.setStatusLogin(TipoStatusTaxista.INDISPONIVEL.getValor());
            GlobalUtil.setTaxista(this, taxistaPOJO);
            PropriedadesUtil.limparTempoMalandragem(this);
        }

        // Nothing in this method clears the flag, so while it is set and the driver is still
        // INDISPONIVEL, the server is told again on every resume.
        boolean sincronizarMalandragem = PropriedadesUtil.obterSincronizarMalandragem(this);
        if(sincronizarMalandragem){
            // volta a malandragem
            TaxistaPOJO taxistaPOJO = GlobalUtil.getTaxista(this);
            if(taxistaPOJO!=null && taxistaPOJO.getStatusLogin()==TipoStatusTaxista.INDISPONIVEL.getValor()) {
                String sURL = "http://central.example/taxi/webresources/taxista/ocupado/"+taxistaPOJO.getId()+"/"+taxistaPOJO.getRegId();
                // With a null body, Volley sends this request as a GET; both listeners are null,
                // so the reply and any error are ignored.
                JsonObjectRequest jsObjRequest = new JsonObjectRequest(sURL, null, null, null);
                MySingletonVolley.getInstance(this.getApplicationContext()).addToRequestQueue(jsObjRequest);
            }
        }

        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Cleared only here, not on pause or stop, so the flag stays true while an instance
        // exists, even in the background.
        GlobalUtil.setAppViva(false);
        super.onDestroy();

    }

    @Override
    public void onResponse(String response) {
        GlobalUtil.setActivityMain(this);
        try{
            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            int versionNumber = pinfo.versionCode;
            // A non-numeric reply throws NumberFormatException, which is caught below and leaves
            // the icon hidden. Example: reply "42" with versionCode 40 shows the icon; "40" does
            // not.
            int readResponse = Integer.valueOf(response);

            if(readResponse>versionNumber) {
                ImageViewDownloadNovaVersao.setVisibility(View.VISIBLE);
            }
        } catch(Exception e){
        }
    }

    /**
     * onCreateDialog returns whatever setDialog stored, so setDialog must be called before the
     * fragment is shown.
     */
    public static class ErrorDialogFragment extends DialogFragment {
        private Dialog mDialog = null;
        public ErrorDialogFragment() {
            super();
        }
        public void setDialog(Dialog dialog) {
            mDialog = dialog;
        }
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return mDialog;
        }
    }

    /**
     * AdapterView form of the drawer click handler; it forwards the position to selectItem.
     */
    private class DrawerItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            selectItem(position);
        }
    }

    /**
     * Cases 6 and 10 add nothing to the transaction. It is still committed, empty.
     * commitAllowingStateLoss lets a selection made after onSaveInstanceState go through, such as
     * one from onNewIntent, with the risk that it is lost on restore.
     */
    public void selectItem(int position){

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        // Positions are matched against ConstantesTaxista values and the literal 10; a position
        // with no case leaves the screen unchanged.
        switch(position){
            case ConstantesTaxista.fragmentPrincipal:
                // replace removes whatever fragment is in content_frame, so only one section shows
                // at a time.
                transaction.replace(R.id.content_frame, fragmentPrincipal);
                break;
            case ConstantesTaxista.fragmentMonitoramento:
                transaction.replace(R.id.content_frame, fragmentMonitoramento);
                break;
            case ConstantesTaxista.fragmentComunicacao:
                transaction.replace(R.id.content_frame, fragmentComunicacao);
                break;
            case ConstantesTaxista.fragmentChamadas:
                transaction.replace(R.id.content_frame, fragmentChamadas);
                break;
            case ConstantesTaxista.fragmentVouchers:
                transaction.replace(R.id.content_frame, fragmentVouchers);
                break;
            case ConstantesTaxista.fragmentConfiguracao:
                transaction.replace(R.id.content_frame, fragmentConfiguracao);
                break;
            case 10:
                // Enviar sugestão por e-mail

                String nome = GlobalUtil.getTaxista(this).getNome();
                // Requires a stored driver that has an affiliation.
                String nomeAfiliacao = GlobalUtil.getTaxista(this).getAfiliacao().getNome();

                String[] destinatarios = {"contato@central.example"};
                // The subject joins the driver name and the affiliation name; the body is empty.
                ShareToGmail.shareToGMail(this, destinatarios, "Sugestão " + nome + " " + nomeAfiliacao, "");
                break;

            case ConstantesTaxista.logout:
                // Fazer o Log Out
                Gson ajudaJSON = new Gson();
                // The driver record is sent as JSON, and local state is torn down only after the
                // task reports success.
                AsyncTaskLogout asyncTaskLogout = new AsyncTaskLogout("Aguarde...", "Tentando notificar a central de sua saída do sistema.", this, new ResultListener() {
                    @Override
                    public void executeResult(String result) {
                        // parseBoolean accepts "true" in any letter case; null or any other text
                        // counts as failure, and the driver stays logged in.
                        if(Boolean.parseBoolean(result) == true){
                            PropriedadesUtil.limpar(ActivityMain.this);
                            // Clears stored preferences and in-memory globals, stops location
                            // updates and cancels the four notification kinds before this screen
                            // finishes.
                            GlobalUtil.limparVariaveis();
                            LocationUtil.terminarLocationUpdates(ActivityMain.this);
                            GlobalUtil.setFragmentTabStatus(null);
                            Intent i = new Intent(ActivityMain.this, ActivityLogin.class);
                            startActivity(i);
                            NotificacaoUtil.cancelarPendencia(ActivityMain.this);
                            NotificacaoUtil.cancelarStatusLivreOcupado(ActivityMain.this);
                            NotificacaoUtil.cancelarComando(ActivityMain.this);
                            NotificacaoUtil.cancelarTexto(ActivityMain.this);
                            finish();
                        } else {
                            new AlertDialog.Builder(ActivityMain.this).setTitle("ERRO").setMessage("Não foi possível notificar a central, verifique sua internet.").show();
                        }
                    }
                });
                asyncTaskLogout.execute(ajudaJSON.toJson(GlobalUtil.getTaxista(this)));
                break;
        }

        transaction.commitAllowingStateLoss();
    }

    @Override

    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwards the change to the toggle only when one has been set.
        if (mDrawerToggle != null) {
            mDrawerToggle.onConfigurationChanged(newConfig);
        }
    }

    @SuppressWarnings("deprecation")
    public void screenON(){
        GlobalUtil.setActivityMain(this);
        wind = this.getWindow();
        wind.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        wind.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        wind.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        wind.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
    }

    public void informarAviso(){
        AssetFileDescriptor afd;
        try {
            // The sound plays before the dialog. If the asset can't be opened or prepared, the
            // IOException is dropped and the dialog still appears.
            afd = getAssets().openFd("nova_msg.mp3");
            // Each resume with a pending notice plays it again; the player before is released.
            if (player != null) {
                player.release();
            }
            player = new MediaPlayer();
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // Raises the music stream to its maximum so the alert is heard; this changes the
            // device volume and leaves it there.
            int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, max, 0);
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Offset and length pick the asset's slice within the packaged file, since the
            // descriptor points into that larger file.
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            // prepare is synchronous, so start can follow directly.
            player.prepare();
            if (player != null) {
                player.start();
            }
        } catch (IOException ex) {
        }

        String aviso = GlobalUtil.getAvisoTexto();

        if(aviso!=null){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(aviso);
            builder.setTitle("AVISO DO CLIENTE");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Clearing the text on OK stops onResume from showing the notice again.
                    GlobalUtil.setAvisoTexto(null);
                    dialog.dismiss();
                }
            });
            builder.show();
        }
    }

    private void downloadImagemFoto(){
        // Requesting a image response from the URL.
        try{
            final String url =  URL.urlTaxistaFoto(GlobalUtil.getTaxista(this).getId());
            // Width and height of 0 ask Volley for the image at full size; with no error listener,
            // a failed download stores nothing.
            ImageRequest imageRequest = new ImageRequest(url, new Response.Listener<Bitmap>() {
                @Override
                public void onResponse(Bitmap bitmap) {
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // Re-encoded as JPEG at quality 100 and kept as Base64 text under
                    // PropriedadesUtil.FOTO, where criarProfile looks for it.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    byte[] byteArray = stream.toByteArray();
                    String string64 = Base64.encodeToString(byteArray, Base64.DEFAULT);

                    // Only saves the photo: the current header keeps its icon, so the picture
                    // appears the next time criarProfile runs.
                    PropriedadesUtil.salvarChaveValor(ActivityMain.this, PropriedadesUtil.FOTO, string64);
                }
            }, 0, 0, null, null, null);
            MySingletonVolley.getInstance(this).addToRequestQueue(imageRequest);
        } catch(Exception e){
        }
    }

    public ProfileDrawerItem criarProfile(){

        Drawable imagem = null;
        String foto = PropriedadesUtil.obterFoto(this);

        // A stored photo is decoded back from Base64; otherwise a download starts and the default
        // icon is used for now.
        if(foto!=null && !foto.equalsIgnoreCase("")) {
            byte[] fotoDecoded = Base64.decode(foto, Base64.DEFAULT);
            Bitmap decodedByte = BitmapFactory.decodeByteArray(fotoDecoded, 0, fotoDecoded.length);
            imagem = new BitmapDrawable(getResources(), decodedByte);
        } else {
            downloadImagemFoto();
        }

        profile = new ProfileDrawerItem();

        if(imagem==null)
            profile.withIcon(getResources().getDrawable(R.drawable.ic_profile));
        else
            profile.withIcon(imagem);

        TaxistaPOJO taxistaPOJO = GlobalUtil.getTaxista(this);

        if(taxistaPOJO!=null){

            String nome = taxistaPOJO.getNome();
            String sobrenome = taxistaPOJO.getSobrenome();

            // The name is set only when both parts exist; if either is missing, the profile has no
            // name.
            if(nome!=null && sobrenome!=null)
                profile.withName(taxistaPOJO.getNome() + " " + taxistaPOJO.getSobrenome());

            AfiliacaoPOJO afiliacaoPOJO = taxistaPOJO.getAfiliacao();

            if(afiliacaoPOJO!=null)
                profile.withEmail(afiliacaoPOJO.getNome());
        } else {
            // With no stored driver, logout starts at once, and the profile is still returned with
            // only the icon set.
            selectItem(ConstantesTaxista.logout);
        }

        return profile;
    }

    public AccountHeader.Result getHeaderNavigationLeft() {
        return headerNavigationLeft;
    }
}
