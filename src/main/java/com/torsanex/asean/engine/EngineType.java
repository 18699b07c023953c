package com.torsanex.asean.engine;

import com.torsanex.asean.R;
import com.torsanex.asean.model.ChessColor;
import com.torsanex.asean.model.Position;

import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * The opponents. RANDOM plays any legal move, GREEDY the capture that takes the most material, and
 * the others an alpha-beta search on material, each one ply deeper than the one before, and
 * ALEX_VALDEZ as deep as GILIW_DOT_COM with captures searched on at the horizon.
 */
public enum EngineType {
    /**
     * The second number is the search depth in plies; GREEDY and RANDOM never use it.
     */
    MAHARLIKA(R.string.engine_maharlika, 2),
    BAG_IW_WARRIOR(R.string.engine_bag_iw, 3),
    IGOROT_PARK_GAMBIT(R.string.engine_igorot_gambit, 4),
    GILIW_DOT_COM(R.string.engine_giliw, 5),
    ALEX_VALDEZ(R.string.engine_alex_valdez, 5),
    GREEDY(R.string.engine_greedy, 0),
    RANDOM(R.string.engine_random, 0);

    /**
     * Above any material total, so mate scores stay clear of material scores.
     */
    private static final int MATE = 100000;

    public final int nameRes;
    private final int depth;

    EngineType(int nameRes, int depth) {
        this.nameRes = nameRes;
        this.depth = depth;
    }

    public Position.Move chooseMove(Position position, Random random) {
        // Shuffling and then a stable sort keeps captures first but breaks ties at random, so
        // equal moves vary between games.
        List<Position.Move> moves = ordered(position, random);
        // Null only when there is no legal move, that is mate or stalemate.
        if (this == RANDOM || moves.isEmpty()) return moves.isEmpty() ? null : moves.get(random.nextInt(moves.size()));
        // Captures come first, the biggest first, so GREEDY takes the first move.
        if (this == GREEDY) return moves.get(0);
        Position.Move best = moves.get(0);
        // Starts below every possible score, the lowest being -MATE + 1, so the first move
        // searched always becomes best.
        int alpha = -MATE - 1;
        for (Position.Move m : moves) {
            // The root move uses one ply, so the child gets depth - 1; the window is negated for
            // the opponent.
            int score = -search(position.play(m), depth - 1, -MATE - 1, -alpha, 1);
            if (score > alpha) {
                alpha = score;
                best = m;
            }
        }
        return best;
    }

    private static List<Position.Move> ordered(Position position, Random random) {
        List<Position.Move> moves = position.legalMoves();
        Collections.shuffle(moves, random);
        moves.sort((a, b) -> position.captureValue(b) - position.captureValue(a));
        return moves;
    }

    /** Negamax score in pawns for the side to move; a mate nearer the root scores higher. */
    private int search(Position position, int left, int alpha, int beta, int ply) {
        boolean quiet = left <= 0;
        // material() is White minus Black, so it is negated when Black is to move.
        int standPat = position.material() * (position.getTurn() == ChessColor.WHITE ? 1 : -1);
        if (quiet) {
            // Only ALEX_VALDEZ searches on, and only captures, for two plies past its depth.
            if (this != ALEX_VALDEZ || left < -2 || standPat >= beta) return standPat;
            // Standing pat is a lower bound: at the horizon the side to move may decline every
            // capture.
            alpha = Math.max(alpha, standPat);
        }
        List<Position.Move> moves = position.legalMoves();
        // -MATE + ply makes a nearer mate score worse for the mated side, so the winner prefers
        // the shortest mate; stalemate is 0.
        if (moves.isEmpty()) return position.inCheck() ? -MATE + ply : 0;
        moves.sort((a, b) -> position.captureValue(b) - position.captureValue(a));
        for (Position.Move m : moves) {
            // Moves are sorted by capture value, so the first non-capture ends the captures.
            if (quiet && position.captureValue(m) == 0) break;
            int score = -search(position.play(m), left - 1, -beta, -alpha, ply + 1);
            if (score >= beta) return score;
            alpha = Math.max(alpha, score);
        }
        return alpha;
    }
}
