package br.com.braravo.taxipde.taxista.gui.fragments.configuracao.sons;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import br.com.braravo.taxipde.taxista.R;
import br.com.braravo.util.PropriedadesUtil;

import java.io.IOException;

/**
 * Chooses the pending-call sound. Each row previews its sound and its check box saves the code
 * with PropriedadesUtil.salvarCodPendencia.
 */
public class ActivitySonsPendencia extends AppCompatActivity {

    private Toolbar toolbar;

    private RelativeLayout relativeLayoutP1, relativeLayoutP2;
    private CheckBox checkBoxP1, checkBoxP2;

    private MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sons_pendencia);

        // Iniciando toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.title_activity_main2));
        toolbar.setSubtitle(getResources().getString(R.string.versao2));

        setSupportActionBar(toolbar);

        toolbar.setLogo(getResources().getDrawable(R.drawable.ic_launcher));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        relativeLayoutP1 = (RelativeLayout) findViewById(R.id.relativeLayoutP1);
        relativeLayoutP2 = (RelativeLayout) findViewById(R.id.relativeLayoutP2);

        checkBoxP1 = (CheckBox) findViewById(R.id.checkBoxP1);
        checkBoxP2 = (CheckBox) findViewById(R.id.checkBoxP2);

        identificarCheck();

        // Tapping a row previews its sound; tapping again while it plays stops it.
        relativeLayoutP1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playSound("pendencia02.mp3");
            }
        });
        relativeLayoutP2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playSound("alerta_pendencia_reduzido.mp3");
            }
        });

        // The codes saved are the ones PlaySounds.playSoundPendencia reads: 0 plays pendencia02.mp3,
        // 1 plays alerta_pendencia_reduzido.mp3.
        checkBoxP1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                definirSom(0);
            }
        });

        checkBoxP2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                definirSom(1);
            }
        });

    }

    public void identificarCheck() {

        switch (PropriedadesUtil.obterCodPendencia(this)) {
            case 0:
                checkBoxP1.setChecked(true);
                checkBoxP2.setChecked(false);
                break;
            case 1:
                checkBoxP1.setChecked(false);
                checkBoxP2.setChecked(true);
                break;
            default:
                break;
        }

    }

    public void playSound(String arquivo) {

        if ( mediaPlayer != null && mediaPlayer.isPlaying() ) {

            mediaPlayer.stop();

        } else {

            mediaPlayer = new MediaPlayer();

            try {
                AssetFileDescriptor afd = getAssets().openFd(arquivo);
                mediaPlayer.setDataSource(
                        afd.getFileDescriptor(),
                        afd.getStartOffset(),
                        afd.getLength());

                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

    }

    public void definirSom(int som) {
        PropriedadesUtil.salvarCodPendencia(this, som);
        identificarCheck();
    }
}
