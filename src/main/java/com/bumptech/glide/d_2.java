package com.bumptech.glide;

import com.GaldeMex.activities.MainActivity;

import java.util.ArrayList;

/** The started screens, and the cover shown on them. */
public final class d_2 {
    public static ArrayList<MainActivity> a;

    /** Shows the cover at url on the started screens; with none started it does nothing. */
    public static void r(String url) {
        if (a != null && !a.isEmpty()) {
            MainActivity.loadCoverArt(url);
        }
    }
}
