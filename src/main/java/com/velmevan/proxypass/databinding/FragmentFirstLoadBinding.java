/*
 * Binds fragment_first_load, a ConstraintLayout root with an intro prompt, a progress bar, a log
 * text and a retry button. The inflate overloads inflate unattached, optionally add the root to
 * the parent and call bind, which checks all four children in order and throws a
 * NullPointerException naming the first one not found.
 */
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

import androidx.viewbinding.ViewBindings;

public final class FragmentFirstLoadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final AppCompatTextView log;

  @NonNull
  public final AppCompatButton retry;

  /** The intro prompt is required in the layout but not kept (FirstLoadBindingInflater). */
  public FragmentFirstLoadBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar loading, @NonNull AppCompatTextView log,
      @NonNull AppCompatButton retry) {
    this.rootView = rootView;
    this.loading = loading;
    this.log = log;
    this.retry = retry;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFirstLoadBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not resolved against one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFirstLoadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the returned view is the layout root; attaching afterwards needs a
    // non-null parent.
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
    // Checked in layout order, so the error reports the first missing view. For example, if only
    // log and retry are absent, the error names log.
    missingId: {
      // Checked before the views the binding keeps, so a layout missing only the prompt still
      // fails here.
      id = R.id.intro_prompt;
      AppCompatTextView introPrompt = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.intro_prompt);
      if (introPrompt == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = (ProgressBar) ViewBindings.findChildViewById(rootView, R.id.loading);
      if (loading == null) {
        break missingId;
      }

      id = R.id.log;
      AppCompatTextView log = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.log);
      if (log == null) {
        break missingId;
      }

      id = R.id.retry;
      AppCompatButton retry = (AppCompatButton) ViewBindings.findChildViewById(rootView, R.id.retry);
      if (retry == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after every lookup succeeds; another root type
      // throws ClassCastException.
      return new FragmentFirstLoadBinding((ConstraintLayout) rootView, loading, log, retry);
    }
    // id still holds the failing lookup's id, which getResourceName turns into the full
    // package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
