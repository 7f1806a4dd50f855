// Stand-in for the Flutter engine's host activity, which no registry serves here: a plain Activity
// that shows nothing, so that MainActivity starts without the Flutter engine.
package io.flutter.embedding.android;

import android.app.Activity;

public class FlutterActivity extends Activity {
}
