package com.velmevan.appupdate;

import android.content.DialogInterface;

import yads.o90;

// One click listener for several dialogs; the kind picks the handler to call.
public final class ClickDispatcher
implements DialogInterface.OnClickListener {
   public final int kind;

   public ClickDispatcher(int kind) {
      this.kind = kind;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      switch (this.kind) {
         default: {
            o90.a(dialog, which);
            return;
         }
         case 1: {
            o90.b(dialog, which);
            return;
         }
         // Kind 0 leaves the switch and runs the line below; any kind besides 0 and 1 takes the
         // default.
         case 0:
      }
      AppUpdate.onLaterClicked(dialog, which);
   }
}
