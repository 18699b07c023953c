/*
 * The six piece kinds; ordinal plus one encodes each on Position's board.
 */
package com.torsanex.asean.model;

public enum PieceType {
    KING, QUEEN, ROOK, BISHOP, KNIGHT, PAWN
}
