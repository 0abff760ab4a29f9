/*
 * On callback a, drops a fragment's tag from the owner's tag set and map, and adds the owner's
 * observer to the fragment's lifecycle only when the set held that tag.
 */
package app.ui.settings

import androidx.fragment.app.Fragment
import androidx.fragment.app.e1
import androidx.fragment.app.i1_2

class FragmentTagCleaner(
	val owner: FragmentTagState,
) : i1_2 {

    override fun a(fm: e1, fragment: Fragment) {
        if (owner.tags.remove(fragment.tag)) {
            fragment.lifecycle.addObserver(owner.observer)
        }
        owner.tagMap.remove(fragment.tag)
    }
}
