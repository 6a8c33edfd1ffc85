package com.bumptech.glide;

/** f: play is pressed once at start; DelayedMainTask clears it after the press. */
public final class e_2 {
    public static boolean f = true;
}
