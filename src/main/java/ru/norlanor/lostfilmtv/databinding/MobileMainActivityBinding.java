/*
 * Binds the main screen layout to its bottom navigation bar, a FrameLayout container, a linear
 * progress indicator and the root ConstraintLayout. bind checks three children by ID and exposes
 * the root twice, as getRoot and as mobileMainLayout, both referring to the same object. Both
 * inflate overloads end in bind, so inflation and lookup happen together.
 */
package ru.norlanor.lostfilmtv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import ru.norlanor.lostfilmtv.R;

public final class MobileMainActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final FrameLayout mobileFrameContainer;

  @NonNull
  public final ConstraintLayout mobileMainLayout;

  @NonNull
  public final LinearProgressIndicator mobileMainPb;

  private MobileMainActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomNavigationView bottomNavigation,
      @NonNull FrameLayout mobileFrameContainer, @NonNull ConstraintLayout mobileMainLayout,
      @NonNull LinearProgressIndicator mobileMainPb) {
    this.rootView = rootView;
    this.bottomNavigation = bottomNavigation;
    this.mobileFrameContainer = mobileFrameContainer;
    this.mobileMainLayout = mobileMainLayout;
    this.mobileMainPb = mobileMainPb;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MobileMainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MobileMainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout parameters are resolved against parent when one is given. The attach below runs only
    // when requested, and then parent must be non-null.
    View root = inflater.inflate(R.layout.mobile_main_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MobileMainActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.bottom_navigation;
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.mobile_frame_container;
      FrameLayout mobileFrameContainer = ViewBindings.findChildViewById(rootView, id);
      if (mobileFrameContainer == null) {
        break missingId;
      }

      // This field is the root itself, taken by a cast, and id is not updated here. So no
      // missing-ID check or message ever concerns it, and a root of another type fails with
      // ClassCastException instead.
      ConstraintLayout mobileMainLayout = (ConstraintLayout) rootView;

      // The progress indicator is checked after the cast, so a missing indicator is still reported
      // by its own ID even though mobileMainLayout was already obtained.
      id = R.id.mobile_main_pb;
      LinearProgressIndicator mobileMainPb = ViewBindings.findChildViewById(rootView, id);
      if (mobileMainPb == null) {
        break missingId;
      }

      return new MobileMainActivityBinding((ConstraintLayout) rootView, bottomNavigation,
          mobileFrameContainer, mobileMainLayout, mobileMainPb);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
