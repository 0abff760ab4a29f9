/*
 * Holds an executor, a lock object, a list of OnBackPressedCallback and an enabled flag that
 * starts false.
 */
package app.ui

import java.util.concurrent.Executor

public class OnBackPressedDispatcher(
    private val executor: Executor,
    reportCallback: ReportCallback
) {

    private val lock = Any()

    private val callbacks = ArrayList<OnBackPressedCallback>()

    private var enabled = false

}
