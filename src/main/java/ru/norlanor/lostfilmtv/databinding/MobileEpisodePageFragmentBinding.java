/*
 * Binds the episode page layout, a CoordinatorLayout holding a toolbar, a tab strip and a
 * ViewPager2, to typed fields. Both inflate overloads funnel into bind. bind looks up the three
 * children by ID and either returns a binding with all of them set or throws, naming the first ID
 * it could not find.
 */
package ru.norlanor.lostfilmtv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;

import ru.norlanor.lostfilmtv.R;

public final class MobileEpisodePageFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TabLayout mobileEpisodeTabs;

  @NonNull
  public final MaterialToolbar mobileEpisodeToolbar;

  @NonNull
  public final ViewPager2 mobileEpisodeVp;

  private MobileEpisodePageFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TabLayout mobileEpisodeTabs, @NonNull MaterialToolbar mobileEpisodeToolbar,
      @NonNull ViewPager2 mobileEpisodeVp) {
    this.rootView = rootView;
    this.mobileEpisodeTabs = mobileEpisodeTabs;
    this.mobileEpisodeToolbar = mobileEpisodeToolbar;
    this.mobileEpisodeVp = mobileEpisodeVp;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MobileEpisodePageFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MobileEpisodePageFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToParent is false lets the root's layout attributes be applied
    // against that parent. The actual attach happens below and needs a non-null parent when
    // requested.
    View root = inflater.inflate(R.layout.mobile_episode_page_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MobileEpisodePageFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so the first missing view can be reported.
    int id;
    // Lookups run tabs, then toolbar, then pager. If both the toolbar and the pager are missing,
    // only the toolbar's ID is reported, because the block is left at the first null.
    missingId: {
      id = R.id.mobile_episode_tabs;
      TabLayout mobileEpisodeTabs = ViewBindings.findChildViewById(rootView, id);
      if (mobileEpisodeTabs == null) {
        break missingId;
      }

      id = R.id.mobile_episode_toolbar;
      MaterialToolbar mobileEpisodeToolbar = ViewBindings.findChildViewById(rootView, id);
      if (mobileEpisodeToolbar == null) {
        break missingId;
      }

      id = R.id.mobile_episode_vp;
      ViewPager2 mobileEpisodeVp = ViewBindings.findChildViewById(rootView, id);
      if (mobileEpisodeVp == null) {
        break missingId;
      }

      // A root that is not a CoordinatorLayout fails here with ClassCastException rather than with
      // the missing-view message.
      return new MobileEpisodePageFragmentBinding((CoordinatorLayout) rootView, mobileEpisodeTabs,
          mobileEpisodeToolbar, mobileEpisodeVp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
