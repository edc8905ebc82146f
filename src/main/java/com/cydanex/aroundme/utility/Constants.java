/*
 * Fixed strings: a client id and server token for the ride API, and the two login-mode values.
 */
package com.cydanex.aroundme.utility;

public class Constants {
    public static final String UBER_CLIENT_ID = "YOUR_UBER_CLIENT_ID";
    public static final String UBER_SERVER_ID = "YOUR_UBER_SERVER_TOKEN";
    public static final String MODE_GMAIL = "gmail";
    public static final String MODE_GUEST = "guest";
}
