/*
 * Binds a layout whose root is a SwipeRefreshLayout wrapping a RecyclerView. Only the RecyclerView
 * is looked up by ID. The refresh layout is the root, cast once and stored in both rootView and
 * swipeRefresh, so getRoot and swipeRefresh return the same object.
 */
package ru.norlanor.lostfilmtv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.norlanor.lostfilmtv.R;

public final class MobileRvBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final RecyclerView mobileRv;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  private MobileRvBinding(@NonNull SwipeRefreshLayout rootView, @NonNull RecyclerView mobileRv,
      @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.mobileRv = mobileRv;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MobileRvBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root keeps no container-specific layout parameters and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MobileRvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false here and honoured by addView below, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.mobile_rv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MobileRvBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.mobile_rv;
      RecyclerView mobileRv = ViewBindings.findChildViewById(rootView, id);
      if (mobileRv == null) {
        break missingId;
      }

      // This is a cast, not a lookup. A root of any other type throws ClassCastException, and the
      // missing-ID path only ever reports R.id.mobile_rv.
      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) rootView;

      return new MobileRvBinding((SwipeRefreshLayout) rootView, mobileRv, swipeRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
