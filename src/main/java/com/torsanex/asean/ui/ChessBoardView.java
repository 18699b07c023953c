/*
 * Runs a game against an engine and draws it. positions keeps every position from the start so
 * moves can be reviewed, moveHistory keeps each ply's SAN, and targets the moves of the piece last
 * tapped. A player's tap, or engineMove posted with a delay on the main-thread handler, goes
 * through makeMove, which charges the clock, records the move, adds the increment and then either
 * ends the game or schedules the engine's reply. tick re-posts itself every 100 ms while
 * timerRunning is set and ends the game when a clock runs out; resumeTimer and pauseTimer start
 * and stop both runnables.
 */
package com.torsanex.asean.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.torsanex.asean.R;
import com.torsanex.asean.engine.EngineType;
import com.torsanex.asean.model.ChessColor;
import com.torsanex.asean.model.PieceType;
import com.torsanex.asean.model.Position;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * The board, drawn from the player's side, and the game on it: taps, the engine's replies, both
 * clocks, the history for review, PGN, save/load and the evaluation.
 */
public class ChessBoardView extends View {

    public interface OnMoveListener {
        void onMove();

        void onGameOver(String message);

        void onTimeUpdate(long whiteTimeMs, long blackTimeMs);

        /**
         * row and col name the destination on the model board (row 0 is rank 8), not the flipped
         * screen cell; the callback plays the chosen piece.
         */
        void onPromotion(int row, int col, PromotionCallback callback);
    }

    public interface PromotionCallback {
        void onPieceSelected(PieceType type);
    }

    /**
     * TICK_MS sets how often the clock is charged and reported; ENGINE_DELAY_MS is the pause
     * before an engine reply.
     */
    private static final long TICK_MS = 100, ENGINE_DELAY_MS = 300;

