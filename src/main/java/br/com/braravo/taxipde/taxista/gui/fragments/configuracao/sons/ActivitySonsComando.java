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
 * Chooses the command sound. Each row previews its sound and its check box saves the code with
 * PropriedadesUtil.salvarCodComando; codes 0 and 1 both play comando.mp3.
 */
public class ActivitySonsComando extends AppCompatActivity {

    private Toolbar toolbar;

    private RelativeLayout relativeLayoutK1, relativeLayoutK2;
    private CheckBox checkBoxK1, checkBoxK2;

    private MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sons_comando);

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

        relativeLayoutK1 = (RelativeLayout) findViewById(R.id.relativeLayoutK1);
        relativeLayoutK2 = (RelativeLayout) findViewById(R.id.relativeLayoutK2);

        checkBoxK1 = (CheckBox) findViewById(R.id.checkBoxK1);
        checkBoxK2 = (CheckBox) findViewById(R.id.checkBoxK2);

        identificarCheck();

        // Tapping a row previews its sound; tapping again while it plays stops it.
        relativeLayoutK1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playSound("comando.mp3");
            }
        });
        relativeLayoutK2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playSound("comando02.mp3");
            }
        });

        // The codes saved are the ones PlaySounds.playSoundComando reads: 0 plays comando.mp3,
        // 2 plays comando02.mp3.
        checkBoxK1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                definirSom(0);
            }
        });

        checkBoxK2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                definirSom(2);
            }
        });

    }

    public void identificarCheck() {

        switch (PropriedadesUtil.obterCodComando(this)) {
            case 0:
            case 1:
                checkBoxK1.setChecked(true);
                checkBoxK2.setChecked(false);
                break;
            case 2:
                checkBoxK1.setChecked(false);
                checkBoxK2.setChecked(true);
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
        PropriedadesUtil.salvarCodComando(this, som);
        identificarCheck();
    }
}
