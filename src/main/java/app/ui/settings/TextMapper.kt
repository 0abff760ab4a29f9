/*
 * One-argument function whose mode picks the job: 0 compares a Pair's first element with target, 1
 * compares a nullable string with target, and other modes combine a string with target.
 */
package app.ui.settings

import app.format.TextJoiner
import app.text.TextChecks
import functions.OneArgFunction

class TextMapper(
	val target: String,
	val mode: Int,
) : OneArgFunction<Any?, Any?> {

    override fun invoke(o: Any?): Any? {
        when (mode) {
            0 -> {
                val pair = o as Pair<*, *>
                return pair.first == target
            }

            1 -> {
                return (o as String?) == target
            }

            else -> {
                var text = o as String
                val matched = TextChecks.matches(text)
                // Matching text shorter than target is replaced by target; non-matching text is
                // passed with target to TextJoiner.join.
                if (matched) {
                    if (text.length < target.length) {
                        text = target
                    }
                } else {
                    text = TextJoiner.join(target, text)
                }
                return text
            }
        }
    }
}
