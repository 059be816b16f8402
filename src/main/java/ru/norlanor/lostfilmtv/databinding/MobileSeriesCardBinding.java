/*
 * Binds a series card layout to its poster, three text views for names and rating, and a favourite
 * ImageButton. The layout's root card is exposed both as getRoot and as mobileCardSeries: one
 * MaterialCardView under two names. bind casts the root first, then resolves the five children by
 * ID in order, returning a binding only when all are found. The inflate overloads create the tree
 * and then go through bind as well.
 */
package ru.norlanor.lostfilmtv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import ru.norlanor.lostfilmtv.R;

public final class MobileSeriesCardBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialCardView mobileCardSeries;

  @NonNull
  public final ImageButton mobileCardSeriesFav;

  @NonNull
  public final TextView mobileCardSeriesName;

  @NonNull
  public final TextView mobileCardSeriesNameEn;

  @NonNull
  public final ImageView mobileCardSeriesPoster;

  @NonNull
  public final TextView mobileCardSeriesRating;

  /**
   * Callers reach this only through bind, so each view argument has already been null-checked or
   * cast.
   */
  private MobileSeriesCardBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView mobileCardSeries, @NonNull ImageButton mobileCardSeriesFav,
      @NonNull TextView mobileCardSeriesName, @NonNull TextView mobileCardSeriesNameEn,
      @NonNull ImageView mobileCardSeriesPoster, @NonNull TextView mobileCardSeriesRating) {
    this.rootView = rootView;
    this.mobileCardSeries = mobileCardSeries;
    this.mobileCardSeriesFav = mobileCardSeriesFav;
    this.mobileCardSeriesName = mobileCardSeriesName;
    this.mobileCardSeriesNameEn = mobileCardSeriesNameEn;
    this.mobileCardSeriesPoster = mobileCardSeriesPoster;
    this.mobileCardSeriesRating = mobileCardSeriesRating;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static MobileSeriesCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MobileSeriesCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters but nothing is attached here. Attachment happens next,
    // only on request, and parent must then not be null.
    View root = inflater.inflate(R.layout.mobile_series_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MobileSeriesCardBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so the first missing view can be reported.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a MaterialCardView throws
      // ClassCastException before a single child is searched. This step sets no id and never takes
      // the break path.
      MaterialCardView mobileCardSeries = (MaterialCardView) rootView;

      id = R.id.mobile_card_series_fav;
      ImageButton mobileCardSeriesFav = ViewBindings.findChildViewById(rootView, id);
      if (mobileCardSeriesFav == null) {
        break missingId;
      }

      id = R.id.mobile_card_series_name;
      TextView mobileCardSeriesName = ViewBindings.findChildViewById(rootView, id);
      if (mobileCardSeriesName == null) {
        break missingId;
      }

      id = R.id.mobile_card_series_name_en;
      TextView mobileCardSeriesNameEn = ViewBindings.findChildViewById(rootView, id);
      if (mobileCardSeriesNameEn == null) {
        break missingId;
      }

      id = R.id.mobile_card_series_poster;
      ImageView mobileCardSeriesPoster = ViewBindings.findChildViewById(rootView, id);
      if (mobileCardSeriesPoster == null) {
        break missingId;
      }

      // This is the last lookup. For example, a layout lacking only the rating view passes the
      // four earlier checks, then breaks with id set to R.id.mobile_card_series_rating.
      id = R.id.mobile_card_series_rating;
      TextView mobileCardSeriesRating = ViewBindings.findChildViewById(rootView, id);
      if (mobileCardSeriesRating == null) {
        break missingId;
      }

      return new MobileSeriesCardBinding((MaterialCardView) rootView, mobileCardSeries,
          mobileCardSeriesFav, mobileCardSeriesName, mobileCardSeriesNameEn, mobileCardSeriesPoster,
          mobileCardSeriesRating);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
