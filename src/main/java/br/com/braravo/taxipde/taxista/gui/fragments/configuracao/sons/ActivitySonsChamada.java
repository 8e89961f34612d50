/*
 * Lets the driver preview seven call sounds and choose one. Each of the seven rows plays its mp3
 * asset when tapped. Each of the seven check boxes saves its code, 1 to 7, through
 * PropriedadesUtil and then redraws all the boxes from the saved value with identificarCheck, so
 * the saved code decides which box is shown checked. A single MediaPlayer field is shared by all
 * the rows and released in onDestroy.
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

import br.com.braravo.taxipde.taxista.R;
import br.com.braravo.util.PropriedadesUtil;

import java.io.IOException;

public class ActivitySonsChamada extends AppCompatActivity {

    private Toolbar toolbar;

    /**
     * Row n and box n refer to the same sound: row 1 plays topgear.mp3 and box 1 saves code 1, and
     * so on up to row 7, taxi.mp3 and code 7.
     */
    private RelativeLayout relativeLayoutC1, relativeLayoutC2, relativeLayoutC3,relativeLayoutC4,
            relativeLayoutC5, relativeLayoutC6, relativeLayoutC7;
    private CheckBox checkBoxC1,checkBoxC2,checkBoxC3,checkBoxC4,checkBoxC5,checkBoxC6,checkBoxC7;

    /**
     * Holds the last player created by playSound; the previous one is released before a new one is
     * assigned.
     */
    private MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sons_chamada);

        // Iniciando toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.title_activity_main2));
        toolbar.setSubtitle(getResources().getString(R.string.versao2));

        // The toolbar is installed as the action bar first, so getSupportActionBar() below
        // configures this toolbar.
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

        relativeLayoutC1 = (RelativeLayout) findViewById(R.id.relativeLayoutC1);
        relativeLayoutC2 = (RelativeLayout) findViewById(R.id.relativeLayoutC2);
        relativeLayoutC3 = (RelativeLayout) findViewById(R.id.relativeLayoutC3);
        relativeLayoutC4 = (RelativeLayout) findViewById(R.id.relativeLayoutC4);
        relativeLayoutC5 = (RelativeLayout) findViewById(R.id.relativeLayoutC5);
        relativeLayoutC6 = (RelativeLayout) findViewById(R.id.relativeLayoutC6);
        relativeLayoutC7 = (RelativeLayout) findViewById(R.id.relativeLayoutC7);

        checkBoxC1 = (CheckBox) findViewById(R.id.checkBoxC1);
        checkBoxC2 = (CheckBox) findViewById(R.id.checkBoxC2);
        checkBoxC3 = (CheckBox) findViewById(R.id.checkBoxC3);
        checkBoxC4 = (CheckBox) findViewById(R.id.checkBoxC4);
        checkBoxC5 = (CheckBox) findViewById(R.id.checkBoxC5);
        checkBoxC6 = (CheckBox) findViewById(R.id.checkBoxC6);
        checkBoxC7 = (CheckBox) findViewById(R.id.checkBoxC7);

        // This runs before any listener is set, so the boxes already reflect the saved code when
        // the screen opens.
        identificarCheck();

        // These asset names include the .mp3 extension because playSound opens each name exactly
        // as given.
        relativeLayoutC1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playSound("topgear.mp3");
            }
        });
        relativeLayoutC2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playSound("secret.mp3");
            }
        });
        relativeLayoutC3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playSound("beep.mp3");
            }
        });
        relativeLayoutC4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playSound("paysandu.mp3");
            }
        });
        relativeLayoutC5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playSound("remo.mp3");
            }
        });
        relativeLayoutC6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playSound("daileon.mp3");
            }
        });
        relativeLayoutC7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playSound("taxi.mp3");
            }
        });

        // A click toggles the box before this listener runs, and definirSom then redraws every box
        // from the saved code. So clicking an already checked box 1 leaves it checked, and
        // clicking box 3 checks it and clears the other six.
        checkBoxC1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                definirSom(1);
                onResume();
            }
        });

        checkBoxC2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                definirSom(2);
                onResume();
            }
        });

        checkBoxC3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                definirSom(3);
                onResume();
            }
        });

        checkBoxC4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                definirSom(4);
                onResume();
            }
        });

        checkBoxC5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                definirSom(5);
                onResume();
            }
        });

        checkBoxC6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                definirSom(6);
                onResume();
            }
        });

        checkBoxC7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                definirSom(7);
                onResume();
            }
        });

    }

    /**
     * Maps the saved code onto the boxes. Codes 1 to 7 check the matching box and clear the other
     * six. Code 0 checks box 1 and leaves the rest as they are, and any other value changes
     * nothing.
     */
    public void identificarCheck() {

        switch (PropriedadesUtil.obterCodChamada(this)) {
            case 0:
                checkBoxC1.setChecked(true);
                break;
            case 1:
                checkBoxC1.setChecked(true);
                checkBoxC2.setChecked(false);
                checkBoxC3.setChecked(false);
                checkBoxC4.setChecked(false);
                checkBoxC5.setChecked(false);
                checkBoxC6.setChecked(false);
                checkBoxC7.setChecked(false);
                break;
            case 2:
                checkBoxC1.setChecked(false);
                checkBoxC2.setChecked(true);
                checkBoxC3.setChecked(false);
                checkBoxC4.setChecked(false);
                checkBoxC5.setChecked(false);
                checkBoxC6.setChecked(false);
                checkBoxC7.setChecked(false);
                break;
            case 3:
                checkBoxC1.setChecked(false);
                checkBoxC2.setChecked(false);
                checkBoxC3.setChecked(true);
                checkBoxC4.setChecked(false);
                checkBoxC5.setChecked(false);
                checkBoxC6.setChecked(false);
                checkBoxC7.setChecked(false);
                break;
            case 4:
                checkBoxC1.setChecked(false);
                checkBoxC2.setChecked(false);
                checkBoxC3.setChecked(false);
                checkBoxC4.setChecked(true);
                checkBoxC5.setChecked(false);
                checkBoxC6.setChecked(false);
                checkBoxC7.setChecked(false);
                break;
            case 5:
                checkBoxC1.setChecked(false);
                checkBoxC2.setChecked(false);
                checkBoxC3.setChecked(false);
                checkBoxC4.setChecked(false);
                checkBoxC5.setChecked(true);
                checkBoxC6.setChecked(false);
                checkBoxC7.setChecked(false);
                break;
            case 6:
                checkBoxC1.setChecked(false);
                checkBoxC2.setChecked(false);
                checkBoxC3.setChecked(false);
                checkBoxC4.setChecked(false);
                checkBoxC5.setChecked(false);
                checkBoxC6.setChecked(true);
                checkBoxC7.setChecked(false);
                break;
            case 7:
                checkBoxC1.setChecked(false);
                checkBoxC2.setChecked(false);
                checkBoxC3.setChecked(false);
                checkBoxC4.setChecked(false);
                checkBoxC5.setChecked(false);
                checkBoxC6.setChecked(false);
                checkBoxC7.setChecked(true);
                break;
            default:
                break;
        }

    }

    /**
     * Works as a toggle: a tap while a sound is playing only stops it, and the next tap starts the
     * requested file. For example, tapping row 1 starts topgear.mp3; tapping row 2 while it plays
     * stops it; tapping row 2 again releases the old player and plays secret.mp3.
     */
    public void playSound(String arquivo) {

        if ( mediaPlayer != null && mediaPlayer.isPlaying() ) {

            // The stopped player stays in the field. Since isPlaying is then false, the next call
            // takes the else branch and releases it.
            mediaPlayer.stop();

        } else {

            if ( mediaPlayer != null ) {
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();

            try {
                // The descriptor can be closed once setDataSource has taken its file, offset and
                // length.
                AssetFileDescriptor afd = getAssets().openFd(arquivo);
                mediaPlayer.setDataSource(
                        afd.getFileDescriptor(),
                        afd.getStartOffset(),
                        afd.getLength());
                afd.close();

                // prepare is synchronous, so start can follow it directly.
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

    }

    @Override
    protected void onDestroy() {
        // Frees whatever player is left, playing or not, before the activity is torn down.
        if ( mediaPlayer != null ) {
            mediaPlayer.release();
        }
        super.onDestroy();
    }

    /**
     * The choice is saved first, so identificarCheck, which reads the saved code, redraws the
     * boxes with the new value.
     */
    public void definirSom(int som) {
        PropriedadesUtil.salvarCodChamada(this, som);
        identificarCheck();
    }
}
