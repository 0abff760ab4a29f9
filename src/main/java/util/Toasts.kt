package util

import android.content.Context
import android.widget.Toast

/** A short toast of a string resource. */
fun showToast(context: Context, resId: Int) {
    Toast.makeText(context, resId, Toast.LENGTH_SHORT).show()
}
