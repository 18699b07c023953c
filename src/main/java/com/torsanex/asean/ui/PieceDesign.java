package com.torsanex.asean.ui;

/**
 * How pieces are drawn: the symbols (in PieceType order), White's and Black's colours, the width
 * of the outline in the other side's colour (as a share of the square), and whether the piece
 * stands on a disc of its colour, drawn in the other side's colour.
 */
public enum PieceDesign {
    CLASSIC(0xFFFFFFFF, 0xFF000000, 0.02f, false),
    HIGH_VISIBILITY(0xFFFFFFFF, 0xFF000000, 0.07f, false),
    HIGH_VISIBILITY_YELLOW(0xFFFFEB3B, 0xFF000000, 0.07f, false),
    LETTERS(0xFFFFFFFF, 0xFF000000, 0.02f, false),
    /**
     * Disc designs take a zero outline; the disc in the other side's colour marks the piece
     * instead.
     */
    SOLID(0xFFFFFFFF, 0xFF212121, 0f, true),
    SOLID_RED(0xFFFFFFFF, 0xFFC62828, 0f, true),
    SOLID_YELLOW(0xFFFFEB3B, 0xFF212121, 0f, true),
    STANDARD(0xFFFFF8E1, 0xFF5D4037, 0.04f, false);

    public final int white, black;
    public final float outline;
    public final boolean disc;

    PieceDesign(int white, int black, float outline, boolean disc) {
        this.white = white;
        this.black = black;
        this.outline = outline;
        this.disc = disc;
    }

    public String symbols() {
        // Both strings keep the same six-piece order, since drawing indexes them by PieceType.
        // LETTERS uses plain letters and the rest the Unicode chess symbols, tinted per side.
        return this == LETTERS ? "KQRBNP" : "\u265A\u265B\u265C\u265D\u265E\u265F";
    }
}
