/*
 * The two sides; opposite() swaps one for the other.
 */
package com.torsanex.asean.model;

public enum ChessColor {
    WHITE, BLACK;

    public ChessColor opposite() {
        return this == WHITE ? BLACK : WHITE;
    }
}
