package com.google.android.gms.auth.api.signin;
// Stand-in for Google Sign-In's GoogleSignInClient (not served here): the host plays the sign-in screen.

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    private final String clientId;

    GoogleSignInClient(String clientId) {
        this.clientId = clientId;
    }

    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN").putExtra("client_id", clientId);
    }

    public Task<Void> signOut() {
        GoogleSignIn.prefs(GoogleSignIn.app).edit().clear().apply();
        return Tasks.forResult(null);
    }
}
