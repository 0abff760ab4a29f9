/*
 * Handles clicks on dialog buttons, choosing behaviour from the type fixed at construction. Types
 * 0 and 1 run the button's optional action and then dismiss the dialog; any other type reads two
 * text inputs, hands both to the callback and dismisses. The source and payload fields hold
 * different objects per type and are cast back in onClick, so they must be built together by the
 * matching constructor.
 */
package com.velmevan.proxypass.utils;

import android.text.Editable;
import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.google.android.material.textfield.TextInputEditText;

import bindings.DialogCustomBinding;
import bindings.NavDrawerBinding;
import dialog.BaseDialog;
import functions.BooleanPairCallback;
import functions.VoidCallback;
import shared.DialogButton;

public final class DialogButtonListener implements View.OnClickListener {

    public final int type;
    public final Object source;
    public final Object payload;
    public final BaseDialog dialog;

    public DialogButtonListener(NavDrawerBinding navDrawerBinding, BooleanPairCallback booleanPairCallback, BaseDialog dialog) {
        this.type = 2;
        this.source = navDrawerBinding;
        this.payload = booleanPairCallback;
        this.dialog = dialog;
    }

    /**
     * The int becomes the type and must be 0 or 1 here, since any other value sends onClick to the
     * input branch, which casts source to NavDrawerBinding. The factory argument is not stored.
     */
    public DialogButtonListener(DialogButton dialogButton, BaseDialog dialog, DialogCustomBinding dialogCustomBinding, ConfirmDialogFactory confirmDialogFactory, int i) {
        this.type = i;
        this.source = dialogButton;
        this.dialog = dialog;
        this.payload = dialogCustomBinding;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                DialogButton dialogButton = (DialogButton) this.source;
                DialogCustomBinding dialogCustomBinding = (DialogCustomBinding) this.payload;
                // The action is optional; a null action is skipped and the dialog is still
                // dismissed.
                VoidCallback voidCallback = (VoidCallback) dialogButton.getAction();
                if (voidCallback != null) {
                    voidCallback.invoke();
                }
                ((AppCompatCheckBox) dialogCustomBinding.checkBox).isChecked();
                this.dialog.dismiss();
                return;
            case 1:
                DialogButton dialogButton2 = (DialogButton) this.source;
                DialogCustomBinding dialogCustomBinding2 = (DialogCustomBinding) this.payload;
                VoidCallback voidCallback2 = (VoidCallback) dialogButton2.getAction();
                if (voidCallback2 != null) {
                    voidCallback2.invoke();
                }
                ((AppCompatCheckBox) dialogCustomBinding2.checkBox).isChecked();
                this.dialog.dismiss();
                return;
            default:
                // Reached for type 2 from the first constructor, and for any type other than 0 or
                // 1.
                submitInputs((NavDrawerBinding) this.source, (BooleanPairCallback) this.payload, this.dialog);
                return;
        }
    }

    private static final void submitInputs(NavDrawerBinding navDrawerBinding, BooleanPairCallback booleanPairCallback, BaseDialog dialog) {
        Editable text = ((TextInputEditText) navDrawerBinding.primaryInput).getText();
        Editable text2 = ((TextInputEditText) navDrawerBinding.secondaryInput).getText();
        // A missing Editable yields an empty string, so if the first field holds "host" and the
        // second returns null, the callback receives ("host", "").
        String first = text != null ? text.toString() : "";
        String second = "";
        if (text2 != null) {
            String secondText = text2.toString();
            if (secondText != null) {
                second = secondText;
            }
        }
        booleanPairCallback.invoke(first, second);
        dialog.dismiss();
    }
}
