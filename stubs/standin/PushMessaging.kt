/*
 * STAND-IN: Firebase push (FirebaseApp + Firebase Cloud Messaging topics) cannot start here: the
 * project ships no Firebase config, so FirebaseApp has no options and FirebaseMessaging refuses.
 * This plain stand-in takes MyApp's start and its topic subscriptions and keeps the topics, so
 * the app's code runs; it reaches no server.
 */
package standin

import android.content.Context

class PushMessaging private constructor() {
    private val topics = LinkedHashSet<String>()

    @Synchronized
    fun subscribeToTopic(topic: String) {
        topics.add(topic)
    }

    @Synchronized
    fun subscribedTopics(): Set<String> = LinkedHashSet(topics)

    companion object {
        private var instance: PushMessaging? = null

        @JvmStatic
        @Synchronized
        fun initializeApp(context: Context): PushMessaging {
            return instance ?: PushMessaging().also { instance = it }
        }

        @JvmStatic
        @Synchronized
        fun getInstance(): PushMessaging =
            instance ?: throw IllegalStateException("push is not initialized: call initializeApp first")
    }
}
