/*
 * Makes a view that sits in a WindowManager window and can be dragged. A down touch records the
 * raw point, and each move shifts wmParams by the finger's delta and lays the window out again. A
 * release or cancel picks an edge and slides the window there. The slide runs on a worker thread
 * that posts one Message per pixel step to handler, which applies each step. onMove gets the
 * target point before the slide begins, and the click listener fires on release only if no move
 * changed the touch point.
 */
package com.bravoza.library.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.RelativeLayout;

public class FloatView extends RelativeLayout {

	public interface OnMove {
		void setXY(float x, float y);
	}

	/**
	 * Given in dp until the constructor turns it into pixels, for example 50 at density 3 gives
	 * 150; the edge limits use it so the whole view stays on screen.
	 */
	float VIEW_SIZE = 50;
	private float mTouchStartX;
	private float mTouchStartY;
	private float x;
	private float y;
	private Context context;
	WindowManager wm;
	WindowManager.LayoutParams wmParams;
	private boolean isClick;
	/**
	 * Milliseconds the worker sleeps between one-pixel slide steps.
	 */
	private final int time = 1;
	private Thread thread = null;
	private OnClickListener clickListener;
	private OnMove onMove;

	public FloatView(Context context) {
		super(context);
		wm = (WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		wmParams = new WindowManager.LayoutParams();
		isClick = true;
		this.context = context;
		VIEW_SIZE = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, VIEW_SIZE, getResources().getDisplayMetrics()));
	}

	/**
	 * The checks run in order: near the top (y under 200) slides to y 0, near the bottom (less
	 * than 300 from it) slides to height minus size, and otherwise the half of the screen holding
	 * x picks the left or right edge. With width 1080, height 1920 and size 150, a release at x
	 * 700, y 900 is near neither the top nor the bottom, and x is at least 540, so x slides from
	 * 700 to 930.
	 */
	private void onUP() {
		WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();

		if (wmParams.x > 0 && wmParams.x < width - VIEW_SIZE && wmParams.y < 200) {

			if (onMove != null)

				onMove.setXY(wmParams.x, 0);

			thread = new Thread(new Runnable() {

				@Override
				public void run() {

					for (int i = wmParams.y; i >= 0; i--) {

						try {

							Thread.sleep(time);

						} catch (InterruptedException e) {
							return;
						}

						Message msg = new Message();

						msg.arg1 = wmParams.x;

						msg.arg2 = i;

						msg.obj = i == 0 ? true : false;

						handler.sendMessage(msg);

					}

				}

			});

		} else if (wmParams.x > 0 && wmParams.x < width - VIEW_SIZE && (height - wmParams.y) < 300) {

			if (onMove != null)

				onMove.setXY(wmParams.x, height - VIEW_SIZE);

			thread = new Thread(new Runnable() {

				@Override
				public void run() {

					for (int i = wmParams.y; i <= height - VIEW_SIZE; i++) {

						try {

							Thread.sleep(time);

						} catch (InterruptedException e) {
							return;
						}
						Message msg = new Message();

						msg.arg1 = wmParams.x;

						msg.arg2 = i;
						msg.obj = i == height - VIEW_SIZE ? true : false;
						handler.sendMessage(msg);

					}

				}

			});

		} else if (wmParams.y > 0 && wmParams.y < height - VIEW_SIZE && wmParams.x < width / 2) {

			if (onMove != null)

				onMove.setXY(0, wmParams.y);

			thread = new Thread(new Runnable() {

				@Override
				public void run() {

					for (int i = wmParams.x; i >= 0; i--) {

						try {

							Thread.sleep(time);

						} catch (InterruptedException e) {
							return;
						}
						Message msg = new Message();

						msg.arg1 = i;

						msg.arg2 = wmParams.y;
						msg.obj = i == 0 ? true : false;

						handler.sendMessage(msg);

					}

				}

			});

		} else if (wmParams.y > 0 && wmParams.y < height - VIEW_SIZE && wmParams.x >= width / 2) {

			if (onMove != null)

				onMove.setXY(width - VIEW_SIZE, wmParams.y);

			thread = new Thread(new Runnable() {

				@Override
				public void run() {

					for (int i = wmParams.x; i <= width - VIEW_SIZE; i++) {

						try {

							Thread.sleep(time);

						} catch (InterruptedException e) {
							return;
						}
						Message msg = new Message();

						msg.arg1 = i;

						msg.arg2 = wmParams.y;

						msg.obj = i == width - VIEW_SIZE ? true : false;

						handler.sendMessage(msg);

					}

				}

			});

		}
		if (thread != null) {

			try {

				thread.start();

			} catch (Exception e) {

			}
		}
		// isClick is still true only when no move changed the touch point, so a drag ends without
		// a click.
		if (clickListener != null && isClick) {

			clickListener.onClick(this);

		}
	}

	private void updateViewPosition() {
		if (x != mTouchStartX || y != mTouchStartY) {
			isClick = false;
		}

		// Adds the change since the last event and then resets the start point, so the next move
		// adds only its own delta; a start of 100 and a move to 112 shift x by 12.
		wmParams.x += (int) (x - mTouchStartX);
		wmParams.y += (int) (y - mTouchStartY);

		mTouchStartX = x;
		mTouchStartY = y;
		wm.updateViewLayout(this, wmParams);

	}

	public WindowManager.LayoutParams getMywmParams() {

		return wmParams;

	}

	public int getVIEW_SIZE() {
		return (int) VIEW_SIZE;
	}

	/**
	 * Built with no Looper, so it handles messages on the thread that created the view; any
	 * exception from updateViewLayout is dropped.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			try {

				wmParams.x = msg.arg1;

				wmParams.y = msg.arg2;

				wm.updateViewLayout(FloatView.this, wmParams);

			} catch (Exception e) {

			}

		};

	};

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		x = event.getRawX();
		y = event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A new touch stops the slide an earlier release started, and drops its queued steps.
			if (thread != null) {
				thread.interrupt();
				try {
					// Joining before the queue is cleared means the worker can post no step after
					// the removal.
					thread.join();
				} catch (InterruptedException e) {
				}
				handler.removeCallbacksAndMessages(null);
			}
			isClick = true;
			mTouchStartX = x;
			mTouchStartY = y;

			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture is never a click.
			isClick = false;
		// Cancel falls through to here, so a cancelled drag still slides to an edge.
		case MotionEvent.ACTION_UP:
			onUP();
			break;
		case MotionEvent.ACTION_MOVE:
			updateViewPosition();
			break;

		default:
			break;
		}
		// Returning true keeps the rest of the gesture coming to this view.
		return true;
	}

	@Override
	public void setOnClickListener(OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public void setOnMove(OnMove onMove) {
		this.onMove = onMove;
	}

}
