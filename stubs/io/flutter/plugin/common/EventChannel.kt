// Stand-in for Flutter's event channel (not served).
package io.flutter.plugin.common

class EventChannel(private val messenger: BinaryMessenger, private val name: String) {
    fun setStreamHandler(handler: StreamHandler?) {
        messenger.streamHandlers[name] = handler
    }

    interface StreamHandler {
        fun onListen(arguments: Any?, events: EventSink?)

        fun onCancel(arguments: Any?)
    }

    /**
     * Flutter's EventSink also has error and endOfStream.
     */
    interface EventSink {
        fun success(event: Any?)
    }
}
