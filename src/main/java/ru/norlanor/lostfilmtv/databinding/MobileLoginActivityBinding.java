/*
 * Binds the login screen layout, rooted in a ConstraintLayout, to its email, password and captcha
 * inputs, the captcha image and the login button. The inflate overloads create the view tree and
 * hand it to bind. bind resolves all five children by ID before any binding exists, so every field
 * of a returned binding is non-null. A failed lookup ends in a NullPointerException carrying the
 * resource name of the first absent view.
 */
package ru.norlanor.lostfilmtv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.norlanor.lostfilmtv.R;

public final class MobileLoginActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final EditText mobileCaptcha;

  @NonNull
  public final ImageView mobileCaptchaImg;

  @NonNull
  public final EditText mobileEmail;

  @NonNull
  public final EditText mobilePassword;

  /**
   * Private, so the only path to an instance is through bind after every view has been found.
   */
  private MobileLoginActivityBinding(@NonNull ConstraintLayout rootView, @NonNull Button loginButton,
      @NonNull EditText mobileCaptcha, @NonNull ImageView mobileCaptchaImg,
      @NonNull EditText mobileEmail, @NonNull EditText mobilePassword) {
    this.rootView = rootView;
    this.loginButton = loginButton;
    this.mobileCaptcha = mobileCaptcha;
    this.mobileCaptchaImg = mobileCaptchaImg;
    this.mobileEmail = mobileEmail;
    this.mobilePassword = mobilePassword;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MobileLoginActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout parameters from a container, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MobileLoginActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mobile_login_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MobileLoginActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so the first missing view can be reported.
    int id;
    // There are five lookups, in the order button, captcha field, captcha image, email, password.
    // A missing email field, for instance, leaves id at R.id.mobile_email and skips the password
    // lookup.
    missingId: {
      id = R.id.login_button;
      Button loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.mobile_captcha;
      EditText mobileCaptcha = ViewBindings.findChildViewById(rootView, id);
      if (mobileCaptcha == null) {
        break missingId;
      }

      id = R.id.mobile_captcha_img;
      ImageView mobileCaptchaImg = ViewBindings.findChildViewById(rootView, id);
      if (mobileCaptchaImg == null) {
        break missingId;
      }

      id = R.id.mobile_email;
      EditText mobileEmail = ViewBindings.findChildViewById(rootView, id);
      if (mobileEmail == null) {
        break missingId;
      }

      id = R.id.mobile_password;
      EditText mobilePassword = ViewBindings.findChildViewById(rootView, id);
      if (mobilePassword == null) {
        break missingId;
      }

      return new MobileLoginActivityBinding((ConstraintLayout) rootView, loginButton, mobileCaptcha,
          mobileCaptchaImg, mobileEmail, mobilePassword);
    }
    // Reached only by a break, so id is always the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
