package navargs

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The Safe-Args class of DisplayFragment's destinations (intro_nav, main_nav): `fileName` names the
 * page under assets/html/ without its extension.
 */
data class DisplayFragmentArgs(val fileName: String) : NavArgs {
    companion object {
        /** Read by navArgs() through reflection. */
        @JvmStatic
        fun fromBundle(bundle: Bundle): DisplayFragmentArgs {
            val fileName = bundle.getString("fileName")
                ?: throw IllegalArgumentException("Required argument \"fileName\" is missing")
            return DisplayFragmentArgs(fileName)
        }
    }
}
