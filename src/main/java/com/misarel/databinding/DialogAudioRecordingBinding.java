/*
 * Binds the dialog_audio_recording layout: a recording image, a timer text, and cancel and ok text
 * views under a LinearLayout root. Callers either use inflate, which may add the root to a parent
 * before binding, or call bind on an existing tree. bind resolves the four children in order and
 * builds the holder only if every one is found; otherwise it throws with the first missing id's
 * resource name.
 */
package com.misarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.misarel.R;
import com.misarel.views.CustomTextView;

public final class DialogAudioRecordingBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns the LinearLayout type rather than
   * a plain View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageRecording;

  @NonNull
  public final CustomTextView textCancel;

  @NonNull
  public final CustomTextView textOk;

  @NonNull
  public final CustomTextView textTimer;

  private DialogAudioRecordingBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageRecording, @NonNull CustomTextView textCancel,
      @NonNull CustomTextView textOk, @NonNull CustomTextView textTimer) {
    this.rootView = rootView;
    this.imageRecording = imageRecording;
    this.textCancel = textCancel;
    this.textOk = textOk;
    this.textTimer = textTimer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAudioRecordingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAudioRecordingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_audio_recording, parent, false);
    // Callers asking for attachment must supply a non-null parent, since the root is added to it
    // directly here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAudioRecordingBinding bind(@NonNull View rootView) {
    int id;
    // If image_recording and text_cancel are found but text_ok is missing, the break leaves id at
    // R.id.text_ok and text_timer is never looked up.
    missingId: {
      id = R.id.image_recording;
      ImageView imageRecording = ViewBindings.findChildViewById(rootView, id);
      if (imageRecording == null) {
        break missingId;
      }

      id = R.id.text_cancel;
      CustomTextView textCancel = ViewBindings.findChildViewById(rootView, id);
      if (textCancel == null) {
        break missingId;
      }

      id = R.id.text_ok;
      CustomTextView textOk = ViewBindings.findChildViewById(rootView, id);
      if (textOk == null) {
        break missingId;
      }

      id = R.id.text_timer;
      CustomTextView textTimer = ViewBindings.findChildViewById(rootView, id);
      if (textTimer == null) {
        break missingId;
      }

      return new DialogAudioRecordingBinding((LinearLayout) rootView, imageRecording, textCancel,
          textOk, textTimer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
