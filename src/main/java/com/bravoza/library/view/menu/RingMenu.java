/*
 * Arranges image items evenly on a circle centred at the bottom middle of the layout, draws three
 * concentric rings behind them, and lets the user turn the circle by dragging. Every placement
 * goes through getAddView, which lays out each child for a given angle and keeps that angle in
 * degrees; both touch handlers feed it drag angles from getRotateAngle. On release, the item
 * nearest the top or a tapped item is turned to 270 degrees by a worker thread that posts
 * one-degree steps to handler, which lays out each step and reports onCentre on the last one.
 * isMove blocks touch input while that runs, and setImageBitmaps must be called first, since it
 * builds the ring view and item list.
 */
package com.bravoza.library.view.menu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 圆圈菜单 ImageView
 * 
 */
public class RingMenu extends RelativeLayout {

	/**
	 * Recomputed by every getAddView call as the chord between neighbouring items, capped at
	 * maxSize.
	 */
	private float size;// ImageView size
	private Context context;
	private List imageViews = null;// ImageView集合
	private float maxSize = 38.0f;// ImageView显示大小
	float in_annular = 80;// 环形 宽度
	float intra_annular = 4;// 靠近边中心-环形之间距离
	float outer_annular = 10;// 环形 之间距离（外边）

	private int color;// 选中rgb;
	private int colorW;// 外圈
	private int colorN;// 里圈（内圈）
	private RingView view;

	/**
	 * Angle of item 0; because screen y grows downward, 270 is straight above the centre, so item
	 * 0 starts at the top.
	 */
	float degrees = 270;// 角度
	/**
	 * The layout's own handler stores view coordinates here, item handlers store raw screen
	 * coordinates; each resets them on ACTION_DOWN.
	 */
	float x = 0.0f, y = 0.0f;// 手指当前坐标
	float perDegrees;// 每一区间的角度
	/**
	 * Bounds of the snap animation, read by its worker thread.
	 */
	int degreesStart, degreesEnd;
	OnListener listener;
	boolean rotationDone = true;// 旋转动画是否已结束
	boolean isMove = true;
	/**
	 * down and downF detect a tap on an item: downF is the ring angle at touch-down.
	 */
	boolean down;
	float downF;

