package bridge

import io.flutter.plugin.common.EventChannel

/**
 * The sink of "flutter_auth_stream" while the Dart side listens, else null. MainActivity.eventSink is
 * this same value.
 */
object EventSinkHolder {
    var eventSink: EventChannel.EventSink? = null
}
