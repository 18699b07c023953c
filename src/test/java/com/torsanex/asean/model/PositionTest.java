/*
 * Tests the rules in Position by playing short SAN games from the start: mate and stalemate,
 * castling past attacked squares, en passant, and the file or rank that SAN adds to tell pieces
 * apart. The play helper also proves that SAN round-trips, because each move has to print back
 * exactly as it was written.
 */
package com.torsanex.asean.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PositionTest {

    /** Plays SAN moves from the start, checking that each is read back as written. */
    static Position play(String moves) {
        Position p = Position.start();
        for (String san : moves.split(" ")) {
            Position.Move m = p.parseSan(san);
            // Illegal or ambiguous SAN parses to null and fails here, with the move text as the
            // message.
            assertNotNull(san, m);
            assertEquals(san, p.san(m));
            p = p.play(m);
        }
        return p;
    }

    @Test
    public void checkmateAndStalemateLeaveNoMoves() {
        Position mate = play("f3 e5 g4 Qh4#");
        assertTrue(mate.inCheck());
        assertTrue(mate.legalMoves().isEmpty());
        // After Qe6 Black is to move, not in check, and has no legal move.
        Position stalemate = play("e3 a5 Qh5 Ra6 Qxa5 h5 h4 Rah6 Qxc7 f6 Qxd7+ Kf7 Qxb7 Qd3 Qxb8 Qh7 Qxc8 Kg6 Qe6");
        assertFalse(stalemate.inCheck());
        assertTrue(stalemate.legalMoves().isEmpty());
    }

    @Test
    public void castlingThroughAnAttackedSquareIsRefused() {
        // With a pawn on a6 instead of a bishop, nothing covers f1, so castling is legal.
        assertNotNull(play("g3 b6 Bh3 a6 Nf3 Nc6 e4 Nd4").parseSan("O-O"));
        // The bishop on a6 sees f1 once e2 is empty.
        assertNull(play("g3 b6 Bh3 Ba6 Nf3 Nc6 e4 Nd4").parseSan("O-O"));
        Position castled = play("g3 b6 Bh3 a6 Nf3 Nc6 O-O");
        // Squares are numbered from a8 as 0 to h1 as 63, so f1 is 7 × 8 + 5 = 61 and g1 is 62.
        assertEquals(PieceType.ROOK, castled.typeAt(61));
        assertEquals(PieceType.KING, castled.typeAt(62));
    }

    @Test
    public void enPassantTakesThePawnBeside() {
        Position p = play("e4 a6 e5 d5 exd6");
        // Square 27 is d5: the black pawn there is gone even though White's pawn landed on d6.
        assertNull(p.typeAt(27));
        // White is a pawn up after en passant, so material reads 1.
        assertEquals(1, p.material());
        // Once another pair of moves has been played after d5, en passant is no longer allowed.
        assertNull(play("e4 a6 e5 d5 h3 h6").parseSan("exd6"));
    }

    @Test
    public void sanNamesTheFileOrRankThatTellsPiecesApart() {
        // Knights on b1 and f3 both reach d2, so the file is given; later knights on a3 and a5
        // share a file and both reach c4, so the rank is given.
        assertNotNull(play("d4 a6 Nf3 a5 Nbd2"));
        assertNotNull(play("Na3 h6 Nf3 h5 Nd4 h4 Nb3 g6 Na5 g5 N3c4"));
        // Plain Nd2 is ambiguous there, so it parses to null.
        assertNull(play("d4 a6 Nf3 a5").parseSan("Nd2"));
    }
}
