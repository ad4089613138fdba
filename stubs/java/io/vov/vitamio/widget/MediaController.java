// Stand-in for the Vitamio player library (not served by any registry): Vitamio's
// MediaController, handed on to the platform's android.widget.MediaController.
package io.vov.vitamio.widget;

import android.content.Context;

public class MediaController extends android.widget.MediaController {

	public MediaController(Context context) {
		super(context);
	}
}
