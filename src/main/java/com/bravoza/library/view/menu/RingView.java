/*
 * Draws the menu's background as stroked circles plus arc wedges whose edges act as spokes,
 * reading ring widths and the current rotation from the owning SemicircleMenu. Nothing is drawn
 * until setDraw supplies colours, centre and radius. SemicircleMenu.getAddView calls setDraw on
 * every re-layout, so the spokes follow the menu's degrees.
 */
package com.bravoza.library.view.menu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 公用UI View
 */
class RingView extends View {
	final SemicircleMenu menu;
	/**
	 * 背景颜色，外环颜色，射线及内环颜色
	 */
	private int color, colorW, colorN;
	/**
	 * 画笔
	 */
	private final Paint paint = new Paint();
	/**
	 * 视图定位半径
	 */
	private float centerX, centerY, radius;
	/**
	 * 是否绘制
	 */
	private boolean isDraw;

	public RingView(SemicircleMenu menu, Context context) {
		this(menu, context, null);
	}

	public RingView(SemicircleMenu menu, Context context, AttributeSet attrs) {
		super(context, attrs);
		this.menu = menu;
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
	}

	/**
	 * 绘制添加
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		if (isDraw) {
			// Requests another frame on every draw, so once setDraw has run the view redraws
			// continuously.
			invalidate();

			paint.setColor(color);
			// The extra 2 px lets this band overlap its neighbours so no gap shows.
			paint.setStrokeWidth(menu.in_annular + 2);
			// The stroke straddles the path, so centring it puts the band between the outer ring
			// and the inner ring. With radius 500, outer 10 and in 80 the path is at 450 and
			// covers 410 to 490.
			canvas.drawCircle(centerX, centerY, radius - menu.outer_annular - menu.in_annular / 2, paint);

			// 射线
			paint.setColor(colorN);
			paint.setStrokeWidth(menu.ray_width);
			RectF r = new RectF();
			r.top = menu.outer_annular / 2;
			r.bottom = 2 * (radius + menu.outer_annular / 2);
			r.left = getWidth() / 2 - (radius - menu.outer_annular / 4);
			r.right = getWidth() / 2 + (radius - menu.outer_annular / 4);
			for (int i = 0; i < SemicircleMenu.MAX_NUMBLE; i++) {
				// Each wedge is offset by half a slot so the spokes fall between items. With
				// degrees 270 and perDegrees 36, i = 0 starts at 324.
				canvas.drawArc(r, (menu.degrees + menu.perDegrees * (i + 1) + menu.perDegrees / 2) % 360, (menu.perDegrees) % 360, true, paint);
			}

			paint.setColor(colorN);
			paint.setStrokeWidth(menu.intra_annular);
			canvas.drawCircle(centerX, centerY, radius - menu.outer_annular - menu.in_annular - menu.intra_annular / 2, paint);

			paint.setColor(colorW);
			paint.setStrokeWidth(menu.outer_annular);
			canvas.drawCircle(centerX, centerY, radius - menu.outer_annular / 2, paint);

			paint.setColor(Color.WHITE);
			paint.setStrokeWidth(radius - menu.outer_annular - menu.in_annular - menu.intra_annular);
			// A stroke as wide as the remaining inner radius r0, on a circle of radius r0/2,
			// covers 0 to r0 and so fills a solid white disc.
			canvas.drawCircle(centerX, centerY, (radius - menu.outer_annular - menu.in_annular - menu.intra_annular) / 2, paint);
		}
		super.onDraw(canvas);
	}

	/**
	 * 设置绘制颜色、基础圆定位
	 *
	 * @param color
	 *            背景颜色
	 * @param color1
	 *            外环颜色
	 * @param color2
	 *            射线及内环颜色
	 * @param centerX
	 *            X中心定位
	 * @param centerY
	 *            Y中心定位
	 * @param radius
	 *            半径
	 */
	public void setDraw(int color, int color1, int color2, float centerX, float centerY, float radius) {
		this.isDraw = true;
		this.color = color;
		this.colorW = color1;
		this.colorN = color2;
		this.centerX = centerX;
		this.centerY = centerY;
		this.radius = radius;
	}
}
