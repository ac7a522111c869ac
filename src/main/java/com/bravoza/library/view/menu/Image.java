/*
 * Holds one menu entry's picture: either a bitmap handed in directly or a URL whose image is
 * loaded lazily. getBitmap returns the held bitmap if there is one. Otherwise it tries a cached
 * file named after the URL's last segment under the menu's savePath. If that misses, a worker
 * thread downloads and stores the file, then reads it back or fetches the URL directly. It posts
 * the result to a Handler created on the calling thread, which keeps the bitmap and sets it on the
 * given ImageView.
 */
package com.bravoza.library.view.menu;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bravoza.library.service.methods.BravozaBitmap;

import java.io.IOException;

/**
 * 图片类 属性
 */
class Image {
	/**
	 * Only used for its savePath, which names the cache folder for both reads and writes.
	 */
	private SemicircleMenu menu;
	/**
	 * 下标，影响角度
	 */
	private int id;
	/**
	 * 本地图片 bitmap
	 */
	Bitmap bitmap;
	/**
	 * 网络获取url
	 */
	String url;

	Image(SemicircleMenu menu) {
		this.menu = menu;
	}

	/**
	 * 如果有本地获取,没有url操作,有url先尝试加载本地后备操作加载
	 * 
	 * @return bitmap
	 */
	public Bitmap getBitmap(final ImageView view) {
		if (bitmap == null) {
			// Empty strings and the literal text "null" are treated like a missing URL, so the
			// method returns null.
			if (url != null && !"".equals(url) && !"null".equals(url)) {
				/* ################################## 取url最后一段作为文件名 ################################## */
				// The file name is the last path segment, so "a/b/c.png" gives "c.png".
				final String fileName = (url.split("/"))[url.split("/").length - 1];
				/* ################################## 读取本地缓存 ################################## */
				bitmap = new BravozaBitmap().getBitmap(fileName, menu.savePath);
				// On a cache miss the method returns null now, and the ImageView receives the
				// picture later through the handler.
				if (bitmap == null) {
					/* ################################## 主线程获取图片更新UI ################################## */
					final Handler handler = new Handler() {
						// Runs on the thread that called getBitmap and stores the field, so later
						// calls return the bitmap without loading again.
						public void handleMessage(android.os.Message msg) {
							if (msg.obj != null) {
								bitmap = (Bitmap) msg.obj;
								view.setImageBitmap(bitmap);
							}
						};
					};
					Thread worker = new Thread() {
						@Override
						public void run() {
							Looper.prepare();
							/* ################################## 获取本地操作 ################################## */
							android.os.Message msg = new android.os.Message();
							// Any exception leaves msg.obj null, and the handler then changes
							// nothing.
							try {
								/* ################################## 下载写入本地 ################################## */
								new BravozaBitmap().setBitmap(url, fileName, menu.savePath);
								/* ################################## 获取另一本地操作 ################################## */
								Bitmap bitmap = new BravozaBitmap().getBitmap(fileName, menu.savePath);
								if (bitmap != null) {
									msg.obj = bitmap;
								} else {
									/* ################################## 通过网络下载，如果无图片显示空图 ################################## */
									msg.obj = new BravozaBitmap().getUrlimg(url);
								}
							} catch (IOException e) {
							} catch (Exception e) {
							}
							handler.sendMessage(msg);
							Looper.myLooper().quitSafely();
							Looper.loop();
						}
					};
					/* ################################## 另开启一个线程进行操作 ################################## */
					worker.start();
				}
			}
		}
		return bitmap;
	}

	public int getId() {
		return id;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
