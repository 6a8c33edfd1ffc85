/*
 * Plain mutable holder: the adapter reads the icon and the tap listener reads the address.
 */
package model;

/** A station or link: its icon and its address. */
public final class StationItem {
    public int iconResId;
    public String url;
}
