package com.google.android.gms.auth.api.signin;
// Stand-in for Google Sign-In's GoogleSignIn (not served here): keeps the signed-in account in SharedPreferences.

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    static Context app;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        app = activity.getApplicationContext();
        return new GoogleSignInClient(options.clientId);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        SharedPreferences prefs = prefs(context);
        String id = prefs.getString("id", null);
        return id == null ? null : new GoogleSignInAccount(id, prefs.getString("idToken", null));
    }

    /**
     * Reads the account from the result intent's id and idToken extras and saves it only if
     * getClient ran first; Play services is never asked.
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String id = data == null ? null : data.getStringExtra("id");
        if (id == null) {
            return Tasks.forException(new ApiException(new Status(12501, "sign in cancelled")));
        }
        String idToken = data.getStringExtra("idToken");
        if (app != null) {
            prefs(app).edit().putString("id", id).putString("idToken", idToken).apply();
        }
        return Tasks.forResult(new GoogleSignInAccount(id, idToken));
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("google_sign_in", Context.MODE_PRIVATE);
    }
}
