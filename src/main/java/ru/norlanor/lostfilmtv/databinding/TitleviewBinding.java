/*
 * Wraps a layout whose root is a CustomTitleView, with no children to look up. bind checks the
 * root for null and casts it, storing the same object as both rootView and browseTitleGroup.
 */
package ru.norlanor.lostfilmtv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.norlanor.lostfilmtv.R;
import ru.norlanor.lostfilmtv.activity.main.view.CustomTitleView;

public final class TitleviewBinding implements ViewBinding {
  @NonNull
  private final CustomTitleView rootView;

  @NonNull
  public final CustomTitleView browseTitleGroup;

  private TitleviewBinding(@NonNull CustomTitleView rootView,
      @NonNull CustomTitleView browseTitleGroup) {
    this.rootView = rootView;
    this.browseTitleGroup = browseTitleGroup;
  }

  @Override
  @NonNull
  public CustomTitleView getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitleviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null for the addView call below.
    View root = inflater.inflate(R.layout.titleview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleviewBinding bind(@NonNull View rootView) {
    // A null root would pass the cast unchanged, so without this check the binding would hold null
    // in both fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws ClassCastException here.
    CustomTitleView browseTitleGroup = (CustomTitleView) rootView;

    return new TitleviewBinding((CustomTitleView) rootView, browseTitleGroup);
  }
}
