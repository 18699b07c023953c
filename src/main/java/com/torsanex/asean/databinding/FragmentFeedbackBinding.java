/*
 * Binds a scrollable root to one title TextView and two MaterialButtons. inflate builds
 * fragment_feedback, and bind checks that all three views exist before any binding is created.
 */
package com.torsanex.asean.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torsanex.asean.R;
import com.google.android.material.button.MaterialButton;

public final class FragmentFeedbackBinding implements ViewBinding {
    /**
     * Must be a NestedScrollView, because bind casts the root to that type and any other root type
     * fails there.
     */
    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final MaterialButton btnRatePlayStore;

    @NonNull
    public final MaterialButton btnSendEmail;

    @NonNull
    public final TextView feedbackTitle;

    private FragmentFeedbackBinding(@NonNull NestedScrollView rootView,
            @NonNull MaterialButton btnRatePlayStore, @NonNull MaterialButton btnSendEmail,
            @NonNull TextView feedbackTitle) {
        this.rootView = rootView;
        this.btnRatePlayStore = btnRatePlayStore;
        this.btnSendEmail = btnSendEmail;
        this.feedbackTitle = feedbackTitle;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attach false and adds the root itself, so a null parent is allowed only when
     * attachToParent is false.
     */
    @NonNull
    public static FragmentFeedbackBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_feedback, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentFeedbackBinding bind(@NonNull View rootView) {
        int id;
        // Breaking out of this block skips the constructor, and id then names the view that was
        // not found. Views are checked in the order rate button, email button, title.
        missingId: {
            id = R.id.btn_rate_play_store;
            MaterialButton btnRatePlayStore = ViewBindings.findChildViewById(rootView, id);
            if (btnRatePlayStore == null) {
                break missingId;
            }

            id = R.id.btn_send_email;
            MaterialButton btnSendEmail = ViewBindings.findChildViewById(rootView, id);
            if (btnSendEmail == null) {
                break missingId;
            }

            id = R.id.feedback_title;
            TextView feedbackTitle = ViewBindings.findChildViewById(rootView, id);
            if (feedbackTitle == null) {
                break missingId;
            }

            return new FragmentFeedbackBinding((NestedScrollView) rootView, btnRatePlayStore,
                    btnSendEmail, feedbackTitle);
        }
        // A missing view is reported as a NullPointerException carrying the resource name, for
        // example one ending in id/feedback_title when only the title is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
