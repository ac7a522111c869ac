/*
 * Lays out MAX_NUMBLE LinearLayout slots evenly around a circle centred just below the bottom
 * edge, over a RingView background, and shows the images cyclically in them. getAddView positions
 * the slots from a starting angle, finds the slot nearest the top centre, and fills it and its
 * neighbours with ImageViews whose content description holds the image id. Dragging feeds angle
 * deltas into getAddView. On release, startThread animates one degree at a time from a worker
 * thread through handler, which then re-enables touch and reports the centred image.
 * setImageBitmaps or setImageUrls must be called before any image appears.
 */
package com.bravoza.library.view.menu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 360度菜单 半圆+底部居中
 * <p>
 * SemicircleMenu
 * </p>
 * 
 * @ClassName: SemicircleMenu
 */
public class SemicircleMenu extends RelativeLayout {
	/**
	 * 菜单容器数量
	 */
	static final int MAX_NUMBLE = 10;
	/**
	 * 自定义视图颜色
	 */
	private int color, colorW, colorN;

	/**
	 * Used to create every ImageView and slot.
	 */
	Context context;

	private RingView view;

	/**
	 * Given in dp and converted to px in init. maxSize is the image side, and each slot frame is
	 * twice that. The rest are ring and spoke stroke widths read by RingView.
	 */
	float maxSize = 38, in_annular = 80, intra_annular = 4, ray_width = 0.5f, outer_annular = 10;
	/**
	 * 一共有多少图片
	 */
	List<Image> images = null;
	/**
	 * 显示View 每个菜单
	 */
	List<LinearLayout> viewGroups = null;
	/**
	 * 起始旋转值，角度
	 */
	float degrees = 270, x = 0, y = 0;
	/**
	 * 每个菜单对应的角度
	 */
	float perDegrees;
	/**
	 * 记录按下的角度
	 */
	float downDegrees;
	/**
	 * 旋转动画的起始、结束角度
	 */
	int degreesStart, degreesEnd;
	/**
	 * 是否滑动
	 */
	boolean down, rotationDone = true, isMove = true;
	/**
	 * 默认选中的图片位置
	 */
	int defaultOption;
	/**
	 * 监听事件
	 */
	OnListener listener;
	/**
	 * 图片保存位置
	 */
	String savePath = "image";

	/* ################################## 构造方法 ################################## */
	public SemicircleMenu(Context context) {
		super(context);
		// Each constructor ends here, so the ring and all slots exist before any image list is
		// set.
		init(context);
	}

	public SemicircleMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SemicircleMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * 计算View
	 * 
	 * @param centerX
	 *            X轴原点
	 * @param centerY
	 *            Y轴原点
	 * @param R
	 *            半径
	 * @param angles
	 *            角度
	 * @param imageWidth
	 *            图片宽度
	 * @return
	 */
	private Rect computeChildFrame(float centerX, float centerY, float R, float angles, float imageWidth) {
		/* ################################## 根据公共属性计算view ################################## */
		// 计算子view的中心点 这个数据增具体实际需求来即可
		double x = centerX + R * Math.cos(Math.toRadians(angles));
		// Screen y grows downward, so 270 degrees points straight up. With centre (540, 1000), R
		// 900 and angle 270 the point is (540, 100).
		double y = centerY + R * Math.sin(Math.toRadians(angles));
		// 获得view的上下左右点
		Rect frame = new Rect();
		// Builds a square of side imageWidth around that point, with coordinates truncated to int.
		frame.set((int) (x - imageWidth / 2), (int) (y - imageWidth / 2), (int) (x + imageWidth / 2), (int) (y + imageWidth / 2));
		return frame;
	}

