/*
 * Binds each row_share_item view to a typed field so callers can reach the check box, picture,
 * name, status, invite text and section header without repeated lookups. Both inflate overloads
 * build the layout and pass its root to bind. bind searches for ten children by id, stops at the
 * first missing one with a NullPointerException naming it, and otherwise hands everything to the
 * private constructor. contactItem is the root LinearLayout itself rather than a child, so it is
 * taken by a cast instead of a search and is the same object getRoot returns.
 */
package com.misarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.emoji.widget.EmojiAppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.misarel.R;
import com.misarel.views.CircularImageView;
import com.misarel.views.CustomTextView;

/**
 * ViewBinding layout for R.layout.row_share_item
 *
 */
public final class RowShareItemBinding implements ViewBinding {

    /**
     * rootView
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * centerLayout
     */
    @NonNull
    public final LinearLayout centerLayout;

    /**
     * checkSelection
     */
    @NonNull
    public final CheckBox checkSelection;

    /**
     * contactItem
     */
    @NonNull
    public final LinearLayout contactItem;

    /**
     * contactView
     */
    @NonNull
    public final LinearLayout contactView;

    /**
     * headerSectionTextView
     */
    @NonNull
    public final CustomTextView headerSectionTextView;

    /**
     * imageChatPicture
     */
    @NonNull
    public final CircularImageView imageChatPicture;

    /**
     * imageTick
     */
    @NonNull
    public final ImageView imageTick;

    /**
     * textChatName
     */
    @NonNull
    public final EmojiAppCompatTextView textChatName;

    /**
     * textInvite
     */
    @NonNull
    public final CustomTextView textInvite;

    /**
     * textUserStatus
     */
    @NonNull
    public final EmojiAppCompatTextView textUserStatus;

    /**
     * viewSectionHeader
     */
    @NonNull
    public final LinearLayout viewSectionHeader;

    /**
     * Constructor with parameters
     *
     * @param rootView             rootView
     * @param centerLayout         centerLayout
     * @param checkSelection       checkSelection
     * @param contactItem          contactItem
     * @param contactView          contactView
     * @param headerSectionTextView headerSectionTextView
     * @param imageChatPicture     imageChatPicture
     * @param imageTick            imageTick
     * @param textChatName         textChatName
     * @param textInvite           textInvite
     * @param textUserStatus       textUserStatus
     * @param viewSectionHeader    viewSectionHeader
     */
    private RowShareItemBinding(@NonNull LinearLayout rootView,
                                @NonNull LinearLayout centerLayout, @NonNull CheckBox checkSelection, @NonNull LinearLayout contactItem,
                                @NonNull LinearLayout contactView, @NonNull CustomTextView headerSectionTextView,
                                @NonNull CircularImageView imageChatPicture, @NonNull ImageView imageTick,
                                @NonNull EmojiAppCompatTextView textChatName, @NonNull CustomTextView textInvite,
                                @NonNull EmojiAppCompatTextView textUserStatus, @NonNull LinearLayout viewSectionHeader) {
        // rootView and contactItem arrive as the same LinearLayout from bind, so changes made
        // through either field affect one view.
        this.rootView = rootView;
        this.centerLayout = centerLayout;
        this.checkSelection = checkSelection;
        this.contactItem = contactItem;
        this.contactView = contactView;
        this.headerSectionTextView = headerSectionTextView;
        this.imageChatPicture = imageChatPicture;
        this.imageTick = imageTick;
        this.textChatName = textChatName;
        this.textInvite = textInvite;
        this.textUserStatus = textUserStatus;
        this.viewSectionHeader = viewSectionHeader;
    }

    /**
     * Gets root
     *
     * @return root
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the same object held in contactItem.
        return rootView;
    }


    /**
     * Shorthand for inflating with no parent and no attachment; layout params written on the root
     * element are not applied without a parent.
     */
    @NonNull
    public static RowShareItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Accepts a null parent only when attachToParent is false, since the parent is dereferenced to
     * attach.
     */
    @NonNull
    public static RowShareItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the inflater from attaching on its own and makes it return the inflated
        // root, which bind needs, instead of the parent.
        View root = inflater.inflate(R.layout.row_share_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView has to be this layout's LinearLayout root: the cast that fills contact_item runs in
     * the middle of the lookups and throws ClassCastException for any other root class.
     */
    @NonNull
    public static RowShareItemBinding bind(@NonNull View rootView) {

        // Holds the id being searched for; it is not reassigned for contact_item, so a failure can
        // never report that view.
        int id;
        missingId:
        {
            id = R.id.center_layout;
            // Lookups run in a fixed order and the first null leaves the block, so only the
            // earliest missing id is reported and later ones are not searched.
            LinearLayout center_layout = ViewBindings.findChildViewById(rootView, R.id.center_layout);
            if (center_layout == null) {
                break missingId;
            }

            id = R.id.check_selection;
            CheckBox check_selection = ViewBindings.findChildViewById(rootView, R.id.check_selection);
            if (check_selection == null) {
                break missingId;
            }

            // The root itself serves as contactItem, so no search or null check is needed for it.
            LinearLayout contact_item = (LinearLayout) rootView;

            id = R.id.contact_view;
            LinearLayout contact_view = ViewBindings.findChildViewById(rootView, R.id.contact_view);
            if (contact_view == null) {
                break missingId;
            }

            id = R.id.header_section_text_View;
            CustomTextView header_section_text_View = ViewBindings.findChildViewById(rootView, R.id.header_section_text_View);
            if (header_section_text_View == null) {
                break missingId;
            }

            id = R.id.image_chat_picture;
            CircularImageView image_chat_picture = ViewBindings.findChildViewById(rootView, R.id.image_chat_picture);
            if (image_chat_picture == null) {
                break missingId;
            }

            id = R.id.image_tick;
            ImageView image_tick = ViewBindings.findChildViewById(rootView, R.id.image_tick);
            if (image_tick == null) {
                break missingId;
            }

            id = R.id.text_chat_name;
            // text_chat_name and text_user_status are both EmojiAppCompatTextView; a view of
            // another class under either id throws ClassCastException on assignment.
            EmojiAppCompatTextView text_chat_name = ViewBindings.findChildViewById(rootView, R.id.text_chat_name);
            if (text_chat_name == null) {
                break missingId;
            }

            id = R.id.text_invite;
            CustomTextView text_invite = ViewBindings.findChildViewById(rootView, R.id.text_invite);
            if (text_invite == null) {
                break missingId;
            }

            id = R.id.text_user_status;
            EmojiAppCompatTextView text_user_status = ViewBindings.findChildViewById(rootView, R.id.text_user_status);
            if (text_user_status == null) {
                break missingId;
            }

            id = R.id.view_section_header;
            LinearLayout view_section_header = ViewBindings.findChildViewById(rootView, R.id.view_section_header);
            if (view_section_header == null) {
                break missingId;
            }

            // contact_item and the cast rootView are the same object, passed once as the root and
            // once as contactItem.
            return new RowShareItemBinding((LinearLayout) rootView, center_layout, check_selection,
                    contact_item, contact_view, header_section_text_View, image_chat_picture, image_tick,
                    text_chat_name, text_invite, text_user_status, view_section_header);
        }
        // Example: if image_chat_picture and image_tick are both absent, the block exits at
        // image_chat_picture, so id holds R.id.image_chat_picture and only that name appears in
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
