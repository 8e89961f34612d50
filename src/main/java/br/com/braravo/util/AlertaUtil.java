package br.com.braravo.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

import java.io.IOException;

/**
 *         Classe que mantem todos os metodos relativos a alerta (Sonoro e Vibracional)
 */
public class AlertaUtil {

    /**
     * Como a classe é de utilidade nao é necessario ser instanciada.
     */
    private AlertaUtil() {
    }

    /**
     * Singleton de um ringtone default, utilizado para alerta.
     * OBS: Como cada celular possui um proprio toque, este será recuperado.
     */
    private static Ringtone ringtone;
    /**
     * This is cached separately from ringtone, so the notification sound and the ringtone alert
     * keep their own play state.
     */
    private static Ringtone notificacaoRingtone;

    /**
     * Alerta padrao. Som e vibracao padrão da celular.
     */
    public static void alertaPadrao(Activity pActivity) {
        if (pActivity != null) {
            // Any failure, such as a device with no default ringtone, is silently ignored.
            try {
                // The ringtone is created once and reused, so isPlaying below sees the same
                // instance across calls.
                if (ringtone == null) {
                    Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
                    // The application context is used so the cached ringtone does not keep the
                    // activity.
                    ringtone = RingtoneManager.getRingtone(pActivity.getApplicationContext(), notification);
                }

                // Vibration happens only when playback starts, so repeated calls while it is
                // ringing do nothing.
                if (!ringtone.isPlaying()) {
                    ringtone.play();
                    vibrar(pActivity);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Alerta customizado, toca o audio "topgear.mp3" dos assets.
     */
    public static void alertaCustomizado (Activity pActivity) {
        // A new MediaPlayer is created on each call, and only IOException is caught.
        try {
            AssetFileDescriptor descriptor = pActivity.getAssets().openFd("topgear.mp3");

            final MediaPlayer mp = new MediaPlayer();
            mp.setDataSource(descriptor.getFileDescriptor(),
                             descriptor.getStartOffset(),
                             descriptor.getLength());

            // Closing right after setDataSource is allowed because the player keeps its own
            // reference to the file.
            descriptor.close();
            // prepare() blocks the calling thread until the audio is ready.
            mp.prepare();

            if (!mp.isPlaying()) {
                mp.start();
            }
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    player.release();
                }
            });

        } catch (IOException ignore) { }
    }

    public static void alertaNotificacao(Activity pActivity) {
        if (pActivity != null) {
            try {
                if (notificacaoRingtone == null) {
                    Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    notificacaoRingtone = RingtoneManager.getRingtone(pActivity.getApplicationContext(), notification);
                }

                if (!notificacaoRingtone.isPlaying()) {
                        notificacaoRingtone.play();

                    vibrar(pActivity);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Only the default ringtone is stopped. The notification sound is left to finish.
     */
    public static void pararAlerta() {
        if (ringtone != null && ringtone.isPlaying()) {
            ringtone.stop();
        }
    }

    /**
     * Ordena a vibracao do aparelho
     */
    public static void vibrar(Activity pActivity) {
        if (pActivity != null) {
            Vibrator vibrator = (Vibrator) pActivity.getSystemService(Context.VIBRATOR_SERVICE);

            // The duration is in milliseconds: 300 ms here and 5000 ms in vibrarMuito.
            vibrator.vibrate(300);
        }
    }

    /**
     * Ordena a vibracao por mais tempo
     */
    public static void vibrarMuito(Activity pActivity) {
        if (pActivity != null) {
            Vibrator vibrator = (Vibrator) pActivity.getSystemService(Context.VIBRATOR_SERVICE);

            vibrator.vibrate(5000);
        }
    }
}
