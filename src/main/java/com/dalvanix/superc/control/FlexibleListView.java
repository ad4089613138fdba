package com.dalvanix.superc.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 可上下拉的列表：拖到列表底部再上拉时 onPullUp，拖到顶部再下拉时 onPullDown，每次拖动只通知一次
 */
public class FlexibleListView extends ListView {

	public interface OnPullListener {
		void onPullDown();

		void onPullUp();
	}

	private OnPullListener onPullListener;
	private boolean pulled = false;

	public FlexibleListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnPullListener(OnPullListener listener) {
		onPullListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			pulled = false;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * 列表滚到边缘后继续拖动时调用
	 */
	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
			int scrollY, int scrollRangeX, int scrollRangeY,
			int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		if (isTouchEvent && !pulled && deltaY != 0 && onPullListener != null) {
			pulled = true;
			if (deltaY > 0) {
				onPullListener.onPullUp();
			} else {
				onPullListener.onPullDown();
			}
		}
		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY,
				scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY,
				isTouchEvent);
	}
}
