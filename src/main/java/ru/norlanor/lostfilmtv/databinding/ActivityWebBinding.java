/*
 * Inflates or wraps activity_web and exposes its log TextView and its WebView, and the root must
 * be a LinearLayout. inflate creates the hierarchy unattached, attaches it itself when asked, and
 * hands it to bind. bind finds logStr, then web_view, and throws with the resource name of the
 * first ID it cannot find.
 */
package ru.norlanor.lostfilmtv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.norlanor.lostfilmtv.R;

/**
 * Binds the log line and the WebView of activity_web.
 */
public final class ActivityWebBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView logStr;

  /**
   * Looked up by the ID web_view, not by a name matching this field, so search the layout for
   * web_view.
   */
  @NonNull
  public final WebView webView;

  private ActivityWebBinding(@NonNull LinearLayout rootView, @NonNull TextView logStr, @NonNull WebView webView) {
    this.rootView = rootView;
    this.logStr = logStr;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This call never attaches; attaching happens below only when attachToParent is true, and then
    // the parent must be non-null.
    View root = inflater.inflate(R.layout.activity_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so the first missing view can be reported.
    int id;
    // Any break leaves id at the lookup that failed; for example, with logStr present and web_view
    // absent, the message names web_view.
    missingId: {
      id = R.id.logStr;
      TextView logStr = ViewBindings.findChildViewById(rootView, id);
      if (logStr == null) {
        break missingId;
      }

      id = R.id.web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root of activity_web is not a LinearLayout.
      return new ActivityWebBinding((LinearLayout) rootView, logStr, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
