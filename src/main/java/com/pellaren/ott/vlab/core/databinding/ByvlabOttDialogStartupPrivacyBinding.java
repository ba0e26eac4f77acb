/*
 * Binds the startup privacy dialog layout: a FrameLayout root with a content text, two link texts,
 * and two FrameLayouts whose ids mark them as yes and no buttons. inflate builds the tree and
 * passes it to bind. bind looks up all five children in a fixed order and only then constructs the
 * binding; the first missing child stops it with a NullPointerException naming that id.
 */
package com.pellaren.ott.vlab.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pellaren.ott.vlab.core.R;

public final class ByvlabOttDialogStartupPrivacyBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView permissionTextLink;

    /**
     * The yes and no buttons are FrameLayouts, not Button views, so code handling them works with
     * plain containers.
     */
    @NonNull
    public final FrameLayout privacyButtonNo;

    @NonNull
    public final FrameLayout privacyButtonYes;

    @NonNull
    public final TextView privacyContent;

    @NonNull
    public final TextView privacyTextLink;

    private ByvlabOttDialogStartupPrivacyBinding(
            @NonNull final FrameLayout rootView,
            @NonNull final TextView permissionTextLink,
            @NonNull final FrameLayout privacyButtonNo,
            @NonNull final FrameLayout privacyButtonYes,
            @NonNull final TextView privacyContent,
            @NonNull final TextView privacyTextLink) {
        this.rootView = rootView;
        this.permissionTextLink = permissionTextLink;
        this.privacyButtonNo = privacyButtonNo;
        this.privacyButtonYes = privacyButtonYes;
        this.privacyContent = privacyContent;
        this.privacyTextLink = privacyTextLink;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflate {@code R.layout.byvlab_ott_dialog_startup_privacy}.
     */
    @NonNull
    public static ByvlabOttDialogStartupPrivacyBinding inflate(
            @NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflate {@code R.layout.byvlab_ott_dialog_startup_privacy}.
     */
    @NonNull
    public static ByvlabOttDialogStartupPrivacyBinding inflate(
            @NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent,
            final boolean attachToParent) {
        // Inflated with attach set to false, so parent only supplies layout params. attachToParent
        // true then adds the view here and requires a non-null parent.
        View root = inflater.inflate(R.layout.byvlab_ott_dialog_startup_privacy, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind a view which is inflated from this layout.
     */
    @NonNull
    public static ByvlabOttDialogStartupPrivacyBinding bind(@NonNull final View rootView) {
        int id;
        // Lookups run in the order permission_text_link, privacy_button_no, privacy_button_yes,
        // privacy_content, privacy_text_link. id is set before each one, so the error names the
        // first absent view.
        missingId: {
            id = R.id.permission_text_link;
            TextView permissionTextLink = ViewBindings.findChildViewById(rootView, id);
            if (permissionTextLink == null) {
                break missingId;
            }

            id = R.id.privacy_button_no;
            // The variable type drives the generic result, so a view with this id that is not a
            // FrameLayout fails with a ClassCastException instead of breaking out.
            FrameLayout privacyButtonNo = ViewBindings.findChildViewById(rootView, id);
            if (privacyButtonNo == null) {
                break missingId;
            }

            id = R.id.privacy_button_yes;
            FrameLayout privacyButtonYes = ViewBindings.findChildViewById(rootView, id);
            if (privacyButtonYes == null) {
                break missingId;
            }

            id = R.id.privacy_content;
            TextView privacyContent = ViewBindings.findChildViewById(rootView, id);
            if (privacyContent == null) {
                break missingId;
            }

            id = R.id.privacy_text_link;
            TextView privacyTextLink = ViewBindings.findChildViewById(rootView, id);
            if (privacyTextLink == null) {
                break missingId;
            }

            // Reached only after all five lookups return non-null views; the root must be a
            // FrameLayout for the cast.
            return new ByvlabOttDialogStartupPrivacyBinding((FrameLayout) rootView, permissionTextLink, privacyButtonNo, privacyButtonYes, privacyContent, privacyTextLink);
        }
        // Example: with privacy_content missing, three lookups succeed, the fourth breaks out, and
        // the message names privacy_content; privacy_text_link is not checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
