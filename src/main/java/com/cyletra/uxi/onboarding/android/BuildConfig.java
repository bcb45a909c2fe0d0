package com.cyletra.uxi.onboarding.android;

public final class BuildConfig {
    /**
     * The backend's address; the system property "backend.url" points a run at another server.
     */
    public static final String BASE_URL = System.getProperty("backend.url", "https://backend.example");
}
