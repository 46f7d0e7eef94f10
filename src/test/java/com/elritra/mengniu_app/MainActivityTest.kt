/*
 * Starts MainActivity under Robolectric and plays the Dart side by calling the handlers its
 * engine's messenger keeps under "flutter_auth" and "flutter_auth_stream". The tests check that
 * both channels are set up, that events reach the listener only between listen and cancel or
 * destroy, and that each method call reaches its SDK with its arguments.
 */
package com.elritra.mengniu_app

import bridge.EventSinkHolder
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import methodhandler.FlutterAuthMethodHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import streamhandler.FlutterAuthStreamHandler

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * setup() runs create, start, post-create, resume and visible, so the engine exists when the
     * next field reads it.
     */
    private val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    private val messenger = controller.get().flutterEngine!!.dartExecutor.binaryMessenger
    private val events = ArrayList<Any?>()

    private fun listen() {
        messenger.streamHandlers["flutter_auth_stream"]!!.onListen(null, object : EventChannel.EventSink {
            override fun success(event: Any?) {
                events.add(event)
            }
        })
    }

    private fun call(method: String, arguments: Any? = null): Any? {
        var answer: Any? = null
        messenger.methodCallHandlers["flutter_auth"]!!.onMethodCall(MethodCall(method, arguments),
            object : MethodChannel.Result {
                override fun success(result: Any?) {
                    answer = result
                }

                override fun notImplemented() {
                    answer = "notImplemented"
                }
            })
        return answer
    }

    @Test
    fun startSetsUpBothChannels() {
        assertTrue(messenger.methodCallHandlers["flutter_auth"] is FlutterAuthMethodHandler)
        assertTrue(messenger.streamHandlers["flutter_auth_stream"] is FlutterAuthStreamHandler)
    }

    @Test
    fun listenerGetsEventsUntilCancel() {
        listen()
        EventSinkHolder.eventSink?.success("first")
        messenger.streamHandlers["flutter_auth_stream"]!!.onCancel(null)
        // The test sends through EventSinkHolder, so listening through the stream handler must
        // also set the holder, and onCancel must clear it for "second" to be dropped.
        EventSinkHolder.eventSink?.success("second")
        assertEquals(listOf("first"), events)
    }

    @Test
    fun listenerGetsNoEventsAfterDestroy() {
        listen()
        // Destroy without onCancel must still clear the holder, or "late" would reach the recorded
        // sink.
        controller.pause().stop().destroy()
        EventSinkHolder.eventSink?.success("late")
        assertEquals(emptyList<Any>(), events)
    }

    @Test
    fun wechatLoginReachesTheSdk() {
        // WeChat is not installed here, so the SDK refuses to send.
        assertEquals(false, call("wechatLogin"))
        // The log tag is the WeChat SDK's own, so this shows sendReq was reached.
        assertTrue(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").any { it.msg.startsWith("sendReq failed") })
    }

    @Test
    fun douyinLoginStartsDouyinWithTheRequest() {
        assertEquals(true, call("douyinLogin"))
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // Robolectric records the started Intent instead of launching it; its package and the
        // scope extra are read back from there.
        assertEquals("com.ss.android.ugc.aweme", intent.`package`)
        assertEquals("user_info", intent.getStringExtra("scope"))
    }

    @Test
    fun douyinShareStartsDouyinWithThePaths() {
        assertEquals(true, call("douyinShare", mapOf("paths" to listOf("/sdcard/a.mp4"))))
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // The "paths" list arrives as the media_paths extra, in the same order.
        assertEquals(listOf("/sdcard/a.mp4"), intent.getStringArrayListExtra("media_paths"))
    }

    @Test
    fun unknownMethodIsNotImplemented() {
        assertEquals("notImplemented", call("logout"))
    }
}
