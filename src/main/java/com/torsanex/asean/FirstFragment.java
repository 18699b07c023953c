/*
 * Runs the chess screen: it inflates the board layout, connects the playback, clock and surrender
 * buttons to the board view, and redraws names, clocks, the move list and the evaluation bar. Each
 * change flows from the board's OnMoveListener callbacks or a button tap into updateStatus, which
 * reads the board's state and rebuilds the labels. Text-to-speech announces each new move and the
 * game result, and a shared-preferences listener refreshes the player name. The view binding and
 * the speech engine live only between onViewCreated and onDestroyView, so every entry point checks
 * the binding or the context first.
 */
package com.torsanex.asean;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.TooltipCompat;
import androidx.fragment.app.Fragment;

import com.torsanex.asean.databinding.FragmentFirstBinding;
import com.torsanex.asean.engine.EngineType;
import com.torsanex.asean.model.ChessColor;
import com.torsanex.asean.model.PieceType;
import com.torsanex.asean.ui.BoardDesign;
import com.torsanex.asean.ui.ChessBoardView;
import com.torsanex.asean.ui.DotColor;
import com.torsanex.asean.ui.PieceDesign;

import java.util.List;
import java.util.Locale;

/**
 * Main interactive fragment handling board rendering, match states, and text-to-speech announcements.
 */
public class FirstFragment extends Fragment implements TextToSpeech.OnInitListener {

    /**
     * Set in onCreateView and cleared in onDestroyView; public setters and updateStatus return
     * early while it is null, so calls made outside the view's lifetime are ignored.
     */
    private FragmentFirstBinding binding;
    /**
     * A new engine is created in each onViewCreated with this fragment as its init listener, and
     * stopped and shut down in onDestroyView.
     */
    private TextToSpeech tts;
    /**
     * Becomes true only after onInit reports success and US English has its data; until then
     * speakMove and playSoundForResult stay silent, because the engine starts asynchronously.
     */
    private boolean isTtsReady = false;
    /**
     * Number of history entries already announced; onMove speaks only when the history grows past
     * it, so re-entering a position does not repeat a move.
     */
    private int lastSpokenMoveCount = 0;

    @Override
    public void onInit(int status) {
        // A missing or unsupported language leaves the flag false, so speech stays off rather than
        // using another voice.
        if (status == TextToSpeech.SUCCESS) {
            int result = tts.setLanguage(Locale.US);
            if (result != TextToSpeech.LANG_MISSING_DATA && result != TextToSpeech.LANG_NOT_SUPPORTED) {
                isTtsReady = true;
            }
        }
    }

    private void speakMove(String san) {
        if (!isTtsReady || san == null || san.isEmpty()) return;

        String spoken = translateSanToSpeech(san);
        // QUEUE_FLUSH drops any speech still pending, so quick moves in a row do not pile up
        // behind one another.
        tts.speak(spoken, TextToSpeech.QUEUE_FLUSH, null, null);
    }

    /**
     * Turns SAN into spoken words by plain substring replacement, then names the piece from the
     * first character. For example, "Nxe5+" becomes "N takes e5 check" and then "Knight  takes e5
     * check", while "exd5" becomes "Pawn e takes d5" and "e8=Q" becomes "Pawn e8 promotes to Q".
     */
    private String translateSanToSpeech(String san) {
        String translated = san
                .replace("+", " check")
                .replace("#", " checkmate")
                .replace("x", " takes ")
                .replace("=", " promotes to ");

        // Only index 0 is checked for a piece letter, after the replacements have run; a castling
        // string such as "O-O" matches no branch and is spoken as written.
        if (translated.startsWith("K")) {
            translated = "King " + translated.substring(1);
        } else if (translated.startsWith("Q")) {
            translated = "Queen " + translated.substring(1);
        } else if (translated.startsWith("R")) {
            translated = "Rook " + translated.substring(1);
        } else if (translated.startsWith("B")) {
            translated = "Bishop " + translated.substring(1);
        } else if (translated.startsWith("N")) {
            translated = "Knight " + translated.substring(1);
        } else if (Character.isLowerCase(translated.charAt(0))) {
            translated = "Pawn " + translated;
        }

        // Removes the leading or trailing spaces that the replacements leave, such as the trailing
        // space after a move that ends in a capture.
        return translated.trim();
    }

