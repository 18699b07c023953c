/*
 * Gives code typed access to the views in fragment_first: six image buttons, the board view,
 * player and engine rows with name and clock texts, the evaluation bar parts, a scrolling move
 * text and a start card. inflate creates the layout and passes its root to bind. bind resolves
 * each view by id and either returns a full binding or throws, naming the first id it could not
 * find. All fields are final and set once in the private constructor, so a binding keeps the same
 * view objects for its whole life.
 */
package com.torsanex.asean.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torsanex.asean.R;
import com.torsanex.asean.ui.ChessBoardView;
import com.google.android.material.card.MaterialCardView;

public final class FragmentFirstBinding implements ViewBinding {
    /**
     * Same object as fragmentRoot; getRoot returns it as the ViewBinding root.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageButton btnBackward;

    @NonNull
    public final ImageButton btnForward;

    @NonNull
    public final ImageButton btnPlayPause;

    @NonNull
    public final ImageButton btnStart;

    @NonNull
    public final ImageButton btnStop;

    @NonNull
    public final ImageButton btnSurrender;

    @NonNull
    public final ChessBoardView chessBoard;

    /**
     * controlBar, engineInfo, playerInfo and evaluationBarContainer are bound as LinearLayout, so
     * their layout elements must be LinearLayout or a subclass, or bind fails on assignment.
     */
    @NonNull
    public final LinearLayout controlBar;

    @NonNull
    public final TextView engineClock;

    @NonNull
    public final LinearLayout engineInfo;

    @NonNull
    public final TextView engineNameText;

    @NonNull
    public final LinearLayout evaluationBarContainer;

    /**
     * evaluationBlackSpace and evaluationWhite are plain View, so any view class may carry these
     * ids; bind checks only that they are present.
     */
    @NonNull
    public final View evaluationBlackSpace;

    @NonNull
    public final View evaluationWhite;

    /**
     * Not looked up by id: bind fills it with rootView itself, so it and rootView refer to the
     * same ConstraintLayout.
     */
    @NonNull
    public final ConstraintLayout fragmentRoot;

    @NonNull
    public final NestedScrollView movesScroll;

    @NonNull
    public final TextView movesText;

    @NonNull
    public final TextView playerClock;

    @NonNull
    public final LinearLayout playerInfo;

    @NonNull
    public final TextView playerNameText;

    @NonNull
    public final MaterialCardView startCard;

