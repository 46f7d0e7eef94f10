// Stand-in for Flutter's messenger (not served; no Dart side runs): keeps each channel's handler by the
// channel's name, for whatever plays the Dart side to call.
package io.flutter.plugin.common

class BinaryMessenger {
    val methodCallHandlers = HashMap<String, MethodChannel.MethodCallHandler?>()
    val streamHandlers = HashMap<String, EventChannel.StreamHandler?>()
}
