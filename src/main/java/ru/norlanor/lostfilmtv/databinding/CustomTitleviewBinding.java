/*
 * Binds the views that custom_titleview adds to a container: four search orbs and a title. inflate
 * needs a parent, adds the layout's children straight into it and then binds that parent, so the
 * binding's root is the container and not a view from the layout. bind searches the given view for
 * the five IDs in a fixed order and throws with the resource name of the first one missing. Since
 * bind does no cast, any view that holds those children can serve as the root.
 */
package ru.norlanor.lostfilmtv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.leanback.widget.SearchOrbView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.norlanor.lostfilmtv.R;

/**
 * Binds the search orb, the three badges and the title of custom_titleview, a merge layout inflated into its parent.
 */
public final class CustomTitleviewBinding implements ViewBinding {
  /**
   * The container the children were inflated into; getRoot returns it as a plain View.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final SearchOrbView calendarBadge;

  @NonNull
  public final SearchOrbView filterBadge;

  @NonNull
  public final SearchOrbView searchBadge;

  @NonNull
  public final SearchOrbView settingsBadge;

  @NonNull
  public final TextView titleText;

  private CustomTitleviewBinding(@NonNull View rootView, @NonNull SearchOrbView calendarBadge, @NonNull SearchOrbView filterBadge, @NonNull SearchOrbView searchBadge, @NonNull SearchOrbView settingsBadge, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.calendarBadge = calendarBadge;
    this.filterBadge = filterBadge;
    this.searchBadge = searchBadge;
    this.settingsBadge = settingsBadge;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The layout's views are added to the parent, which is also the root of the binding.
   */
  @NonNull
  public static CustomTitleviewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // @NonNull is only an annotation, so a null parent is still checked at run time, before
    // inflating would fail with no place to put the children.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument LayoutInflater.inflate attaches whenever the root is non-null, which is the
    // only way a merge layout can be inflated; there is no attachToParent choice.
    inflater.inflate(R.layout.custom_titleview, parent);
    // The parent is bound because the inflated children now sit directly inside it.
    return bind(parent);
  }

  @NonNull
  public static CustomTitleviewBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so the first missing view can be reported.
    int id;
    // Lookup order decides the message: with both filter_badge and title_text missing, the
    // exception names filter_badge.
    missingId: {
      id = R.id.calendar_badge;
      SearchOrbView calendarBadge = ViewBindings.findChildViewById(rootView, id);
      if (calendarBadge == null) {
        break missingId;
      }

      id = R.id.filter_badge;
      SearchOrbView filterBadge = ViewBindings.findChildViewById(rootView, id);
      if (filterBadge == null) {
        break missingId;
      }

      id = R.id.search_badge;
      SearchOrbView searchBadge = ViewBindings.findChildViewById(rootView, id);
      if (searchBadge == null) {
        break missingId;
      }

      id = R.id.settings_badge;
      SearchOrbView settingsBadge = ViewBindings.findChildViewById(rootView, id);
      if (settingsBadge == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Unlike the bindings with their own root, rootView is stored as given with no cast, so this
      // step cannot fail on the root's type.
      return new CustomTitleviewBinding(rootView, calendarBadge, filterBadge, searchBadge, settingsBadge, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
