/*
 * Holds a chess position as a 64-entry int board, plus the side to move, the castling rights and
 * the en-passant square, and derives the rules from it. legalMoves builds candidate moves square
 * by square, plays each one on a copy and keeps those that leave the mover's king unattacked. play
 * never changes the receiver but returns a fresh position, so positions can be kept and replayed
 * freely. Writing and parsing SAN both go through legalMoves: parseSan finds a move by writing out
 * every legal move and comparing the text.
 */
package com.torsanex.asean.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A chess position and the rules: legal moves (castling, en passant, promotion), check, checkmate,
 * stalemate and SAN both ways. Squares run 0..63 from a8 to h1 (row 0 is rank 8, col 0 is file a).
 * A piece is its PieceType ordinal + 1, positive for White and negative for Black; 0 is empty.
 */
public class Position {
    /**
     * Each code equals the PieceType ordinal plus one, e.g. ROOK = 3 = PieceType.ROOK.ordinal() +
     * 1, so typeAt and play can convert by arithmetic.
     */
    private static final int KING = 1, QUEEN = 2, ROOK = 3, BISHOP = 4, KNIGHT = 5, PAWN = 6;
    private static final int[][] KNIGHT_STEPS = {{1, 2}, {2, 1}, {-1, 2}, {-2, 1}, {1, -2}, {2, -1}, {-1, -2}, {-2, -1}};
    // The first four are the rook's lines, the last four the bishop's.
    private static final int[][] KING_STEPS = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}, {1, 1}, {1, -1}, {-1, 1}, {-1, -1}};
    /**
     * Indexed by the absolute piece code: index 0 (empty) and 1 (king) are worth 0, so kings never
     * count in material or capture order.
     */
    private static final int[] VALUES = {0, 0, 9, 5, 3, 3, 1};

    /**
     * from and to are square indices 0..63; promotion is null for every move except a pawn
     * reaching the last row.
     */
    public static class Move {
        public final int from, to;
        public final PieceType promotion;

        public Move(int from, int to, PieceType promotion) {
            this.from = from;
            this.to = to;
            this.promotion = promotion;
        }
    }

    private final int[] board = new int[64];
    private ChessColor turn = ChessColor.WHITE;
    // White O-O, White O-O-O, Black O-O, Black O-O-O.
    private final boolean[] castling = {true, true, true, true};
    /**
     * The square a pawn skipped on its double step in the previous ply, or -1; play resets it on
     * every move.
     */
    private int enPassant = -1;

    /**
     * Row 0 (rank 8) gets Black's pieces as negative codes and row 7 White's as positive ones; the
     * field defaults already give White the move and all four castling rights.
     */
    public static Position start() {
        Position p = new Position();
        int[] back = {ROOK, KNIGHT, BISHOP, QUEEN, KING, BISHOP, KNIGHT, ROOK};
        for (int c = 0; c < 8; c++) {
            p.board[c] = -back[c];
            p.board[8 + c] = -PAWN;
            p.board[48 + c] = PAWN;
            p.board[56 + c] = back[c];
        }
        return p;
    }

    public ChessColor getTurn() {
        return turn;
    }

    public PieceType typeAt(int sq) {
        // For example, board[sq] == -3 gives ROOK, and colorAt gives BLACK.
        return board[sq] == 0 ? null : PieceType.values()[Math.abs(board[sq]) - 1];
    }

    public ChessColor colorAt(int sq) {
        return board[sq] == 0 ? null : board[sq] > 0 ? ChessColor.WHITE : ChessColor.BLACK;
    }

    /** Piece at (row, col), or 0 off the board. */
    private int at(int r, int c) {
        // Returning 0 off the board lets the attack scans probe neighbours without checking bounds
        // first.
        return r < 0 || r > 7 || c < 0 || c > 7 ? 0 : board[r * 8 + c];
    }

    private static int sign(ChessColor color) {
        return color == ChessColor.WHITE ? 1 : -1;
    }

    /** Material in pawns, White's minus Black's. */
    public int material() {
        int sum = 0;
        // Starts at 0 for the start position; if White is a rook up, the sum is +5.
        for (int p : board) sum += Integer.signum(p) * VALUES[Math.abs(p)];
        return sum;
    }

    /** Value in pawns of what the move takes (1 for en passant). */
    public int captureValue(Move m) {
        // En passant is special-cased because its target square is empty, so looking up
        // board[m.to] would give 0.
        return m.to == enPassant && Math.abs(board[m.from]) == PAWN ? 1 : VALUES[Math.abs(board[m.to])];
    }

    public boolean isAttacked(int sq, ChessColor by) {
        // s turns the attacker's colour into the sign of its piece codes, so s * KNIGHT is that
        // side's knight.
        int s = sign(by), r = sq / 8, c = sq % 8;
        for (int[] d : KNIGHT_STEPS) if (at(r + d[0], c + d[1]) == s * KNIGHT) return true;
        // A White pawn attacks from the row below, a Black one from the row above.
        if (at(r + s, c - 1) == s * PAWN || at(r + s, c + 1) == s * PAWN) return true;
        for (int i = 0; i < 8; i++) {
            int[] d = KING_STEPS[i];
            if (at(r + d[0], c + d[1]) == s * KING) return true;
            // Orthogonal rays look for rooks and diagonal rays for bishops, with queens matched on
            // both; each ray stops at the first piece it meets.
            int slider = i < 4 ? ROOK : BISHOP;
            for (int rr = r + d[0], cc = c + d[1]; rr >= 0 && rr < 8 && cc >= 0 && cc < 8; rr += d[0], cc += d[1]) {
                int p = board[rr * 8 + cc];
                if (p == s * slider || p == s * QUEEN) return true;
                if (p != 0) break;
            }
        }
        return false;
    }

    public boolean inCheck() {
        for (int sq = 0; sq < 64; sq++) {
            // Finds the king of the side to move; a board with no such king counts as not in
            // check.
            if (board[sq] == sign(turn) * KING) return isAttacked(sq, turn.opposite());
        }
        return false;
    }

    public List<Move> legalMoves() {
        List<Move> legal = new ArrayList<>();
        for (Move m : pseudoMoves()) {
            Position next = play(m);
            // play hands the turn to the opponent, so it is set back here to make inCheck test the
            // mover's own king.
            next.turn = turn;
            if (!next.inCheck()) legal.add(m);
        }
        return legal;
    }

    private List<Move> pseudoMoves() {
        List<Move> out = new ArrayList<>();
        int s = sign(turn);
        for (int sq = 0; sq < 64; sq++) {
            // Multiplying by s makes the mover's pieces positive and the enemy's negative, so the
            // same comparisons serve both colours.
            int piece = board[sq] * s, r = sq / 8, c = sq % 8;
            if (piece == PAWN) {
                // White pawns move towards row 0 and Black towards row 7; a double step needs both
                // squares empty and the pawn on its starting row.
                int r1 = r - s;
                if (board[r1 * 8 + c] == 0) {
                    addPawnMove(out, sq, r1 * 8 + c);
                    if (r == (s > 0 ? 6 : 1) && board[(r1 - s) * 8 + c] == 0) out.add(new Move(sq, (r1 - s) * 8 + c, null));
                }
                for (int c1 = c - 1; c1 <= c + 1; c1 += 2) {
                    // A diagonal step is added only onto an enemy piece (negative product) or onto
                    // the en-passant square.
                    if (c1 >= 0 && c1 < 8 && (board[r1 * 8 + c1] * s < 0 || r1 * 8 + c1 == enPassant)) addPawnMove(out, sq, r1 * 8 + c1);
                }
            } else if (piece == KNIGHT) {
                addSteps(out, sq, KNIGHT_STEPS, 0, 8, false);
            } else if (piece == BISHOP) {
                addSteps(out, sq, KING_STEPS, 4, 8, true);
            } else if (piece == ROOK) {
                addSteps(out, sq, KING_STEPS, 0, 4, true);
            } else if (piece == QUEEN) {
                addSteps(out, sq, KING_STEPS, 0, 8, true);
            } else if (piece == KING) {
                addSteps(out, sq, KING_STEPS, 0, 8, false);
                // Rights 0 and 1 are White's, 2 and 3 Black's; the king's start square, the square
                // it crosses and the one it lands on must all be free of attack.
                int right = s > 0 ? 0 : 2;
                ChessColor enemy = turn.opposite();
                if (castling[right] && board[sq + 1] == 0 && board[sq + 2] == 0
                        && !isAttacked(sq, enemy) && !isAttacked(sq + 1, enemy) && !isAttacked(sq + 2, enemy)) {
                    out.add(new Move(sq, sq + 2, null));
                }
                // Queenside needs three empty squares, but only the king's own three squares are
                // tested for attack, so an attacked b-file square does not stop it.
                if (castling[right + 1] && board[sq - 1] == 0 && board[sq - 2] == 0 && board[sq - 3] == 0
                        && !isAttacked(sq, enemy) && !isAttacked(sq - 1, enemy) && !isAttacked(sq - 2, enemy)) {
                    out.add(new Move(sq, sq - 2, null));
                }
            }
        }
        return out;
    }

    private void addPawnMove(List<Move> out, int from, int to) {
        // Indices below 8 are rank 8 and 56 and above are rank 1, and each such pawn move becomes
        // four moves, one for each promotion piece.
        if (to < 8 || to >= 56) {
            for (PieceType t : new PieceType[] {PieceType.QUEEN, PieceType.ROOK, PieceType.BISHOP, PieceType.KNIGHT}) {
                out.add(new Move(from, to, t));
            }
        } else {
            out.add(new Move(from, to, null));
        }
    }

    /**
     * Uses steps[first..last), e.g. 0..4 for rook lines; with slide set each ray runs until the
     * edge or a piece.
     */
    private void addSteps(List<Move> out, int sq, int[][] steps, int first, int last, boolean slide) {
        int s = sign(turn);
        for (int i = first; i < last; i++) {
            int r = sq / 8 + steps[i][0], c = sq % 8 + steps[i][1];
            for (; r >= 0 && r < 8 && c >= 0 && c < 8; r += steps[i][0], c += steps[i][1]) {
                int p = board[r * 8 + c] * s;
                // An empty square (0) or an enemy piece (negative) is a target; a ray stops at any
                // piece, and non-sliders stop after one step.
                if (p <= 0) out.add(new Move(sq, r * 8 + c, null));
                if (p != 0 || !slide) break;
            }
        }
    }

    /** The position after the move, which must come from legalMoves(). */
    public Position play(Move m) {
        Position n = new Position();
        System.arraycopy(board, 0, n.board, 0, 64);
        System.arraycopy(castling, 0, n.castling, 0, 4);
        int piece = board[m.from], type = Math.abs(piece);
        // A promotion writes the new piece with the mover's sign, e.g. a Black queen becomes -(1 +
        // 1) = -2.
        n.board[m.to] = m.promotion == null ? piece : Integer.signum(piece) * (m.promotion.ordinal() + 1);
        n.board[m.from] = 0;
        // The captured pawn stands on the mover's row and the target's column: e5 (28) taking on
        // d6 removes the pawn on d5 (27).
        if (type == PAWN && m.to == enPassant) n.board[m.from / 8 * 8 + m.to % 8] = 0;
        if (type == KING && Math.abs(m.to - m.from) == 2) {
            // Kingside, the rook starts three squares right of the king (60 to 63) and lands on
            // the square the king crossed (61).
            int rookFrom = m.to > m.from ? m.from + 3 : m.from - 4;
            n.board[(m.from + m.to) / 2] = n.board[rookFrom];
            n.board[rookFrom] = 0;
        }
        // Only a double step sets it, at the midpoint: e2 (52) to e4 (36) gives e3 (44).
        n.enPassant = type == PAWN && Math.abs(m.to - m.from) == 16 ? (m.from + m.to) / 2 : -1;
        // Moving a king or a rook, or taking a rook on its square, ends those castling rights.
        int[] squares = {63, 56, 7, 0};
        for (int i = 0; i < 4; i++) {
            // Rook home squares are h1, a1, h8, a8 in rights order; a move from the king's home
            // square, 60 or 4, clears both of that side's rights.
            if (m.from == squares[i] || m.to == squares[i] || m.from == (i < 2 ? 60 : 4)) n.castling[i] = false;
        }
        n.turn = turn.opposite();
        return n;
    }

    private static String square(int sq) {
        // Column gives the file letter and row the rank, e.g. 52 gives "e2".
        return "" + (char) ('a' + sq % 8) + (8 - sq / 8);
    }

    public String san(Move m) {
        int type = Math.abs(board[m.from]);
        StringBuilder b = new StringBuilder();
        if (type == KING && Math.abs(m.to - m.from) == 2) {
            b.append(m.to > m.from ? "O-O" : "O-O-O");
        } else {
            // Occupancy is read before the move is made; an en-passant capture lands on an empty
            // square, so it is added separately.
            boolean capture = board[m.to] != 0 || (type == PAWN && m.to == enPassant);
            if (type == PAWN) {
                if (capture) b.append(square(m.from).charAt(0));
            } else {
                b.append("KQRBN".charAt(type - 1));
                boolean other = false, sameFile = false, sameRank = false;
                for (Move o : legalMoves()) {
                    // Only the same piece code counts, i.e. same type and colour; knights on b1
                    // and f1 that can both reach d2 give "Nbd2".
                    if (o.to == m.to && o.from != m.from && board[o.from] == board[m.from]) {
                        other = true;
                        sameFile |= o.from % 8 == m.from % 8;
                        sameRank |= o.from / 8 == m.from / 8;
                    }
                }
                // The file is used if it separates the pieces, otherwise the rank, otherwise the
                // full square.
                if (other) b.append(!sameFile ? square(m.from).substring(0, 1) : !sameRank ? square(m.from).substring(1) : square(m.from));
            }
            if (capture) b.append('x');
            b.append(square(m.to));
            if (m.promotion != null) b.append('=').append("KQRBN".charAt(m.promotion.ordinal()));
        }
        Position next = play(m);
        // Check is tested from the next position, where the checked side moves; with no replies
        // the sign is '#'.
        if (next.inCheck()) b.append(next.legalMoves().isEmpty() ? '#' : '+');
        return b.toString();
    }

    /** The legal move written as SAN (check signs, annotations and zeros for castling allowed), or null. */
    public Move parseSan(String text) {
        // Stripping these signs and writing zeros as O turns "0-0+" into "O-O" for the comparison.
        String wanted = text.replaceAll("[+#!?]", "").replace('0', 'O');
        for (Move m : legalMoves()) {
            // The text must match the generated form exactly, so an over-specified move such as
            // "Ng1f3" gives null.
            if (san(m).replaceAll("[+#]", "").equals(wanted)) return m;
        }
        return null;
    }
}
