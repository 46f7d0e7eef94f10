/*
 * Configures the Flutter engine for this activity and wires two channels on its binary messenger.
 * Calls on "flutter_auth" go to FlutterAuthMethodHandler, and the "flutter_auth_stream" event
 * channel is served by FlutterAuthStreamHandler. Both handlers receive this activity. eventSink is
 * delegated to EventSinkHolder, so the WeChat entry activity sends through the same sink, and
 * onDestroy clears it.
 */
package com.elritra.mengniu_app

import android.util.Log
import bridge.EventSinkHolder
import flutterhost.BaseFlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.plugins.util.GeneratedPluginRegister
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.GeneratedPluginRegistrant
import methodhandler.FlutterAuthMethodHandler
import streamhandler.FlutterAuthStreamHandler

class MainActivity : BaseFlutterActivity() {

    companion object {
        val defaultValue = 0
    }

    /**
     * Reads and writes go straight to EventSinkHolder.eventSink; this activity stores no copy of
     * its own.
     */
    var eventSink: EventChannel.EventSink? by EventSinkHolder::eventSink
    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        Log.e("MainActivity", "configureFlutterEngine=============================")
        // If delegate or engineState is null, the comparison with true fails, so the plugins are
        // registered.
        if (delegate?.engineState?.pluginsRegistered != true) {
            // 只有在引擎尚未注册插件时才注册
            GeneratedPluginRegister.registerGeneratedPlugins(flutterEngine);
        }
        GeneratedPluginRegistrant.registerWith(flutterEngine)
        val messenger: BinaryMessenger = flutterEngine.dartExecutor.binaryMessenger

        val methodChannel = MethodChannel(messenger, "flutter_auth")
        val eventChannel = EventChannel(messenger, "flutter_auth_stream")


        eventChannel.setStreamHandler(FlutterAuthStreamHandler(this))
        methodChannel.setMethodCallHandler(FlutterAuthMethodHandler(this))
    }

    override fun onDestroy() {
        super.onDestroy()
        // After the sink is cleared, later sends through EventSinkHolder.eventSink?. become no-ops
        // until a sink is set again.
        eventSink = null
    }

}
