// Stand-in for Google Play services: the status of a Play services call.
package com.google.android.gms.common.api;

public class Status {
    public static final int SUCCESS = 0;

    /**
     * The code is not kept, unlike the real Status.
     */
    public Status(int statusCode) {
    }
}
