/*
 * Builds and shows a styled dialog in one call, using the alert layout when progressText is null
 * and the progress layout otherwise. Every text argument goes through setText: null hides the
 * view, an Integer is looked up as a string resource, and anything else is shown as text.
 * setButtons and setButton wire both buttons the same way, and a missing listener defaults to
 * dismissing the dialog.
 */
package com.bravoza.library.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldelio.housekeeping.R;

/**
 * 对话框
 * <li>文字参数：Integer为字符串资源ID，String为文字，null时隐藏该项
 * <li>只给等待文字(progressText)时为等待框
 */
public class MyDialog extends Dialog {

	/**
	 * Private, so instances come only from getMessageDialog.
	 */
	private MyDialog(Context context) {
		super(context, R.style.MyDialog);
	}

	/**
	 * 显示对话框
	 * 
	 * @param dialog
	 *            之前的对话框，正在显示时先关闭
	 * @param progressText
	 *            等待文字，非null时为等待框(转圈+文字)
	 * @param leftListener
	 *            左按钮监听，null时点击只关闭对话框
	 * @param leftText
	 *            左按钮文字，null时不显示左按钮
	 * @param contentView
	 *            放在消息下面的自定义内容
	 * @param cancelable
	 *            null时保持默认(可取消)
	 * @return 新的对话框
	 */
	public static MyDialog getMessageDialog(Context context, MyDialog dialog, Object title, Object message,
			Integer progressText, View.OnClickListener leftListener, Object leftText,
			View.OnClickListener rightListener, Object rightText, View contentView, Boolean cancelable) {
		// The old dialog is only dismissed; a new instance is always created and returned, so
		// callers should keep the return value.
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
		dialog = new MyDialog(context);
		if (progressText == null) {
			dialog.setContentView(R.layout.dialog_alert);
			dialog.setText(R.id.dialog_title, title);
			// The divider under the title follows the title's visibility.
			dialog.findViewById(R.id.dialog_divider).setVisibility(title == null ? View.GONE : View.VISIBLE);
			dialog.setText(R.id.dialog_message, message);
			if (contentView != null)
				((ViewGroup) dialog.findViewById(R.id.dialog_content_view)).addView(contentView);
			dialog.setButtons(R.id.dialog_button_group, R.id.left_button, leftListener, leftText, R.id.right_button,
					rightListener, rightText);
			// The vertical split between the buttons shows only when both buttons have text.
			dialog.findViewById(R.id.dialog_split_v).setVisibility(
					leftText != null && rightText != null ? View.VISIBLE : View.GONE);
		} else {
			dialog.setContentView(R.layout.dialog);
			dialog.setText(R.id.dialog_tv01, title);
			// progressText is an Integer, so it is always treated as a string resource ID.
			dialog.setText(R.id.dialog_tv02, progressText);
			dialog.setButtons(R.id.button, R.id.dialog_but01, leftListener, leftText, R.id.dialog_but02,
					rightListener, rightText);
		}
		// Null leaves the Dialog default.
		if (cancelable != null)
			dialog.setCancelable(cancelable);
		dialog.show();
		return dialog;
	}

	/**
	 * 显示只有一个按钮的提示框，按钮点击后关闭
	 * 
	 * @param message
	 *            Integer为字符串资源ID，String为文字
	 * @param finishActivity
	 *            关闭对话框时是否同时结束context所属的Activity
	 */
	public static MyDialog getErrorMessageDialog(int title, int buttonText, Object message, final Context context,
			boolean finishActivity) {
		// buttonText goes in as leftText with a null listener, giving one left button that
		// dismisses; the nulls hide the right button and choose the alert layout.
		MyDialog dialog = getMessageDialog(context, null, title, message, null, null, buttonText, null, null, null,
				null);
		if (finishActivity)
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface d) {
					((Activity) context).finish();
				}
			});
		return dialog;
	}

	private void setText(int id, Object text) {
		TextView view = (TextView) findViewById(id);
		if (text == null)
			view.setVisibility(View.GONE);
		else if (text instanceof Integer)
			view.setText((Integer) text);
		else
			view.setText((CharSequence) text);
	}

	/**
	 * 按文字显示两个按钮，都没有文字时隐藏按钮栏
	 */
	private void setButtons(int groupId, int leftId, View.OnClickListener leftListener, Object leftText,
			int rightId, View.OnClickListener rightListener, Object rightText) {
		setButton(leftId, leftListener, leftText);
		setButton(rightId, rightListener, rightText);
		// Hides the whole button bar when neither button has text.
		if (leftText == null && rightText == null)
			findViewById(groupId).setVisibility(View.GONE);
	}

	private void setButton(int id, View.OnClickListener listener, Object text) {
		setText(id, text);
		if (listener == null)
			listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			};
		findViewById(id).setOnClickListener(listener);
	}
}
