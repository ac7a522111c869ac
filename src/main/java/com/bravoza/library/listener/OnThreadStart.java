package com.bravoza.library.listener;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

/**
 * runnable方法的移植版
 */
public class OnThreadStart {

	public int getStartType() {
		return startType;
	}
	/**
	 * 判断等待是否中断跳转操作的线程启动
	 * @param startType  Constant中的常量
	 */
	public void setStartType(int startType) {
		this.startType = startType;
	}
	/**
	 * 判断等待是否中断跳转操作的线程启动
	 * @param thread 中断是:false 继续是：true
	 */
	public void setThread(boolean thread) {
		awaitingResult = thread;
	}

	/**
	 * 信息输入接口
	 * 实现阻塞
	 */
	public interface OnMutual {
		Message inPut();  // 加载请求的方法
		void outPut(Message msg);  // 成功的结果处理
		void showView();  // 显示
		void threadSleep(); //  sleeping状态
	}
	public final static int FAIL=151585177;   //结果全局失败值
	public final static int WIN=151585176;    //结果全局成功值
	public final static int WIFI_FAIL=151585168;    //连接超时
	private final int timeoutConnection = 30000;//连接延迟 结束
	private int startType=1;  // 标记是否跳转且请求是否停止
	boolean awaitingResult =true; //是否还在等待结果

	public OnThreadStart(){

	}



	/**
	 * 多线程启动的方法
	 * @param context
	 * @param startType  Constant中的常量
	 * @param mutual  方法监听
	 */
	public void getThreadStart(Context context ,int startType, final OnMutual mutual) {
		// The worker result and the timeout race each other. Whichever message reaches the handler
		// first is delivered and clears awaitingResult, so outPut runs once. setThread(false) suppresses
		// delivery.
		awaitingResult =true;
		this.startType=startType;
		mutual.showView();
		// The Handler binds to the calling thread's Looper, so this method must be called on a
		// thread that has one; outPut runs on that thread.
		final Handler handler = new Handler() {    //创建Handler
			public void handleMessage(Message msg) {
				if(msg!=null&& awaitingResult){     // 取出信息并切换不加入队列
					awaitingResult =false;         //请求立即结束
					mutual.outPut(msg);// 返回到其他线程中去处理
				}
			}
		};
		final Timer timer = new Timer();
		Thread worker = new Thread() {
			public void run() {
				Looper.prepare();
				mutual.threadSleep();
				Message message = mutual.inPut(); // 执行耗时操作
				if(message!=null&& awaitingResult){
					handler.sendMessage(message); //发送信息
				}
				timer.cancel();  // 中止代码执行
				Looper.myLooper().quitSafely();
				Looper.loop();
			}
		};
		// If no result arrives after 30000 ms, a WIFI_FAIL message is sent instead. The worker
		// cancels this timer once inPut returns.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				Message message=new Message();
				message.what=WIFI_FAIL;
				message.obj="连接超时\n请重新连接";
				if(message!=null&& awaitingResult){
					handler.sendMessage(message);  // 直接发送一个错误异常
				}
				timer.cancel();   // 记得取消在延迟范围内执行完程序后，立即停止时间线程资源
			}
		}, timeoutConnection);//启动timer
		worker.start(); // 执行线程
	}

}
