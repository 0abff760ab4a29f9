/*
 * Serves two roles, depending on which interface method is called. As a ListenerEvent it reports a
 * boolean change to analytics; as a task success listener it stores the boolean in shared
 * preferences under proxy_retention. The target field must be an AnalyticsEventTime for the first
 * role and a Context for the second, so an instance only works in the role that fits what was
 * passed in.
 */
package app.dispatch2;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.OnSuccessListener;

import prefs.PreferenceStore;

import yads.AnalyticsEventCollector;
import yads.AnalyticsEventListener;
import yads.AnalyticsEventTime;
import yads.ListenerEvent;

public final class PreferenceSaver implements ListenerEvent, OnSuccessListener {
   public final boolean flag;
   public final Object target;
   public final int kind;

   public PreferenceSaver(int kind, Object target, boolean flag) {
      this.kind = kind;
      this.target = target;
      this.flag = flag;
   }

   @Override
   public final void invoke(Object listener) {
      // Kind 0 reports loading, 1 reports shuffle mode, and any other kind reports is-playing.
      switch(this.kind) {
      case 0:
         AnalyticsEventCollector.reportLoadingChanged((AnalyticsEventTime)this.target, this.flag, (AnalyticsEventListener)listener);
         break;
      case 1:
         AnalyticsEventCollector.reportShuffleModeChanged((AnalyticsEventTime)this.target, this.flag, (AnalyticsEventListener)listener);
         break;
      default:
         AnalyticsEventCollector.reportIsPlayingChanged((AnalyticsEventTime)this.target, this.flag, (AnalyticsEventListener)listener);
      }

   }

   /**
    * The success result and the kind are both ignored; only the stored flag is written.
    */
   @Override
   public final void onSuccess(Object result) {
      Context context = (Context)this.target;
      boolean retention = this.flag;
      SharedPreferences.Editor editor = PreferenceStore.getPreferences(context).edit();
      editor.putBoolean("proxy_retention", retention);
      // apply updates the in-memory preferences at once and writes to disk in the background
      // without reporting failure.
      editor.apply();
   }
}
