/*
 * Wraps fixed icon lookups as zero-argument callbacks. Each shared instance carries a kind code
 * set at construction, and invoke switches on it. Kinds 0, 1 and 2 all return the same
 * CommunityMaterial object. Any other kind builds a fresh map on every call, from icon name to
 * character, across the Icon, Icon2 and Icon3 enums.
 */
package icons

import com.mikepenz.iconics.typeface.library.community.material.CommunityMaterial
import functions.VoidCallback
import kotlin.jvm.internal.Lambda

class IconSupplier(
    arity: Int,
    private val kind: Int
): Lambda<Any?>(arity), VoidCallback {

    override fun invoke(): Any? {
        return when (kind) {
            0 -> CommunityMaterial
            1 -> CommunityMaterial
            2 -> CommunityMaterial
            else -> {
                // Maps every icon name to its character
                val map = LinkedHashMap<Any?, Any?>()

                // The map keeps enum order. A name repeated in a later enum overwrites the earlier
                // character but keeps its first position.
                CommunityMaterial.Icon.values().forEach {
                    val button = Pair(it.name, it.character)
                    map[button.first] = button.second
                }
                CommunityMaterial.Icon2.values().forEach {
                    val button = Pair(it.name, it.character)
                    map[button.first] = button.second
                }
                CommunityMaterial.Icon3.values().forEach {
                    val button = Pair(it.name, it.character)
                    map[button.first] = button.second
                }

                map
            }
        }
    }

    companion object {

        @JvmField
        val materialFirst = IconSupplier(0, 0)
        @JvmField
        val materialSecond = IconSupplier(0, 1)
        @JvmField
        val materialThird = IconSupplier(0, 2)
        @JvmField
        val allIcons = IconSupplier(0, 3)
    }
}
