/*
 * Tracks the started MainActivity screens in a static list, and loads cover art only while that
 * list holds at least one screen.
 */
package com.GaldeMex.activities;

import java.util.ArrayList;

/** The started screens, and the cover shown on them. */
public final class StartedScreens {
    public static ArrayList<MainActivity> screens;

    /** Shows the cover at url on the started screens; with none started it does nothing. */
    public static void showCover(String url) {
        if (screens != null && !screens.isEmpty()) {
            // loadCoverArt is static, so it runs once however many screens the list holds.
            MainActivity.loadCoverArt(url);
        }
    }
}
