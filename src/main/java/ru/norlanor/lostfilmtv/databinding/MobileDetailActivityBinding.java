/*
 * Inflates or wraps mobile_detail_activity and keeps its nine episode views, with a ScrollView as
 * the root. inflate builds the hierarchy without attaching, attaches it only on request, and
 * passes it to bind. bind looks the views up in a fixed order, from air_date to watch_button. It
 * returns a complete binding or throws with the resource name of the first ID it could not find,
 * so a caller never receives a binding with a null field.
 */
package ru.norlanor.lostfilmtv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.norlanor.lostfilmtv.R;

/**
 * Binds the episode fields and the watch button of mobile_detail_activity.
 */
public final class MobileDetailActivityBinding implements ViewBinding {
  /**
   * getRoot returns this typed as ScrollView, so callers can use scrolling methods without a cast.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView airDate;

  @NonNull
  public final TextView director;

  @NonNull
  public final TextView episodeNumber;

  @NonNull
  public final TextView episodeOverview;

  @NonNull
  public final ImageView episodePoster;

  @NonNull
  public final TextView episodeTitle;

  @NonNull
  public final RatingBar ratingBar;

  @NonNull
  public final TextView runtime;

  @NonNull
  public final Button watchButton;

  private MobileDetailActivityBinding(@NonNull ScrollView rootView, @NonNull TextView airDate, @NonNull TextView director, @NonNull TextView episodeNumber, @NonNull TextView episodeOverview, @NonNull ImageView episodePoster, @NonNull TextView episodeTitle, @NonNull RatingBar ratingBar, @NonNull TextView runtime, @NonNull Button watchButton) {
    this.rootView = rootView;
    this.airDate = airDate;
    this.director = director;
    this.episodeNumber = episodeNumber;
    this.episodeOverview = episodeOverview;
    this.episodePoster = episodePoster;
    this.episodeTitle = episodeTitle;
    this.ratingBar = ratingBar;
    this.runtime = runtime;
    this.watchButton = watchButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static MobileDetailActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root's layout params are not resolved against any container, and nothing
    // is attached; the caller places the root, as with setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MobileDetailActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; the explicit false stops LayoutInflater from
    // attaching, and the branch below does that instead.
    View root = inflater.inflate(R.layout.mobile_detail_activity, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which needs a non-null parent even though the
      // parameter is marked @Nullable.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MobileDetailActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so the first missing view can be reported.
    int id;
    // Each failed lookup breaks out with id set to that lookup's ID. Success returns from inside
    // the block, so the code after it runs only for a missing view.
    missingId: {
      id = R.id.air_date;
      TextView airDate = ViewBindings.findChildViewById(rootView, id);
      if (airDate == null) {
        break missingId;
      }

      id = R.id.director;
      TextView director = ViewBindings.findChildViewById(rootView, id);
      if (director == null) {
        break missingId;
      }

      id = R.id.episode_number;
      TextView episodeNumber = ViewBindings.findChildViewById(rootView, id);
      if (episodeNumber == null) {
        break missingId;
      }

      id = R.id.episode_overview;
      TextView episodeOverview = ViewBindings.findChildViewById(rootView, id);
      if (episodeOverview == null) {
        break missingId;
      }

      id = R.id.episode_poster;
      ImageView episodePoster = ViewBindings.findChildViewById(rootView, id);
      if (episodePoster == null) {
        break missingId;
      }

      id = R.id.episode_title;
      TextView episodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (episodeTitle == null) {
        break missingId;
      }

      // Lookups run in this order, so if both rating_bar and runtime are missing, the exception
      // names rating_bar.
      id = R.id.rating_bar;
      RatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.runtime;
      TextView runtime = ViewBindings.findChildViewById(rootView, id);
      if (runtime == null) {
        break missingId;
      }

      id = R.id.watch_button;
      Button watchButton = ViewBindings.findChildViewById(rootView, id);
      if (watchButton == null) {
        break missingId;
      }

      // The cast relies on the layout's root being a ScrollView; any other root type throws
      // ClassCastException here.
      return new MobileDetailActivityBinding((ScrollView) rootView, airDate, director, episodeNumber, episodeOverview, episodePoster, episodeTitle, ratingBar, runtime, watchButton);
    }
    // Gives a name of the form package:id/watch_button for the message instead of the bare
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
