package br.com.braravo.taxipde.taxista.gui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.EditText;

import br.com.braravo.taxipde.taxista.GlobalUtil;
import br.com.braravo.taxipde.taxista.R;
import br.com.braravo.util.MascaraEditTextUtil;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

/**
 * Launcher screen: phone and password, sent by EventoLogar. A driver already stored goes straight
 * to ActivityMain. The push token and the location client are kept here for EventoLogar.
 */
public class ActivityLogin extends AppCompatActivity {

    // Stays null until the push service answers; EventoLogar refuses to log in without it.
    public String newToken;

    private Toolbar toolbar;
    private EditText editTextLogin;
    private EditText editTextSenha;
    private Button buttonEntrar;

    private GoogleApiClient mGoogleApiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Same check as ActivityMain.criarProfile: a stored taxista means a session is open.
        if (GlobalUtil.getTaxista(this) != null) {
            Intent intent = new Intent(this, ActivityMain.class);
            startActivity(intent);
            finish();
            return;
        }

        setContentView(R.layout.activity_login);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Central de Corridas");
        toolbar.setSubtitle(getResources().getString(R.string.versao2));
        setSupportActionBar(toolbar);
        toolbar.setLogo(getResources().getDrawable(R.drawable.ic_launcher));

        editTextLogin = (EditText) findViewById(R.id.editTextLogin);
        // The mask is stripped again by EventoLogar before sending.
        editTextLogin.addTextChangedListener(MascaraEditTextUtil.insert("(##)#####-####", editTextLogin));
        editTextSenha = (EditText) findViewById(R.id.editTextSenha);
        buttonEntrar = (Button) findViewById(R.id.buttonEntrar);
        buttonEntrar.setOnClickListener(new EventoLogar(this));

        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(this, new OnSuccessListener<InstanceIdResult>() {
            @Override
            public void onSuccess(InstanceIdResult instanceIdResult) {
                newToken = instanceIdResult.getToken();
            }
        });

        // Used by EventoLogar for the last known position sent with the login.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .build();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Null only when onCreate left early for ActivityMain.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }

    @Override
    protected void onStop() {
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        super.onStop();
    }

    public EditText getEditTextLogin() {
        return editTextLogin;
    }

    public EditText getEditTextSenha() {
        return editTextSenha;
    }

    public GoogleApiClient getmGoogleApiClient() {
        return mGoogleApiClient;
    }
}
