/*
 * Binds an episode card layout, rooted in a MaterialCardView, to typed references for two buttons,
 * a poster image and four text views. The inflate overloads build the view tree and always end in
 * bind. bind can also take a root that was inflated elsewhere. bind resolves each child by
 * resource ID in a fixed order and either returns a binding with every field set or throws, so
 * callers can rely on no field being null.
 */
package ru.norlanor.lostfilmtv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import ru.norlanor.lostfilmtv.R;

public final class MobileEpisodeCardBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView mobileCardEpisodeName;

  @NonNull
  public final MaterialButton mobileCardPlay;

  @NonNull
  public final ImageView mobileCardPoster;

  @NonNull
  public final TextView mobileCardReleaseDate;

  @NonNull
  public final TextView mobileCardSeriesEpisode;

  @NonNull
  public final TextView mobileCardSeriesName;

  @NonNull
  public final MaterialButton mobileCardWatched;

  /**
   * Private, so the only way to get an instance is through bind, which has already checked each
   * view argument for null.
   */
  private MobileEpisodeCardBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView mobileCardEpisodeName, @NonNull MaterialButton mobileCardPlay,
      @NonNull ImageView mobileCardPoster, @NonNull TextView mobileCardReleaseDate,
      @NonNull TextView mobileCardSeriesEpisode, @NonNull TextView mobileCardSeriesName,
      @NonNull MaterialButton mobileCardWatched) {
    this.rootView = rootView;
    this.mobileCardEpisodeName = mobileCardEpisodeName;
    this.mobileCardPlay = mobileCardPlay;
    this.mobileCardPoster = mobileCardPoster;
    this.mobileCardReleaseDate = mobileCardReleaseDate;
    this.mobileCardSeriesEpisode = mobileCardSeriesEpisode;
    this.mobileCardSeriesName = mobileCardSeriesName;
    this.mobileCardWatched = mobileCardWatched;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static MobileEpisodeCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MobileEpisodeCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToParent false applies the root's layout attributes for
    // that parent but leaves attaching to the next step. That step needs a non-null parent
    // whenever attaching is requested.
    View root = inflater.inflate(R.layout.mobile_episode_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MobileEpisodeCardBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so the first missing view can be reported.
    int id;
    // Control leaves this block early only through a break, with id holding the view that was not
    // found. For example, if the poster is absent, id is R.id.mobile_card_poster, the three later
    // lookups never run, and the message names that resource.
    missingId: {
      id = R.id.mobile_card_episode_name;
      TextView mobileCardEpisodeName = ViewBindings.findChildViewById(rootView, id);
      if (mobileCardEpisodeName == null) {
        break missingId;
      }

      id = R.id.mobile_card_play;
      MaterialButton mobileCardPlay = ViewBindings.findChildViewById(rootView, id);
      if (mobileCardPlay == null) {
        break missingId;
      }

      id = R.id.mobile_card_poster;
      ImageView mobileCardPoster = ViewBindings.findChildViewById(rootView, id);
      if (mobileCardPoster == null) {
        break missingId;
      }

      id = R.id.mobile_card_release_date;
      TextView mobileCardReleaseDate = ViewBindings.findChildViewById(rootView, id);
      if (mobileCardReleaseDate == null) {
        break missingId;
      }

      id = R.id.mobile_card_series_episode;
      TextView mobileCardSeriesEpisode = ViewBindings.findChildViewById(rootView, id);
      if (mobileCardSeriesEpisode == null) {
        break missingId;
      }

      id = R.id.mobile_card_series_name;
      TextView mobileCardSeriesName = ViewBindings.findChildViewById(rootView, id);
      if (mobileCardSeriesName == null) {
        break missingId;
      }

      id = R.id.mobile_card_watched;
      MaterialButton mobileCardWatched = ViewBindings.findChildViewById(rootView, id);
      if (mobileCardWatched == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a MaterialCardView, even though
      // all seven children were found.
      return new MobileEpisodeCardBinding((MaterialCardView) rootView, mobileCardEpisodeName,
          mobileCardPlay, mobileCardPoster, mobileCardReleaseDate, mobileCardSeriesEpisode,
          mobileCardSeriesName, mobileCardWatched);
    }
    // getResourceName turns the numeric ID into its package:type/entry name so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
