package com.elritra.mengniu_app

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Starts the app under Robolectric, its Android host here: `mvn -q test -Dtest=AppStart`. MainActivity is
 * created, started and resumed, and the channels that its configureFlutterEngine set up are printed.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val messenger = activity.flutterEngine!!.dartExecutor.binaryMessenger
        for ((name, handler) in messenger.methodCallHandlers) {
            println("method channel \"$name\": ${handler?.javaClass?.name}")
        }
        for ((name, handler) in messenger.streamHandlers) {
            println("event channel \"$name\": ${handler?.javaClass?.name}")
        }
    }
}
