/*
 * Downloads one image off the UI thread for ImageLoader and shows it when done. doInBackground
 * unpacks the positional arguments into fields and fetches through the loader. onPostExecute, on
 * the UI thread, hides the progress bar. For a non-null bitmap it then either sets it directly
 * (styles 3 and 4) or caches it under name + url and shows the styled cached copy plus an optional
 * reflection.
 */
package com.bravoza.library.service.methods;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ProgressBar;

/**
 * 图片加载线程<li>解决<code>ImageLoader</code>图片加载异步问题
 */
class ImageLoadTask extends AsyncTask<Object, Void, Bitmap> {

	Object imageView;
	Object reflectionView;
	Object progressBar;
	String url;
	String name;
	int style;
	ImageLoader.ImageInit init;

	final ImageLoader loader;

	ImageLoadTask(ImageLoader loader) {
		super();
		this.loader = loader;
	}

	@Override
	protected Bitmap doInBackground(Object... objs) {
		Bitmap bitmap = null;

		// Argument positions must match the execute call in ImageLoader: 1 url, 2 name, 3 SD card
		// path, 4 style, 5 to 7 views, 8 direct-load flag, 9 callback; slot 0 is not read.
		url = (String) objs[1];
		imageView = objs[5];
		reflectionView = objs[6];
		progressBar = objs[7];
		style = (Integer) objs[4];
		init = (ImageLoader.ImageInit) objs[9];
		name = (String) objs[2];

		bitmap = loader.loadImageFromInternet(url, name, (String) objs[3], style, (Boolean) objs[8]);

		return bitmap;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		try {
			if (progressBar != null)
				((ProgressBar) progressBar).setVisibility(View.GONE);
		} catch (RuntimeException re) {
		} catch (Exception e) {
		}
		/**
		 * 如果返回null，说明有异常，则不做处理
		 */
		if (result != null)
			try {
				if (style == 3) {
					((ImageView) imageView).setImageBitmap(result);
				} else if (style == 4) {
					result = new BravozaBitmap().zoomBitmap(result, 100, 100);
					((ImageView) imageView).setImageBitmap(new BravozaBitmap().toRoundCorner(result, 10));
				} else {
					// 将图片加入Cache
					loader.addImage2Cache(name + url, result);
					// Reading back through the cache, rather than using result, applies the style
					// shaping: style 1 is scaled to 100x100 with rounded corners, style 2 is made
					// oval.
					if (loader.getBitmapFromCache(name + url, style) != null) {
						if (reflectionView != null) {
							((ImageView) imageView).setScaleType(ScaleType.FIT_XY);
							((ImageView) reflectionView).setScaleType(ScaleType.FIT_XY);
							// 倒影
							Bitmap reflection = new BravozaBitmap()
									.createReflectionImage(loader.getBitmapFromCache(name + url, style));
							((ImageView) reflectionView).setImageBitmap(reflection);
						}
						((ImageView) imageView).setImageBitmap(loader.getBitmapFromCache(name + url, style));
						if (init != null)
							init.init();
					}
				}

			} catch (RuntimeException re) {
			} catch (Exception e) {
			}
	}

}