    /**
     * On the main looper, so the runnables run on the same thread as touches and drawing and share
     * the fields without locks.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();
    // positions.get(i) is the position after i plies; the last one is the live game.
    private final List<Position> positions = new ArrayList<>();
    private final List<String> moveHistory = new ArrayList<>();
    /**
     * The legal moves from the selected square, drawn as dots; tapping one of their destinations
     * plays it.
     */
    private final List<Position.Move> targets = new ArrayList<>();
    private OnMoveListener listener;
    private ChessColor playerColor = ChessColor.WHITE;
    private PieceDesign pieceDesign = PieceDesign.CLASSIC;
    private BoardDesign boardDesign = BoardDesign.WOOD;
    private DotColor dotColor = DotColor.GRAY;
    private EngineType engineType = EngineType.MAHARLIKA;
    private int minutes = 3, increment = 3;
    /**
     * Remaining time in milliseconds for each side; lastTick is the uptime of the last charge.
     */
    private long whiteTime, blackTime, lastTick;
    private boolean timerRunning, gameOver;
    /**
     * A PGN result string, "*" while the game is in progress.
     */
    private String gameResult;
    /**
     * -1 shows the live game; otherwise it is the index into positions being reviewed.
     */
    private int analysisIndex = -1;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            chargeClock();
            if (whiteTime <= 0 || blackTime <= 0) {
                // White is checked first; both clocks are clamped to 0 before reporting so no
                // negative time is shown.
                ChessColor loser = whiteTime <= 0 ? ChessColor.WHITE : ChessColor.BLACK;
                whiteTime = Math.max(0, whiteTime);
                blackTime = Math.max(0, blackTime);
                notifyTime();
                endGame("TIME OUT! " + name(loser.opposite()) + " wins.", loser == ChessColor.WHITE ? "0-1" : "1-0");
                return;
            }
            notifyTime();
            handler.postDelayed(this, TICK_MS);
        }
    };

    private final Runnable engineMove = () -> {
        // Checked again when it fires, because the state may have changed during the delay.
        if (timerRunning && !gameOver && current().getTurn() != playerColor) {
            makeMove(engineType.chooseMove(current(), random));
        }
    };

    public ChessBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Field initialisers have run by now, so the first game has 3 minutes (180000 ms) per
        // side.
        newGame();
    }

    private void newGame() {
        // Pausing first removes any pending tick or engine move; the new game stays paused until
        // resumeTimer.
        pauseTimer();
        positions.clear();
        positions.add(Position.start());
        moveHistory.clear();
        targets.clear();
        // The long literal keeps the product in long arithmetic, e.g. 3 minutes gives 180000.
        whiteTime = blackTime = minutes * 60000L;
        gameOver = false;
        gameResult = "*";
        analysisIndex = -1;
        notifyTime();
        invalidate();
    }

    private Position current() {
        return positions.get(positions.size() - 1);
    }

    private Position shown() {
        return analysisIndex == -1 ? current() : positions.get(analysisIndex);
    }

    private static String name(ChessColor color) {
        return color == ChessColor.WHITE ? "White" : "Black";
    }

    private void notifyTime() {
        if (listener != null) listener.onTimeUpdate(whiteTime, blackTime);
    }

    /** Takes the time since the last charge off the clock of the side to move. */
    private void chargeClock() {
        // uptimeMillis does not jump with wall-clock changes, so elapsed time cannot go negative.
        long now = SystemClock.uptimeMillis();
        if (current().getTurn() == ChessColor.WHITE) {
            // The side to move pays, so this must run before the turn changes, which is why
            // makeMove calls it first.
            whiteTime -= now - lastTick;
        } else {
            blackTime -= now - lastTick;
        }
        lastTick = now;
    }

    private void makeMove(Position.Move move) {
        chargeClock();
        Position before = current();
        // SAN is taken from the position before the move, since it depends on that position's
        // pieces and legal moves.
        moveHistory.add(before.san(move));
        Position after = before.play(move);
        positions.add(after);
        // The mover gets the increment after paying: at 3|2, White with 100000 ms left ends the
        // move with 102000.
        if (before.getTurn() == ChessColor.WHITE) {
            whiteTime += increment * 1000L;
        } else {
            blackTime += increment * 1000L;
        }
        targets.clear();
        invalidate();
        if (listener != null) listener.onMove();
        notifyTime();
        if (after.legalMoves().isEmpty()) {
            if (after.inCheck()) {
                // The winner is the side that just moved.
                endGame("CHECKMATE! " + name(before.getTurn()) + " wins.", before.getTurn() == ChessColor.WHITE ? "1-0" : "0-1");
            } else {
                endGame("STALEMATE! The game is a draw.", "1/2-1/2");
            }
        } else if (after.getTurn() != playerColor && timerRunning) {
            // With the timer stopped no reply is posted here; resumeTimer posts one instead.
            handler.postDelayed(engineMove, ENGINE_DELAY_MS);
        }
    }

    private void endGame(String message, String result) {
        pauseTimer();
        gameOver = true;
        gameResult = result;
        targets.clear();
        invalidate();
        if (listener != null) listener.onGameOver(message);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event is consumed so the view keeps getting the gesture through to ACTION_UP,
        // where the tap is handled.
        if (event.getAction() != MotionEvent.ACTION_UP) return true;
        Position p = current();
        if (!timerRunning || gameOver || analysisIndex != -1 || p.getTurn() != playerColor) return true;
        int col = (int) (event.getX() * 8 / getWidth()), row = (int) (event.getY() * 8 / getHeight());
        if (col < 0 || col > 7 || row < 0 || row > 7) return true;
        // With Black at the bottom, 63 minus the cell mirrors both row and column, so the top-left
        // cell is h1 (63).
        int sq = playerColor == ChessColor.WHITE ? row * 8 + col : 63 - (row * 8 + col);
        // For a promotion four targets share the square; the first match asks the listener and
        // builds the move with the chosen type, and with no listener nothing happens.
        for (Position.Move m : targets) {
            if (m.to != sq) continue;
            if (m.promotion == null) {
                makeMove(m);
            } else if (listener != null) {
                listener.onPromotion(sq / 8, sq % 8, type -> makeMove(new Position.Move(m.from, m.to, type)));
            }
            return true;
        }
        // Any other tap clears the selection and, on one of the player's own pieces, selects that
        // piece's moves.
        targets.clear();
        if (p.colorAt(sq) == playerColor) {
            for (Position.Move m : p.legalMoves()) {
                if (m.from == sq) targets.add(m);
            }
        }
        invalidate();
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view is square, sized to the smaller of width and height unless the height is
        // unspecified.
        int size = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            size = Math.min(size, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float s = getWidth() / 8f;
        Position p = shown();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(s * (pieceDesign.disc ? 0.6f : 0.8f));
        // ascent is negative, so this offset centres the glyph vertically in a cell of size s.
        float baseline = s / 2 - (paint.descent() + paint.ascent()) / 2;
        for (int i = 0; i < 64; i++) {
            int sq = playerColor == ChessColor.WHITE ? i : 63 - i;
            float x = i % 8 * s, y = i / 8 * s;
            paint.setStyle(Paint.Style.FILL);
            // Screen cells whose row plus column is even are light, so the top-left cell is light
            // from either side.
            paint.setColor((i / 8 + i % 8) % 2 == 0 ? boardDesign.light : boardDesign.dark);
            canvas.drawRect(x, y, x + s, y + s, paint);
            PieceType type = p.typeAt(sq);
            if (type == null) continue;
            boolean white = p.colorAt(sq) == ChessColor.WHITE;
            int own = white ? pieceDesign.white : pieceDesign.black, other = white ? pieceDesign.black : pieceDesign.white;
            String symbol = String.valueOf(pieceDesign.symbols().charAt(type.ordinal()));
            if (pieceDesign.disc) {
                paint.setColor(own);
                canvas.drawCircle(x + s / 2, y + s / 2, s * 0.45f, paint);
                paint.setColor(other);
                canvas.drawText(symbol, x + s / 2, y + baseline, paint);
                continue;
            }
            paint.setColor(own);
            canvas.drawText(symbol, x + s / 2, y + baseline, paint);
            // The stroke is drawn over the fill in the other colour, its width a fraction of the
            // cell.
            if (pieceDesign.outline > 0) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(s * pieceDesign.outline);
                paint.setColor(other);
                canvas.drawText(symbol, x + s / 2, y + baseline, paint);
            }
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(dotColor.color);
        for (Position.Move m : targets) {
            int i = playerColor == ChessColor.WHITE ? m.to : 63 - m.to;
            canvas.drawCircle((i % 8 + 0.5f) * s, (i / 8 + 0.5f) * s, s * 0.15f, paint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the clocks and pending engine move once the view leaves the window.
        pauseTimer();
    }

    public void setOnMoveListener(OnMoveListener listener) {
        this.listener = listener;
        // Sends the current times at once so the new listener shows them without waiting for a
        // tick.
        notifyTime();
    }

    public void setPlayerColor(ChessColor color) {
        playerColor = color;
        newGame();
    }

    public ChessColor getPlayerColor() {
        return playerColor;
    }

    public void setPieceDesign(PieceDesign design) {
        pieceDesign = design;
        invalidate();
    }

    public void setBoardDesign(BoardDesign design) {
        boardDesign = design;
        invalidate();
    }

    public void setDotColor(DotColor color) {
        dotColor = color;
        invalidate();
    }

    public void setEngineType(EngineType type) {
        engineType = type;
    }

    public EngineType getEngineType() {
        return engineType;
    }

    public void setTimeControl(int minutes, int incrementSeconds) {
        this.minutes = minutes;
        increment = incrementSeconds;
        newGame();
    }

    public boolean isTimerRunning() {
        return timerRunning;
    }

    public void resumeTimer() {
        // Does nothing while the clocks run or after the game ends; lastTick is reset so paused
        // time is never charged.
        if (timerRunning || gameOver) return;
        timerRunning = true;
        lastTick = SystemClock.uptimeMillis();
        handler.postDelayed(tick, TICK_MS);
        if (current().getTurn() != playerColor) handler.postDelayed(engineMove, ENGINE_DELAY_MS);
    }

    public void pauseTimer() {
        if (!timerRunning) return;
        // The time since the last tick is charged before stopping, so pausing loses none.
        chargeClock();
        timerRunning = false;
        handler.removeCallbacks(tick);
        handler.removeCallbacks(engineMove);
        notifyTime();
    }

    public void surrender() {
        if (gameOver) return;
        endGame("SURRENDER! " + name(playerColor) + " resigns, " + name(playerColor.opposite()) + " wins.",
                playerColor == ChessColor.WHITE ? "0-1" : "1-0");
    }

    public List<String> getMoveHistory() {
        // The list itself, not a copy; it grows with each move.
        return moveHistory;
    }

    public ChessColor getCurrentTurn() {
        return current().getTurn();
    }

    public boolean isGameOver() {
        return gameOver;
    }

    public String getGameResult() {
        return gameResult;
    }

    /** White's share of the evaluation bar, from 0 to 1, for the position shown. */
    public float getEvaluation() {
        Position p = shown();
        if (p.legalMoves().isEmpty()) {
            // Stalemate is 0.5; at mate the side to move has lost, so a mated White gives 0.
            return !p.inCheck() ? 0.5f : p.getTurn() == ChessColor.WHITE ? 0f : 1f;
        }
        // A logistic on material with scale 4: equal material gives 0.5, and White up 4 gives
        // about 0.73.
        return (float) (1 / (1 + Math.exp(-p.material() / 4.0)));
    }

    // Review: n plies from the start; the live position is index -1.

    public void goToStart() {
        jumpToMove(0);
    }

    public void previousMove() {
        // The live position counts as index moveHistory.size(); with 10 plies played, Back shows
        // index 9.
        int shownIndex = analysisIndex == -1 ? moveHistory.size() : analysisIndex;
        if (shownIndex > 0) jumpToMove(shownIndex - 1);
    }

    public void nextMove() {
        if (analysisIndex != -1) jumpToMove(analysisIndex + 1);
    }

    public void jumpToMove(int n) {
        // n at or past the ply count returns to live, and negatives clamp to 0; with 10 plies,
        // jumpToMove(10) gives -1.
        analysisIndex = n >= moveHistory.size() ? -1 : Math.max(0, n);
        targets.clear();
        invalidate();
    }

    public boolean isAnalysisMode() {
        return analysisIndex != -1;
    }

    public int getAnalysisMoveIndex() {
        return analysisIndex;
    }

    public ChessColor getAnalysisTurn() {
        return shown().getTurn();
    }

    public String getFullNotationString() {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < moveHistory.size(); i++) {
            // Move numbers come before White's plies: i = 0 writes "1. " and i = 2 writes "2. ".
            if (i % 2 == 0) b.append(i / 2 + 1).append(". ");
            b.append(moveHistory.get(i)).append(' ');
        }
        return b.append(gameResult).toString();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("AseanPrefs", Context.MODE_PRIVATE);
    }

    /** A PGN game with its tag pairs, or for sharing the numbered moves and result alone. */
    public String getPgnData(Context context, boolean withTags) {
        if (!withTags) return getFullNotationString();
        String player = prefs(context).getString("userName", "Player");
        String engine = context.getString(engineType.nameRes);
        boolean white = playerColor == ChessColor.WHITE;
        // Locale.US keeps the date digits ASCII in the yyyy.MM.dd form.
        return "[Event \"Casual Game\"]\n"
                + "[Site \"" + context.getString(R.string.app_name) + "\"]\n"
                + "[Date \"" + new SimpleDateFormat("yyyy.MM.dd", Locale.US).format(new Date()) + "\"]\n"
                + "[Round \"-\"]\n"
                + "[White \"" + (white ? player : engine) + "\"]\n"
                + "[Black \"" + (white ? engine : player) + "\"]\n"
                + "[Result \"" + gameResult + "\"]\n\n"
                + getFullNotationString() + "\n";
    }

    /**
     * Replays SAN moves from the start position in place of the game. A move that isn't legal
     * refuses them all with a message and leaves the game as it was.
     */
    private boolean loadMoves(Context context, String moves) {
        List<Position> replayed = new ArrayList<>();
        List<String> sans = new ArrayList<>();
        replayed.add(Position.start());
        // Each token is replayed against the latest replayed position; an empty input yields no
        // moves and a fresh game.
        for (String text : moves.trim().split("\\s+")) {
            if (text.isEmpty()) continue;
            Position p = replayed.get(replayed.size() - 1);
            Position.Move m = p.parseSan(text);
            if (m == null) {
                Toast.makeText(context, "Illegal move in game: " + text, Toast.LENGTH_SHORT).show();
                return false;
            }
            // The SAN is stored as generated, so "0-0" is kept as "O-O".
            sans.add(p.san(m));
            replayed.add(p.play(m));
        }
        // newGame runs only after every move parsed, so a failure leaves the live game untouched;
        // it also pauses and resets both clocks.
        newGame();
        positions.clear();
        positions.addAll(replayed);
        moveHistory.addAll(sans);
        Position last = current();
        // Only mate and stalemate set a result; any other game stays "*".
        if (last.legalMoves().isEmpty()) {
            gameOver = true;
            gameResult = !last.inCheck() ? "1/2-1/2" : last.getTurn() == ChessColor.WHITE ? "0-1" : "1-0";
        }
        invalidate();
        return true;
    }

    public void loadGameFromPgn(Context context, String pgn) {
        // Removes tag pairs, brace comments, $ annotations, move numbers like "12." or "12..." and
        // result tokens, replacing each with a space so the SAN tokens stay apart.
        loadMoves(context, pgn.replaceAll("\\[[^\\]]*\\]|\\{[^}]*\\}|\\$\\d+|\\d+\\.+|1-0|0-1|1/2-1/2|\\*", " "));
    }

    public void saveGame(Context context) {
        // Moves are joined by spaces, the form loadMoves splits; clocks are stored as remaining
        // milliseconds.
        prefs(context).edit()
                .putString("savedMoves", TextUtils.join(" ", moveHistory))
                .putString("savedPlayerColor", playerColor.name())
                .putInt("savedMinutes", minutes)
                .putInt("savedIncrement", increment)
                .putLong("savedWhiteTime", whiteTime)
                .putLong("savedBlackTime", blackTime)
                .apply();
        Toast.makeText(context, "Game saved", Toast.LENGTH_SHORT).show();
    }

    public void loadGame(Context context) {
        SharedPreferences prefs = prefs(context);
        String moves = prefs.getString("savedMoves", null);
        // null means nothing was ever saved, while an empty string is a saved game with no moves.
        if (moves == null) {
            Toast.makeText(context, "No saved game", Toast.LENGTH_SHORT).show();
            return;
        }
        // When replay fails, colour, time control and clocks are left as they were; otherwise they
        // are restored over what newGame set.
        if (!loadMoves(context, moves)) return;
        playerColor = ChessColor.valueOf(prefs.getString("savedPlayerColor", ChessColor.WHITE.name()));
        minutes = prefs.getInt("savedMinutes", minutes);
        increment = prefs.getInt("savedIncrement", increment);
        whiteTime = prefs.getLong("savedWhiteTime", whiteTime);
        blackTime = prefs.getLong("savedBlackTime", blackTime);
        notifyTime();
    }
}
