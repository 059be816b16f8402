/*
 * Inflates or wraps the activity_update layout and keeps direct references to its seven views,
 * whose root must be a LinearLayout. The one-argument inflate delegates to the three-argument one.
 * That one inflates without attaching, attaches the root itself only on request, and passes it to
 * bind. bind looks each view up by ID in a fixed order and returns a binding only when all are
 * found; otherwise it throws, naming the first ID that was missing. Every field is final and set
 * once in the private constructor.
 */
package ru.norlanor.lostfilmtv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.norlanor.lostfilmtv.R;

/**
 * Binds the versions, change log, progress and buttons of activity_update.
 */
public final class ActivityUpdateBinding implements ViewBinding {
  /**
   * The view given to bind, cast to LinearLayout; getRoot hands it back.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView appCurrentVersion;

  @NonNull
  public final TextView appNewVersion;

  @NonNull
  public final TextView appUpdateChangelog;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnUpdate;

  @NonNull
  public final ProgressBar pbUpdate;

  @NonNull
  public final TextView pbUpdateInfo;

  /**
   * Private, so instances come only from bind, after every lookup has returned a non-null view.
   */
  private ActivityUpdateBinding(@NonNull LinearLayout rootView, @NonNull TextView appCurrentVersion, @NonNull TextView appNewVersion, @NonNull TextView appUpdateChangelog, @NonNull Button btnCancel, @NonNull Button btnUpdate, @NonNull ProgressBar pbUpdate, @NonNull TextView pbUpdateInfo) {
    this.rootView = rootView;
    this.appCurrentVersion = appCurrentVersion;
    this.appNewVersion = appNewVersion;
    this.appUpdateChangelog = appUpdateChangelog;
    this.btnCancel = btnCancel;
    this.btnUpdate = btnUpdate;
    this.pbUpdate = pbUpdate;
    this.pbUpdateInfo = pbUpdateInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the caller places the root itself, for example with
    // setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root; the explicit false keeps LayoutInflater
    // from attaching, and the branch below attaches instead.
    View root = inflater.inflate(R.layout.activity_update, parent, false);
    if (attachToParent) {
      // Despite the @Nullable mark, attachToParent true needs a non-null parent here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUpdateBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so the first missing view can be reported.
    int id;
    // A failed lookup breaks out of this labeled block with id still holding the ID that failed.
    // The code after the block is reached only that way, because success returns from inside.
    missingId: {
      id = R.id.appCurrentVersion;
      TextView appCurrentVersion = ViewBindings.findChildViewById(rootView, id);
      if (appCurrentVersion == null) {
        break missingId;
      }

      id = R.id.appNewVersion;
      TextView appNewVersion = ViewBindings.findChildViewById(rootView, id);
      if (appNewVersion == null) {
        break missingId;
      }

      id = R.id.appUpdateChangelog;
      TextView appUpdateChangelog = ViewBindings.findChildViewById(rootView, id);
      if (appUpdateChangelog == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnUpdate;
      Button btnUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdate == null) {
        break missingId;
      }

      id = R.id.pbUpdate;
      ProgressBar pbUpdate = ViewBindings.findChildViewById(rootView, id);
      if (pbUpdate == null) {
        break missingId;
      }

      id = R.id.pbUpdateInfo;
      TextView pbUpdateInfo = ViewBindings.findChildViewById(rootView, id);
      if (pbUpdateInfo == null) {
        break missingId;
      }

      // The cast depends on the layout's root type; any other root throws ClassCastException here
      // even when every child was found.
      return new ActivityUpdateBinding((LinearLayout) rootView, appCurrentVersion, appNewVersion, appUpdateChangelog, btnCancel, btnUpdate, pbUpdate, pbUpdateInfo);
    }
    // Turns the numeric ID into a resource name of the form package:id/entry, so the message names
    // the view instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    // The caller gets either a complete binding or this exception, never one with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
