package utils

import android.content.Context
import androidx.core.content.ContextCompat
import com.mikepenz.iconics.IconicsDrawable
import com.mikepenz.iconics.typeface.IIcon
import com.mikepenz.iconics.utils.colorInt
import com.mikepenz.iconics.utils.sizeDp

/** [icon] as a drawable of a toolbar or drawer item (24 dp). */
fun Context.iconDrawable(icon: IIcon): IconicsDrawable = sizedIconDrawable(icon, 24)

/** [icon] as a drawable of [sizeDp] dp, tinted with [colorRes] when one is given. */
fun Context.sizedIconDrawable(icon: IIcon, sizeDp: Int, colorRes: Int = 0): IconicsDrawable =
    IconicsDrawable(this, icon).also { drawable ->
        drawable.sizeDp = sizeDp
        if (colorRes != 0) drawable.colorInt = ContextCompat.getColor(this, colorRes)
    }
