/*
 * Static helpers that Android screens call to open other activities, wake the display over the
 * lock screen, check network state, read the app's version code and ask the user through dialogs
 * to turn on Wi-Fi or location. Each method works only on the Context or Activity it is given, and
 * the class holds no state except the wake-lock tag. iniciarActivityNewTask chains into screenON
 * before finishing an Activity caller, so the device wakes as the new screen comes up.
 */
package br.com.braravo.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import br.com.braravo.R;

public class ActivityUtil {
    /**
     * Used as the wake-lock tag in screenON. It is public and not final, so any code can change
     * the tag.
     */
    public static String myTag = "myTag";

    /**
     * Any exception from startActivity is printed and swallowed, so the caller gets no sign that
     * the target failed to open.
     */
    public static void iniciarActivity(Context pContexto, Class<?> pClasseAlvo) {
        Intent i = new Intent(pContexto, pClasseAlvo);
        try {
            pContexto.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The caller is finished only when it is an Activity. It is finished even if the start failed,
     * because iniciarActivity swallows the error.
     */
    public static void iniciarActivityEFinish(Context pContexto, Class<?> pClasseAlvo) {
        iniciarActivity(pContexto, pClasseAlvo);

        if (pContexto instanceof Activity) {
            ((Activity)pContexto).finish();
        }
    }

    /**
     * Unlike iniciarActivity, an exception from startActivity propagates here.
     * FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity, such as a service, launch the
     * target.
     */
    public static void iniciarActivityNewTask(Context pContexto, Class<?> pClasseAlvo) {
        Intent intent = new Intent(pContexto, pClasseAlvo);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        pContexto.startActivity(intent);
        // Only an Activity caller is woken and finished. Any other context just launches the
        // target.
        if (pContexto instanceof Activity) {
            Activity a = (Activity)pContexto;

            screenON(a);

            a.finish();
        }
    }

    public static void screenON(Activity a) {
        PowerManager powerManager = (PowerManager) a.getSystemService(Context.POWER_SERVICE);
        // ON_AFTER_RELEASE resets the user-activity timer when the lock is released, so acquiring
        // and at once releasing it still leaves the screen lit for a while. No wake lock stays
        // held after this method returns.
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, ActivityUtil.myTag);
        wakeLock.acquire();
        wakeLock.release();

        // These flags apply to this Activity's window only. They ask Android to dismiss a keyguard
        // that has no security, to show the window above the lock screen and to turn the screen
        // on.
        Window window = a.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
    }

    /**
     *
     * @param context - Contexto da aplicação
     * @return <code>true</code> se esta conectado à internet e <code>false</code> caso o contrário
     */
    public static boolean estaConectado(Context context) {

        // The result is true only when an active network exists and reports itself both available
        // and connected. With no active network, the null test short-circuits and false is
        // returned.
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager.getActiveNetworkInfo() != null
                && connectivityManager.getActiveNetworkInfo().isAvailable()
                && connectivityManager.getActiveNetworkInfo().isConnected()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The positive button opens the Wi-Fi settings screen. The negative button only closes the
     * dialog. The user's choice is not reported back to the caller.
     */
    public static void habilitarConexao(final Activity a) {

        new AlertDialog.Builder(a)
                .setTitle(a.getString(R.string.strTituloAlerta))
                .setMessage(a.getString(R.string.strMensagemHabilitarConexao))
                .setPositiveButton(a.getString(R.string.strRespostaHABILITAR),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                Intent wifiSettingsIntent = new Intent(
                                        android.provider.Settings.ACTION_WIFI_SETTINGS);
                                a.startActivity(wifiSettingsIntent);
                            }
                        })
                .setNegativeButton(a.getString(R.string.strRespostaNAOHABILITAR),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                    int which) {

                            }
                        }).show();
    }

    /**
     * @return Application's version code from the {@code PackageManager}.
     */
    public static int getAppVersion(Context context) {
        // The package name is this app's own, so NameNotFoundException is rethrown unchecked
        // instead of being returned as a code.
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // should never happen
            throw new RuntimeException("Could not get package name: " + e);
        }
    }


    /**
     * OK opens the location source settings and then dismisses the dialog, and Cancel only cancels
     * it. The message and button texts are fixed strings here, not string resources.
     */
    public static void displayPromptForEnablingGPS(final Activity activity)
    {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        final String message = "É importante que habilite seu GPS";

        builder.setMessage(message)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface d, int id) {
                                activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                                d.dismiss();
                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface d, int id) {
                                d.cancel();
                            }
                        });
        builder.create().show();
    }
}