    /**
     * Private, so instances come only from bind after every lookup has succeeded, which is what
     * lets each field be marked NonNull.
     */
    private FragmentFirstBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageButton btnBackward, @NonNull ImageButton btnForward,
            @NonNull ImageButton btnPlayPause, @NonNull ImageButton btnStart,
            @NonNull ImageButton btnStop, @NonNull ImageButton btnSurrender,
            @NonNull ChessBoardView chessBoard, @NonNull LinearLayout controlBar,
            @NonNull TextView engineClock, @NonNull LinearLayout engineInfo,
            @NonNull TextView engineNameText, @NonNull LinearLayout evaluationBarContainer,
            @NonNull View evaluationBlackSpace, @NonNull View evaluationWhite,
            @NonNull ConstraintLayout fragmentRoot, @NonNull NestedScrollView movesScroll,
            @NonNull TextView movesText, @NonNull TextView playerClock,
            @NonNull LinearLayout playerInfo, @NonNull TextView playerNameText,
            @NonNull MaterialCardView startCard) {
        this.rootView = rootView;
        this.btnBackward = btnBackward;
        this.btnForward = btnForward;
        this.btnPlayPause = btnPlayPause;
        this.btnStart = btnStart;
        this.btnStop = btnStop;
        this.btnSurrender = btnSurrender;
        this.chessBoard = chessBoard;
        this.controlBar = controlBar;
        this.engineClock = engineClock;
        this.engineInfo = engineInfo;
        this.engineNameText = engineNameText;
        this.evaluationBarContainer = evaluationBarContainer;
        this.evaluationBlackSpace = evaluationBlackSpace;
        this.evaluationWhite = evaluationWhite;
        this.fragmentRoot = fragmentRoot;
        this.movesScroll = movesScroll;
        this.movesText = movesText;
        this.playerClock = playerClock;
        this.playerInfo = playerInfo;
        this.playerNameText = playerNameText;
        this.startCard = startCard;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Shortcut that passes a null parent with attach false, the one combination that needs no
     * parent.
     */
    @NonNull
    public static FragmentFirstBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentFirstBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false and adding the view afterwards keeps the parent's layout
        // params while returning the inflated root rather than the parent. With attachToParent
        // true, parent must be non-null.
        View root = inflater.inflate(R.layout.fragment_first, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentFirstBinding bind(@NonNull View rootView) {
        int id;
        // Every lookup writes its id before searching and leaves the labeled block on null, so id
        // names the failing view when control reaches the throw. The 20 lookups follow a fixed
        // order and stop at the first gap.
        missingId: {
            id = R.id.btn_backward;
            ImageButton btnBackward = ViewBindings.findChildViewById(rootView, id);
            if (btnBackward == null) {
                break missingId;
            }

            id = R.id.btn_forward;
            ImageButton btnForward = ViewBindings.findChildViewById(rootView, id);
            if (btnForward == null) {
                break missingId;
            }

            id = R.id.btn_play_pause;
            ImageButton btnPlayPause = ViewBindings.findChildViewById(rootView, id);
            if (btnPlayPause == null) {
                break missingId;
            }

            id = R.id.btn_start;
            ImageButton btnStart = ViewBindings.findChildViewById(rootView, id);
            if (btnStart == null) {
                break missingId;
            }

            id = R.id.btn_stop;
            ImageButton btnStop = ViewBindings.findChildViewById(rootView, id);
            if (btnStop == null) {
                break missingId;
            }

            id = R.id.btn_surrender;
            ImageButton btnSurrender = ViewBindings.findChildViewById(rootView, id);
            if (btnSurrender == null) {
                break missingId;
            }

            // The result is assigned to the app's own ChessBoardView type, so the view with id
            // chess_board must be that class or a subclass; otherwise the assignment fails with
            // ClassCastException.
            id = R.id.chess_board;
            ChessBoardView chessBoard = ViewBindings.findChildViewById(rootView, id);
            if (chessBoard == null) {
                break missingId;
            }

            id = R.id.control_bar;
            LinearLayout controlBar = ViewBindings.findChildViewById(rootView, id);
            if (controlBar == null) {
                break missingId;
            }

            id = R.id.engine_clock;
            TextView engineClock = ViewBindings.findChildViewById(rootView, id);
            if (engineClock == null) {
                break missingId;
            }

            id = R.id.engine_info;
            LinearLayout engineInfo = ViewBindings.findChildViewById(rootView, id);
            if (engineInfo == null) {
                break missingId;
            }

            id = R.id.engine_name_text;
            TextView engineNameText = ViewBindings.findChildViewById(rootView, id);
            if (engineNameText == null) {
                break missingId;
            }

            id = R.id.evaluation_bar_container;
            LinearLayout evaluationBarContainer = ViewBindings.findChildViewById(rootView, id);
            if (evaluationBarContainer == null) {
                break missingId;
            }

            id = R.id.evaluation_black_space;
            View evaluationBlackSpace = ViewBindings.findChildViewById(rootView, id);
            if (evaluationBlackSpace == null) {
                break missingId;
            }

            id = R.id.evaluation_white;
            View evaluationWhite = ViewBindings.findChildViewById(rootView, id);
            if (evaluationWhite == null) {
                break missingId;
            }

            // This cast runs before the later lookups, so a root that is not a ConstraintLayout
            // throws ClassCastException here even if moves_scroll or start_card are also missing.
            ConstraintLayout fragmentRoot = (ConstraintLayout) rootView;

            id = R.id.moves_scroll;
            NestedScrollView movesScroll = ViewBindings.findChildViewById(rootView, id);
            if (movesScroll == null) {
                break missingId;
            }

            id = R.id.moves_text;
            TextView movesText = ViewBindings.findChildViewById(rootView, id);
            if (movesText == null) {
                break missingId;
            }

            id = R.id.player_clock;
            TextView playerClock = ViewBindings.findChildViewById(rootView, id);
            if (playerClock == null) {
                break missingId;
            }

            id = R.id.player_info;
            LinearLayout playerInfo = ViewBindings.findChildViewById(rootView, id);
            if (playerInfo == null) {
                break missingId;
            }

            id = R.id.player_name_text;
            TextView playerNameText = ViewBindings.findChildViewById(rootView, id);
            if (playerNameText == null) {
                break missingId;
            }

            id = R.id.start_card;
            MaterialCardView startCard = ViewBindings.findChildViewById(rootView, id);
            if (startCard == null) {
                break missingId;
            }

            return new FragmentFirstBinding((ConstraintLayout) rootView, btnBackward, btnForward,
                    btnPlayPause, btnStart, btnStop, btnSurrender, chessBoard, controlBar,
                    engineClock, engineInfo, engineNameText, evaluationBarContainer,
                    evaluationBlackSpace, evaluationWhite, fragmentRoot, movesScroll, movesText,
                    playerClock, playerInfo, playerNameText, startCard);
        }
        // Example: if both moves_text and start_card are absent, the moves_text check breaks
        // first. The message then names only moves_text, in the package:id/moves_text form that
        // getResourceName returns.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
