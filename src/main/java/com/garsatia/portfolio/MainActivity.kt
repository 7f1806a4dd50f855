/*
 * Subclasses FlutterActivity without overriding anything, so it inherits all behavior unchanged.
 */
package com.garsatia.portfolio

import io.flutter.embedding.android.FlutterActivity

class MainActivity: FlutterActivity() {}
