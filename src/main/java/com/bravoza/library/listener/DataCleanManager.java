package com.bravoza.library.listener;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.widget.Toast;

import com.bravoza.library.service.methods.DeleteFiles;
import com.bravoza.library.service.methods.MethodsService;

import java.io.File;

public class DataCleanManager {

	/**
	 * Clears internal cache, external cache, databases, shared preferences and files, then each
	 * extra path in order. With no extra paths, only the app directories are cleared.
	 */
	public void cleanApplicationData(Context context, String ...filepath) {
		cleanInternalCache(context);
		cleanExternalCache(context);
		cleanDatabases(context);
		cleanSharedPreference(context);
		cleanFiles(context);
		for(String string:filepath){
			cleanCustomCache(string);
		}
	}
	
	public void cleanCustomCache(String filePath){
		DeleteFiles deleteFiles=new DeleteFiles();
		deleteFiles.deletes(new File(filePath));
	}
	
	/**
	 * 删除其他数据库
	 * @param context
	 * @param dbname 数据库的名字
	 */
	public void cleanDatabaseByName(Context context, String dbname) {
		context.deleteDatabase(dbname);
	}
	
	/**
	 * 删除本地数据库
	 * @param context
	 */
	public void cleanDatabases(Context context) {
		DeleteFiles deleteFiles=new DeleteFiles();
		deleteFiles.deletes(new File("/data/data/" + context.getPackageName() + "/databases"));
	}

	/**
	 * 删除外部存储上的应用缓存目录内的数据
	 * @param context
	 */
	public void cleanExternalCache (Context context) {
		// The external cache is only touched while storage is mounted.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			DeleteFiles deleteFiles=new DeleteFiles();
			deleteFiles.deletes(context.getExternalCacheDir());
		}
	}
	
	/**
	 * 删除已存文件
	 * @param context
	 */
	public void cleanFiles(Context context){
		DeleteFiles deleteFiles=new DeleteFiles();
		deleteFiles.deletes(context.getFilesDir());
	}
	
	/**
	 * 删除 /data/data/<package name>/cache内的数据
	 * @param context
	 */
	public void cleanInternalCache(Context context){
		DeleteFiles deleteFiles=new DeleteFiles();
		deleteFiles.deletes(context.getCacheDir());
	}

	/**
	 * 删除SharedPreference
	 * @param context
	 */
	public void cleanSharedPreference(Context context) {
		DeleteFiles deleteFiles=new DeleteFiles();
		deleteFiles.deletes(new File("/data/data/" + context.getPackageName() + "/shared_prefs"));
    }

	/**
	 * This runs on a new thread. Looper.prepare lets the Toast be created off the main thread, and
	 * the looper is quit before Looper.loop, so the thread ends after the Toast. The SD card path
	 * is prepended here for the custom path, while deleteFile prepends it itself, so savePath is
	 * relative to the card root.
	 */
	public void empty(final Context context,final String savePath){
		new Thread() {

			@Override
			public void run() {
				Looper.prepare();
				try {
					MethodsService methodsService=new MethodsService();
					cleanApplicationData(context,methodsService.getSDCardPath()+savePath);
					DeleteFiles deleteFiles=new DeleteFiles();
					deleteFiles.deleteFile(savePath);
					Toast.makeText(context, "清除成功", Toast.LENGTH_SHORT)
							.show();
				} catch (Exception e) {
					Toast.makeText(context, "清除失败", Toast.LENGTH_SHORT)
							.show();
				}
				Looper.myLooper().quitSafely();
				Looper.loop();
			}
		}.start();
	}
}