	/***
	 * 默认加载(定时)
	 *
	 * @function:
	 */
	private void defaultOption() {
		// Delays 200 ms so the slots have been laid out and getMin reads real positions.
		new Handler() {
			/* ################################## 创建定时处理中心点 ################################## */
			public void dispatchMessage(Message msg) {
				/* ################################## 获取现在中心点 设置添加View ################################## */
				switch (msg.what) {
				// Falls through to default, which only breaks.
				case 1:
					int centre = getMin();
					/* ################################## 设置添加本身 ################################## */
					android.widget.LinearLayout.LayoutParams LayoutParams = new android.widget.LinearLayout.LayoutParams((int) maxSize, (int) maxSize);
					ImageView ImageView = new ImageView(context);
					ImageView.setLayoutParams(LayoutParams);
					ImageView.setScaleType(ScaleType.FIT_XY);
					// The content description carries the image id. The defaultOption index is
					// wrapped into range first.
					ImageView.setContentDescription(images.get(getImageInt(defaultOption)).getId() + "");
					/* ################################## view添加指定值到中心点 ################################## */
					viewGroups.get(getGroupInt(centre)).removeAllViews();
					viewGroups.get(getGroupInt(centre)).addView(ImageView);
					/* ################################## 防止图片有问题 ################################## */
					if (listener != null) {
						if (ImageView != null) {
							// The id reported is parsed back from the content description.
							listener.onCentre(ImageView, Integer.valueOf(ImageView.getContentDescription().toString()));
						}
					}
					/* ################################## 查看该view加载是否需要重新绘制 ################################## */
					getAddView(degrees);
				default:
					break;
				}
				super.dispatchMessage(msg);
			};
			/* ################################## 以下延迟200毫秒 ################################## */
		}.sendEmptyMessageDelayed(1, 200);
	}

	/**
	 * 获取加载的View 背景 逻辑 如果需要重新绘制view画布或者菜单数据改变， view的逻辑
	 *
	 * @param substitutionDegrees
	 *            旋转角度
	 * @return void
	 */
	final void getAddView(float substitutionDegrees) {
		// The loop adds perDegrees for every slot, so the saved degrees ends as the start angle
		// plus 360 with ten slots. Code that needs a canonical angle applies % 360.
		if (viewGroups != null) {
			// X轴定位
			float centreX = getWidth() / 2;
			// y轴定位
			float centreY = getHeight();
			// 每个菜单对应的角度
			if (viewGroups.size() != 0) {
				// Integer division, so ten slots give 36 degrees each.
				perDegrees = 360 / (viewGroups.size());
			} else {
				perDegrees = 360;
			}
			/* ################################## 比例定位y轴 半径 ################################## */
			float centrePt = centreY + maxSize / MAX_NUMBLE;
			// The centre sits maxSize/10 below the bottom edge. With height 600 and maxSize 100
			// the centre is at y 610, the radius is 510, and the top slot's centre lands at y 100.
			float radius = centrePt - maxSize;
			/* ################################## 宽度高度定位 ################################## */
			view.layout(0, 0, getWidth(), getHeight());
			/* ################################## 半径计算 ################################## */
			view.setDraw(color, colorW, colorN, centreX, centrePt, centrePt);
			/* ################################## 循环添加 ################################## */
			for (int i = 0; i < viewGroups.size(); i++) {
				/* ################################## 获取View ################################## */
				View view = viewGroups.get(i);
				/* ################################## 进行圆分发计算 ################################## */
				Rect frame = computeChildFrame(centreX, centrePt, radius, substitutionDegrees, maxSize * 2);
				/* ################################## 设置view 定位 ################################## */
				view.layout(frame.left, frame.top, frame.right, frame.bottom);
				/* ################################## 旋转角度处理 ################################## */
				substitutionDegrees += perDegrees;
			}
			/* ################################## 防止图片有问题 ################################## */
			if (images != null) {
				/* ################################## 获取现在中心点 设置添加View ################################## */
				int centre = getMin();
				/* ################################## 聚焦中心点图片 ################################## */
				ImageView ImageView = (ImageView) viewGroups.get(getGroupInt(centre)).getChildAt(0);
				/* ################################## 进行图片设置值 ################################## */
				android.widget.LinearLayout.LayoutParams LayoutParams = new android.widget.LinearLayout.LayoutParams((int) maxSize, (int) maxSize);
				// A slot has no child before its first fill, so one is created carrying the
				// default image id.
				if (ImageView == null) {
					/* ################################## 设置添加本身 ################################## */
					ImageView = new ImageView(context);
					ImageView.setLayoutParams(LayoutParams);
					ImageView.setScaleType(ScaleType.FIT_XY);
					ImageView.setContentDescription(images.get(getImageInt(defaultOption)).getId() + "");
					/* ################################## view添加指定值到中心点 ################################## */
					viewGroups.get(getGroupInt(centre)).removeAllViews();
					viewGroups.get(getGroupInt(centre)).addView(ImageView);
				}
				/* ################################## 进行图片自动设置 ################################## */
				ImageView.setImageBitmap(images.get(Integer.valueOf(ImageView.getContentDescription() + "")).getBitmap(ImageView));
				
				/* ################################## 循环添加图片 ################################## */
				for (int i = -MAX_NUMBLE / 2; i < MAX_NUMBLE / 2; i++) {
					/* ################################## 设置0的时候排除 初始值 ################################## */
					if (i != 0) {
						/* ################################## 进行设置 图片集合 中间值设置 ################################## */
						ImageView view = (ImageView) viewGroups.get(getGroupInt(getGroupInt(centre + i))).getChildAt(0);
						/* ################################## 防止图片有问题 ################################## */
						if (view != null) {
							/* ################################## 进行两张图片判断 ################################## */
							// 如果点击是中心点 I 求中心点+1位置 和 中心点点击后 图片位置获取
							if (Integer.valueOf(view.getContentDescription() + "") == images.get(getImageInt(Integer.valueOf(ImageView.getContentDescription() + "") + i)).getId()) {
								/* ################################## 图片相同则无需重绘 ################################## */
								continue;
							}
						}
						/* ################################## 进行图片set ################################## */
						view = new ImageView(context);
						// The neighbours loop (i from -5 to 4) reaches every other slot. Slot
						// centre+i gets image (centre id + i), both wrapped, and a slot already
						// showing that id is skipped. With centre slot 3 showing id 7 and i = -5,
						// slot 8 gets image 2.
						view.setLayoutParams(LayoutParams);
						view.setScaleType(ScaleType.FIT_XY);
						view.setImageBitmap(images.get(getImageInt(Integer.valueOf(ImageView.getContentDescription() + "") + i)).getBitmap(view));
						view.setContentDescription(images.get(getImageInt(Integer.valueOf(ImageView.getContentDescription() + "") + i)).getId() + "");
						viewGroups.get(getGroupInt(centre + i)).removeAllViews();
						viewGroups.get(getGroupInt(centre + i)).addView(view);
					}
				}
			}
			/* ################################## 角度进行赋值 ################################## */
			this.degrees = substitutionDegrees;
		}
	}

