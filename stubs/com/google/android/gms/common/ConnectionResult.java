// Stand-in for Google Play services: the result of a failed connection to Play services.
package com.google.android.gms.common;

public class ConnectionResult {
}
