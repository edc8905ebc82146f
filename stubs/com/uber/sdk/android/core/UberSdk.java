// Stand-in for Uber's Android SDK core: keeps the session configuration the app initialises it with.
package com.uber.sdk.android.core;

import com.uber.sdk.core.client.SessionConfiguration;

public final class UberSdk {
    private static SessionConfiguration defaultConfiguration;

    private UberSdk() {
    }

    public static void initialize(SessionConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static boolean isInitialized() {
        return defaultConfiguration != null;
    }
}
