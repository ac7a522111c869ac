package com.bravoza.library.service.methods;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ProgressBar;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 图片加载器<li>2层缓存管理<li>支持圆形图片,圆角图片,倒影
 */
public class ImageLoader {

	/** 一级缓存最大容量，如果超出存入二级缓存 */
	private static final int MAX_CAPACITY = 8;
	/** 缓存过后停留时间（毫秒） */
	private static final long DELAY_BEFORE_PURGE = 5 * 1000;

	/**
	 * 一级缓存<li>每次获取时更新位置<li>当一级缓存大小超过<code>MAX_CAPACITY</code>时，存入二级缓存
	 */
	private HashMap mFirstLevelCache = new LinkedHashMap(MAX_CAPACITY / 2, 0.75f, true) {
		private static final long serialVersionUID = 1L;

		@Override
		protected boolean removeEldestEntry(Map.Entry eldest) {
			// 当容量超过最大时，将最不常用的数据存入二级缓存
			if (size() > MAX_CAPACITY) {
				// This runs inside put, after both fields exist, so mSecondLevelCache is set here
				// even though it is declared below. The access order comes from the third
				// constructor argument being true. The put that makes 9 entries moves the least
				// recently used entry down as a soft reference, which keeps the size at 8.
				mSecondLevelCache.put((String) eldest.getKey(), new SoftReference<Bitmap>((Bitmap) eldest.getValue()));
				return true;
			}
			return false;
		}

	};
	/** 二级缓存<li>当有内存不足时垃圾回收器自动清理 */
	ConcurrentHashMap<String, SoftReference<Bitmap>> mSecondLevelCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>(
			MAX_CAPACITY / 2);

	/**
	 * Posted by resetPurgeTimer. It empties both levels once no load has started for
	 * DELAY_BEFORE_PURGE (5 s).
	 */
	private Runnable mClearCache = new Runnable() {
		public void run() {
			clear();
		}
	};

	/**
	 * The no-argument Handler binds to the Looper of the constructing thread. An ImageLoader must
	 * therefore be created on a thread with a Looper, normally the main thread, where mClearCache
	 * then runs.
	 */
	private Handler mPurgeHandler = new Handler();

	public ImageLoader() {
	}

	final void clear() {
		mFirstLevelCache.clear();
		mSecondLevelCache.clear();
	}

	/**
	 * 从缓存中获取图片
	 * <p>
	 * 顺序：<li>一级缓存 <li>二级缓存
	 * 
	 * @param url
	 *            图片地址
	 * @param style
	 *            图片样式(1:圆角图片,2:圆形图片,3:远图片,4:圆角远图片)
	 * @return 图片<Bitmap>
	 */
	final Bitmap getBitmapFromCache(String url, int style) {
		// Bitmaps are cached unshaped under name + url only, so one entry serves every style.
		// Rounding or the oval shape is applied on each read and never stored.
		Bitmap bitmap = null;
		switch (style) {
		case 1:
			bitmap = getFromFirstLevelCache(url);
			if (bitmap != null) {
				bitmap = new BravozaBitmap().zoomBitmap(bitmap, 100, 100);
				// 圆角处理
				bitmap = new BravozaBitmap().toRoundCorner(bitmap, 10);
				break;
			}
			bitmap = getFromSecondLevelCache(url);
			bitmap = new BravozaBitmap().zoomBitmap(bitmap, 100, 100);
			// 圆角处理
			bitmap = new BravozaBitmap().toRoundCorner(bitmap, 10);
			break;
		case 2:
			bitmap = getFromFirstLevelCache(url);
			if (bitmap != null) {
				// 圆形处理
				bitmap = new BravozaBitmap().toOvalBitmap(bitmap);
				break;
			}
			bitmap = getFromSecondLevelCache(url);
			// 圆形处理
			bitmap = new BravozaBitmap().toOvalBitmap(bitmap);
			break;
		// Styles 3 and 4 always miss, so they are never served from memory. ImageLoadTask fetches
		// them every time and never caches them.
		case 3:
		case 4:
			break;

		// Any other style returns the cached bitmap unchanged.
		default:
			bitmap = getFromFirstLevelCache(url);
			if (bitmap != null) {
				break;
			}
			// from SecondLevelCache
			bitmap = getFromSecondLevelCache(url);
			break;
		}
		return bitmap;
	}

	/**
	 * 从一级缓存中获取图片<li>获取时更新图片位置 <li>当一级缓存中不存在对应图片时，返回<code>null</code>
	 * 
	 * @param url
	 *            图片地址
	 * @return 图片
	 */
	private Bitmap getFromFirstLevelCache(String url) {
		// All first-level access locks the map, because an access-ordered LinkedHashMap reorders
		// entries even on get.
		synchronized (mFirstLevelCache) {
			Bitmap bitmap = (Bitmap) mFirstLevelCache.get(url);
			if (bitmap != null) {
				// 更新图片位置
				mFirstLevelCache.remove(url);
				mFirstLevelCache.put(url, bitmap);
			}
			return bitmap;
		}
	}

