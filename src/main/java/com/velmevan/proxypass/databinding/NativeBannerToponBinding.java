/*
 * Binds the native_banner_topon layout, whose root is a ConstraintLayout, to typed final fields
 * for a native ad view: ConstraintLayout helpers, text views, image views, a rating bar and frame
 * containers. The inflate overloads inflate the layout and pass its root to bind. bind looks up
 * twenty-two children in a fixed order, uses the root itself as nativeAdTopon, and passes
 * everything to the private constructor. The first lookup that returns null stops binding and
 * throws a NullPointerException carrying that child's resource name, so an instance exists only
 * when every view was found.
 */
package com.velmevan.proxypass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.velmevan.proxypass.R;
import com.torvolia.nativead.api.TUNativeImageView;

import binding.ViewBinding;

import views.ViewFinder;

public final class NativeBannerToponBinding implements ViewBinding {
  /**
   * The same object as nativeAdTopon; both come from casting the view handed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Six Barrier fields follow. Each is a virtual ConstraintLayout helper that sits at the
   * outermost edge of the views it references, so it shows no content of its own but must still
   * exist in the layout or bind fails.
   */
  @NonNull
  public final Barrier barrierAdvertiserBottom;

  @NonNull
  public final Barrier barrierAfterIcon;

  @NonNull
  public final Barrier barrierBottomContent;

  @NonNull
  public final Barrier barrierHeaderBottom;

  @NonNull
  public final Barrier barrierRightColumnStart;

  @NonNull
  public final Barrier barrierTitleEnd;

  /**
   * Flow is a ConstraintLayout helper that lays out the views it references as a chain or wrapped
   * rows. Like the barriers, bind requires it.
   */
  @NonNull
  public final Flow flowDomainRating;

  @NonNull
  public final ImageView nativeAdClose;

  @NonNull
  public final FrameLayout nativeAdContentImageArea;

  @NonNull
  public final TextView nativeAdDesc;

  @NonNull
  public final TextView nativeAdDomain;

  @NonNull
  public final TextView nativeAdFrom;

  /**
   * Three fields share the TUNativeImageView type. bind reads each from its own ID, so they are
   * distinct views even though their types match.
   */
  @NonNull
  public final TUNativeImageView nativeAdImage;

  @NonNull
  public final TextView nativeAdInstallBtn;

  @NonNull
  public final TUNativeImageView nativeAdLogo;

  @NonNull
  public final FrameLayout nativeAdLogoContainer;

  @NonNull
  public final TUNativeImageView nativeAdMainImageFallback;

  @NonNull
  public final RatingBar nativeAdRating;

  @NonNull
  public final TextView nativeAdTitle;

  /**
   * Refers to the root view rather than a child, and getRoot returns the same object.
   */
  @NonNull
  public final ConstraintLayout nativeAdTopon;

  @NonNull
  public final TextView nativeAdWarning;

  @NonNull
  public final TextView nativeAdvertiserIcon;

  @NonNull
  public final ImageView nativeSelfAdlogo;

