package com.google.android.material.sidesheet;

/**
 * Stand-in for Material's SideSheetBehavior: only the fields the sheet geometry reads.
 * h: sheet state; k: hide friction; l: child width; m: parent width; n: child margin toward the
 * edge; o: inner margin.
 */
public class SideSheetBehavior {
    /**
     * Bare fields only: none of Material's layout or dragging work happens here.
     */
    public int h;
    public float k;
    public int l;
    public int m;
    public int n;
    public int o;
}
