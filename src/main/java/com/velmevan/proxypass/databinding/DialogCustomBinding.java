package com.velmevan.proxypass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.velmevan.proxypass.R;

/** Typed handles for R.layout.dialog_custom, the dialog of ConfirmDialogFactory. */
public final class DialogCustomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final View decoration;

  @NonNull
  public final TextView content;

  @NonNull
  public final AppCompatCheckBox neverAgain;

  @NonNull
  public final AppCompatButton positive;

  @NonNull
  public final AppCompatButton negative;

  public DialogCustomBinding(@NonNull LinearLayout rootView, @NonNull TextView title, @NonNull View decoration, @NonNull TextView content, @NonNull AppCompatCheckBox neverAgain, @NonNull AppCompatButton positive, @NonNull AppCompatButton negative) {
    this.rootView = rootView;
    this.title = title;
    this.decoration = decoration;
    this.content = content;
    this.neverAgain = neverAgain;
    this.positive = positive;
    this.negative = negative;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCustomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCustomBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_custom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCustomBinding bind(@NonNull View rootView) {
    TextView title = ViewBindings.findChildViewById(rootView, R.id.title);
    if (title == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.title));
    }
    View decoration = ViewBindings.findChildViewById(rootView, R.id.decoration);
    if (decoration == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.decoration));
    }
    TextView content = ViewBindings.findChildViewById(rootView, R.id.content);
    if (content == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.content));
    }
    AppCompatCheckBox neverAgain = ViewBindings.findChildViewById(rootView, R.id.never_again);
    if (neverAgain == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.never_again));
    }
    AppCompatButton positive = ViewBindings.findChildViewById(rootView, R.id.positive);
    if (positive == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.positive));
    }
    AppCompatButton negative = ViewBindings.findChildViewById(rootView, R.id.negative);
    if (negative == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.negative));
    }
    return new DialogCustomBinding((LinearLayout) rootView, title, decoration, content, neverAgain, positive, negative);
  }
}
