/*
 * Inflates the feedback layout through view binding and wires its two buttons to outside apps. One
 * opens an email draft to the configured feedback address with a preset subject, and the other
 * opens this app's store page, found by package name. The binding is valid only between
 * onCreateView and onDestroyView.
 */
package com.torsanex.asean;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.torsanex.asean.databinding.FragmentFeedbackBinding;

/** Feedback screen, shown over the game: send an email or rate the app in its store. */
public class FeedbackFragment extends Fragment {

    private FragmentFeedbackBinding binding;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        binding = FragmentFeedbackBinding.inflate(inflater, container, false);
        binding.btnSendEmail.setOnClickListener(v -> {
            // A mailto: URI with ACTION_SENDTO limits the handlers to email apps; the subject
            // travels as an extra.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.feedback_email)));
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.email_subject));
            startActivity(intent);
        });
        binding.btnRatePlayStore.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + requireContext().getPackageName()))));
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared here so the fragment stops holding the destroyed view tree; the binding must not
        // be touched after this point.
        binding = null;
    }
}
