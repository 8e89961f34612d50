/*
 * Shows a fixed notice under the app's toolbar with one button that leaves the screen. It reads no
 * extras from its intent and keeps no state beyond its views.
 */
package br.com.braravo.taxipde.taxista.gui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import br.com.braravo.taxipde.taxista.R;

/**
 * Shown by IsAliveVerification when a free driver sent no position for 65 minutes and was made
 * unavailable. OK opens the main screen.
 */
public class ActivityTimeOut extends AppCompatActivity {

    private Toolbar toolbar;
    private TextView textViewTimeOut;
    private Button buttonTimeOutOK;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_out);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Same toolbar setup as ActivityLogin. The logo is set after setSupportActionBar, with the
        // title and a version subtitle from resources.
        toolbar.setTitle("Central de Corridas");
        toolbar.setSubtitle(getResources().getString(R.string.versao2));
        setSupportActionBar(toolbar);
        toolbar.setLogo(getResources().getDrawable(R.drawable.ic_launcher));

        textViewTimeOut = (TextView) findViewById(R.id.textViewTimeOut);
        // The text is fixed, so the 65 minutes must be edited by hand if the timeout used by the
        // check changes.
        textViewTimeOut.setText("VOCÊ FICOU INDISPONÍVEL\n\nSua localização não foi enviada à central por mais de 65 minutos. Fique LIVRE novamente para voltar à fila.");

        buttonTimeOutOK = (Button) findViewById(R.id.buttonTimeOutOK);
        buttonTimeOutOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityTimeOut.this, ActivityMain.class);
                startActivity(intent);
                // finish removes this notice from the back stack, so pressing Back in ActivityMain
                // does not bring it back.
                finish();
            }
        });
    }
}
