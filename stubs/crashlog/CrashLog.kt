/*
 * STAND-IN: Firebase Crashlytics cannot start here (the project ships no Firebase config, so there
 * is no FirebaseApp). This plain crash log keeps what the app reports in memory (messages, custom
 * keys, recorded exceptions) and sends nothing.
 */
package crashlog

class CrashLog private constructor() {
    private val messages = ArrayList<String>()
    private val keys = LinkedHashMap<String, Any>()
    private val exceptions = ArrayList<Throwable>()

    @Synchronized
    fun log(message: String) {
        messages.add(message)
    }

    @Synchronized
    fun setCustomKey(key: String, value: Boolean) {
        keys[key] = value
    }

    @Synchronized
    fun recordException(throwable: Throwable) {
        exceptions.add(throwable)
    }

    companion object {
        private val instance = CrashLog()

        @JvmStatic
        fun getInstance(): CrashLog = instance
    }
}
