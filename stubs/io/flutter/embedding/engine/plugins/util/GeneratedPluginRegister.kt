// Stand-in for Flutter's embedding (not served): registers the plugins that Flutter's tool generated.
package io.flutter.embedding.engine.plugins.util

import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugins.GeneratedPluginRegistrant

object GeneratedPluginRegister {
    fun registerGeneratedPlugins(flutterEngine: FlutterEngine) {
        GeneratedPluginRegistrant.registerWith(flutterEngine)
    }
}
