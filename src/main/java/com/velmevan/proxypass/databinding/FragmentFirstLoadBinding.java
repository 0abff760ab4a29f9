package com.velmevan.proxypass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.velmevan.proxypass.R;

import views.ViewFinder;

/**
 * Binds fragment_first_load. The root must be a ConstraintLayout, and all four child views are
 * required.
 */
public final class FragmentFirstLoadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView introPrompt;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final AppCompatButton retry;

  @NonNull
  public final AppCompatTextView tvLog;

  private FragmentFirstLoadBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView introPrompt, @NonNull ProgressBar loading,
      @NonNull AppCompatButton retry, @NonNull AppCompatTextView tvLog) {
    this.rootView = rootView;
    this.introPrompt = introPrompt;
    this.loading = loading;
    this.retry = retry;
    this.tvLog = tvLog;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFirstLoadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFirstLoadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the root itself. A null parent with
    // attachToParent true throws in addView.
    View root = inflater.inflate(R.layout.fragment_first_load, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFirstLoadBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error message.
    int id;
    // Checked in field order, so the error reports the first missing view. For example, if only
    // retry and tvLog are absent, the error names retry.
    missingId: {
      id = R.id.intro_prompt;
      AppCompatTextView introPrompt = (AppCompatTextView) ViewFinder.findViewOrNull(R.id.intro_prompt, rootView);
      if (introPrompt == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = (ProgressBar) ViewFinder.findViewOrNull(R.id.loading, rootView);
      if (loading == null) {
        break missingId;
      }

      id = R.id.retry;
      AppCompatButton retry = (AppCompatButton) ViewFinder.findViewOrNull(R.id.retry, rootView);
      if (retry == null) {
        break missingId;
      }

      id = R.id.tvLog;
      // The log view must be an AppCompatTextView. A plain TextView with this id throws
      // ClassCastException.
      AppCompatTextView tvLog = (AppCompatTextView) ViewFinder.findViewOrNull(R.id.tvLog, rootView);
      if (tvLog == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException.
      return new FragmentFirstLoadBinding((ConstraintLayout) rootView, introPrompt, loading, retry,
          tvLog);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
