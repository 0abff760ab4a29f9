package managers;

import androidx.lifecycle.viewmodel.CreationExtras;

/**
 * Holds the activity's view-model creation extras for the retained component; it lives in
 * ComponentViewModel, so it outlives configuration changes. Made with no extras, it belongs to an
 * activity that is no ComponentActivity and takes none.
 */
public final class SavedStateHolder {
    public CreationExtras extras;
    public final boolean componentActivity;

    public SavedStateHolder(CreationExtras extras) {
        this.extras = extras;
        this.componentActivity = extras != null;
    }
}