	/***
	 * 用于计算 循环图片List
	 * 
	 * @param i
	 * @return int函数
	 * @function:
	 */
	final int getGroupInt(int i) {
		if (i < 0) {
			// Java's % keeps the dividend's sign, so the sum and second % map negatives into
			// range. With size 10, -12 becomes 8 and 23 becomes 3.
			i = (viewGroups.size() + i % viewGroups.size()) % viewGroups.size();
		} else if (i >= viewGroups.size()) {
			i = i % viewGroups.size();
		}
		return i;
	}

	/***
	 * 用于计算 循环图片List
	 * 
	 * @param i
	 * @return int函数
	 * @function:
	 */
	final int getImageInt(int i) {
		// Same wrapping over the image list. An empty list makes the % throw ArithmeticException.
		if (i < 0) {
			i = (images.size() + i % images.size()) % images.size();
		} else if (i >= images.size()) {
			i = i % images.size();
		}
		return i;
	}

	/**
	 * 获取中心离点的View
	 *
	 * @function:
	 */
	final int getMin() {
		/* ################################## 根据公共属性计算View的中心点,与默认的中心点 ################################## */
		float[] min = new float[viewGroups.size()];
		for (int i = 0; i < viewGroups.size(); i++) {
			// Horizontal distance of the slot's centre from the menu's centre line.
			float centreX = Math.abs(getWidth() / 2) - Math.abs(viewGroups.get(i).getLeft() + viewGroups.get(i).getRight()) / 2;
			float centreY = Math.abs(viewGroups.get(i).getTop() + viewGroups.get(i).getBottom()) / 2;
			// Manhattan distance to the top-centre point, where top is y 0.
			min[i] = Math.abs(centreX) + Math.abs(centreY);
		}
		/* ################################## 求新的数组，比较数组最小值无视负数及比较他们的位置 ################################## */
		float var = min[0];
		int varI = 0;
		for (int i = 0; i < min.length; i++) {
			// Strict < keeps the lowest index on ties.
			if (min[i] < var) {
				var = min[i];
				varI = i;
			}
		}
		return varI;
	}

