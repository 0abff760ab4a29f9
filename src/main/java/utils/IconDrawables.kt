package utils

import android.content.Context
import com.mikepenz.iconics.IconicsDrawable
import com.mikepenz.iconics.typeface.IIcon
import com.velmevan.proxypass.utils.DrawableTintApplier
import com.mikepenz.iconics.utils.sizeDp

/** [icon] as a drawable of a toolbar or drawer item (24 dp). */
fun Context.iconDrawable(icon: IIcon): IconicsDrawable = sizedIconDrawable(icon, 24)

/** [icon] as a drawable of [sizeDp] dp, tinted with [colorRes] when one is given. */
fun Context.sizedIconDrawable(icon: IIcon, sizeDp: Int, colorRes: Int = 0): IconicsDrawable =
    IconicsDrawable(this, icon).also { drawable ->
        if (colorRes != 0) DrawableTintApplier(this, colorRes, sizeDp)(drawable) else drawable.sizeDp = sizeDp
    }
