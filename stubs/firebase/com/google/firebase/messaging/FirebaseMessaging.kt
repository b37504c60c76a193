/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessaging, with only what the app calls.
 * Real push tokens come from Google Play services on a device, which neither Robolectric nor this
 * machine has, so this one makes a token once per install of the app (a process here) and records
 * the topics it is subscribed to. Its Tasks are those of the served play-services-tasks, already
 * complete.
 */
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseMessaging private constructor() {
    private val installToken: String by lazy { "standin-" + UUID.randomUUID().toString().replace("-", "") }

    /** Topics subscribed to so far, in order. */
    val subscribedTopics: MutableSet<String> = LinkedHashSet()

    val token: Task<String>
        get() = Tasks.forResult(installToken)

    fun subscribeToTopic(topic: String): Task<Void> {
        subscribedTopics.add(topic)
        return Tasks.forResult(null)
    }

    companion object {
        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance(): FirebaseMessaging = instance
    }
}
