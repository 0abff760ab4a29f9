/*
 * Click handler for a ControlsView. Its kind picks between two static handlers, and each receives
 * the controls instance and the clicked view.
 */
package app.dispatch2;

import android.view.View;

import yads.ControlsView;

public final class ClickListener implements View.OnClickListener {
    public final ControlsView controls;
    public final int kind;

    public ClickListener(ControlsView controls, int kind) {
        this.kind = kind;
        this.controls = controls;
    }

    @Override
    public final void onClick(View view) {
        // Only kind 0 routes to the close handler; every other value goes to the action handler.
        switch (this.kind) {
            case 0:
                ControlsView.handleCloseClick(this.controls, view);
                break;
            default:
                ControlsView.handleActionClick(this.controls, view);
        }

    }
}
