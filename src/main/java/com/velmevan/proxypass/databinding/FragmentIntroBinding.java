package com.velmevan.proxypass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.velmevan.proxypass.R;

import androidx.viewbinding.ViewBindings;

/**
 * A view binding class for the layout file {@code fragment_intro.xml}.
 *
 * Provides references to the views with {@code android:id} in the XML file. This class allows
 * interacting with views programmatically without using {@code findViewById}.
 *
 * @see #rootView The root view of the layout.
 * @see #inflate(LayoutInflater) Inflate without attaching to a parent.
 * @see #inflate(LayoutInflater, ViewGroup, boolean) Inflate with optional attach to parent.
 * @see #bind(View) Bind to an existing view hierarchy.
 */
public final class FragmentIntroBinding implements ViewBinding {
  /**
   * The view given to bind, already cast to ConstraintLayout; getRoot returns this same instance.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The button to continue to the app.
   *
   * XML ID: {@code @+id/continue_to_app}
   */
  @NonNull
  public final AppCompatButton continueToApp;

  /**
   * The inner LinearLayout of the privacy card.
   *
   * XML ID: {@code @+id/privacy_inner_layout}
   */
  @NonNull
  public final LinearLayout privacyInnerLayout;

  /**
   * The inner LinearLayout of the terms card.
   *
   * XML ID: {@code @+id/terms_inner_layout}
   */
  @NonNull
  public final LinearLayout termsInnerLayout;

  /**
   * The other views of the layout (labels, logo, cards) are required by bind but not kept, as in
   * IntroBindingInflater.
   */
  public FragmentIntroBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton continueToApp, @NonNull LinearLayout privacyInnerLayout,
      @NonNull LinearLayout termsInnerLayout) {
    this.rootView = rootView;
    this.continueToApp = continueToApp;
    this.privacyInnerLayout = privacyInnerLayout;
    this.termsInnerLayout = termsInnerLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as passing a null parent and false. With no parent, the inflater builds no LayoutParams
   * for the root, so its layout_ attributes are not applied until it is added somewhere.
   */
  @NonNull
  public static FragmentIntroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so the root is always the inflated layout rather than the
    // parent. The parent is passed only so LayoutParams can be built from it.
    View root = inflater.inflate(R.layout.fragment_intro, parent, false);
    // If attachToParent is true, parent must not be null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIntroBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block to the error below.
    int id;
    // id is set before each lookup, so on a break it names the missing view. Any new required
    // lookup must assign id first, or the error names the wrong view.
    missingId: {
      id = R.id.agree_label;
      AppCompatTextView agreeLabel = ViewBindings.findChildViewById(rootView, id);
      if (agreeLabel == null) {
        break missingId;
      }

      id = R.id.app_info;
      AppCompatTextView appInfo = ViewBindings.findChildViewById(rootView, id);
      if (appInfo == null) {
        break missingId;
      }

      id = R.id.continue_to_app;
      AppCompatButton continueToApp = ViewBindings.findChildViewById(rootView, id);
      if (continueToApp == null) {
        break missingId;
      }

      // Optional, so there is no null check. A layout without this guideline still binds.
      id = R.id.guideline_middle;
      Guideline guidelineMiddle = ViewBindings.findChildViewById(rootView, id);

      id = R.id.logo;
      AppCompatImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.logo_card;
      CardView logoCard = ViewBindings.findChildViewById(rootView, id);
      if (logoCard == null) {
        break missingId;
      }

      id = R.id.privacy_inner_layout;
      LinearLayout privacyInnerLayout = ViewBindings.findChildViewById(rootView, id);
      if (privacyInnerLayout == null) {
        break missingId;
      }

      id = R.id.privacy_layout;
      CardView privacyLayout = ViewBindings.findChildViewById(rootView, id);
      if (privacyLayout == null) {
        break missingId;
      }

      id = R.id.terms_inner_layout;
      LinearLayout termsInnerLayout = ViewBindings.findChildViewById(rootView, id);
      if (termsInnerLayout == null) {
        break missingId;
      }

      id = R.id.terms_layout;
      CardView termsLayout = ViewBindings.findChildViewById(rootView, id);
      if (termsLayout == null) {
        break missingId;
      }

      // The root is cast only after all lookups, so a missing view is reported before a
      // non-ConstraintLayout root would fail with ClassCastException.
      return new FragmentIntroBinding((ConstraintLayout) rootView, continueToApp,
          privacyInnerLayout, termsInnerLayout);
    }
    // Turns the numeric ID into its package:type/entry resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