	/**
	 * 从二级缓存中获取图片<li>当二级缓存中不存在对应图片时，返回<code>null</code>
	 * 
	 * @param url
	 *            图片地址
	 * @return 图片
	 */
	private Bitmap getFromSecondLevelCache(String url) {
		Bitmap bitmap = null;
		SoftReference<Bitmap> ref = mSecondLevelCache.get(url);
		if (ref != null) {
			bitmap = ref.get();
			// The collector cleared this entry, so the stale key is dropped and later lookups miss
			// directly.
			if (bitmap == null) {
				mSecondLevelCache.remove(url);
			}
		}
		return bitmap;
	}

	/**
	 * 加载图片（含倒影）
	 * 
	 * @param imageView
	 *            图片控件<ImageView>
	 * @param reflectionView
	 *            倒影控件<ImageView>
	 * @param progressBar
	 *            进度条控件<ProgressBar>
	 * @param adapter
	 *            数据绑定<BaseAdapter>
	 * @param url
	 *            图片地址
	 * @param name
	 *            图片名称前缀
	 * @param style
	 *            图片样式(1:圆角图片,2:圆形图片,3:远图片,4:圆角远图片)
	 * @param defaultResId
	 *            图片加载未完成时替代图片的资源ID
	 * @param directLoad
	 *            是否直接加载图片进来
	 */
	private void loadImage(ImageView imageView, ImageView reflectionView, ProgressBar progressBar, BaseAdapter adapter,
			String url, String name, String sdcardPath, int defaultResId, int style, boolean directLoad) {
		// Every load postpones the purge, so the caches empty 5 s after the last load. Cache hits
		// in getBitmap do not come through here and do not postpone it.
		resetPurgeTimer();
		// For example, name "thumb" and url "a/b/p.png" give the key "thumba/b/p.png".
		Bitmap bitmap = getBitmapFromCache(name + url, style);

		if (bitmap == null) {
			imageView.setScaleType(ScaleType.CENTER);
			// 倒影
			reflectionView.setScaleType(ScaleType.CENTER);
			// With a zero id the view is cleared, so it does not keep an earlier bitmap while the
			// download runs.
			if (defaultResId != 0)
				imageView.setImageResource(defaultResId);
			else
				imageView.setImageBitmap(null);
			// 如果不在缓存中，从网络上取出数据
			new ImageLoadTask(this).execute(adapter, url, name, sdcardPath, style, imageView, reflectionView,
					progressBar, directLoad, null);
		} else {
			imageView.setScaleType(ScaleType.FIT_XY);
			//倒影
			reflectionView.setScaleType(ScaleType.FIT_XY);
			imageView.setImageBitmap(bitmap);
			// 倒影
			Bitmap reflection = new BravozaBitmap().createReflectionImage(bitmap);
			reflectionView.setImageBitmap(reflection);
			if (progressBar != null)
				progressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * 加载图片
	 * 
	 * @param imageView
	 *            图片控件<ImageView>
	 * @param progressBar
	 *            进度条控件<ProgressBar>
	 * @param adapter
	 *            数据绑定<BaseAdapter>
	 * @param url
	 *            图片地址
	 * @param name
	 *            图片名称前缀
	 * @param style
	 *            图片样式(1:圆角图片,2:圆形图片,3:远图片,4:圆角远图片)
	 * @param defaultResId
	 *            图片加载未完成时替代图片的资源ID
	 * @param directLoad
	 *            是否直接加载图片进来
	 */
	private void loadImage(ImageView imageView, ProgressBar progressBar, BaseAdapter adapter, String url, String name,
			String sdcardPath, int defaultResId, int style, boolean directLoad, ImageInit imageInit) {
		resetPurgeTimer();
		Bitmap bitmap = getBitmapFromCache(name + url, style);

		if (bitmap == null) {
			if (defaultResId != 0)
				imageView.setImageResource(defaultResId);
			else
				imageView.setImageBitmap(null);
			// 如果不在缓存中，从网络上取出数据
			new ImageLoadTask(this).execute(adapter, url, name, sdcardPath, style, imageView, null, progressBar,
					directLoad, imageInit);
		} else {
			imageView.setImageBitmap(bitmap);
			// imageInit runs only once a bitmap is set, either here or in
			// ImageLoadTask.onPostExecute.
			if (imageInit != null)
				imageInit.init();
			if (progressBar != null)
				progressBar.setVisibility(View.GONE);
		}
	}

	final Bitmap loadImageFromInternet(String url, String name, String sdcardPath, int style, boolean directLoad) {
		Bitmap bitmap = null;

		// Null or blank urls yield null, which ImageLoadTask treats as nothing to show.
		if (url == null || url.trim().equals(""))
			return null;

		// The file name is the prefix plus the last path segment: "thumb" and "a/b/p.png" give
		// "thumb_p.png". split drops trailing empty segments, so "a/b/" gives "thumb_b".
		String[] imgStrArray = url.split("/");
		String newImgName = String.format("%s_%s", name, imgStrArray[imgStrArray.length - 1]);
		try {
			// Direct loads and styles 3 and 4 are neither read from nor written to the SD card.
			if (directLoad || style == 3 || style == 4) {
				bitmap = new BravozaBitmap().getUrlimg(url);
				return bitmap;
			}
			// Without an SD card, or with a null sdcardPath, every cache miss goes to the network.
			if (new MethodsService().getSDCardPath() == null || sdcardPath == null) {
				bitmap = new BravozaBitmap().getUrlimg(url);
			} else {
				bitmap = new BravozaBitmap().getBitmap(newImgName, sdcardPath);
				if (bitmap == null) {
					// On a disk miss the image is downloaded and saved under newImgName, then read
					// back. A bitmap returned from this branch therefore always comes from the
					// stored file.
					new BravozaBitmap().setBitmap(url, newImgName, sdcardPath);
					bitmap = new BravozaBitmap().getBitmap(newImgName, sdcardPath);
				}
			}
		} catch (IOException e) {
			// Any failure, I/O or otherwise, is reported only as a null bitmap.
			bitmap = null;
		} catch (Exception e) {
			bitmap = null;
		}

		return bitmap;
	}

	private void resetPurgeTimer() {
		mPurgeHandler.removeCallbacks(mClearCache);
		mPurgeHandler.postDelayed(mClearCache, DELAY_BEFORE_PURGE);
	}

	/**
	 * 添加图片到Cache
	 * 
	 * @param url
	 * @param bitmap
	 */
	public void addImage2Cache(String url, Bitmap bitmap) {
		// Null keys or bitmaps are ignored rather than stored.
		if (bitmap == null || url == null)
			return;
		synchronized (mFirstLevelCache) {
			mFirstLevelCache.put(url, bitmap);
		}
	}

	/**
	 * 获取图片（含倒影）
	 * 
	 * <li>获取顺序<br>
	 * 1.从<code>FirstLevelCache</code>获取<br>
	 * 2.如果1获取失败，从<code>SecondLevelCache</code>获取<br>
	 * 3.如果2获取失败，从网络或SD卡中获取
	 * 
	 * @param imageView
	 *            <ImageView>图片控件
	 * @param reflectionView
	 *            <ImageView>倒影控件
	 * @param progressBar
	 *            <ProgressBar>进度条控件
	 * @param useCache
	 *            <code>boolean</code>是否使用缓存
	 * @param adapter
	 *            <BaseAdapter>列表控件的Adapter
	 * @param url
	 *            <String>图片地址
	 * @param name
	 *            <String>图片前缀
	 * @param sdcardPath
	 *            <String>SD卡路径，<code>null</code>表示不使用
	 * @param defaultResId
	 *            <int>默认图片资源ID
	 * @param style
	 *            <int> 样式(1:圆角图片,2:圆形图片,3:远图片,4:圆角远图片)
	 */
	public void getBitmap(ImageView imageView, ImageView reflectionView, ProgressBar progressBar, boolean useCache,
			BaseAdapter adapter, String url, String name, String sdcardPath, int defaultResId, int style) {
		this.getBitmap(imageView, reflectionView, progressBar, useCache, adapter, url, name, sdcardPath, defaultResId,
				style, false);
	}

	/**
	 * 获取图片（含倒影）
	 * 
	 * <li>获取顺序<br>
	 * 1.从<code>FirstLevelCache</code>获取<br>
	 * 2.如果1获取失败，从<code>SecondLevelCache</code>获取<br>
	 * 3.如果2获取失败，从网络或SD卡中获取
	 * 
	 * @param imageView
	 *            <ImageView>图片控件
	 * @param reflectionView
	 *            <ImageView>倒影控件
	 * @param progressBar
	 *            <ProgressBar>进度条控件
	 * @param useCache
	 *            <code>boolean</code>是否使用缓存
	 * @param adapter
	 *            <BaseAdapter>列表控件的Adapter
	 * @param url
	 *            <String>图片地址
	 * @param name
	 *            <String>图片前缀
	 * @param sdcardPath
	 *            <String>SD卡路径，<code>null</code>表示不使用
	 * @param defaultResId
	 *            <int>默认图片资源ID
	 * @param style
	 *            <int> 样式(1:圆角图片,2:圆形图片,3:远图片,4:圆角远图片)
	 * @param directLoad
	 *            <code>boolean</code> 是否使用直接加载，<code>true</code>直接使用网络加载
	 */
	public void getBitmap(ImageView imageView, ImageView reflectionView, ProgressBar progressBar, boolean useCache,
			BaseAdapter adapter, String url, String name, String sdcardPath, int defaultResId, int style,
			boolean directLoad) {
		// loadImage consults the cache itself, so useCache false still shows a cached bitmap when
		// one exists.
		if (!useCache) {
			loadImage(imageView, reflectionView, progressBar, adapter, url, name, sdcardPath, defaultResId, style,
					directLoad);
		} else {
			Bitmap bitmap = getBitmapFromCache(name + url, style);
			if (bitmap != null) {
				imageView.setScaleType(ScaleType.FIT_XY);
				reflectionView.setScaleType(ScaleType.FIT_XY);
				imageView.setImageBitmap(bitmap);
				// 倒影
				Bitmap reflection = new BravozaBitmap().createReflectionImage(bitmap);
				reflectionView.setImageBitmap(reflection);
			} else {
				loadImage(imageView, reflectionView, progressBar, adapter, url, name, sdcardPath, defaultResId, style,
						directLoad);
			}
			// A started download hides the bar itself when it ends.
			if (bitmap != null && progressBar != null)
				progressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * 获取图片
	 * 
	 * <li>获取顺序<br>
	 * 1.从<code>FirstLevelCache</code>获取<br>
	 * 2.如果1获取失败，从<code>SecondLevelCache</code>获取<br>
	 * 3.如果2获取失败，从网络或SD卡中获取
	 * 
	 * @param imageView
	 *            <ImageView>图片控件
	 * @param progressBar
	 *            <ProgressBar>进度条控件
	 * @param useCache
	 *            <code>boolean</code>是否使用缓存
	 * @param adapter
	 *            <BaseAdapter>列表控件的Adapter
	 * @param url
	 *            <String>图片地址
	 * @param name
	 *            <String>图片前缀
	 * @param sdcardPath
	 *            <String>SD卡路径，<code>null</code>表示不使用
	 * @param defaultResId
	 *            <int>默认图片资源ID
	 * @param style
	 *            <int> 样式(1:圆角图片,2:圆形图片,3:远图片,4:圆角远图片)
	 */
	public void getBitmap(ImageView imageView, ProgressBar progressBar, boolean useCache, BaseAdapter adapter,
			String url, String name, String sdcardPath, int defaultResId, int style) {
		this.getBitmap(imageView, progressBar, useCache, adapter, url, name, sdcardPath, defaultResId, style, false,
				null);
	}

	/**
	 * 获取图片
	 * 
	 * <li>获取顺序<br>
	 * 1.从<code>FirstLevelCache</code>获取<br>
	 * 2.如果1获取失败，从<code>SecondLevelCache</code>获取<br>
	 * 3.如果2获取失败，从网络或SD卡中获取
	 * 
	 * @param imageView
	 *            <ImageView>图片控件
	 * @param progressBar
	 *            <ProgressBar>进度条控件
	 * @param useCache
	 *            <code>boolean</code>是否使用缓存
	 * @param adapter
	 *            <BaseAdapter>列表控件的Adapter
	 * @param url
	 *            <String>图片地址
	 * @param name
	 *            <String>图片前缀
	 * @param sdcardPath
	 *            <String>SD卡路径，<code>null</code>表示不使用
	 * @param defaultResId
	 *            <int>默认图片资源ID
	 * @param style
	 *            <int> 样式(1:圆角图片,2:圆形图片,3:远图片,4:圆角远图片)
	 * @param directLoad
	 *            <code>boolean</code> 是否使用直接加载，<code>true</code>直接使用网络加载
	 */
	public void getBitmap(ImageView imageView, ProgressBar progressBar, boolean useCache, BaseAdapter adapter,
			String url, String name, String sdcardPath, int defaultResId, int style, boolean directLoad,
			ImageInit imageInit) {
		if (!useCache) {
			loadImage(imageView, progressBar, adapter, url, name, sdcardPath, defaultResId, style, directLoad, imageInit);
		} else {
			Bitmap bitmap = getBitmapFromCache(name + url, style);
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
				if (imageInit != null)
					imageInit.init();
			} else {
				loadImage(imageView, progressBar, adapter, url, name, sdcardPath, defaultResId, style, directLoad, imageInit);
			}
			if (bitmap != null && progressBar != null)
				progressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * 图片初始化
	 */
	public interface ImageInit {

		/**
		 * 初始化
		 */
		public void init();
	}
}