	/** 默认选中项目 */
	public void defaultOption(final int position) {
		// Waits 150 ms, then posts one final message, so the ring jumps to the item without
		// animation and onCentre(position) fires; perDegrees is read after the wait.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(150);
				} catch (InterruptedException e) {
				}
				Message message = new Message();
				// Puts item position at 270: with 4 items perDegrees is 90, so position 1 gives
				// 180 and item 1 lands at 180 + 90.
				message.what = (int) (270 - position * perDegrees);
				message.arg1 = position;
				message.obj = true;
				handler.sendMessage(message);
			}
		}).start();
	}

	/** 选中项目 */
	final void startThread(final int position) {
		isMove = false;
		// Java's % keeps the sign, so the stored angle can be negative here.
		getAddView(degrees % 360f);
		// End is folded into 1..360.
		degreesEnd = (int) ((270 - position * perDegrees) % 360f);
		if (degreesEnd <= 0)
			degreesEnd += 360;
		degreesStart = (int) (degrees % 360f);
		rotationDone = false;
		// Makes the ring turn the short way: start 10 and end 350 differ by 340, so end becomes
		// -10 and the loop runs 10 down to -10, 21 steps instead of 341.
		if (degreesEnd < degreesStart
				&& Math.abs(degreesStart - degreesEnd) > 200)// 调节角度 如360->0,0->360
			degreesEnd += 360;
		if (degreesEnd > degreesStart
				&& Math.abs(degreesStart - degreesEnd) > 200)// 调节角度
			degreesEnd -= 360;
		// One message per degree, 5 ms apart, so a 90-degree turn takes about half a second; obj
		// marks the last step.
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (degreesStart >= degreesEnd) {
					for (int i = degreesStart; i >= degreesEnd; i--) {
						try {
							Thread.sleep(5);
						} catch (InterruptedException e) {
						}
						Message message = new Message();
						message.what = i;// degrees
						message.arg1 = position;
						message.obj = i == degreesEnd;
						handler.sendMessage(message);
					}
				} else {
					for (int i = degreesStart; i <= degreesEnd; i++) {
						try {
							Thread.sleep(5);
						} catch (InterruptedException e) {
						}
						Message message = new Message();
						message.what = i;
						message.arg1 = position;
						message.obj = i == degreesEnd;
						handler.sendMessage(message);
					}
				}
			}
		}).start();
	}

	/** 显示当前中间 ImageView */
	final void setCentre() {
		// Score is the item centre's horizontal distance from the middle plus its distance from
		// the top edge; the smallest score is the item nearest top centre.
		float s[] = new float[imageViews.size()];
		for (int i = 0; i < imageViews.size(); i++) {
			s[i] = Math
					.abs(Math.abs(getWidth() / 2
							- Math.abs((((ImageView) imageViews.get(i))
									.getLeft() + ((ImageView) imageViews.get(i))
									.getRight()) / 2)))
					+ Math.abs(Math
							.abs((((ImageView) imageViews.get(i)).getTop() + ((ImageView) imageViews
									.get(i)).getBottom()) / 2));
		}
		startThread(getMin(s));
	}

	/** 获取最小值角标 */
	private int getMin(float values[]) {
		// Returns the first index of the smallest value, so ties go to the lowest index; values[0]
		// is read first, so at least one value is needed.
		float min = values[0];
		int j = 0;
		for (int i = 0; i < values.length; i++) {
			if (values[i] < min) {
				min = values[i];
				j = i;
			}
		}
		return j;
	}

	/**
	 * The no-argument Handler uses the looper of the creating thread, so layout in handleMessage
	 * runs there, not on the worker threads; what is the angle, arg1 the target item, obj whether
	 * it is the last step.
	 */
	final Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			try {
				getAddView(msg.what);
				rotationDone = (Boolean) msg.obj;
				if (rotationDone) {
					isMove = true;
					if (listener != null)
						listener.onCentre(msg.arg1);
				}
			} catch (Exception e) {
			}
		}
	};

	/** 计算 ImageView Left,Top,Right,Bottom */
	private Rect computeChildFrame(float centreX, float centreY,
			float circleRadius, float childCircleDegree, float widthOrHeight) {
		// 0 degrees points right, 90 below, 270 above the centre; the Rect is a square of side
		// widthOrHeight centred on that point.
		double mLeft = centreX
				+ circleRadius
				* Math.cos(Math.toRadians(childCircleDegree));
		double mTop = centreY
				+ circleRadius
				* Math.sin(Math.toRadians(childCircleDegree));
		float r = widthOrHeight / 2;
		return new Rect((int) (mLeft - r), (int) (mTop - r),
				(int) (mLeft + r), (int) (mTop + r));
	}

	/** 根据当前角度計算 move imageView */
	final void getAddView(float degrees) {
		if (imageViews == null)
			return;
		float centreX = getWidth() / 2;// 圆心
		// Centre on the bottom edge leaves only the upper half of the circle inside the view.
		float centreY = getHeight();
		float circleRadius = centreX < centreY ? centreX : centreY;// 圆半径
		// Integer division happens first: 7 items give 51, leaving 3 degrees after the last item;
		// no items give 360.
		perDegrees = imageViews.size() != 0 ? (360 / imageViews.size()) : 360;
		// 靠近中心圆 大小
		size = (float) Math.sqrt(2 * Math.pow(circleRadius, 2)
				* (1 - (Math.cos(Math.toRadians(perDegrees)))));
		// The chord above is 2r·sin(θ/2): 4 items on radius 100 give about 141, then maxSize; a
		// zero chord from a single item at 360 also falls back to maxSize.
		if (size > maxSize || (size == 0 && circleRadius != 0))
			size = maxSize;
		// 过渡圆 大小
		centreY = centreY + maxSize / 10;
		// Shrinking the radius by the first size puts the top item's centre at y equal to that
		// size, inside the view.
		circleRadius = centreY - size;
		size = (float) Math.sqrt(2 * Math.pow(circleRadius, 2)
				* (1 - (Math.cos(Math.toRadians(perDegrees)))));
		if (size > maxSize || (size == 0 && circleRadius != 0))
			size = maxSize;
		// 调用 绘圆方法
		view.layout(0, 0, getWidth(), getHeight());
		view.setDraw(color, colorW, colorN, centreX, centreY, circleRadius);
		for (int i = 0; i < imageViews.size(); i++) {
			ImageView imageView = (ImageView) imageViews.get(i);
			Rect rect = computeChildFrame(centreX, centreY, circleRadius,
					degrees, size);
			imageView.layout(rect.left, rect.top, rect.right, rect.bottom);
			// Each next item sits perDegrees further, clockwise on screen.
			degrees += perDegrees;
		}
		// Stored angle is the input angle, whatever the item count; readers take it modulo 360.
		this.degrees = degrees - imageViews.size() * perDegrees;
	}

	/** 画圆（环形） */
	class RingView extends View {
		private final Paint paint = new Paint();
		private int color;
		private int colorW, colorN;
		private float centerX, centerY;
		/**
		 * Nothing is drawn until the first setDraw call.
		 */
		private boolean isDraw;

		public RingView(Context context) {
			this(context, null);
		}

		public RingView(Context context, AttributeSet attrs) {
			super(context, attrs);
			paint.setAntiAlias(true);
			paint.setStyle(Paint.Style.STROKE);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			// Radii come from centerY so the outer band's edge reaches the top; each stroke
			// straddles its radius, so radius minus half the width fixes the band, and the middle
			// band is 2 px wider to overlap its neighbours by 1 px each side.
			if (isDraw) {
				paint.setColor(colorN);// 内圈
				paint.setStrokeWidth(intra_annular);
				canvas.drawCircle(centerX, centerY, centerY - outer_annular
						- in_annular - intra_annular / 2, paint);
				paint.setColor(color);// 中圈
				paint.setStrokeWidth(in_annular + 2);
				canvas.drawCircle(centerX, centerY, centerY - outer_annular
						- in_annular / 2, paint);
				paint.setColor(colorW);// 外圈
				paint.setStrokeWidth(outer_annular);
				canvas.drawCircle(centerX, centerY, centerY - outer_annular / 2,
						paint);
			}
			super.onDraw(canvas);
		}

		/** 设置 color 与 坐标 */
		public void setDraw(int color, int colorOuter, int colorInner,
				float centerX, float centerY, float circleRadius) {
			this.isDraw = true;
			this.color = color;
			this.colorW = colorOuter;
			this.colorN = colorInner;
			this.centerX = centerX;
			this.centerY = centerY;
		}
	}

	public RingMenu(final Context context) {
		super(context);
		init(context);
	}

	public RingMenu(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		init(context);

	}

	public RingMenu(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		// dp values become whole pixels, e.g. 38 dp at density 2 becomes 76 px.
		maxSize = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				maxSize, getResources().getDisplayMetrics()));
		intra_annular = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				intra_annular, getResources().getDisplayMetrics()));
		in_annular  = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				in_annular, getResources().getDisplayMetrics()));
		outer_annular = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				outer_annular, getResources().getDisplayMetrics()));
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
	}

	@Override
	protected void onLayout(final boolean changed, final int l, final int t,
			final int r, final int b) {
		// Children are positioned only by getAddView at the stored angle, so any layout pass keeps
		// the current rotation.
		getAddView(degrees);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// While a snap runs, events get default handling.
		if (!isMove)
			return super.onTouchEvent(ev);
		if (imageViews != null)
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				x = ev.getX();
				y = ev.getY();
				if (listener != null)
					listener.onMove();
				break;
			case MotionEvent.ACTION_MOVE:
				// The swept angle is added to the stored one; updating x and y afterwards makes
				// the next move measure only the new segment.
				float rang = getRotateAngle(getWidth() / 2, getHeight(),
						ev.getX(), ev.getY(), x, y);
				getAddView(rang + degrees);
				x = ev.getX();
				y = ev.getY();
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				setCentre();
				break;
			}
		// Returning true keeps the rest of the gesture coming here.
		return true;
	}

	/**
	 * 角度计算 sin=y/r cos=x/r
	 * 
	 * @param px
	 *            旋转轴x
	 * @param py
	 *            旋转轴y
	 * @param x1
	 *            触摸点currentX
	 * @param y1
	 *            触摸点currentY
	 * @param x2
	 *            触摸点previousX
	 * @param y2
	 *            触摸点previousY
	 * @return 旋转角度
	 */
	final float getRotateAngle(float px, float py, float x1, float y1,
			float x2, float y2) {
		// Takes atan of each point's slope from the pivot and scales the difference by 360/π,
		// negated: pivot (0,0), previous (10,-10), current (10,-5) gives about 36.9; x equal to px
		// gives an infinite slope, so atan returns ±90 degrees.
		float arc = -((float) (Math.atan((y2 - py) / (x2 - px)) / Math.PI) - (float) (Math
				.atan((y1 - py) / (x1 - px)) / Math.PI)) * 360;
		return arc;
	}

	/** 添加图片 与 颜色 */
	public void setImageBitmaps(List drawableID, int color, int colorOuter,
			int colorInner) {
		this.color = color;
		this.colorW = colorOuter;
		this.colorN = colorInner;
		// The ring view is added before the items, so it is drawn beneath them.
		removeAllViews();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		imageViews = new ArrayList<ImageView>();
		view = new RingView(context);
		view.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		addView(view);
		for (int i = 0; i < drawableID.size(); i++) {
			final int p = i;
			ImageView imageView = new ImageView(context);
			imageView.setLayoutParams(params);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			// Each entry must be an Integer drawable resource id.
			imageView.setImageResource((Integer) drawableID.get(i));
			imageView.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent ev) {
					// Returning false leaves the event unconsumed while a snap runs.
					if (!isMove)
						return false;
					switch (ev.getAction()) {
					case MotionEvent.ACTION_DOWN:
						downF = degrees % 360f;
						down = true;
						x = ev.getRawX();
						y = ev.getRawY();
						if (listener != null)
							listener.onMove();
						break;
					case MotionEvent.ACTION_MOVE:
						// The pivot is taken on screen, like the raw touch coordinates.
						int[] location = new int[2];
						getLocationOnScreen(location);
						float rang = getRotateAngle(location[0] + getWidth() / 2,
								location[1] + getHeight(), ev.getRawX(),
								ev.getRawY(), x, y);
						// down stays true only while the ring is within 5 degrees of its angle at
						// touch-down; once it drifts further, the gesture counts as a drag.
						if (down)
							down = Math.abs(downF - (rang + degrees) % 360f) < 5;
						getAddView(rang + degrees);
						x = ev.getRawX();
						y = ev.getRawY();
						break;
					case MotionEvent.ACTION_CANCEL:
					case MotionEvent.ACTION_UP:
						// A tap with no animation running turns this item to the top; otherwise
						// the nearest item snaps there.
						if (down && rotationDone)
							startThread(p);
						else
							setCentre();
						break;
					}
					return true;
				}
			});
			addView(imageView);
			imageViews.add(imageView);
		}
		// Reports item 0, which the initial angle of 270 puts at the top.
		if (listener != null)
			listener.onCentre(0);
	}

	public void setOnListener(OnListener listener) {
		this.listener = listener;
	}

	/**
	 * onCentre gets the index of the item that ends at the top; onMove fires at each touch-down.
	 */
	public interface OnListener {
		/**
		 * 移动中心位置方法
		 */
		public void onCentre(int p);

		/** 移动 */
		public void onMove();
	}
}
