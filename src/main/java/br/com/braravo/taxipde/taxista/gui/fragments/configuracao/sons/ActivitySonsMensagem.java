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
 * Chooses the message sound. Each row previews its sound and its check box saves the code with
 * PropriedadesUtil.salvarCodMensagem.
 */
public class ActivitySonsMensagem extends AppCompatActivity {

    private Toolbar toolbar;

    private RelativeLayout relativeLayoutM1, relativeLayoutM2;
    private CheckBox checkBoxM1, checkBoxM2;

    private MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sons_mensagem);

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

        relativeLayoutM1 = (RelativeLayout) findViewById(R.id.relativeLayoutM1);
        relativeLayoutM2 = (RelativeLayout) findViewById(R.id.relativeLayoutM2);

        checkBoxM1 = (CheckBox) findViewById(R.id.checkBoxM1);
        checkBoxM2 = (CheckBox) findViewById(R.id.checkBoxM2);

        identificarCheck();

        // Tapping a row previews its sound; tapping again while it plays stops it.
        relativeLayoutM1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playSound("nova_msg.mp3");
            }
        });
        relativeLayoutM2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playSound("aviso.mp3");
            }
        });

        // The codes saved are the ones PlaySounds.playSoundMensagem reads: 0 plays nova_msg.mp3,
        // 1 plays aviso.mp3.
        checkBoxM1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                definirSom(0);
            }
        });

        checkBoxM2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                definirSom(1);
            }
        });

    }

    public void identificarCheck() {

        switch (PropriedadesUtil.obterCodMensagem(this)) {
            case 0:
                checkBoxM1.setChecked(true);
                checkBoxM2.setChecked(false);
                break;
            case 1:
                checkBoxM1.setChecked(false);
                checkBoxM2.setChecked(true);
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
        PropriedadesUtil.salvarCodMensagem(this, som);
        identificarCheck();
    }
}
