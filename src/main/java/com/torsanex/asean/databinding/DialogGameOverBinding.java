/*
 * Holds typed references to the game-over dialog's views. inflate builds the dialog_game_over
 * layout and hands its root to bind. bind looks up four title, message, notation and prompt texts
 * and four MaterialButtons by id. It either returns a binding with every field set or throws
 * before construction, so callers never see a partly filled binding.
 */
package com.torsanex.asean.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torsanex.asean.R;
import com.google.android.material.button.MaterialButton;

public final class DialogGameOverBinding implements ViewBinding {
    /**
     * Root of the inflated layout. bind casts the passed view to LinearLayout, so a layout whose
     * root is another type fails there with ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final MaterialButton btnDialogNewGame;

    @NonNull
    public final MaterialButton btnDialogReplay;

    @NonNull
    public final MaterialButton btnDialogSaveShare;

    @NonNull
    public final MaterialButton btnDialogStronger;

    @NonNull
    public final TextView dialogNextPrompt;

    @NonNull
    public final TextView dialogNotations;

    @NonNull
    public final TextView dialogResultMessage;

    @NonNull
    public final TextView dialogResultTitle;

    /**
     * Private so that instances come only from bind, which has already checked that each view
     * exists.
     */
    private DialogGameOverBinding(@NonNull LinearLayout rootView,
            @NonNull MaterialButton btnDialogNewGame, @NonNull MaterialButton btnDialogReplay,
            @NonNull MaterialButton btnDialogSaveShare, @NonNull MaterialButton btnDialogStronger,
            @NonNull TextView dialogNextPrompt, @NonNull TextView dialogNotations,
            @NonNull TextView dialogResultMessage, @NonNull TextView dialogResultTitle) {
        this.rootView = rootView;
        this.btnDialogNewGame = btnDialogNewGame;
        this.btnDialogReplay = btnDialogReplay;
        this.btnDialogSaveShare = btnDialogSaveShare;
        this.btnDialogStronger = btnDialogStronger;
        this.dialogNextPrompt = dialogNextPrompt;
        this.dialogNotations = dialogNotations;
        this.dialogResultMessage = dialogResultMessage;
        this.dialogResultTitle = dialogResultTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Shortcut for the three-argument form with no parent, so the root is left detached and gets
     * no layout params from a parent.
     */
    @NonNull
    public static DialogGameOverBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The layout is always inflated with attach false and then added by hand, which still lets the
     * parent supply layout params. attachToParent true requires a non-null parent, because addView
     * is called on it directly.
     */
    @NonNull
    public static DialogGameOverBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_game_over, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup first stores its resource id in id and then breaks out of the labeled block on
     * null, so the code after the block knows which view was absent. Lookups run in a fixed order,
     * so only the first missing view is reported.
     */
    @NonNull
    public static DialogGameOverBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.btn_dialog_new_game;
            MaterialButton btnDialogNewGame = ViewBindings.findChildViewById(rootView, id);
            if (btnDialogNewGame == null) {
                break missingId;
            }

            id = R.id.btn_dialog_replay;
            MaterialButton btnDialogReplay = ViewBindings.findChildViewById(rootView, id);
            if (btnDialogReplay == null) {
                break missingId;
            }

            id = R.id.btn_dialog_save_share;
            MaterialButton btnDialogSaveShare = ViewBindings.findChildViewById(rootView, id);
            if (btnDialogSaveShare == null) {
                break missingId;
            }

            id = R.id.btn_dialog_stronger;
            MaterialButton btnDialogStronger = ViewBindings.findChildViewById(rootView, id);
            if (btnDialogStronger == null) {
                break missingId;
            }

            id = R.id.dialog_next_prompt;
            TextView dialogNextPrompt = ViewBindings.findChildViewById(rootView, id);
            if (dialogNextPrompt == null) {
                break missingId;
            }

            id = R.id.dialog_notations;
            TextView dialogNotations = ViewBindings.findChildViewById(rootView, id);
            if (dialogNotations == null) {
                break missingId;
            }

            id = R.id.dialog_result_message;
            TextView dialogResultMessage = ViewBindings.findChildViewById(rootView, id);
            if (dialogResultMessage == null) {
                break missingId;
            }

            id = R.id.dialog_result_title;
            TextView dialogResultTitle = ViewBindings.findChildViewById(rootView, id);
            if (dialogResultTitle == null) {
                break missingId;
            }

            return new DialogGameOverBinding((LinearLayout) rootView, btnDialogNewGame,
                    btnDialogReplay, btnDialogSaveShare, btnDialogStronger, dialogNextPrompt,
                    dialogNotations, dialogResultMessage, dialogResultTitle);
        }
        // Example: if only btn_dialog_replay is absent, id still holds R.id.btn_dialog_replay, and
        // the message ends in the name getResourceName gives for it, of the form
        // package:id/btn_dialog_replay.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
