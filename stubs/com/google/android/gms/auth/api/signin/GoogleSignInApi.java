// Stand-in for Google Play services sign-in: no account without the Play services app; a result intent carrying one is read back.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class GoogleSignInApi {
    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }

    /**
     * Takes the first account found under any extra key; Play services reads its own result
     * extras.
     */
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        Bundle extras = data == null ? null : data.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value instanceof GoogleSignInAccount) {
                    return new GoogleSignInResult((GoogleSignInAccount) value);
                }
            }
        }
        return new GoogleSignInResult(null);
    }

    /**
     * Succeeds at once here, without contacting Play services.
     */
    public PendingResult<Status> signOut(GoogleApiClient client) {
        return new PendingResult<>(new Status(Status.SUCCESS));
    }

    public PendingResult<Status> revokeAccess(GoogleApiClient client) {
        return new PendingResult<>(new Status(Status.SUCCESS));
    }
}
