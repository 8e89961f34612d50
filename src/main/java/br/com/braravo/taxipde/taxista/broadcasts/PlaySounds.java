/*
 * Plays short alert sounds from the app's assets for pending rides, messages, commands and area
 * notices. Each method picks an mp3 from a stored sound code or the driver's settings, opens it as
 * an AssetFileDescriptor, hands its offset and length to a new MediaPlayer, closes the descriptor
 * and prepares the player synchronously. A prepared listener starts or releases the player
 * depending on a GlobalUtil flag, and a completion listener releases it, so each call owns its own
 * player. IOExceptions from opening or reading an asset are swallowed.
 */
package br.com.braravo.taxipde.taxista.broadcasts;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import br.com.braravo.pojo.TaxistaPOJO;
import br.com.braravo.taxipde.taxista.GlobalUtil;
import br.com.braravo.util.PropriedadesUtil;
import br.com.braravo.util.TipoStatusTaxista;

import java.io.IOException;

/**
 * Classe responsável em tocar os sons de mensagem, pendência e comando recebidos.
 *
 */
public class PlaySounds {
    /**
     * Chooses pendencia02.mp3 only when a driver is known and the stored pending-sound code is 0;
     * any other code, for example 3, selects alerta_pendencia_reduzido.mp3.
     */
    public static void playSoundPendencia(final Context context) {
        TaxistaPOJO taxistaPOJO = GlobalUtil.getTaxista(context);
        taxistaPOJO.getAfiliacao();
        AssetFileDescriptor descriptor = null;


        final MediaPlayer mediaPlayer;
        try {
            int cod = PropriedadesUtil.obterCodPendencia(context);
            if ((taxistaPOJO != null) && (cod == 0)) {
                descriptor = context.getAssets().openFd("pendencia02.mp3");
            } else {
                descriptor = context.getAssets().openFd("alerta_pendencia_reduzido.mp3");
            }
            mediaPlayer = new MediaPlayer();
            // When the driver's login status equals LIVRE, the music stream is raised to its
            // maximum volume with no UI flag; in every status the player uses STREAM_MUSIC.
            if (GlobalUtil.getTaxista(context).getStatusLogin() == TipoStatusTaxista.LIVRE.getValor()) {
                AudioManager audioManager = (AudioManager) context.getSystemService(context.AUDIO_SERVICE);
                int vol = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, vol, 0);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            } else {
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            }
            // Offset and length are passed because an asset descriptor can point into the packaged
            // app file rather than a standalone file; setDataSource takes its own reference, which
            // is why the descriptor is closed right after.
            mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            descriptor.close();
            mediaPlayer.prepare();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // isTocarPendencia decides whether this sound is wanted; if not, the player is
                    // released without playing.
                    if (GlobalUtil.isTocarPendencia(context)) {
                        mediaPlayer.start();
                    } else {
                        mediaPlayer.release();
                    }
                }
            });

            //Solta os recursos depois que terminar de reproduzir a mídia.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (mediaPlayer != null)
                        mediaPlayer.release();
                }
            });
        } catch (IOException e) {
        }
    }

    /**
     * Same flow as playSoundPendencia, but the message code selects nova_msg.mp3 for 0 with a
     * known driver and aviso.mp3 otherwise, and isTocarMensagem gates playback.
     */
    public static void playSoundMensagem(final Context context) {
        TaxistaPOJO taxistaPOJO = GlobalUtil.getTaxista(context);
        AssetFileDescriptor descriptor = null;


        // Declared final so the anonymous listeners below refer to this same player instance.
        final MediaPlayer mediaPlayer;
        try {
            int cod = PropriedadesUtil.obterCodMensagem(context);
            if ((taxistaPOJO != null) && (cod == 0)) {
                descriptor = context.getAssets().openFd("nova_msg.mp3");
            } else {
                descriptor = context.getAssets().openFd("aviso.mp3");
            }
            mediaPlayer = new MediaPlayer();
            // Same LIVRE rule: a free driver gets the music stream set to maximum volume before
            // the message sound.
            if (GlobalUtil.getTaxista(context).getStatusLogin() == TipoStatusTaxista.LIVRE.getValor()) {
                AudioManager audioManager = (AudioManager) context.getSystemService(context.AUDIO_SERVICE);
                int vol = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, vol, 0);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            } else {
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            }
            mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            descriptor.close();
            mediaPlayer.prepare();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (GlobalUtil.isTocarMensagem(context)) {
                        mediaPlayer.start();
                    } else {
                        mediaPlayer.release();
                    }
                }
            });

            //Solta os recursos depois que terminar de reproduzir a mídia.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (mediaPlayer != null)
                        mediaPlayer.release();
                }
            });
        } catch (IOException e) {
        }
    }

    /**
     * The command sound does not check driver status or change the volume; only code 2 selects
     * comando02.mp3, while 0, 1 and any other value such as -1 fall back to comando.mp3.
     */
    public static void playSoundComando(final Context context) {
        GlobalUtil.getTaxista(context);
        AssetFileDescriptor descriptor = null;
        try {

            final MediaPlayer mediaPlayer;
            int cod = PropriedadesUtil.obterCodComando(context);
            switch (cod) {
                case 0:
                    descriptor = context.getAssets().openFd("comando.mp3");
                    break;
                case 1:
                    descriptor = context.getAssets().openFd("comando.mp3");
                    break;
                case 2:
                    descriptor = context.getAssets().openFd("comando02.mp3");
                    break;
                default:
                    descriptor = context.getAssets().openFd("comando.mp3");
                    break;
            }
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            descriptor.close();
            mediaPlayer.prepare();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Command playback is gated by the message flag isTocarMensagem, not by a
                    // separate command flag.
                    if (GlobalUtil.isTocarMensagem(context)) {
                        mediaPlayer.start();
                    } else {
                        mediaPlayer.release();
                    }
                }
            });

            //Solta os recursos depois que terminar de reproduzir a mídia.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (mediaPlayer != null)
                        mediaPlayer.release();
                }
            });
        } catch (IOException e) {
        }
    }

    /**
     * The area sound is handled only for drivers whose affiliation has isExibirArea set; otherwise
     * no asset is opened and no player is created.
     */
    public static void playSoundArea(final Context context) {
        if (GlobalUtil.getTaxista(context).getAfiliacao().isExibirArea()) {
            AssetFileDescriptor descriptor = null;
            try {
                descriptor = context.getAssets().openFd("area.mp3");
                final MediaPlayer mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                descriptor.close();
                mediaPlayer.prepare();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // Area playback shares the message flag, so when isTocarMensagem is false
                        // the player is released unplayed.
                        if (GlobalUtil.isTocarMensagem(context)) {
                            mediaPlayer.start();
                        } else {
                            mediaPlayer.release();
                        }
                    }
                });

                //Solta os recursos depois que terminar de reproduzir a mídia.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (mediaPlayer != null)
                            mediaPlayer.release();
                    }
                });
            } catch (IOException e) {
            }
        }
    }
}
