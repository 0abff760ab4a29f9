/*
 * Serves as both the success and the failure listener of a Play services task, and forwards each
 * outcome, together with the stored RemoteConfigManager, to that class's static a or b.
 */
package ads;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.perf.config.RemoteConfigManager;

public final class RemoteConfigListener implements OnSuccessListener, OnFailureListener {
    public final RemoteConfigManager manager;

    public RemoteConfigListener(RemoteConfigManager remoteConfigManager) {
        this.manager = remoteConfigManager;
    }

    @Override
    public void onFailure(Exception exception) {
        RemoteConfigManager.a(this.manager, exception);
    }

    @Override
    public void onSuccess(Object object) {
        // The task result is cast to Boolean, so any other result type throws ClassCastException
        // here.
        RemoteConfigManager.b(this.manager, (Boolean) object);
    }
}
