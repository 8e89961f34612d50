/*
 * Stand-in for Google's push service (Firebase Cloud Messaging), which can't be had here: only
 * what the app calls. Nothing delivers pushes; tests play the push service by calling
 * onMessageReceived on the app's service. The token it hands out addresses nothing.
 */
package com.google.firebase.iid;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

/**
 * Hands out this install's token: a random UUID made on the first request and kept in the app's
 * own SharedPreferences, so it survives restarts and changes only with a reinstall or cleared
 * data. A UUID holds only hex digits and '-', so it goes into a URL path as is.
 */
public class FirebaseInstanceId {

    private static final String ARQUIVO = "com.google.firebase.iid.standin";

    private static final String CHAVE_TOKEN = "token";

    private static final FirebaseInstanceId INSTANCIA = new FirebaseInstanceId();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCIA;
    }

    /**
     * A Task already completed with the token. A listener added to it is still called through
     * its executor, the main thread unless one is given.
     */
    public Task<InstanceIdResult> getInstanceId() {
        final String token = obterToken();
        return Tasks.forResult(new InstanceIdResult() {
            @Override
            public String getToken() {
                return token;
            }
        });
    }

    private static synchronized String obterToken() {
        Context contexto = obterAplicacao();
        SharedPreferences preferencias = contexto.getSharedPreferences(ARQUIVO, Context.MODE_PRIVATE);
        String token = preferencias.getString(CHAVE_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            preferencias.edit().putString(CHAVE_TOKEN, token).commit();
        }
        return token;
    }

    /**
     * getInstance() takes no Context, so the running application is asked of the framework's
     * ActivityThread (not public API, hence reflection; Robolectric answers it too).
     */
    private static Context obterAplicacao() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
