/*
 * Gives the confirm dialog typed handles to its six children. The inflate overloads inflate
 * dialog_custom without attaching it and pass its top view to bind. bind uses nested ifs: each
 * view found sets id to the next one and goes one level deeper. Any miss falls through to the
 * throw at the end, with id still naming that view.
 */
package com.velmevan.proxypass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velmevan.proxypass.R;

/**
 * Binds dialog_custom, the confirm dialog of ConfirmDialogFactory. Every view is required.
 */
public final class DialogCustomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView content;

  /**
   * Typed as plain View, so the decoration id may sit on any view class.
   */
  @NonNull
  public final View decoration;

  @NonNull
  public final Button negative;

  @NonNull
  public final CheckBox neverAgain;

  @NonNull
  public final Button positive;

  @NonNull
  public final TextView title;

  private DialogCustomBinding(@NonNull LinearLayout rootView, @NonNull TextView content,
      @NonNull View decoration, @NonNull Button negative, @NonNull CheckBox neverAgain,
      @NonNull Button positive, @NonNull TextView title) {
    this.rootView = rootView;
    this.content = content;
    this.decoration = decoration;
    this.negative = negative;
    this.neverAgain = neverAgain;
    this.positive = positive;
    this.title = title;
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
  public static DialogCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_custom, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCustomBinding bind(@NonNull View rootView) {
    // For example, with content, decoration and negative present but never_again absent, the
    // fourth if fails, id stays R.id.never_again, and the exception names that id.
    int id = R.id.content;
    TextView content = ViewBindings.findChildViewById(rootView, id);
    if (content != null) {
      id = R.id.decoration;
      View decoration = ViewBindings.findChildViewById(rootView, id);
      if (decoration != null) {
        id = R.id.negative;
        Button negative = ViewBindings.findChildViewById(rootView, id);
        if (negative != null) {
          // The XML id is never_again, while the field is neverAgain.
          id = R.id.never_again;
          CheckBox neverAgain = ViewBindings.findChildViewById(rootView, id);
          if (neverAgain != null) {
            id = R.id.positive;
            Button positive = ViewBindings.findChildViewById(rootView, id);
            if (positive != null) {
              id = R.id.title;
              TextView title = ViewBindings.findChildViewById(rootView, id);
              if (title != null) {
                // Reached only when all six views exist; a top view that is not a LinearLayout
                // then fails with ClassCastException instead.
                return new DialogCustomBinding((LinearLayout) rootView, content, decoration,
                    negative, neverAgain, positive, title);
              }
            }
          }
        }
      }
    }
    // getResourceName gives the package:type/name form of the id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
