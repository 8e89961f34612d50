/*
 * Subclasses pass two labels, asset file names and codes to the constructor, and implement
 * obterCodigo and salvarCodigo over their stored preference. onCreate wires both rows and both
 * boxes. A box click saves that box's code and then reruns identificarCheck, so after each click
 * the boxes match the stored value rather than their own toggle. One MediaPlayer serves previews
 * of both rows and is released in onDestroy.
 */
package br.com.braravo.taxipde.taxista.gui.fragments.configuracao.sons;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.braravo.taxipde.taxista.R;

import java.io.IOException;

/**
 * Chooses between the two sounds of one alert (pending call, message, command). Each row previews
 * its sound and its check box saves that sound's code, the one PlaySounds reads.
 */
public abstract class ActivitySonsDuasOpcoes extends AppCompatActivity {

    /**
     * Set once by the subclass constructor. onCreate and the click listeners only read them.
     */
    private final int textoOpcao1, textoOpcao2;
    private final String arquivo1, arquivo2;
    private final int codigo1, codigo2;

    private Toolbar toolbar;

    private CheckBox checkBoxOpcao1, checkBoxOpcao2;

    /**
     * Null until the first preview, then replaced on each new preview of either row.
     */
    private MediaPlayer mediaPlayer;

    protected ActivitySonsDuasOpcoes(int textoOpcao1, String arquivo1, int codigo1,
                                     int textoOpcao2, String arquivo2, int codigo2) {
        this.textoOpcao1 = textoOpcao1;
        this.arquivo1 = arquivo1;
        this.codigo1 = codigo1;
        this.textoOpcao2 = textoOpcao2;
        this.arquivo2 = arquivo2;
        this.codigo2 = codigo2;
    }

    /**
     * Returns the stored code. If it matches neither codigo1 nor codigo2, both boxes end up
     * unchecked.
     */
    protected abstract int obterCodigo();

    protected abstract void salvarCodigo(int codigo);

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sons_opcoes);

        // Iniciando toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.title_activity_main2));
        toolbar.setSubtitle(getResources().getString(R.string.versao2));

        setSupportActionBar(toolbar);

        toolbar.setLogo(getResources().getDrawable(R.drawable.ic_launcher));

        // getSupportActionBar is non-null here only because setSupportActionBar ran just before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The up arrow behaves the same as Back.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ((TextView) findViewById(R.id.textViewOpcao1)).setText(textoOpcao1);
        ((TextView) findViewById(R.id.textViewOpcao2)).setText(textoOpcao2);

        checkBoxOpcao1 = (CheckBox) findViewById(R.id.checkBoxOpcao1);
        checkBoxOpcao2 = (CheckBox) findViewById(R.id.checkBoxOpcao2);

        // Runs after both boxes are found, since it sets the state of both.
        identificarCheck();

        // Tapping a row previews its sound; tapping again while it plays stops it.
        ((RelativeLayout) findViewById(R.id.relativeLayoutOpcao1)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playSound(arquivo1);
            }
        });
        ((RelativeLayout) findViewById(R.id.relativeLayoutOpcao2)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playSound(arquivo2);
            }
        });

        checkBoxOpcao1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                definirSom(codigo1);
            }
        });

        checkBoxOpcao2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                definirSom(codigo2);
            }
        });

    }

    /**
     * Example with codes 0 and 1 and stored 1: box 1 is off and box 2 is on. If both codes were
     * equal, both boxes would be checked.
     */
    public void identificarCheck() {
        int codigo = obterCodigo();
        checkBoxOpcao1.setChecked(codigo == codigo1);
        checkBoxOpcao2.setChecked(codigo == codigo2);
    }

    /**
     * A tap while anything plays only stops it, even when the other row was tapped. Example: row 1
     * is playing, tapping row 2 stops it, and tapping row 2 again plays arquivo2.
     */
    public void playSound(String arquivo) {

        if ( mediaPlayer != null && mediaPlayer.isPlaying() ) {

            mediaPlayer.stop();

        } else {

            // The old player is released before a new one is made, so at most one player is held.
            if ( mediaPlayer != null ) {
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();

            try {
                // openFd works only for assets stored uncompressed in the APK; otherwise it throws
                // an IOException, which is caught below.
                AssetFileDescriptor afd = getAssets().openFd(arquivo);
                mediaPlayer.setDataSource(
                        afd.getFileDescriptor(),
                        afd.getStartOffset(),
                        afd.getLength());
                // The descriptor may be closed as soon as setDataSource returns.
                afd.close();

                // prepare is synchronous and blocks the UI thread until the file is ready.
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (IOException e) {
                // Errors are only printed. No sound plays and the user sees nothing.
                e.printStackTrace();
            }

        }

    }

    @Override
    protected void onDestroy() {
        if ( mediaPlayer != null ) {
            mediaPlayer.release();
        }
        super.onDestroy();
    }

    /**
     * The code is saved first and the boxes are then refreshed from storage, so they show what was
     * actually saved.
     */
    public void definirSom(int som) {
        salvarCodigo(som);
        identificarCheck();
    }
}
