package com.velmevan.appupdate;

import android.content.DialogInterface;

import yads.id_2;
import yads.vh0;

// One dismiss listener for several dialogs; the kind picks the handler to call.
public final class DismissDispatcher
implements DialogInterface.OnDismissListener {
   public final int kind;

   public DismissDispatcher(int kind) {
      this.kind = kind;
   }

   @Override
   public final void onDismiss(DialogInterface dialog) {
      switch (this.kind) {
         default: {
            vh0.a(dialog);
            return;
         }
         case 1: {
            id_2.a(dialog);
            return;
         }
         // Kind 0 leaves the switch and runs the line below; any kind besides 0 and 1 takes the
         // default.
         case 0:
      }
      AppUpdate.onDialogCancelled(dialog);
   }
}