    /**
     * Puts the screen back into its pre-start state: the start card is shown, the play icon is
     * set, and the spoken-move count is reset so the first move of the new game is announced.
     */
    public void setPlayerColor(ChessColor playerColor) {
        if (binding != null) {
            binding.chessBoard.setPlayerColor(playerColor);
            binding.btnPlayPause.setImageResource(android.R.drawable.ic_media_play);
            binding.startCard.setVisibility(View.VISIBLE);
            lastSpokenMoveCount = 0;
            updateStatus();
        }
    }

    public void setPieceDesign(PieceDesign design) {
        if (binding != null) {
            binding.chessBoard.setPieceDesign(design);
        }
    }

    public void setBoardDesign(BoardDesign design) {
        if (binding != null) {
            binding.chessBoard.setBoardDesign(design);
        }
    }

    public void setDotColor(DotColor color) {
        if (binding != null) {
            binding.chessBoard.setDotColor(color);
        }
    }

    public void setEngineType(EngineType type) {
        if (binding != null) {
            // The engine type changes only the engine's label, so only the status needs redrawing.
            binding.chessBoard.setEngineType(type);
            updateStatus();
        }
    }

    /**
     * Follows the same reset steps as setPlayerColor; the board applies the new time control and
     * the clock waits for the start card or the play button.
     */
    public void setTimeControl(int minutes, int incrementSeconds) {
        if (binding != null) {
            binding.chessBoard.setTimeControl(minutes, incrementSeconds);
            binding.btnPlayPause.setImageResource(android.R.drawable.ic_media_play);
            binding.startCard.setVisibility(View.VISIBLE);
            lastSpokenMoveCount = 0;
            updateStatus();
        }
    }

    public void saveGame() {
        if (binding != null && getContext() != null) {
            binding.chessBoard.saveGame(getContext());
        }
    }

    /**
     * Loads a saved game and sets the spoken-move count to the restored history size, so the
     * loaded moves are not read aloud on the next onMove.
     */
    public void loadGame() {
        if (binding != null && getContext() != null) {
            binding.chessBoard.loadGame(getContext());
            binding.btnPlayPause.setImageResource(android.R.drawable.ic_media_play);
            binding.startCard.setVisibility(View.VISIBLE);
            lastSpokenMoveCount = binding.chessBoard.getMoveHistory().size();
            updateStatus();
        }
    }

    /**
     * Same steps as loadGame, but the board parses the given PGN text instead of the saved game.
     */
    public void loadGameFromPgn(String pgnContent) {
        if (binding != null && getContext() != null) {
            binding.chessBoard.loadGameFromPgn(getContext(), pgnContent);
            binding.btnPlayPause.setImageResource(android.R.drawable.ic_media_play);
            binding.startCard.setVisibility(View.VISIBLE);
            lastSpokenMoveCount = binding.chessBoard.getMoveHistory().size();
            updateStatus();
        }
    }

    /**
     * Passes true to the board's PGN export; getSharingText passes false for the share text. Both
     * return an empty string when there is no view or context.
     */
    public String getPgnData() {
        if (binding != null && getContext() != null) {
            return binding.chessBoard.getPgnData(getContext(), true);
        }
        return "";
    }

    public String getSharingText() {
        if (binding != null && getContext() != null) {
            return binding.chessBoard.getPgnData(getContext(), false);
        }
        return "";
    }

