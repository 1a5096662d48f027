/*
 * Gives typed access to the three child views of row_starred_message_header_receiver: two
 * CircularImageViews and an AppCompatTextView under a ConstraintLayout root. inflate builds the
 * layout and delegates to bind. bind finds each child by id in turn and either throws a
 * NullPointerException naming the first one missing or constructs the binding with all three.
 */
package com.misarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.misarel.R;
import com.misarel.views.CircularImageView;

/**
 * ViewBinding layout for R.layout.row_starred_message_header_receiver
 *
 */
public final class RowStarredMessageHeaderReceiverBinding implements ViewBinding {

    /**
     * rootView
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * emailContactIcon
     */
    @NonNull
    public final CircularImageView emailContactIcon;

    /**
     * imageParticipantPicture
     */
    @NonNull
    public final CircularImageView imageParticipantPicture;

    /**
     * textParticipantName
     */
    @NonNull
    public final AppCompatTextView textParticipantName;

    /**
     * Constructor with parameters
     *
     * @param rootView                rootView
     * @param emailContactIcon        emailContactIcon
     * @param imageParticipantPicture imageParticipantPicture
     * @param textParticipantName     textParticipantName
     */
    private RowStarredMessageHeaderReceiverBinding(@NonNull ConstraintLayout rootView,
                                                   @NonNull CircularImageView emailContactIcon, @NonNull CircularImageView imageParticipantPicture,
                                                   @NonNull AppCompatTextView textParticipantName) {
        // Fields are set once from bind's results, which are non-null by the time the constructor
        // runs.
        this.rootView = rootView;
        this.emailContactIcon = emailContactIcon;
        this.imageParticipantPicture = imageParticipantPicture;
        this.textParticipantName = textParticipantName;
    }

    /**
     * Gets root
     *
     * @return root
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the ConstraintLayout that inflate created or bind was given.
        return rootView;
    }


    /**
     * Inflates detached, with no parent to resolve the root's layout params.
     */
    @NonNull
    public static RowStarredMessageHeaderReceiverBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A null parent is accepted only with attachToParent false; with true it is dereferenced.
     */
    @NonNull
    public static RowStarredMessageHeaderReceiverBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false makes inflate return the row's root, which bind requires, instead of the
        // parent.
        View root = inflater.inflate(R.layout.row_starred_message_header_receiver, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on a tree inflated elsewhere as long as its root is a ConstraintLayout; otherwise the
     * cast at the return throws ClassCastException after all lookups succeed.
     */
    @NonNull
    public static RowStarredMessageHeaderReceiverBinding bind(@NonNull View rootView) {

        // Tracks the id being searched so the error after the block can report it.
        int id;
        missingId:
        {
            id = R.id.email_contact_icon;
            CircularImageView email_contact_icon = ViewBindings.findChildViewById(rootView, R.id.email_contact_icon);
            if (email_contact_icon == null) {
                break missingId;
            }

            id = R.id.image_participant_picture;
            CircularImageView image_participant_picture = ViewBindings.findChildViewById(rootView, R.id.image_participant_picture);
            if (image_participant_picture == null) {
                break missingId;
            }

            id = R.id.text_participant_name;
            AppCompatTextView text_participant_name = ViewBindings.findChildViewById(rootView, R.id.text_participant_name);
            if (text_participant_name == null) {
                break missingId;
            }

            return new RowStarredMessageHeaderReceiverBinding((ConstraintLayout) rootView, email_contact_icon,
                    image_participant_picture, text_participant_name);
        }
        // Example: with email_contact_icon missing the first check breaks out, so id is still
        // R.id.email_contact_icon and the other two are never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
