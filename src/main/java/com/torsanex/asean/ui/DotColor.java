package com.torsanex.asean.ui;

/** Colour of the dots that mark a selected piece's legal targets. */
public enum DotColor {
    GRAY(0xB0616161),
    GREEN(0xB02E7D32),
    PINK(0xB0EC407A),
    YELLOW(0xB0FDD835);

    /**
     * Android packs colours as ARGB, so the shared top byte makes every dot equally translucent.
     */
    public final int color;

    DotColor(int color) {
        this.color = color;
    }
}
