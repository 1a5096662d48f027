/*
 * Wraps the call retry layout's views as typed fields so callers avoid repeated lookups. Either
 * inflate overload creates the view tree and passes it to bind, which finds three text views by ID
 * and builds the binding. bind can also be called on a view inflated elsewhere. The root is a
 * RelativeLayout exposed both through getRoot and as layoutCallRetry, and a missing child fails at
 * once with a NullPointerException naming the absent ID.
 */
package com.misarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.misarel.R;

/**
 * View binding for the call retry layout.
 */
public final class LayoutCallRetryBinding implements ViewBinding {

    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout layoutCallRetry;

    @NonNull
    public final TextView textCallAgain;

    @NonNull
    public final TextView textCallRetry;

    @NonNull
    public final TextView textCancel;

    private LayoutCallRetryBinding(@NonNull RelativeLayout rootView,
                                   @NonNull RelativeLayout layoutCallRetry, @NonNull TextView textCallAgain,
                                   @NonNull TextView textCallRetry, @NonNull TextView textCancel) {
        // Fields are final and set only here; the constructor is private, so instances come only
        // from bind after every child has been found.
        this.rootView = rootView;
        this.layoutCallRetry = layoutCallRetry;
        this.textCallAgain = textCallAgain;
        this.textCallRetry = textCallRetry;
        this.textCancel = textCancel;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutCallRetryBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent and false give a root with no parent and no layout params from a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutCallRetryBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false still lets a non-null parent supply layout params,
        // and because attaching is done separately, bind always receives the layout's own root
        // rather than the parent. parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.layout_call_retry, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutCallRetryBinding bind(@NonNull View rootView) {
        // The root is itself the layoutCallRetry view, so both fields reference the same
        // RelativeLayout; a root of another type throws ClassCastException here.
        RelativeLayout layoutCallRetry = (RelativeLayout) rootView;
        // id is updated before each lookup so that, if a lookup returns null, the message below
        // names the first missing view; a missing text_call_retry leaves id at
        // R.id.text_call_retry.
        int id = R.id.text_call_again;
        TextView textCallAgain = ViewBindings.findChildViewById(rootView, R.id.text_call_again);
        if (textCallAgain != null) {
            id = R.id.text_call_retry;
            TextView textCallRetry = ViewBindings.findChildViewById(rootView, R.id.text_call_retry);
            if (textCallRetry != null) {
                id = R.id.text_cancel;
                TextView textCancel = ViewBindings.findChildViewById(rootView, R.id.text_cancel);
                if (textCancel != null) {
                    return new LayoutCallRetryBinding((RelativeLayout) rootView, layoutCallRetry,
                            textCallAgain, textCallRetry, textCancel);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
