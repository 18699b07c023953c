/*
 * Drives the whole app under Robolectric, through the same touches, clicks, menu items and dialog
 * buttons a user would make, and checks what the board view and the text views then report. Before
 * each test the setup builds MainActivity, finds the fragment tagged "game" and the board, and
 * marks speech as ready so that spoken moves can be read back from the shadow engine. Time is
 * simulated: idle moves the main looper's clock forward, and that is what lets engine replies,
 * clock ticks and timeouts happen inside a test. The helpers turn square names into pixel taps and
 * search dialog views, so the tests read in chess notation.
 */
package com.torsanex.asean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.torsanex.asean.model.ChessColor;
import com.torsanex.asean.ui.ChessBoardView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.Locale;

/** The jobs through MainActivity and FirstFragment as the app joins them. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * These are set afresh before each test; the board is the view that every tap and most
     * assertions go through.
     */
    private MainActivity activity;
    private FirstFragment game;
    private ChessBoardView board;

    @Before
    public void start() {
        // US English is registered as available before the activity is set up, so the speech
        // engine the activity creates can accept that language.
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        activity = Robolectric.setupActivity(MainActivity.class);
        // The fragment is found by the tag the activity gives it, and the cast needs that fragment
        // to be a FirstFragment.
        game = (FirstFragment) activity.getSupportFragmentManager().findFragmentByTag("game");
        board = activity.findViewById(R.id.chess_board);
        // The shadow speech engine never reports ready by itself.
        game.onInit(TextToSpeech.SUCCESS);
    }

    /**
     * Reads the current text of a view in the activity's layout; an id that is not a TextView
     * fails with a ClassCastException.
     */
    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Moves the main looper's virtual clock forward by ms and runs every task posted for that
     * span; idle(0) runs only what is already due.
     */
    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Taps a square such as "e2", seen from the player's side. */
    private void tap(String square) {
        // Files a to h become columns 0 to 7, and ranks 8 down to 1 become rows 0 to 7, so "e2" is
        // column 4, row 6 when White is at the bottom.
        int col = square.charAt(0) - 'a', row = '8' - square.charAt(1);
        // With Black at the bottom the board is drawn turned round, so both indices are mirrored:
        // "e2" becomes column 3, row 1.
        if (board.getPlayerColor() == ChessColor.BLACK) {
            col = 7 - col;
            row = 7 - row;
        }
        // Aims at the middle of the square: on an 800 px wide board each square is 100 px, so
        // column 4, row 6 is hit at (450, 650). The y value also uses the width, so the board is
        // taken to be square and to start at the view's origin.
        float size = board.getWidth() / 8f, x = (col + 0.5f) * size, y = (row + 0.5f) * size;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point and time make one tap; the looper is not idled here,
        // so callers idle when they need the move's posted effects.
        board.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Clicks a view in the activity layout, then runs the tasks that are already due, so the
     * effects the click posted are visible to the next check.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        idle(0);
    }

    /**
     * Chooses an options-menu item as a user would, then runs what that choice posted.
     */
    private void menu(int id) {
        shadowOf(activity).clickMenuItem(id);
        idle(0);
    }

    /** The first view under view that is a Button holding the text, or of the class given. */
    private View find(View view, Object what) {
        // A String matches a Button whose text contains it; any other value is cast to Class and
        // matched with an instance check. The search is depth first, with the parent before its
        // children, so the first match in layout order is returned.
        if (what instanceof String ? view instanceof Button && ((Button) view).getText().toString().contains((String) what)
                : ((Class<?>) what).isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), what);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * The dialog shown most recently, which may already be dismissed.
     */
    private Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private String dialogText(int id) {
        return ((TextView) dialog().findViewById(id)).getText().toString();
    }

    /**
     * Default state before any action: three-minute clocks, the engine's name on the Black side,
     * an empty history and the evaluation at its starting 0.5.
     */
    @Test
    public void startsWithBoardNamesClocksAndStartCard() {
        assertEquals("Player (White)", text(R.id.player_name_text));
        assertEquals("Baguio Boy (Black)", text(R.id.engine_name_text));
        assertEquals("03:00", text(R.id.player_clock));
        assertEquals("03:00", text(R.id.engine_clock));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.start_card).getVisibility());
        assertTrue(board.getMoveHistory().isEmpty());
        assertEquals(0.5f, board.getEvaluation(), 0.001f);
    }

    @Test
    public void moveByTapsIsListedSpokenAndAnswered() {
        // Tapping the start card begins the game before any square is touched.
        click(R.id.start_card);
        tap("e2");
        tap("e5"); // not a legal target: no move, the selection is cleared
        tap("e4");
        assertTrue(board.getMoveHistory().isEmpty());
        // The selection was cleared, so the pawn must be chosen again.
        tap("e2");
        tap("e4");
        // Runs what the move posted so the spoken text can be checked; Black is still to move, so
        // the engine has not answered yet.
        idle(0);
        assertEquals(Arrays.asList("e4"), board.getMoveHistory());
        assertEquals("Pawn e4", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
        assertEquals(ChessColor.BLACK, board.getCurrentTurn());
        // Half a second of simulated time is enough for the engine's reply to arrive as the second
        // ply.
        idle(500);
        assertEquals(2, board.getMoveHistory().size());
        // Each line of the move list holds the move number, then White's and Black's moves,
        // separated by three spaces.
        assertTrue(text(R.id.moves_text).startsWith("1. e4   " + board.getMoveHistory().get(1)));
        // The player's clock lost 0.1 s or so before the move and gained the 3 s increment.
        assertEquals("03:02", text(R.id.player_clock));
    }

    @Test
    public void playerPawnPromotesToTheChosenPiece() {
        // After these eight plies White's pawn stands on b7 with b8 empty, so White's next move
        // can promote.
        game.loadGameFromPgn("1. a4 b5 2. axb5 a6 3. bxa6 Bb7 4. axb7 Nc6");
        // The play/pause button starts play from the loaded position without the start card.
        click(R.id.btn_play_pause);
        tap("b7");
        tap("b8");
        // The promotion dialog offers pieces as buttons; the one whose text contains "Knight" is
        // pressed.
        find(dialog().getWindow().getDecorView(), "Knight").performClick();
        // Index 8 is the ninth ply, White's fifth move, which comes right after the eight loaded
        // plies.
        assertEquals("b8=N", board.getMoveHistory().get(8));
    }

    @Test
    public void surrenderOpensGameOverDialogAndNewGameStartsAfresh() {
        click(R.id.btn_play_pause);
        tap("e2");
        tap("e4");
        // Surrender first asks for confirmation in an AlertDialog, and its positive button
        // confirms.
        click(R.id.btn_surrender);
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(board.isGameOver());
        // The player is White, so resigning gives the game to Black, scored 0-1.
        assertEquals("0-1", board.getGameResult());
        assertEquals("RESIGNED", dialogText(R.id.dialog_result_title));
        assertTrue(dialogText(R.id.dialog_result_message).contains("SURRENDER"));
        assertTrue(dialogText(R.id.dialog_notations).startsWith("1. e4"));
        // New game from the result dialog clears the board and closes the dialog in one step.
        dialog().findViewById(R.id.btn_dialog_new_game).performClick();
        assertFalse(board.isGameOver());
        assertTrue(board.getMoveHistory().isEmpty());
        assertFalse(dialog().isShowing());
    }

    @Test
    public void checkmateIsVictoryOnlyForThePlayer() {
        // In this position the engine, playing Black, can mate at once with Qh4.
        game.loadGameFromPgn("1. f3 e5 2. g4");
        click(R.id.btn_play_pause);
        // Two simulated seconds let the engine find and play its reply as the fourth ply.
        idle(2_000);
        assertEquals("Qh4#", board.getMoveHistory().get(3));
        // A loss gets a different title from a win.
        assertEquals("GAME OVER", dialogText(R.id.dialog_result_title));
        // Loading replaces the finished game; here White's queen on h5 can take f7 with mate.
        game.loadGameFromPgn("1. e4 e5 2. Bc4 Nc6 3. Qh5 Nf6");
        click(R.id.btn_play_pause);
        tap("h5");
        tap("f7");
        assertEquals("VICTORY!", dialogText(R.id.dialog_result_title));
    }

    @Test
    public void clockAtZeroEndsTheGame() {
        // The time control chosen here lets the player's clock run out within 61 simulated seconds
        // while White, the player, makes no move.
        menu(R.id.time_1_3);
        click(R.id.start_card);
        idle(61_000);
        assertTrue(board.isGameOver());
        assertEquals("00:00", text(R.id.player_clock));
        assertTrue(dialogText(R.id.dialog_result_message).contains("TIME OUT"));
    }

    @Test
    public void pauseFreezesClocksAndStopResets() {
        // This time control sets both clocks to ten minutes, as the next check shows.
        menu(R.id.time_10_5);
        assertEquals("10:00", text(R.id.player_clock));
        click(R.id.btn_play_pause);
        // Two seconds of play take the player's clock from 10:00 to 09:58.
        idle(2_000);
        click(R.id.btn_play_pause);
        assertFalse(board.isTimerRunning());
        String paused = text(R.id.player_clock);
        assertEquals("09:58", paused);
        // While paused, five more seconds leave the clock where it was.
        idle(5_000);
        assertEquals(paused, text(R.id.player_clock));
        // Stop goes back to the three-minute default rather than the chosen ten minutes, and shows
        // the start card again.
        click(R.id.btn_stop);
        assertEquals("03:00", text(R.id.player_clock));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.start_card).getVisibility());
    }

    @Test
    public void finishedGameIsReviewedByButtonsAndTappedMoves() {
        // A game that loads already finished opens in review, with the result printed under the
        // last move.
        game.loadGameFromPgn("1. f3 e5 2. g4 Qh4#");
        assertTrue(board.isGameOver());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_start).getVisibility());
        assertTrue(text(R.id.moves_text).endsWith("Qh4#\n  0-1"));
        // Stepping back from the end of four plies leaves index 3, with Black to move because the
        // fourth ply is Black's.
        click(R.id.btn_backward);
        assertEquals(3, board.getAnalysisMoveIndex());
        assertEquals(ChessColor.BLACK, board.getAnalysisTurn());
        // Start jumps to index 0, the initial position, and forward then steps one ply.
        click(R.id.btn_start);
        assertEquals(0, board.getAnalysisMoveIndex());
        click(R.id.btn_forward);
        assertEquals(1, board.getAnalysisMoveIndex());
        assertTrue(board.isAnalysisMode());
        TextView moves = activity.findViewById(R.id.moves_text);
        // Each move in the list is a clickable span in ply order, so span 1 is Black's first move
        // and opens index 2.
        ClickableSpan[] spans = ((Spanned) moves.getText()).getSpans(0, moves.length(), ClickableSpan.class);
        spans[1].onClick(moves);
        assertEquals(2, board.getAnalysisMoveIndex());
        assertEquals(0.5f, board.getEvaluation(), 0.001f);
        // Clicking the last move returns to the live position, which ends analysis; the evaluation
        // there, after Black's mate, reads 0.
        spans[3].onClick(moves);
        assertFalse(board.isAnalysisMode());
        assertEquals(4, board.getMoveHistory().size());
        assertEquals(0f, board.getEvaluation(), 0.001f);
    }

    @Test
    public void pgnRoundTripsAndBadPgnIsRefused() {
        // The PGN holds a tag, a comment, a numeric annotation and a result marker, and only the
        // moves reach the history.
        String pgn = "[Event \"x\"]\n1. e4 {best} d5 2. exd5 $1 Nf6 3. Bb5+ c6 4. dxc6 a6 *";
        game.loadGameFromPgn(pgn);
        assertEquals(Arrays.asList("e4", "d5", "exd5", "Nf6", "Bb5+", "c6", "dxc6", "a6"), board.getMoveHistory());
        // White is two pawns up.
        assertTrue(board.getEvaluation() > 0.6f);
        // Export writes the player and engine names as the White and Black tags, while the sharing
        // text keeps just the movetext and result.
        String exported = game.getPgnData();
        assertTrue(exported.contains("[White \"Player\"]\n[Black \"Baguio Boy\"]"));
        assertEquals("1. e4 d5 2. exd5 Nf6 3. Bb5+ c6 4. dxc6 a6 *", game.getSharingText());
        // Ke3 is illegal after 1. e4 e5, so the load is refused with a toast and the eight plies
        // already on the board stay.
        game.loadGameFromPgn("1. e4 e5 2. Ke3");
        assertEquals("Illegal move in game: Ke3", ShadowToast.getTextOfLatestToast());
        assertEquals(8, board.getMoveHistory().size());
        // Reloading the exported text gives the same eight plies, so export and import agree.
        game.loadGameFromPgn(exported);
        assertEquals(8, board.getMoveHistory().size());
        // The two moves of a pair are joined by three spaces, and pairs are separated by line
        // breaks.
        assertTrue(text(R.id.moves_text).startsWith("1. e4   d5\n2. exd5"));
    }

    @Test
    public void savedGameIsRestored() {
        // Flipping first makes the player Black, so the engine plays White and opens within half a
        // second of the start tap.
        menu(R.id.action_flip_board);
        click(R.id.start_card);
        idle(500);
        // Black's e5 becomes the second ply, and the save is made after it.
        tap("e7");
        tap("e5");
        menu(R.id.action_save_game);
        // Stop and a second flip clear the board and reset the side, so the values checked below
        // can only come from the save.
        click(R.id.btn_stop);
        menu(R.id.action_flip_board);
        assertTrue(board.getMoveHistory().isEmpty());
        menu(R.id.action_load_game);
        assertEquals(ChessColor.BLACK, board.getPlayerColor());
        assertEquals("e5", board.getMoveHistory().get(1));
        assertEquals("Player (Black)", text(R.id.player_name_text));
        assertTrue(text(R.id.moves_text).contains("e5"));
        // The clock is restored from the save, not reset to the three-minute default.
        assertEquals("03:02", text(R.id.player_clock));
    }

    @Test
    public void exportAndImportUseThePickedFiles() throws Exception {
        game.loadGameFromPgn("1. d4 d5");
        menu(R.id.action_export_pgn);
        // Export starts a create-document request; the picked Uri is then handed back as its
        // result.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, request.getAction());
        Uri picked = Uri.parse("content://documents/game.pgn");
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        shadowOf(activity.getContentResolver()).registerOutputStream(picked, file);
        // Delivering RESULT_OK with the picked Uri makes the activity write to the stream
        // registered for it, which is read right after without idling.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(picked));
        String written = file.toString("UTF-8");
        assertTrue(written.startsWith("[Event "));
        assertTrue(written.contains("\n1. d4 d5 *"));

        menu(R.id.action_import_pgn);
        request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.getAction());
        // Import reads the same Uri, now backed by an input stream holding an unfinished game with
        // no result marker.
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream("1. e4 e5 2. Nf3".getBytes("UTF-8")));
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(Arrays.asList("e4", "e5", "Nf3"), board.getMoveHistory());
    }

    @Test
    public void menuChoicesReachTheBoard() {
        // A move is made first, so that the time-control change can be seen to discard it.
        click(R.id.start_card);
        tap("e2");
        tap("e4");
        // Changing the time control starts a new game with five-minute clocks and an empty move
        // list.
        menu(R.id.time_5_3);
        assertEquals("05:00", text(R.id.engine_clock));
        assertEquals("", text(R.id.moves_text));
        // The new game's first move is spoken like any other.
        click(R.id.start_card);
        tap("d2");
        tap("d4");
        idle(0);
        assertEquals("Pawn d4", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
        // Flipping moves the player's label to Black and the engine's to White.
        menu(R.id.action_flip_board);
        assertEquals("Player (Black)", text(R.id.player_name_text));
        assertEquals("Baguio Boy (White)", text(R.id.engine_name_text));
        // The engine choice is a list dialog; item 6 changes the opponent, whose name then shows
        // on the White side.
        menu(R.id.action_engine);
        ListView list = ((AlertDialog) dialog()).getListView();
        shadowOf(list).performItemClick(6);
        assertEquals("Random Guy (White)", text(R.id.engine_name_text));
        // With the engine playing White, starting lets it make the first move within half a
        // second.
        click(R.id.start_card);
        idle(500);
        assertEquals(1, board.getMoveHistory().size());
    }

    @Test
    public void profileNameShowsAndEmptyNameIsRefused() {
        // The first text field in the profile dialog gets a name, and confirming shows it on the
        // player label.
        menu(R.id.action_profile);
        ((EditText) find(dialog().getWindow().getDecorView(), EditText.class)).setText("Maria");
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals("Maria (White)", text(R.id.player_name_text));
        // Reopening and confirming without typing keeps the earlier name, so an empty name is
        // refused.
        menu(R.id.action_profile);
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals("Maria (White)", text(R.id.player_name_text));
    }

    @Test
    public void feedbackSendsIntentsAndBackKeepsTheGame() {
        // One move is loaded so the test can check that the game survives the feedback screen.
        game.loadGameFromPgn("1. e4");
        menu(R.id.action_feedback);
        // Each feedback button starts an external activity: an email SENDTO intent and a view of
        // the app's store page.
        click(R.id.btn_send_email);
        Intent email = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:feedback@example.com", email.getDataString());
        click(R.id.btn_rate_play_store);
        assertEquals("market://details?id=com.torsanex.asean", shadowOf(activity).getNextStartedActivity().getDataString());
        // Back closes the feedback screen, so its button is gone while the loaded move remains.
        activity.onBackPressed();
        idle(0);
        assertEquals(null, activity.findViewById(R.id.btn_send_email));
        assertEquals(Arrays.asList("e4"), board.getMoveHistory());
    }
}