    /**
     * Kept in a field so that the same instance can be unregistered in onDestroyView, and because
     * SharedPreferences holds listeners only weakly. Only the "userName" key triggers a redraw of
     * the player label.
     */
    private final android.content.SharedPreferences.OnSharedPreferenceChangeListener prefsListener = (sharedPreferences, key) -> {
        if ("userName".equals(key)) {
            updateStatus();
        }
    };

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentFirstBinding.inflate(inflater, container, false);
        return binding.getRoot();

    }

    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A fresh engine each time the view is created pairs with the shutdown in onDestroyView.
        tts = new TextToSpeech(requireContext(), this);

        // Add tooltips for playback navigation options
        TooltipCompat.setTooltipText(binding.btnStart, "Go to Start");
        TooltipCompat.setTooltipText(binding.btnBackward, "Previous Move");
        TooltipCompat.setTooltipText(binding.btnPlayPause, "Play/Pause Clock");
        TooltipCompat.setTooltipText(binding.btnStop, "Reset Match");
        TooltipCompat.setTooltipText(binding.btnForward, "Next Move");
        TooltipCompat.setTooltipText(binding.btnSurrender, "Resign/Surrender");

        // The navigation buttons call updateStatus after stepping, so the highlighted move and the
        // turn colours follow the board.
        binding.btnStart.setOnClickListener(v -> {
            binding.chessBoard.goToStart();
            updateStatus();
        });

        binding.btnBackward.setOnClickListener(v -> {
            binding.chessBoard.previousMove();
            updateStatus();
        });

        // The board's timer state, not the icon, decides the action. Resuming also hides the start
        // card, so the play button and the card both start the clock.
        binding.btnPlayPause.setOnClickListener(v -> {
            if (binding.chessBoard.isTimerRunning()) {
                binding.chessBoard.pauseTimer();
                binding.btnPlayPause.setImageResource(android.R.drawable.ic_media_play);
            } else {
                binding.startCard.setVisibility(View.GONE);
                binding.chessBoard.resumeTimer();
                binding.btnPlayPause.setImageResource(android.R.drawable.ic_media_pause);
            }
        });

        binding.btnStop.setOnClickListener(v -> {
            // Reset always uses 3 minutes plus a 3-second increment, whatever time control was
            // chosen before.
            binding.chessBoard.setTimeControl(3, 3); // Reset to 3 min + 3 sec increment
            binding.btnPlayPause.setImageResource(android.R.drawable.ic_media_play);
            binding.startCard.setVisibility(View.VISIBLE);
            lastSpokenMoveCount = 0;
            updateStatus();
        });

        binding.btnForward.setOnClickListener(v -> {
            binding.chessBoard.nextMove();
            updateStatus();
        });

        binding.btnSurrender.setOnClickListener(v -> {
            showSurrenderConfirmation();
        });

        // Without a link movement method, the ClickableSpans that updateStatus puts on each move
        // would not receive taps.
        binding.movesText.setMovementMethod(LinkMovementMethod.getInstance());

        binding.startCard.setOnClickListener(v -> {
            binding.startCard.setVisibility(View.GONE);
            binding.chessBoard.resumeTimer();
            binding.btnPlayPause.setImageResource(android.R.drawable.ic_media_pause);
        });

        // The board reports moves, the game end, clock ticks and promotion choices through this
        // listener; each callback redraws only the parts it affects.
        binding.chessBoard.setOnMoveListener(new ChessBoardView.OnMoveListener() {
            @Override
            public void onMove() {
                updateStatus();
                List<String> history = binding.chessBoard.getMoveHistory();
                // Compared with the last announced count rather than checked for any change, so a
                // shorter history after stepping back or a reset says nothing.
                if (history.size() > lastSpokenMoveCount) {
                    String lastMove = history.get(history.size() - 1);
                    speakMove(lastMove);
                    lastSpokenMoveCount = history.size();
                }
            }

            @Override
            public void onGameOver(String message) {
                updateStatus();
                showGameOverDialog(message);
            }

            @Override
            public void onTimeUpdate(long whiteTimeMs, long blackTimeMs) {
                updateClocks(whiteTimeMs, blackTimeMs);
            }

            @Override
            public void onPromotion(int row, int col, ChessBoardView.PromotionCallback callback) {
                showPromotionDialog(callback);
            }
        });

        // Registered under the same file name that updateStatus reads "userName" from.
        if (getContext() != null) {
            android.content.SharedPreferences prefs = getContext().getSharedPreferences("AseanPrefs", android.content.Context.MODE_PRIVATE);
            prefs.registerOnSharedPreferenceChangeListener(prefsListener);
        }

        // Draws the initial labels and bar before any move callback has arrived.
        updateStatus();
        updateEvaluationBar();
    }

    /**
     * Called on each clock tick. Times and colours are mapped to the player and engine clocks by
     * the player's colour, and the clock of the side to move is shown red.
     */
    private void updateClocks(long whiteTimeMs, long blackTimeMs) {
        if (binding == null) return;

        ChessColor playerColor = binding.chessBoard.getPlayerColor();
        ChessColor currentTurn = binding.chessBoard.getCurrentTurn();

        if (playerColor == ChessColor.WHITE) {
            binding.playerClock.setText(formatTime(whiteTimeMs));
            binding.engineClock.setText(formatTime(blackTimeMs));
            
            binding.playerClock.setTextColor(currentTurn == ChessColor.WHITE ? android.graphics.Color.RED : android.graphics.Color.WHITE);
            binding.engineClock.setTextColor(currentTurn == ChessColor.BLACK ? android.graphics.Color.RED : android.graphics.Color.WHITE);
        } else {
            binding.playerClock.setText(formatTime(blackTimeMs));
            binding.engineClock.setText(formatTime(whiteTimeMs));
            
            binding.playerClock.setTextColor(currentTurn == ChessColor.BLACK ? android.graphics.Color.RED : android.graphics.Color.WHITE);
            binding.engineClock.setTextColor(currentTurn == ChessColor.WHITE ? android.graphics.Color.RED : android.graphics.Color.WHITE);
        }

    }

    /**
     * Shows minutes and seconds only. For example, 125000 ms gives 125 seconds, which is 5 seconds
     * and 2 minutes, so "02:05"; whole hours wrap because of the % 60 on minutes.
     */
    private String formatTime(long ms) {
        long seconds = (ms / 1000) % 60;
        long minutes = (ms / (1000 * 60)) % 60;
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    private void playSoundForResult(String message) {
        if (getContext() == null) return;

        // QUEUE_ADD, with an utterance ID, puts the result after any move announcement still
        // playing instead of cutting it off.
        if (isTtsReady) {
            tts.speak(message, TextToSpeech.QUEUE_ADD, null, "RESULT");
        }

        // Plays the device's default notification sound. A null ringtone is skipped, and any
        // exception is swallowed so the dialog still appears.
        android.net.Uri notification = android.media.RingtoneManager.getDefaultUri(android.media.RingtoneManager.TYPE_NOTIFICATION);
        try {
            android.media.Ringtone r = android.media.RingtoneManager.getRingtone(getContext(), notification);
            if (r != null) {
                r.play();
            }
        } catch (Exception e) {
            // Ignore
        }
    }

    private void showGameOverDialog(String message) {
        if (getContext() == null) return;

        // Inflated without a parent, because the dialog supplies the container through setView.
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_game_over, null);
        
        TextView titleText = dialogView.findViewById(R.id.dialog_result_title);
        TextView messageText = dialogView.findViewById(R.id.dialog_result_message);
        TextView notationsText = dialogView.findViewById(R.id.dialog_notations);
        
        Button btnNewGame = dialogView.findViewById(R.id.btn_dialog_new_game);
        Button btnReplay = dialogView.findViewById(R.id.btn_dialog_replay);
        Button btnSaveShare = dialogView.findViewById(R.id.btn_dialog_save_share);
        Button btnStronger = dialogView.findViewById(R.id.btn_dialog_stronger);

        // The title is chosen by substring of the board's message. Messages matching none of these,
        // and a checkmate of the player (the side left to move), keep the layout's default title.
        if (message.contains("CHECKMATE") && binding.chessBoard.getCurrentTurn() != binding.chessBoard.getPlayerColor()) {
            titleText.setText("VICTORY!");
            titleText.setTextColor(android.graphics.Color.parseColor("#2E7D32"));
        } else if (message.contains("TIME OUT")) {
            titleText.setText("TIME'S UP!");
        } else if (message.contains("SURRENDER")) {
            titleText.setText("RESIGNED");
        } else if (message.contains("STALEMATE")) {
            titleText.setText("DRAW");
            titleText.setTextColor(android.graphics.Color.GRAY);
        }

        // The board's message is shown in full under the chosen title, along with the full game
        // notation.
        messageText.setText(message);
        notationsText.setText(binding.chessBoard.getFullNotationString());

        // Sound and speech start before the dialog is built, so they begin as the result appears.
        playSoundForResult(message);

        // Not cancelable, so only the buttons below can close it.
        androidx.appcompat.app.AlertDialog dialog = new com.google.android.material.dialog.MaterialAlertDialogBuilder(getContext())
                .setView(dialogView)
                .setCancelable(false)
                .create();

        // Re-applies the board's current player colour, then does the same UI reset as
        // setPlayerColor before closing the dialog.
        btnNewGame.setOnClickListener(v -> {
            binding.chessBoard.setPlayerColor(binding.chessBoard.getPlayerColor());
            binding.btnPlayPause.setImageResource(android.R.drawable.ic_media_play);
            binding.startCard.setVisibility(View.VISIBLE);
            lastSpokenMoveCount = 0;
            updateStatus();
            dialog.dismiss();
        });

        // Only closes the dialog. The board stays in its finished state, where updateStatus shows
        // the step buttons and the clickable move list for going through the game.
        btnReplay.setOnClickListener(v -> {
            dialog.dismiss();
        });

        // Opens a two-item list. Index 0 asks the host activity to export PGN, and any other index
        // shares the non-PGN text from getSharingText as plain text through the system chooser.
        btnSaveShare.setOnClickListener(v -> {
            String[] options = { "Save to PGN File", "Share to Social Media" };
            new com.google.android.material.dialog.MaterialAlertDialogBuilder(getContext())
                .setItems(options, (innerDialog, idx) -> {
                    if (idx == 0) {
                        // Both actions need the host to be MainActivity; under another host the
                        // tap does nothing.
                        if (getActivity() instanceof MainActivity) {
                            ((MainActivity) getActivity()).exportToPgn();
                        }
                    } else {
                        if (getActivity() instanceof MainActivity) {
                            String pgn = getSharingText();
                            android.content.Intent sendIntent = new android.content.Intent();
                            sendIntent.setAction(android.content.Intent.ACTION_SEND);
                            sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, pgn);
                            sendIntent.setType("text/plain");
                            startActivity(android.content.Intent.createChooser(sendIntent, "Share Game Via"));
                        }
                    }
                })
                .show();
        });

        // Opens an external web page through a standard VIEW intent.
        btnStronger.setOnClickListener(v -> {
            android.content.Intent browserIntent = new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse("https://upgrade.example/pro"));
            startActivity(browserIntent);
        });

        dialog.show();
    }

    private void showPromotionDialog(ChessBoardView.PromotionCallback callback) {
        if (getContext() == null) return;

        // The player's colour decides the glyph set and the button colours, since the pawn being
        // promoted is the player's.
        final ChessColor playerColor = binding.chessBoard.getPlayerColor();
        android.widget.GridLayout gridLayout = new android.widget.GridLayout(getContext());
        gridLayout.setColumnCount(2);
        gridLayout.setRowCount(2);
        // Converts 12 dp to pixels; at a density of 2.0 this is 24 px on each side.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        gridLayout.setPadding(padding, padding, padding, padding);

        // The grid fills row by row, so Queen and Rook form the top row and Bishop and Knight the
        // bottom row.
        PieceType[] options = { PieceType.QUEEN, PieceType.ROOK, PieceType.BISHOP, PieceType.KNIGHT };
        
        androidx.appcompat.app.AlertDialog dialog = new androidx.appcompat.app.AlertDialog.Builder(getContext())
                .setTitle("Promote Pawn To:")
                .setView(gridLayout)
                .setCancelable(false)
                .create();

        int margin = (int) (6 * getResources().getDisplayMetrics().density);

        for (PieceType type : options) {
            Button btn = new Button(getContext());
            String symbol = getPromotionSymbol(type, playerColor);
            String name = getPieceTypeName(type);
            btn.setText(symbol + "\n" + name);
            btn.setTextSize(18f);
            // These padding values are raw pixels, not scaled by density like the grid padding and
            // margins.
            btn.setPadding(12, 16, 12, 16);
            
            // Add background based on player side to make it visually nice
            if (playerColor == ChessColor.WHITE) {
                btn.setTextColor(android.graphics.Color.BLACK);
                btn.setBackgroundColor(android.graphics.Color.parseColor("#E0E0E0"));
            } else {
                btn.setTextColor(android.graphics.Color.WHITE);
                btn.setBackgroundColor(android.graphics.Color.parseColor("#424242"));
            }

            // A width of 0 combined with a column weight of 1 makes both columns share the grid
            // width equally.
            android.widget.GridLayout.LayoutParams params = new android.widget.GridLayout.LayoutParams();
            params.width = 0;
            params.height = android.widget.GridLayout.LayoutParams.WRAP_CONTENT;
            params.columnSpec = android.widget.GridLayout.spec(android.widget.GridLayout.UNDEFINED, 1f);
            params.setMargins(margin, margin, margin, margin);
            btn.setLayoutParams(params);

            // The choice is sent to the board before the non-cancelable dialog closes; tapping a
            // button is the only way out.
            btn.setOnClickListener(v -> {
                callback.onPieceSelected(type);
                dialog.dismiss();
            });

            gridLayout.addView(btn);
        }

        dialog.show();
    }

    /**
     * Label under each promotion glyph; any type outside the four options gets an empty label.
     */
    private String getPieceTypeName(PieceType type) {
        switch (type) {
            case QUEEN: return "Queen";
            case ROOK: return "Rook";
            case BISHOP: return "Bishop";
            case KNIGHT: return "Knight";
            default: return "";
        }
    }

    /**
     * Only the positive button acts; "No" just closes the dialog and the game goes on.
     */
    private void showSurrenderConfirmation() {
        if (getContext() == null) return;
        new androidx.appcompat.app.AlertDialog.Builder(getContext())
                .setTitle("Surrender")
                .setMessage("Are you sure you want to surrender?")
                .setPositiveButton("Yes", (dialogInterface, which) -> {
                    binding.chessBoard.surrender();
                })
                .setNegativeButton("No", null)
                .show();
    }

    /**
     * Maps each engine type to the label shown above the board; any type not listed gets the
     * default label.
     */
    private String getEngineDisplayName(EngineType type) {
        switch (type) {
            case BAG_IW_WARRIOR:
                return "Bag-iw Warrior";
            case IGOROT_PARK_GAMBIT:
                return "Igorot Park GM";
            case GILIW_DOT_COM:
                return "Giliw Dot Com";
            case ALEX_VALDEZ:
                return "Jun Mariano";
            case GREEDY:
                return "Greedy Kibitzer";
            case RANDOM:
                return "Random Guy";
            default:
                return "Baguio Boy";
        }
    }

    /**
     * White uses the outline chess glyphs and Black the filled ones; types other than the four
     * promotion pieces give an empty string.
     */
    private String getPromotionSymbol(PieceType type, ChessColor color) {
        if (color == ChessColor.WHITE) {
            switch (type) {
                case QUEEN: return "♕";
                case ROOK: return "♖";
                case BISHOP: return "♗";
                case KNIGHT: return "♘";
                default: return "";
            }
        } else {
            switch (type) {
                case QUEEN: return "♛";
                case ROOK: return "♜";
                case BISHOP: return "♝";
                case KNIGHT: return "♞";
                default: return "";
            }
        }
    }

    /**
     * Rebuilds all status UI from the board. It reads the user name, colours whose turn it is,
     * switches button sets by game-over state, regenerates the clickable move list and refreshes
     * the evaluation bar.
     */
    public void updateStatus() {
        if (binding == null || getContext() == null) return;

        SharedPreferences prefs = getContext().getSharedPreferences("AseanPrefs", android.content.Context.MODE_PRIVATE);
        String userName = prefs.getString("userName", "Player");

        ChessColor playerColor = binding.chessBoard.getPlayerColor();
        // In analysis mode the highlight follows the side to move at the viewed position, not the
        // live game.
        ChessColor activeTurn = binding.chessBoard.isAnalysisMode() ? binding.chessBoard.getAnalysisTurn() : binding.chessBoard.getCurrentTurn();

        String engineBaseName = getEngineDisplayName(binding.chessBoard.getEngineType());
        // The engine always plays the opposite colour, so its label is derived from the player's
        // colour.
        String engineNameDisplay = engineBaseName + " (" + (playerColor == ChessColor.WHITE ? "Black" : "White") + ")";
        String playerNameDisplay = userName + " (" + (playerColor == ChessColor.WHITE ? "White" : "Black") + ")";
        
        binding.engineNameText.setText(engineNameDisplay);
        binding.playerNameText.setText(playerNameDisplay);

        // Names and clocks are recoloured here too, so the turn highlight is right even while the
        // clock is paused and no tick has come through updateClocks.
        if (activeTurn == playerColor) {
            binding.playerNameText.setTextColor(android.graphics.Color.RED);
            binding.playerClock.setTextColor(android.graphics.Color.RED);
            binding.engineNameText.setTextColor(android.graphics.Color.BLACK);
            binding.engineClock.setTextColor(android.graphics.Color.WHITE);
        } else {
            binding.playerNameText.setTextColor(android.graphics.Color.BLACK);
            binding.playerClock.setTextColor(android.graphics.Color.WHITE);
            binding.engineNameText.setTextColor(android.graphics.Color.RED);
            binding.engineClock.setTextColor(android.graphics.Color.RED);
        }

        if (binding.chessBoard.isTimerRunning()) {
            binding.btnPlayPause.setImageResource(android.R.drawable.ic_media_pause);
        } else {
            binding.btnPlayPause.setImageResource(android.R.drawable.ic_media_play);
        }

        // During play only surrender and play/pause are shown; after the game ends only the start,
        // back and forward buttons appear.
        boolean isGameOver = binding.chessBoard.isGameOver();

        binding.btnStart.setVisibility(isGameOver ? View.VISIBLE : View.GONE);
        binding.btnBackward.setVisibility(isGameOver ? View.VISIBLE : View.GONE);
        binding.btnForward.setVisibility(isGameOver ? View.VISIBLE : View.GONE);
        binding.btnSurrender.setVisibility(isGameOver ? View.GONE : View.VISIBLE);
        binding.btnPlayPause.setVisibility(isGameOver ? View.GONE : View.VISIBLE);

        java.util.List<String> history = binding.chessBoard.getMoveHistory();
        android.text.SpannableStringBuilder ssb = new android.text.SpannableStringBuilder();
        int currentAnalysisIndex = binding.chessBoard.getAnalysisMoveIndex();
        
        // Even indexes are White moves and start a numbered pair. For example, [e4, e5, Nf3]
        // renders as "1. e4   e5", a newline, then "2. Nf3   ".
        for (int i = 0; i < history.size(); i++) {
            if (i % 2 == 0) {
                ssb.append(String.valueOf((i / 2) + 1)).append(". ");
            }
            
            // moveIndex counts from 1, which is the index jumpToMove receives and the one compared
            // with the board's analysis index.
            final int moveIndex = i + 1;
            int start = ssb.length();
            String sanText = history.get(i);
            ssb.append(sanText);
            int end = ssb.length();

            // An analysis index of -1 means no position is being viewed. In that case the last
            // move is highlighted only once the game is over; otherwise the move matching the
            // viewed index is highlighted.
            boolean isCurrentMove = (currentAnalysisIndex != -1 && currentAnalysisIndex == moveIndex) ||
                    (currentAnalysisIndex == -1 && i == history.size() - 1 && isGameOver);

            android.text.style.ClickableSpan clickableSpan = new android.text.style.ClickableSpan() {
                @Override
                public void onClick(@NonNull android.view.View widget) {
                    // Jumping to a move changes the analysis index, so the list is rebuilt to move
                    // the highlight.
                    binding.chessBoard.jumpToMove(moveIndex);
                    updateStatus();
                }

                @Override
                public void updateDrawState(@NonNull android.text.TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                    if (isCurrentMove) {
                        ds.setColor(android.graphics.Color.RED);
                        ds.setFakeBoldText(true);
                    } else {
                        ds.setColor(android.graphics.Color.BLACK);
                    }
                }
            };

            // Exclusive bounds keep the spacing and newline appended next from joining the
            // clickable span.
            ssb.setSpan(clickableSpan, start, end, android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            if (i % 2 == 0) {
                ssb.append("   ");
            } else {
                ssb.append("\n");
            }
        }

        // The result string is added only in the live, finished view, not while an earlier move is
        // being viewed.
        if (isGameOver && currentAnalysisIndex == -1) {
            ssb.append("  ").append(binding.chessBoard.getGameResult());
        }

        binding.movesText.setText(ssb);
        // Posted so the scroll happens after the new text is laid out; otherwise it would scroll
        // to the old bottom.
        binding.movesScroll.post(() -> binding.movesScroll.fullScroll(android.view.View.FOCUS_DOWN));

        updateEvaluationBar();
    }

    /**
     * Splits a total layout weight of 1000 between the white bar and the black space. An
     * evaluation of 0.6 gives weights of 600 and 400, so white fills 60% of the bar.
     */
    private void updateEvaluationBar() {
        if (binding == null) return;
        float eval = binding.chessBoard.getEvaluation();
        float whiteWeight = eval * 1000f;
        float blackWeight = 1000f - whiteWeight;

        android.widget.LinearLayout.LayoutParams whiteParams = (android.widget.LinearLayout.LayoutParams) binding.evaluationWhite.getLayoutParams();
        whiteParams.weight = whiteWeight;
        binding.evaluationWhite.setLayoutParams(whiteParams);

        android.widget.LinearLayout.LayoutParams blackParams = (android.widget.LinearLayout.LayoutParams) binding.evaluationBlackSpace.getLayoutParams();
        blackParams.weight = blackWeight;
        binding.evaluationBlackSpace.setLayoutParams(blackParams);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The speech engine holds a service connection, so it is released along with the view it
        // belongs to.
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        // Unregistered here to match the registration in onViewCreated, so the listener does not
        // call updateStatus once the binding is gone.
        if (getContext() != null) {
            getContext().getSharedPreferences("AseanPrefs", android.content.Context.MODE_PRIVATE)
                    .unregisterOnSharedPreferenceChangeListener(prefsListener);
        }
        // After this, pending callbacks and public calls find a null binding and return early.
        binding = null;

    }


}
