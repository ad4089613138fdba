// Stand-in for the Vitamio player library (not served by any registry): playback is handed on
// to the platform's android.widget.VideoView, which needs no native libraries to be set up.
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {

	/**
	 * Always true, unlike Vitamio, which checks its native libraries are set up.
	 */
	public static boolean isInitialized(Context context) {
		return true;
	}
}