  /**
   * Private: only bind calls it, after every argument has passed its null check, so the NonNull
   * annotations hold for every instance. Argument order must match the call in bind, because
   * several parameters share a type (six Barriers, three TUNativeImageViews, many TextViews) and a
   * swap would still compile while binding the wrong views.
   */
  private NativeBannerToponBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrierAdvertiserBottom, @NonNull Barrier barrierAfterIcon,
      @NonNull Barrier barrierBottomContent, @NonNull Barrier barrierHeaderBottom,
      @NonNull Barrier barrierRightColumnStart, @NonNull Barrier barrierTitleEnd,
      @NonNull Flow flowDomainRating, @NonNull ImageView nativeAdClose,
      @NonNull FrameLayout nativeAdContentImageArea, @NonNull TextView nativeAdDesc,
      @NonNull TextView nativeAdDomain, @NonNull TextView nativeAdFrom,
      @NonNull TUNativeImageView nativeAdImage, @NonNull TextView nativeAdInstallBtn,
      @NonNull TUNativeImageView nativeAdLogo, @NonNull FrameLayout nativeAdLogoContainer,
      @NonNull TUNativeImageView nativeAdMainImageFallback, @NonNull RatingBar nativeAdRating,
      @NonNull TextView nativeAdTitle, @NonNull ConstraintLayout nativeAdTopon,
      @NonNull TextView nativeAdWarning, @NonNull TextView nativeAdvertiserIcon,
      @NonNull ImageView nativeSelfAdlogo) {
    this.rootView = rootView;
    this.barrierAdvertiserBottom = barrierAdvertiserBottom;
    this.barrierAfterIcon = barrierAfterIcon;
    this.barrierBottomContent = barrierBottomContent;
    this.barrierHeaderBottom = barrierHeaderBottom;
    this.barrierRightColumnStart = barrierRightColumnStart;
    this.barrierTitleEnd = barrierTitleEnd;
    this.flowDomainRating = flowDomainRating;
    this.nativeAdClose = nativeAdClose;
    this.nativeAdContentImageArea = nativeAdContentImageArea;
    this.nativeAdDesc = nativeAdDesc;
    this.nativeAdDomain = nativeAdDomain;
    this.nativeAdFrom = nativeAdFrom;
    this.nativeAdImage = nativeAdImage;
    this.nativeAdInstallBtn = nativeAdInstallBtn;
    this.nativeAdLogo = nativeAdLogo;
    this.nativeAdLogoContainer = nativeAdLogoContainer;
    this.nativeAdMainImageFallback = nativeAdMainImageFallback;
    this.nativeAdRating = nativeAdRating;
    this.nativeAdTitle = nativeAdTitle;
    this.nativeAdTopon = nativeAdTopon;
    this.nativeAdWarning = nativeAdWarning;
    this.nativeAdvertiserIcon = nativeAdvertiserIcon;
    this.nativeSelfAdlogo = nativeSelfAdlogo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeBannerToponBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root has no container layout parameters and is not
    // attached; the caller must add it where needed.
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, since addView is called on it. Inflating
   * against parent without attaching still lets it supply layout parameters, and bind always
   * receives the layout's own root.
   */
  @NonNull
  public static NativeBannerToponBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.native_banner_topon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup first records its ID in id and then breaks out of the labeled block on null, so id
   * names the failing view when the code after the block runs. Order decides which view is
   * reported: if native_ad_desc and native_ad_title are both absent, the break happens at
   * native_ad_desc, the earlier lookup. ViewFinder.findChildViewById takes the ID first and the
   * root second.
   */
  @NonNull
  public static NativeBannerToponBinding bind(@NonNull View rootView) {
    // id holds the first required view that was not found, for the error message.
    int id;
    missingId: {
      id = R.id.barrier_advertiser_bottom;
      // A null result here, or from any later lookup, skips the rest of the block, so no partial
      // binding is ever built.
      Barrier barrierAdvertiserBottom = ViewFinder.findChildViewById(R.id.barrier_advertiser_bottom, rootView);
      if (barrierAdvertiserBottom == null) {
        break missingId;
      }

      id = R.id.barrier_after_icon;
      Barrier barrierAfterIcon = ViewFinder.findChildViewById(R.id.barrier_after_icon, rootView);
      if (barrierAfterIcon == null) {
        break missingId;
      }

      id = R.id.barrier_bottom_content;
      Barrier barrierBottomContent = ViewFinder.findChildViewById(R.id.barrier_bottom_content, rootView);
      if (barrierBottomContent == null) {
        break missingId;
      }

      id = R.id.barrier_header_bottom;
      Barrier barrierHeaderBottom = ViewFinder.findChildViewById(R.id.barrier_header_bottom, rootView);
      if (barrierHeaderBottom == null) {
        break missingId;
      }

      id = R.id.barrier_right_column_start;
      Barrier barrierRightColumnStart = ViewFinder.findChildViewById(R.id.barrier_right_column_start, rootView);
      if (barrierRightColumnStart == null) {
        break missingId;
      }

      id = R.id.barrier_title_end;
      Barrier barrierTitleEnd = ViewFinder.findChildViewById(R.id.barrier_title_end, rootView);
      if (barrierTitleEnd == null) {
        break missingId;
      }

      id = R.id.flow_domain_rating;
      Flow flowDomainRating = ViewFinder.findChildViewById(R.id.flow_domain_rating, rootView);
      if (flowDomainRating == null) {
        break missingId;
      }

      id = R.id.native_ad_close;
      ImageView nativeAdClose = ViewFinder.findChildViewById(R.id.native_ad_close, rootView);
      if (nativeAdClose == null) {
        break missingId;
      }

      id = R.id.native_ad_content_image_area;
      FrameLayout nativeAdContentImageArea = ViewFinder.findChildViewById(R.id.native_ad_content_image_area, rootView);
      if (nativeAdContentImageArea == null) {
        break missingId;
      }

      id = R.id.native_ad_desc;
      TextView nativeAdDesc = ViewFinder.findChildViewById(R.id.native_ad_desc, rootView);
      if (nativeAdDesc == null) {
        break missingId;
      }

      id = R.id.native_ad_domain;
      TextView nativeAdDomain = ViewFinder.findChildViewById(R.id.native_ad_domain, rootView);
      if (nativeAdDomain == null) {
        break missingId;
      }

      id = R.id.native_ad_from;
      TextView nativeAdFrom = ViewFinder.findChildViewById(R.id.native_ad_from, rootView);
      if (nativeAdFrom == null) {
        break missingId;
      }

      id = R.id.native_ad_image;
      TUNativeImageView nativeAdImage = ViewFinder.findChildViewById(R.id.native_ad_image, rootView);
      if (nativeAdImage == null) {
        break missingId;
      }

      id = R.id.native_ad_install_btn;
      TextView nativeAdInstallBtn = ViewFinder.findChildViewById(R.id.native_ad_install_btn, rootView);
      if (nativeAdInstallBtn == null) {
        break missingId;
      }

      id = R.id.native_ad_logo;
      TUNativeImageView nativeAdLogo = ViewFinder.findChildViewById(R.id.native_ad_logo, rootView);
      if (nativeAdLogo == null) {
        break missingId;
      }

      id = R.id.native_ad_logo_container;
      FrameLayout nativeAdLogoContainer = ViewFinder.findChildViewById(R.id.native_ad_logo_container, rootView);
      if (nativeAdLogoContainer == null) {
        break missingId;
      }

      id = R.id.native_ad_main_image_fallback;
      TUNativeImageView nativeAdMainImageFallback = ViewFinder.findChildViewById(R.id.native_ad_main_image_fallback, rootView);
      if (nativeAdMainImageFallback == null) {
        break missingId;
      }

      id = R.id.native_ad_rating;
      RatingBar nativeAdRating = ViewFinder.findChildViewById(R.id.native_ad_rating, rootView);
      if (nativeAdRating == null) {
        break missingId;
      }

      id = R.id.native_ad_title;
      TextView nativeAdTitle = ViewFinder.findChildViewById(R.id.native_ad_title, rootView);
      if (nativeAdTitle == null) {
        break missingId;
      }

      // The root serves as nativeAdTopon, so no lookup or id update happens here. A root that is
      // not a ConstraintLayout fails this cast with ClassCastException instead of the missing-view
      // error.
      ConstraintLayout nativeAdTopon = (ConstraintLayout) rootView;

      id = R.id.native_ad_warning;
      TextView nativeAdWarning = ViewFinder.findChildViewById(R.id.native_ad_warning, rootView);
      if (nativeAdWarning == null) {
        break missingId;
      }

      id = R.id.native_advertiser_icon;
      TextView nativeAdvertiserIcon = ViewFinder.findChildViewById(R.id.native_advertiser_icon, rootView);
      if (nativeAdvertiserIcon == null) {
        break missingId;
      }

      id = R.id.native_self_adlogo;
      ImageView nativeSelfAdlogo = ViewFinder.findChildViewById(R.id.native_self_adlogo, rootView);
      if (nativeSelfAdlogo == null) {
        break missingId;
      }

      // The cast repeats the one above on the same root, so rootView and nativeAdTopon end up as
      // one ConstraintLayout.
      return new NativeBannerToponBinding((ConstraintLayout) rootView, barrierAdvertiserBottom,
          barrierAfterIcon, barrierBottomContent, barrierHeaderBottom, barrierRightColumnStart,
          barrierTitleEnd, flowDomainRating, nativeAdClose, nativeAdContentImageArea, nativeAdDesc,
          nativeAdDomain, nativeAdFrom, nativeAdImage, nativeAdInstallBtn, nativeAdLogo,
          nativeAdLogoContainer, nativeAdMainImageFallback, nativeAdRating, nativeAdTitle,
          nativeAdTopon, nativeAdWarning, nativeAdvertiserIcon, nativeSelfAdlogo);
    }
    // getResourceName formats id as its package:type/entry name for the message. An id with no
    // resource makes it throw Resources.NotFoundException instead of the NullPointerException
    // below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
