/*
 * Holds the four child views of one specimen position tile under a ConstraintLayout root: a bottom
 * RelativeLayout, an icon, a name text and a VIP image. inflate builds the layout and delegates to
 * bind. bind resolves each child by id in a fixed order, so a binding exists only when all four
 * are found.
 */
package com.pellaren.ott.vlab.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pellaren.ott.vlab.core.R;

public final class ByvlabOttChoiceSpecimenPositionBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RelativeLayout posBottom;

    @NonNull
    public final ImageView specimenIcon;

    @NonNull
    public final TextView specimenName;

    @NonNull
    public final ImageView vipImage;

    private ByvlabOttChoiceSpecimenPositionBinding(
            @NonNull final ConstraintLayout rootView,
            @NonNull final RelativeLayout posBottom,
            @NonNull final ImageView specimenIcon,
            @NonNull final TextView specimenName,
            @NonNull final ImageView vipImage) {
        this.rootView = rootView;
        this.posBottom = posBottom;
        this.specimenIcon = specimenIcon;
        this.specimenName = specimenName;
        this.vipImage = vipImage;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflate {@code R.layout.byvlab_ott_choice_specimen_position}.
     */
    @NonNull
    public static ByvlabOttChoiceSpecimenPositionBinding inflate(
            @NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflate {@code R.layout.byvlab_ott_choice_specimen_position}.
     */
    @NonNull
    public static ByvlabOttChoiceSpecimenPositionBinding inflate(
            @NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent,
            final boolean attachToParent) {
        // Inflates with attach set to false, so parent only supplies layout params. The view is
        // added to parent by hand when attachToParent is true, and that case needs parent to be
        // non-null.
        View root = inflater.inflate(R.layout.byvlab_ott_choice_specimen_position, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind a view which is inflated from this layout.
     */
    @NonNull
    public static ByvlabOttChoiceSpecimenPositionBinding bind(@NonNull final View rootView) {
        // id always holds the id of the view being looked up, so when a lookup fails, the code
        // after the labelled block knows which view was missing.
        int id;
        missingId: {
            id = R.id.pos_bottom;
            // The result type is inferred from the variable. A view with this id but of a
            // different class therefore fails with a ClassCastException rather than returning
            // null.
            RelativeLayout posBottom = ViewBindings.findChildViewById(rootView, id);
            if (posBottom == null) {
                break missingId;
            }

            id = R.id.specimen_icon;
            ImageView specimenIcon = ViewBindings.findChildViewById(rootView, id);
            if (specimenIcon == null) {
                break missingId;
            }

            id = R.id.specimen_name;
            TextView specimenName = ViewBindings.findChildViewById(rootView, id);
            if (specimenName == null) {
                break missingId;
            }

            id = R.id.vip_image;
            ImageView vipImage = ViewBindings.findChildViewById(rootView, id);
            if (vipImage == null) {
                break missingId;
            }

            // Reached only when all four lookups succeed; the cast expects the root to be a
            // ConstraintLayout.
            return new ByvlabOttChoiceSpecimenPositionBinding((ConstraintLayout) rootView, posBottom, specimenIcon, specimenName, vipImage);
        }
        // Turns the numeric id of the first missing view into its resource name for the error
        // message. For example, a missing specimen_name stops the search there, and the message
        // names that id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
