// Stand-in for the Vitamio player library (not served by any registry): Vitamio's VideoView,
// handed on to the platform's android.widget.VideoView.
package io.vov.vitamio.widget;

import android.content.Context;
import android.util.AttributeSet;

public class VideoView extends android.widget.VideoView {

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
