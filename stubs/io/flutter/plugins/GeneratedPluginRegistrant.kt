// Stand-in for the file that Flutter's tool generates from the Dart side's plugins. There is no Dart
// side here, so it registers none.
package io.flutter.plugins

import io.flutter.embedding.engine.FlutterEngine

object GeneratedPluginRegistrant {
    fun registerWith(flutterEngine: FlutterEngine) {
    }
}
