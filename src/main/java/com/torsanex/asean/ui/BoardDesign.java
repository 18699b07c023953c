package com.torsanex.asean.ui;

/** Colours of the light and dark squares. */
public enum BoardDesign {
    /**
     * Each pair is ARGB: the light square colour, then the dark one.
     */
    BLUE(0xFFDEE3E6, 0xFF5B7FA6),
    CLASSIC(0xFFEEEED2, 0xFF769656),
    DARK(0xFF9E9E9E, 0xFF424242),
    WOOD(0xFFF0D9B5, 0xFFB58863);

    public final int light, dark;

    BoardDesign(int light, int dark) {
        this.light = light;
        this.dark = dark;
    }
}