	/**
	 * 计算以(x, y)为圆心，从(stopX, stopY)移动到(startX, startY)旋转的角度
	 */
	final float getRotateAngle(float x, float y, float startX, float startY, float stopX, float stopY) {
		// atan of the slope divided by π gives half-turns in (-0.5, 0.5), so the result is twice
		// the angle difference in degrees, negated. With pivot (0,0), start (1,1) and stop (1,0)
		// it returns 90. Points on opposite sides of the pivot with the same slope give equal
		// values.
		float a = (float) (Math.atan((stopY - y) / (stopX - x)) / Math.PI);
		float b = (float) (Math.atan((startY - y) / (startX - x)) / Math.PI);
		float result = a - b;
		return -result * 360.0f;
	}

	/***
	 * 初始化设置公共属性，及设置背景
	 *
	 * @function:
	 */
	private void init(Context context) {
		this.context = context;
		/* ################################## 重新计算dp---px ################################## */
		maxSize = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, maxSize, getResources().getDisplayMetrics()));
		intra_annular = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, intra_annular, getResources().getDisplayMetrics()));
		in_annular = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, in_annular, getResources().getDisplayMetrics()));
		outer_annular = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, outer_annular, getResources().getDisplayMetrics()));
		ray_width = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ray_width, getResources().getDisplayMetrics()));
		/* ################################## 初始化布局 ################################## */
		removeAllViews();
		/* ################################## 每个Group设置等比例(或可自定义) ################################## */
		android.widget.LinearLayout.LayoutParams LayoutParams = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
		/* ################################## 存放数据 ################################## */
		viewGroups = new ArrayList<LinearLayout>();
		/* ################################## 背景圆环View ################################## */
		view = new RingView(SemicircleMenu.this,context);
		view.setLayoutParams(new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.MATCH_PARENT));
		// Added before the slots so it is drawn beneath them.
		addView(view);
		/* ################################## 循环创建 容器 ################################## */
		for (int i = 0; i < MAX_NUMBLE; i++) {
			/* ################################## 匿名内部类使用的下标 ################################## */
			final int index = i;
			/* ################################## 创建菜单容器 ################################## */
			LinearLayout group = new LinearLayout(context);
			group.setLayoutParams(LayoutParams);
			group.setGravity(Gravity.CENTER);
			// Each slot handles its own touches, and the captured index tells which slot was
			// pressed.
			group.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View arg0, MotionEvent event) {
					boolean onTouch = false;
					// While an animation runs the event is not consumed.
					if (isMove) {
						/* ################################## touch 触摸事件 ################################## */
						switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							downDegrees = degrees % 360;
							// Starts as a tap candidate. Moving the angle 5 degrees or more from
							// the press clears it until the next press.
							down = true;
							// Raw screen coordinates are used because the slot itself moves while
							// dragging.
							x = event.getRawX();
							y = event.getRawY();
							if (listener != null) {
								listener.onMove();
							}
							break;
						case MotionEvent.ACTION_MOVE:
							/* ################################## 获取角度 ################################## */
							// The pivot is taken on screen, like the raw touch coordinates.
							int[] location = new int[2];
							getLocationOnScreen(location);
							// The pivot is the circle centre at the menu's bottom centre.
							float rotateAngle = getRotateAngle(location[0] + getWidth() / 2, location[1] + getHeight(), event.getRawX(), event.getRawY(), x, y);
							if (down) {
								down = Math.abs(downDegrees - (degrees + rotateAngle) % 360) < 5;
							}
							/* ################################## 重绘顺便添加角度 ################################## */
							getAddView(degrees + rotateAngle);
							x = event.getRawX();
							y = event.getRawY();
							break;
						case MotionEvent.ACTION_UP:
						case MotionEvent.ACTION_CANCEL:
							// A tap with no animation running rotates this slot to the top.
							// Anything else snaps the nearest slot instead.
							if (down && rotationDone) {
								/* ################################## 旋转到点击的View ################################## */
								startThread(index);
							} else {
								setCentre();
							}
							break;
						default:
							break;
						}
						onTouch = true;
					} else {
						onTouch = false;
					}
					return onTouch;
				}
			});
			addView(group);
			/* ################################## 容器添加 ################################## */
			viewGroups.add(group);
		}
	}

	/**
	 * 设置新的中心
	 * 
	 * @function:
	 */
	final void setCentre() {
		// Snaps whichever slot is currently nearest the top centre.
		startThread(getMin());
	}

	/**
	 * 角度线线程(缓冲旋转功能)
	 */
	final void startThread(final int index) {
		// Blocks drag input until handler receives the last step.
		isMove = false;
		// Re-lays out from a normalised angle so degreesStart is computed from the same layout.
		getAddView(degrees % 360);
		// Slot index sits at start + index·perDegrees, so reaching 270 needs start 270 −
		// index·perDegrees. Index 3 with 36 per slot gives 162.
		degreesEnd = ((int) ((360 * 3 / 4 - index * perDegrees) % 360));
		// Index 9 gives -54, which becomes 306.
		if (degreesEnd <= 0) {
			degreesEnd += 360;
		}
		degreesStart = (int) (degrees % 360);
		rotationDone = false;
		// A gap over 200 degrees is shifted by 360 so the animation turns the short way. A start
		// of 10 with an end of 306 becomes 10 down to -54.
		if (degreesEnd < degreesStart && Math.abs(degreesStart - degreesEnd) > 200) {
			degreesEnd += 360;
		}
		if (degreesEnd > degreesStart && Math.abs(degreesStart - degreesEnd) > 200) {
			degreesEnd -= 360;
		}
		// Steps one degree every 5 ms and posts each angle. Only the final step carries true in
		// obj.
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (degreesStart >= degreesEnd) {
					for (int i = degreesStart; i >= degreesEnd; i--) {
						try {
							Thread.sleep(5);
						} catch (InterruptedException e) {
						}
						Message msg = new Message();
						msg.what = i;
						msg.arg1 = index;
						msg.obj = i == degreesEnd;
						handler.sendMessage(msg);
					}
				} else {
					for (int i = degreesStart; i <= degreesEnd; i++) {
						try {
							Thread.sleep(5);
						} catch (InterruptedException e) {
						}
						Message msg = new Message();
						msg.what = i;
						msg.arg1 = index;
						msg.obj = i == degreesEnd;
						handler.sendMessage(msg);
					}
				}
			}
		}).start();
	}

	/**
	 * 旋转动画处理
	 */
	Handler handler = new Handler() {
		// Runs on the thread that constructed the menu, so layout changes happen there rather than
		// on the worker.
		public void handleMessage(android.os.Message msg) {
			try {
				/* ################################## 重绘 ################################## */
				getAddView(msg.what);

				/* ################################## 线程结束调用本身 ################################## */
				rotationDone = (boolean) msg.obj;
				// After the last step, touch is re-enabled and the listener gets the target slot's
				// image. arg1 is that slot index.
				if (rotationDone) {
					isMove = true;
					if (listener != null) {
						/* ################################## 获取图片 ################################## */
						ImageView ImageView = (ImageView) viewGroups.get(msg.arg1).getChildAt(0);
						if (ImageView != null) {
							listener.onCentre(ImageView, Integer.valueOf(ImageView.getContentDescription().toString()));
						}
					}
				}
			} catch (Exception e) {

			}
		};
	};

	/**
	 * 布局时重新定位菜单
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Positions children only through getAddView. RelativeLayout's own layout pass is not run.
		getAddView(degrees);
	}

	/**
	 * 菜单触摸事件
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean onTouchEvent = true;
		// During an animation touches go to the default handling.
		if (!isMove) {
			onTouchEvent = super.onTouchEvent(event);
			return onTouchEvent;
		}
		/* ################################## 触摸事件 ################################## */
		if (viewGroups != null) {
			/* ################################## touch 触摸事件 ################################## */
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				/* ################################## 记录按下的坐标 ################################## */
				x = event.getX();
				// Local coordinates are used here, so the pivot below is (width/2, height) in the
				// menu's own frame.
				y = event.getY();
				if (listener != null) {
					listener.onMove();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				/* ################################## 获取角度 ################################## */
				getAddView(degrees + getRotateAngle(getWidth() / 2, getHeight(), event.getX(), event.getY(), x, y));
				x = event.getX();
				y = event.getY();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Release always snaps to the nearest slot.
				setCentre();
				break;
			default:
				break;
			}
		}
		return onTouchEvent;
	}

	/**
	 * 加载本地图片
	 * 
	 * @param Bitmaps
	 *            本地可用图片
	 * @param defaulting
	 *            默认起始图片位置
	 * @param color
	 *            半径颜色
	 * @param colorW
	 *            圆环颜色
	 * @param colorN
	 *            选择背景颜色
	 * @return void 返回类型
	 */
	public void setImageBitmaps(List Bitmaps, int defaulting, int color, int colorW, int colorN) {
		/* ################################## 设置公共颜色 ################################## */
		this.color = color;
		this.colorW = colorW;
		this.colorN = colorN;
		this.defaultOption = defaulting;
		/* ################################## 初始化image容器 ################################## */
		images = new ArrayList<Image>();
		/* ################################## 进行本地添加图片 ################################## */
		for (int i = 0; i < Bitmaps.size(); i++) {
			/* ################################## 加载本地 ################################## */
			Image Image = new Image(SemicircleMenu.this);
			Image.setId(i);
			// The raw list must hold Bitmaps, and ids equal list positions.
			Image.setBitmap((Bitmap) Bitmaps.get(i));
			/* ################################## 集合添加 ################################## */
			images.add(Image);
		}
		/* ################################## 初始化布局 ################################## */
		getAddView(degrees);
		// Fills the default centre image after the 200 ms delay.
		defaultOption();
	}

	/**
	 * 加载网络图片
	 * 
	 * @param Urls
	 *            图片地址
	 * @param savePath
	 *            图片保存位置
	 * @param defaulting
	 *            默认起始图片位置
	 * @param color
	 *            半径颜色
	 * @param colorW
	 *            圆环颜色
	 * @param colorN
	 *            选择背景颜色
	 * @return void 返回类型
	 */
	@SuppressWarnings({ "rawtypes" })
	public void setImageUrls(List Urls, String savePath, int defaulting, int color, int colorW, int colorN) {
		/* ################################## 设置公共颜色 ################################## */
		this.color = color;
		this.colorW = colorW;
		this.colorN = colorN;
		// Read by each Image as its cache folder.
		this.savePath = savePath;
		this.defaultOption = defaulting;
		/* ################################## 初始化image容器 ################################## */
		images = new ArrayList<Image>();
		for (int i = 0; i < Urls.size(); i++) {
			/* ################################## 加载网络 ################################## */
			Image Image = new Image(SemicircleMenu.this);
			Image.setId(i);
			// Entries must be Strings, and ids equal list positions.
			Image.setUrl((String) Urls.get(i));
			/* ################################## 集合添加 ################################## */
			images.add(Image);
		}
		/* ################################## 初始化布局 ################################## */
		getAddView(degrees);
		defaultOption();
	}

	/**
	 * 监听事件setOnListener
	 * 
	 * @param listener
	 * @return void 返回类型
	 */
	public void setOnListener(OnListener listener) {
		// May be null, and every callback site checks for that.
		this.listener = listener;
	}

	/**
	 * 接口监听事件
	 */
	public interface OnListener {
		/**
		 * 图片转到中心时回调
		 * 
		 * @param view
		 *            中心的图片View
		 * @param Id
		 *            图片下标
		 */
		public void onCentre(ImageView view, int Id);

		/**
		 * 按下（开始滑动）时回调
		 */
		public void onMove();
	}
}
