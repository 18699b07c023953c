/*
 * Hosts the game screen and sends each overflow-menu choice to the fragment tagged "game", which
 * is looked up again on every use. Design, dot colour, time control, engine and save/load choices
 * go straight to that fragment. PGN import and export go through the system document picker, whose
 * results come back to two launchers registered while the activity is constructed. Sharing hands
 * text to a chooser, the profile dialog stores a name in shared preferences, and feedback is
 * stacked over the content area as a fragment that Back removes.
 */
package com.torsanex.asean;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.torsanex.asean.engine.EngineType;
import com.torsanex.asean.ui.BoardDesign;
import com.torsanex.asean.ui.ChessBoardView;
import com.torsanex.asean.ui.DotColor;
import com.torsanex.asean.ui.PieceDesign;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The one activity: FirstFragment under the action bar, whose overflow menu holds the settings,
 * save/load, PGN files, profile and feedback.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Registered as a field so it exists before the activity starts, as the result API requires; a
     * null uri means the user cancelled the picker.
     */
    private final ActivityResultLauncher<String> exportLauncher = registerForActivityResult(
            new ActivityResultContracts.CreateDocument(), uri -> {
                if (uri == null) return;
                try (OutputStream out = getContentResolver().openOutputStream(uri)) {
                    // The game's PGN text is written as UTF-8; try-with-resources closes the
                    // stream even when the write throws.
                    out.write(getGame().getPgnData().getBytes(StandardCharsets.UTF_8));
                } catch (IOException e) {
                    Toast.makeText(this, "Export failed", Toast.LENGTH_SHORT).show();
                }
            });

    /**
     * Reads the chosen document whole into memory and hands it to the game fragment as text; a
     * cancelled picker gives a null uri and nothing changes.
     */
    private final ActivityResultLauncher<String[]> importLauncher = registerForActivityResult(
            new ActivityResultContracts.OpenDocument(), uri -> {
                if (uri == null) return;
                try (InputStream in = getContentResolver().openInputStream(uri)) {
                    ByteArrayOutputStream text = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    // Copies in 4096-byte chunks until read reports no more bytes, so a file of
                    // any length arrives whole.
                    for (int n; (n = in.read(buffer)) > 0; ) text.write(buffer, 0, n);
                    // Decoding waits until the last chunk is in, so a multi-byte UTF-8 character
                    // split across two reads still decodes correctly.
                    getGame().loadGameFromPgn(text.toString("UTF-8"));
                } catch (IOException e) {
                    Toast.makeText(this, "Import failed", Toast.LENGTH_SHORT).show();
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    /**
     * Returns null if no fragment carries that tag; the menu handlers below rely on it being
     * present.
     */
    private FirstFragment getGame() {
        return (FirstFragment) getSupportFragmentManager().findFragmentByTag("game");
    }

    /** Asks for a file and writes the game's PGN to it. */
    public void exportToPgn() {
        // The string is only the suggested file name; the user picks the place and final name, and
        // exportLauncher writes once a uri comes back.
        exportLauncher.launch("game.pgn");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        FirstFragment game = getGame();
        ChessBoardView board = findViewById(R.id.chess_board);
        if (id == R.id.action_flip_board) {
            // Flipping asks for the colour opposite to the one the board view currently gives the
            // player.
            game.setPlayerColor(board.getPlayerColor().opposite());
        } else if (id == R.id.design_classic) {
            game.setPieceDesign(PieceDesign.CLASSIC);
        } else if (id == R.id.design_high_visibility) {
            game.setPieceDesign(PieceDesign.HIGH_VISIBILITY);
        } else if (id == R.id.design_high_visibility_yellow) {
            game.setPieceDesign(PieceDesign.HIGH_VISIBILITY_YELLOW);
        } else if (id == R.id.design_letters) {
            game.setPieceDesign(PieceDesign.LETTERS);
        } else if (id == R.id.design_solid) {
            game.setPieceDesign(PieceDesign.SOLID);
        } else if (id == R.id.design_solid_red) {
            game.setPieceDesign(PieceDesign.SOLID_RED);
        } else if (id == R.id.design_solid_yellow) {
            game.setPieceDesign(PieceDesign.SOLID_YELLOW);
        } else if (id == R.id.design_standard) {
            game.setPieceDesign(PieceDesign.STANDARD);
        } else if (id == R.id.board_blue) {
            game.setBoardDesign(BoardDesign.BLUE);
        } else if (id == R.id.board_classic) {
            game.setBoardDesign(BoardDesign.CLASSIC);
        } else if (id == R.id.board_dark) {
            game.setBoardDesign(BoardDesign.DARK);
        } else if (id == R.id.board_wood) {
            game.setBoardDesign(BoardDesign.WOOD);
        } else if (id == R.id.dot_gray) {
            game.setDotColor(DotColor.GRAY);
        } else if (id == R.id.dot_green) {
            game.setDotColor(DotColor.GREEN);
        } else if (id == R.id.dot_pink) {
            game.setDotColor(DotColor.PINK);
        } else if (id == R.id.dot_yellow) {
            game.setDotColor(DotColor.YELLOW);
        } else if (id == R.id.time_1_3) {
            // Each time id passes the two numbers in the order of its name, so time_10_5 gives
            // (10, 5).
            game.setTimeControl(1, 3);
        } else if (id == R.id.time_3_2) {
            game.setTimeControl(3, 2);
        } else if (id == R.id.time_3_3) {
            game.setTimeControl(3, 3);
        } else if (id == R.id.time_5_3) {
            game.setTimeControl(5, 3);
        } else if (id == R.id.time_10_5) {
            game.setTimeControl(10, 5);
        } else if (id == R.id.time_15_3) {
            game.setTimeControl(15, 3);
        } else if (id == R.id.action_engine) {
            // The dialog lists engines in declaration order, so the tapped index maps straight
            // back to the same entry in types.
            EngineType[] types = EngineType.values();
            String[] names = new String[types.length];
            for (int i = 0; i < types.length; i++) names[i] = getString(types[i].nameRes);
            new AlertDialog.Builder(this)
                    .setTitle(R.string.action_engine)
                    .setItems(names, (dialog, which) -> game.setEngineType(types[which]))
                    .show();
        } else if (id == R.id.action_save_game) {
            game.saveGame();
        } else if (id == R.id.action_load_game) {
            game.loadGame();
        } else if (id == R.id.action_import_pgn) {
            // Any MIME type is accepted, so files are not filtered by type; the content is only
            // checked when its moves are parsed.
            importLauncher.launch(new String[] {"*/*"});
        } else if (id == R.id.action_export_pgn) {
            exportToPgn();
        } else if (id == R.id.action_share_game) {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, game.getSharingText());
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent, "Share Game Via"));
        } else if (id == R.id.action_profile) {
            showProfileDialog();
        } else if (id == R.id.action_feedback) {
            // add rather than replace keeps the game view alive underneath, and
            // addToBackStack(null) lets Back pop the feedback screen off again.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.nav_host_fragment_content_main, new FeedbackFragment())
                    .addToBackStack(null)
                    .commit();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * The name goes under "userName" in "AseanPrefs", the same file and key that ChessBoardView
     * reads for the player's PGN tag.
     */
    private void showProfileDialog() {
        EditText input = new EditText(this);
        input.setHint(R.string.enter_name_hint);
        new AlertDialog.Builder(this)
                .setTitle(R.string.profile_title)
                .setView(input)
                .setPositiveButton(R.string.save, (dialog, which) -> {
                    // trim removes surrounding spaces, so a name made only of spaces counts as
                    // empty.
                    String name = input.getText().toString().trim();
                    // An empty name is not saved; FirstFragment's listener shows a saved one.
                    if (!name.isEmpty()) {
                        getSharedPreferences("AseanPrefs", MODE_PRIVATE).edit().putString("userName", name).apply();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
