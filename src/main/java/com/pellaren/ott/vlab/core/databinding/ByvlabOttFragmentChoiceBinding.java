/*
 * Binds the choice fragment layout: a RelativeLayout root holding a right-arrow ImageView and six
 * SpecimenPosView slots numbered 0 to 5. inflate builds the tree and hands it to bind, which finds
 * the arrow and then each slot in ascending order. A binding is created only when all seven views
 * exist; otherwise bind throws, naming the first one missing. The six slots are separate fields
 * rather than an array, so code that walks them by index has to map each index to its field.
 */
package com.pellaren.ott.vlab.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pellaren.ott.vlab.core.R;
import com.pellaren.ott.vlab.core.widget.SpecimenPosView;

public final class ByvlabOttFragmentChoiceBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView pageRightArrow;

    /**
     * The slot fields specimenPos0 through specimenPos5 each hold the view with the matching
     * specimen_posN id, set once in bind.
     */
    @NonNull
    public final SpecimenPosView specimenPos0;

    @NonNull
    public final SpecimenPosView specimenPos1;

    @NonNull
    public final SpecimenPosView specimenPos2;

    @NonNull
    public final SpecimenPosView specimenPos3;

    @NonNull
    public final SpecimenPosView specimenPos4;

    @NonNull
    public final SpecimenPosView specimenPos5;

    private ByvlabOttFragmentChoiceBinding(
            @NonNull final RelativeLayout rootView,
            @NonNull final ImageView pageRightArrow,
            @NonNull final SpecimenPosView specimenPos0,
            @NonNull final SpecimenPosView specimenPos1,
            @NonNull final SpecimenPosView specimenPos2,
            @NonNull final SpecimenPosView specimenPos3,
            @NonNull final SpecimenPosView specimenPos4,
            @NonNull final SpecimenPosView specimenPos5) {
        this.rootView = rootView;
        this.pageRightArrow = pageRightArrow;
        this.specimenPos0 = specimenPos0;
        this.specimenPos1 = specimenPos1;
        this.specimenPos2 = specimenPos2;
        this.specimenPos3 = specimenPos3;
        this.specimenPos4 = specimenPos4;
        this.specimenPos5 = specimenPos5;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflate {@code R.layout.byvlab_ott_fragment_choice}.
     */
    @NonNull
    public static ByvlabOttFragmentChoiceBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflate {@code R.layout.byvlab_ott_fragment_choice}.
     */
    @NonNull
    public static ByvlabOttFragmentChoiceBinding inflate(
            @NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent,
            final boolean attachToParent) {
        // parent provides layout params only. The view is attached here when attachToParent is
        // true, which needs parent to be non-null.
        View root = inflater.inflate(R.layout.byvlab_ott_fragment_choice, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind a view which is inflated from this layout.
     */
    @NonNull
    public static ByvlabOttFragmentChoiceBinding bind(@NonNull final View rootView) {
        // id tracks the current lookup across seven steps. The labelled block is left early on the
        // first null, so id keeps that view's id.
        int id;
        missingId: {
            id = R.id.page_right_arrow;
            ImageView pageRightArrow = ViewBindings.findChildViewById(rootView, id);
            if (pageRightArrow == null) {
                break missingId;
            }

            id = R.id.specimen_pos0;
            // SpecimenPosView is the expected class; a view with this id but of another class
            // makes the inferred cast throw a ClassCastException.
            SpecimenPosView specimenPos0 = ViewBindings.findChildViewById(rootView, id);
            if (specimenPos0 == null) {
                break missingId;
            }

            id = R.id.specimen_pos1;
            SpecimenPosView specimenPos1 = ViewBindings.findChildViewById(rootView, id);
            if (specimenPos1 == null) {
                break missingId;
            }

            id = R.id.specimen_pos2;
            SpecimenPosView specimenPos2 = ViewBindings.findChildViewById(rootView, id);
            if (specimenPos2 == null) {
                break missingId;
            }

            id = R.id.specimen_pos3;
            SpecimenPosView specimenPos3 = ViewBindings.findChildViewById(rootView, id);
            if (specimenPos3 == null) {
                break missingId;
            }

            id = R.id.specimen_pos4;
            SpecimenPosView specimenPos4 = ViewBindings.findChildViewById(rootView, id);
            if (specimenPos4 == null) {
                break missingId;
            }

            id = R.id.specimen_pos5;
            SpecimenPosView specimenPos5 = ViewBindings.findChildViewById(rootView, id);
            if (specimenPos5 == null) {
                break missingId;
            }

            // Reached only if all seven lookups succeed; the root must be a RelativeLayout or the
            // cast throws.
            return new ByvlabOttFragmentChoiceBinding((RelativeLayout) rootView, pageRightArrow, specimenPos0, specimenPos1, specimenPos2, specimenPos3, specimenPos4, specimenPos5);
        }
        // Example: if specimen_pos3 is absent, the arrow and slots 0 to 2 are found, the fourth
        // slot lookup breaks out, and the message names specimen_pos3.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
