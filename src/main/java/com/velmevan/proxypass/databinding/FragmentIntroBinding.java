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

import views.ViewFinder;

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
   * The agree label text view.
   *
   * XML ID: {@code @+id/agree_label}
   */
  @NonNull
  public final AppCompatTextView agreeLabel;

  /**
   * The app info text view.
   *
   * XML ID: {@code @+id/app_info}
   */
  @NonNull
  public final AppCompatTextView appInfo;

  /**
   * The close button.
   *
   * XML ID: {@code @+id/close}
   */
  @NonNull
  public final AppCompatButton close;

  /**
   * The button to continue to the app.
   *
   * XML ID: {@code @+id/continueToApp}
   */
  @NonNull
  public final AppCompatButton continueToApp;

  /**
   * The middle guideline, not present in every layout configuration.
   *
   * XML ID: {@code @+id/guideline_middle}
   */
  @Nullable
  public final Guideline guidelineMiddle;

  /**
   * The logo image view.
   *
   * XML ID: {@code @+id/logo}
   */
  @NonNull
  public final AppCompatImageView logo;

  /**
   * The inner LinearLayout of the privacy card.
   *
   * XML ID: {@code @+id/privacyInnerLayout}
   */
  @NonNull
  public final LinearLayout privacyInnerLayout;

  /**
   * The CardView of the privacy section.
   *
   * XML ID: {@code @+id/privacyLayout}
   */
  @NonNull
  public final CardView privacyLayout;

  /**
   * The inner LinearLayout of the terms card.
   *
   * XML ID: {@code @+id/termsInnerLayout}
   */
  @NonNull
  public final LinearLayout termsInnerLayout;

  /**
   * The CardView of the terms section.
   *
   * XML ID: {@code @+id/termsLayout}
   */
  @NonNull
  public final CardView termsLayout;

  /**
   * Private so that bind is the only way to build one. bind has null-checked every parameter
   * marked NonNull, but guidelineMiddle may still be null.
   */
  private FragmentIntroBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView agreeLabel,
      @NonNull AppCompatTextView appInfo, @NonNull AppCompatButton close,
      @NonNull AppCompatButton continueToApp, @Nullable Guideline guidelineMiddle,
      @NonNull AppCompatImageView logo, @NonNull LinearLayout privacyInnerLayout,
      @NonNull CardView privacyLayout, @NonNull LinearLayout termsInnerLayout,
      @NonNull CardView termsLayout) {
    this.rootView = rootView;
    this.agreeLabel = agreeLabel;
    this.appInfo = appInfo;
    this.close = close;
    this.continueToApp = continueToApp;
    this.guidelineMiddle = guidelineMiddle;
    this.logo = logo;
    this.privacyInnerLayout = privacyInnerLayout;
    this.privacyLayout = privacyLayout;
    this.termsInnerLayout = termsInnerLayout;
    this.termsLayout = termsLayout;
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
      AppCompatTextView agreeLabel = ViewFinder.findChildView(id, rootView);
      if (agreeLabel == null) {
        break missingId;
      }

      id = R.id.app_info;
      AppCompatTextView appInfo = ViewFinder.findChildView(id, rootView);
      if (appInfo == null) {
        break missingId;
      }

      id = R.id.close;
      AppCompatButton close = ViewFinder.findChildView(id, rootView);
      if (close == null) {
        break missingId;
      }

      id = R.id.continueToApp;
      AppCompatButton continueToApp = ViewFinder.findChildView(id, rootView);
      if (continueToApp == null) {
        break missingId;
      }

      // Optional, so there is no null check. A layout without this guideline still binds and the
      // field stays null.
      id = R.id.guideline_middle;
      Guideline guidelineMiddle = ViewFinder.findChildView(id, rootView);

      id = R.id.logo;
      AppCompatImageView logo = ViewFinder.findChildView(id, rootView);
      if (logo == null) {
        break missingId;
      }

      id = R.id.privacyInnerLayout;
      LinearLayout privacyInnerLayout = ViewFinder.findChildView(id, rootView);
      if (privacyInnerLayout == null) {
        break missingId;
      }

      id = R.id.privacyLayout;
      CardView privacyLayout = ViewFinder.findChildView(id, rootView);
      if (privacyLayout == null) {
        break missingId;
      }

      id = R.id.termsInnerLayout;
      LinearLayout termsInnerLayout = ViewFinder.findChildView(id, rootView);
      if (termsInnerLayout == null) {
        break missingId;
      }

      id = R.id.termsLayout;
      CardView termsLayout = ViewFinder.findChildView(id, rootView);
      if (termsLayout == null) {
        break missingId;
      }

      // The root is cast only after all lookups, so a missing view is reported before a
      // non-ConstraintLayout root would fail with ClassCastException.
      return new FragmentIntroBinding((ConstraintLayout) rootView, agreeLabel, appInfo, close,
          continueToApp, guidelineMiddle, logo, privacyInnerLayout, privacyLayout,
          termsInnerLayout, termsLayout);
    }
    // Turns the numeric ID into its package:type/entry resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
