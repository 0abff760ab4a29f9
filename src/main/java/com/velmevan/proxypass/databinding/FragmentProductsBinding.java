package com.velmevan.proxypass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.velmevan.proxypass.R;

import views.ViewFinder;

/**
 * A view binding class for the layout file {@code fragment_products.xml}.
 *
 * Provides references to the views with {@code android:id} in the XML file. This class allows
 * interacting with views programmatically without using {@code findViewById}.
 *
 * @see #rootView The root view of the layout.
 * @see #inflate(LayoutInflater) Inflate without attaching to a parent.
 * @see #inflate(LayoutInflater, ViewGroup, boolean) Inflate with optional attach to parent.
 * @see #bind(View) Bind to an existing view hierarchy.
 */
public final class FragmentProductsBinding implements ViewBinding {
  /**
   * The view given to bind, cast to ConstraintLayout; getRoot returns this same instance.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The middle guideline, not present in every layout configuration.
   * XML ID: @+id/guideline_middle
   */
  @Nullable
  public final Guideline guidelineMiddle;

  /**
   * The help us text view.
   * XML ID: @+id/help_us
   */
  @NonNull
  public final AppCompatTextView helpUs;

  /**
   * The loading progress bar.
   * XML ID: @+id/loading
   */
  @NonNull
  public final ProgressBar loading;

  /**
   * The no-ads logo image.
   * XML ID: @+id/logo_no_ads
   */
  @NonNull
  public final ImageView logoNoAds;

  /**
   * AppCompatButton for a monthly subscription.
   * XML ID: @+id/monthly_subscribe
   */
  @NonNull
  public final AppCompatButton monthlySubscribe;

  /**
   * AppCompatButton for a semesterly subscription.
   * XML ID: @+id/semesterly_subscribe
   */
  @NonNull
  public final AppCompatButton semesterlySubscribe;

  /**
   * The subscribe prompt text view.
   * XML ID: @+id/subscribe_prompt
   */
  @NonNull
  public final AppCompatTextView subscribePrompt;

  /**
   * The subscription prompt text view.
   * XML ID: @+id/subscription_prompt
   */
  @NonNull
  public final TextView subscriptionPrompt;

  /**
   * AppCompatButton for a yearly subscription.
   * XML ID: @+id/yearly_subscribe
   */
  @NonNull
  public final AppCompatButton yearlySubscribe;

  /**
   * Private, so bind is the only caller. Every parameter except guidelineMiddle has been
   * null-checked there.
   */
  private FragmentProductsBinding(@NonNull ConstraintLayout rootView,
      @Nullable Guideline guidelineMiddle, @NonNull AppCompatTextView helpUs,
      @NonNull ProgressBar loading, @NonNull ImageView logoNoAds,
      @NonNull AppCompatButton monthlySubscribe, @NonNull AppCompatButton semesterlySubscribe,
      @NonNull AppCompatTextView subscribePrompt, @NonNull TextView subscriptionPrompt,
      @NonNull AppCompatButton yearlySubscribe) {
    this.rootView = rootView;
    this.guidelineMiddle = guidelineMiddle;
    this.helpUs = helpUs;
    this.loading = loading;
    this.logoNoAds = logoNoAds;
    this.monthlySubscribe = monthlySubscribe;
    this.semesterlySubscribe = semesterlySubscribe;
    this.subscribePrompt = subscribePrompt;
    this.subscriptionPrompt = subscriptionPrompt;
    this.yearlySubscribe = yearlySubscribe;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProductsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as a null parent and no attach. The root then gets no LayoutParams from its layout_
    // attributes until it is added to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProductsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the returned root is the layout itself. The parent only
    // provides LayoutParams.
    View root = inflater.inflate(R.layout.fragment_products, parent, false);
    // Requires a non-null parent when true; otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProductsBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block to the error below.
    int id;
    // id is assigned before each lookup so a break leaves it naming the missing view. Keep that
    // order when adding views.
    missingId: {
      // Optional, with no null check. Layouts without the guideline still bind and the field stays
      // null.
      id = R.id.guideline_middle;
      Guideline guidelineMiddle = ViewFinder.findChildView(id, rootView);

      id = R.id.help_us;
      AppCompatTextView helpUs = ViewFinder.findChildView(id, rootView);
      if (helpUs == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewFinder.findChildView(id, rootView);
      if (loading == null) {
        break missingId;
      }

      id = R.id.logo_no_ads;
      ImageView logoNoAds = ViewFinder.findChildView(id, rootView);
      if (logoNoAds == null) {
        break missingId;
      }

      id = R.id.monthly_subscribe;
      AppCompatButton monthlySubscribe = ViewFinder.findChildView(id, rootView);
      if (monthlySubscribe == null) {
        break missingId;
      }

      id = R.id.semesterly_subscribe;
      AppCompatButton semesterlySubscribe = ViewFinder.findChildView(id, rootView);
      if (semesterlySubscribe == null) {
        break missingId;
      }

      id = R.id.subscribe_prompt;
      AppCompatTextView subscribePrompt = ViewFinder.findChildView(id, rootView);
      if (subscribePrompt == null) {
        break missingId;
      }

      id = R.id.subscription_prompt;
      TextView subscriptionPrompt = ViewFinder.findChildView(id, rootView);
      if (subscriptionPrompt == null) {
        break missingId;
      }

      id = R.id.yearly_subscribe;
      AppCompatButton yearlySubscribe = ViewFinder.findChildView(id, rootView);
      if (yearlySubscribe == null) {
        break missingId;
      }

      // The root is cast only after the lookups, so a missing view is reported before a wrong root
      // type fails with ClassCastException.
      return new FragmentProductsBinding((ConstraintLayout) rootView, guidelineMiddle, helpUs,
          loading, logoNoAds, monthlySubscribe, semesterlySubscribe, subscribePrompt,
          subscriptionPrompt, yearlySubscribe);
    }
    // Turns the last assigned ID into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
