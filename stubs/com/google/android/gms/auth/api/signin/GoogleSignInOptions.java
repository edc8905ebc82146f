// Stand-in for Google Play services sign-in: sign-in options (the app only declares a field of this type).
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
}
