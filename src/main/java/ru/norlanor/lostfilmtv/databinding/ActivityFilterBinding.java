/*
 * Wraps the inflated filter layout and exposes its four title TextViews. inflate inflates without
 * attaching, adds the root to the parent only on request, then calls bind. bind looks each view up
 * in turn, stops at the first one missing and throws with that view's resource name.
 */
package ru.norlanor.lostfilmtv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.norlanor.lostfilmtv.R;

/**
 * Binds the four filter titles of activity_filter.
 */
public final class ActivityFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titleChannel;

  @NonNull
  public final TextView titleGenre;

  @NonNull
  public final TextView titleGroup;

  @NonNull
  public final TextView titleYear;

  private ActivityFilterBinding(@NonNull LinearLayout rootView, @NonNull TextView titleChannel, @NonNull TextView titleGenre, @NonNull TextView titleGroup, @NonNull TextView titleYear) {
    this.rootView = rootView;
    this.titleChannel = titleChannel;
    this.titleGenre = titleGenre;
    this.titleGroup = titleGroup;
    this.titleYear = titleYear;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // The same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root itself, not the parent, and
    // bind always gets that root.
    View root = inflater.inflate(R.layout.activity_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFilterBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so the first missing view can be reported.
    int id;
    missingId: {
      // The lookups run in the order channel, genre, group, year. A missing channel is the one
      // reported, even when later views are absent as well.
      id = R.id.title_channel;
      TextView titleChannel = ViewBindings.findChildViewById(rootView, id);
      if (titleChannel == null) {
        break missingId;
      }

      id = R.id.title_genre;
      TextView titleGenre = ViewBindings.findChildViewById(rootView, id);
      if (titleGenre == null) {
        break missingId;
      }

      id = R.id.title_group;
      TextView titleGroup = ViewBindings.findChildViewById(rootView, id);
      if (titleGroup == null) {
        break missingId;
      }

      id = R.id.title_year;
      TextView titleYear = ViewBindings.findChildViewById(rootView, id);
      if (titleYear == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed; the cast expects the root to be a
      // LinearLayout.
      return new ActivityFilterBinding((LinearLayout) rootView, titleChannel, titleGenre, titleGroup, titleYear);
    }
    // id holds the ID of the failing lookup, and getResourceName gives its package:type/name form
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
