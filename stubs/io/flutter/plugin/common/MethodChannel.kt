// Stand-in for Flutter's method channel (not served).
package io.flutter.plugin.common

class MethodChannel(private val messenger: BinaryMessenger, private val name: String) {
    fun setMethodCallHandler(handler: MethodCallHandler?) {
        messenger.methodCallHandlers[name] = handler
    }

    interface MethodCallHandler {
        fun onMethodCall(call: MethodCall, result: Result)
    }

    /**
     * Flutter's Result also has error, absent here.
     */
    interface Result {
        fun success(result: Any?)

        fun notImplemented()
    }
}
