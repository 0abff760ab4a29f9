package functions

/** A callback without arguments; [invoke] returns its result (Unit where it has none). */
fun interface VoidCallback<out R> {
    operator fun invoke(): R
}
