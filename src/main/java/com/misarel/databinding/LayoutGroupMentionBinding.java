/*
 * Binds the group mention layout, whose views are merged straight into a parent supplied by the
 * caller instead of sitting under a root of their own. inflate adds the layout's children to that
 * parent and then binds against the parent, so getRoot returns it. bind looks up the recycler and
 * then the tag layout, and throws a NullPointerException naming the first one missing.
 */
package com.misarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.misarel.R;

import java.util.Objects;

/**
 * View binding for the group mention layout, which is merged into its parent.
 */
public final class LayoutGroupMentionBinding implements ViewBinding {

    @NonNull
    private final View rootView;

    @NonNull
    public final RecyclerView groupTagNameRecycler;

    @NonNull
    public final LinearLayout groupUserTagLayout;

    private LayoutGroupMentionBinding(@NonNull View rootView,
                                      @NonNull RecyclerView groupTagNameRecycler,
                                      @NonNull LinearLayout groupUserTagLayout) {
        this.rootView = rootView;
        this.groupTagNameRecycler = groupTagNameRecycler;
        this.groupUserTagLayout = groupUserTagLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutGroupMentionBinding inflate(@NonNull LayoutInflater inflater,
                                                    @NonNull ViewGroup parent) {
        // A merged layout has no root of its own, so a parent is required; a null parent fails
        // here with a named message rather than inside the inflater.
        Objects.requireNonNull(parent, "parent");
        // The two-argument inflate attaches the children to parent directly, which is why this
        // overload takes no attach flag.
        inflater.inflate(R.layout.layout_group_mention, parent);
        // Binding against the parent works because the merged children now sit under it.
        return bind(parent);
    }

    @NonNull
    public static LayoutGroupMentionBinding bind(@NonNull View rootView) {
        // id tracks the lookup in progress, so the error names the first absent view, for example
        // group_user_tag_layout when only the recycler is found.
        int id = R.id.group_tag_name_recycler;
        RecyclerView groupTagNameRecycler = ViewBindings.findChildViewById(rootView, R.id.group_tag_name_recycler);
        if (groupTagNameRecycler != null) {
            id = R.id.group_user_tag_layout;
            LinearLayout groupUserTagLayout = ViewBindings.findChildViewById(rootView, R.id.group_user_tag_layout);
            if (groupUserTagLayout != null) {
                return new LayoutGroupMentionBinding(rootView, groupTagNameRecycler, groupUserTagLayout);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
