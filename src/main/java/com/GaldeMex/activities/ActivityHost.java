/*
 * Contract for the screen that opens a link given as a raw string.
 */
package com.GaldeMex.activities;

/** The screen that opens links. */
public interface ActivityHost {
    void openUrl(String rawUrl);
}
