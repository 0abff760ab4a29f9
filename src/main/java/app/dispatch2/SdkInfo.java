/*
 * Static wrappers around Android APIs for SDK extension versions and process exit history. Both
 * APIs were added in API level 30, so callers must check the device level before calling.
 */
package app.dispatch2;

import android.app.ActivityManager;
import android.os.ext.SdkExtensions;

import java.util.List;

public abstract class SdkInfo {
   // 1000000 is the extension id of the Ad Services module
   public static int getExtensionVersionLatest() {
      return SdkExtensions.getExtensionVersion(1000000);
   }

   public static List getProcessExitReasons(ActivityManager manager) {
      // A null package means the caller's own package, pid 0 matches every process, and a maximum
      // of 0 returns all stored records.
      return manager.getHistoricalProcessExitReasons((String)null, 0, 0);
   }

   public static int getExtensionVersion31() {
      return SdkExtensions.getExtensionVersion(31);
   }
}
