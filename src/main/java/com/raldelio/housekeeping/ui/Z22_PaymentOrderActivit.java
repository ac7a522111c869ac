/*
 * setupViews fills the screen from the household held by dataManager and wires the two pay-mode
 * panels and the submit view. Submitting runs inPut, which posts the household's unit, the amount
 * field's trimmed text and payMode. showView opens a loading dialog, and outPut dismisses it when
 * the result arrives. On success, payMode 0 clears the stored contact and shows a completion
 * dialog, while any other mode hands the order to dataManager.startPayment.
 */
package com.raldelio.housekeeping.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravoza.library.dialog.MyDialog;
import com.bravoza.library.listener.OnThreadStart.OnMutual;
import com.bravoza.library.util.ToastUtil;
import com.raldelio.housekeeping.R;
import com.raldelio.housekeeping.model.Contact;
import com.raldelio.housekeeping.model.Household;
import com.raldelio.housekeeping.api.HousekeepingApi;

/**
 * Pays for the household held by dataManager, using the pay mode in payMode.
 */
public class Z22_PaymentOrderActivit extends BaseActivity implements
		OnMutual {
	
	EditText amountEdit;
	/**
	 * Starts at -1, so until a mode is picked neither panel is highlighted and -1 is the value
	 * inPut would send.
	 */
	int payMode = -1;
	
	/**
	 * 初始化控件
	 */
	final void setupViews(){
		final Household data = dataManager.getHousehold();
		// With no household, the activity finishes and amountEdit stays null.
		if (data==null) {
			ToastUtil.show(activity, R.string.bg_mt_error);
			finish();
		}else {
			amountEdit = (EditText) findViewById(R.id.pay_order_tx_money);
			View submit = findViewById(R.id.pay_order_type2_submit);
			TextView bg_num = (TextView) findViewById(R.id.pay_order_bg_num);
			TextView name = (TextView) findViewById(R.id.pay_order_name);
			TextView remark = (TextView) findViewById(R.id.pay_order_remark);
			TextView status = (TextView) findViewById(R.id.pay_order_status);
			
			LinearLayout type1 = (LinearLayout) findViewById(R.id.pay_order_type1);
			TextView type1Title = (TextView) findViewById(R.id.pay_order_type1_tx_title);
			TextView tV1 = (TextView) findViewById(R.id.pay_order_type1_tx_money);
			
			LinearLayout type2 = (LinearLayout) findViewById(R.id.pay_order_type2);
			TextView type2Title = (TextView) findViewById(R.id.pay_order_type2_tx_title);
			TextView tV2 = (TextView) findViewById(R.id.pay_order_type2_tx_money);
			
			
			Drawable icon = null;
			// With no owner name, the room icon and room number are shown; otherwise the people
			// icon and owner name are shown.
			if (data.isOwnerNameMissing()) {
				icon = getResources().getDrawable(R.drawable.ic_room);
				name.setText(data.getRoomNumber());
			}else {
				icon = getResources().getDrawable(R.drawable.ic_people);
				name.setText(data.getOwnerName());
			}
			// Bounds must be set because setCompoundDrawables uses them as given. The icon sits to
			// the right of the status text, which ends in a tab.
			icon.setBounds(0, 0, (int)getResources().getDimension(R.dimen.p15dp), (int)getResources().getDimension(R.dimen.p15dp));
			status.setCompoundDrawables(null, null, icon, null);
			status.setText(data.getStatus()+"\t");
			
			bg_num.setText(data.getOwnerId());
			remark.setText(data.getExtraInfo());
			
			// Mode 0 highlights the type2 panel and mode 1 the type1 panel, each dimming the
			// other. Any other value leaves the layout's own colors.
			if (payMode==0) {
				type2Title.setTextColor(getResources().getColor(R.color.orange));
				tV2.setTextColor(getResources().getColor(R.color.orange));
				type2.setBackgroundColor(getResources().getColor(R.color.text_gray_deep));
				type1Title.setTextColor(getResources().getColor(R.color.text_gray));
				tV1.setTextColor(getResources().getColor(R.color.text_black_deep));
				type1.setBackgroundColor(getResources().getColor(R.color.gray));
			}else if (payMode ==1) {
				type1Title.setTextColor(getResources().getColor(R.color.orange));
				tV1.setTextColor(getResources().getColor(R.color.orange));
				type1.setBackgroundColor(getResources().getColor(R.color.text_gray_deep));
				type2Title.setTextColor(getResources().getColor(R.color.text_gray));
				tV2.setTextColor(getResources().getColor(R.color.text_black_deep));
				type2.setBackgroundColor(getResources().getColor(R.color.gray));
			}
			
			type2.setOnClickListener(new SelectPayModeZeroListener(this));
			type1.setOnClickListener(new SelectPayModeOneListener(this));
			submit.setOnClickListener(new PaySubmitListener(this));
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_order_listview);
		setHeaderTitleRes(R.string.title_pay_order);
		setNavigationClickListener(null);
		
		setupViews();
	}

	@Override
	public Message inPut() {
		Message msg = null;
		// A missing household yields a locally built error Message with the same code as a server
		// failure, so outPut shows the error dialog without any request. amountEdit is read only
		// in the other branch, where setupViews has assigned it.
		if (dataManager.getHousehold() ==null) {
			msg = new Message();
			msg.obj = getString(R.string.bg_mt_error);
			msg.what = 151585177;
		}else {
			Household data = dataManager.getHousehold();
			msg = new HousekeepingApi().payOrder(activity, data.getUnit(), amountEdit.getText().toString().trim(), payMode, dataManager.getUserId(activity));
		}
		return msg;
	}

	@Override
	public void outPut(Message msg) {
		// Closes the loading dialog from showView, so showView must run first. The same dialog
		// field is then reused for the result dialog.
		dialog.dismiss();
		switch (msg.what) {
		case 151585176:
			if (payMode==0) {
				// Mode 0 completes here: the stored contact is cleared, and the dialog's button
				// runs PaymentCompleteClickListener.
				dataManager.setContact((Contact)null);
				dialog = MyDialog.getMessageDialog(activity, dialog, R.string.pay_msg_title, (String)msg.obj, null, null, null,
						new PaymentCompleteClickListener(this), R.string.bg_mt_finish, null, false);
			}else {
				Household data = dataManager.getHousehold();
				// Any other mode starts a payment using the household's area as text, the same
				// trimmed amount and the household's status. The result goes to a
				// PaymentResultListener holding this household.
				dataManager.startPayment(activity, new PaymentResultListener(this, data), data.getArea()+"", amountEdit.getText().toString().trim(), "家政001订单支付", data.getStatus());
			}
			break;
		case 151585168:
		case 151585177:
			// Both error codes, including the one inPut builds itself, show their message in an
			// error dialog.
			MyDialog.getErrorMessageDialog(R.string.pay_msg_title, R.string.bg_mt_finish, (String)msg.obj, this, false);
			break;
		}
	}

	@Override
	public void showView() {
		dialog = MyDialog.getMessageDialog(activity, dialog, null, null, R.string.loading_post, null, null, null, null, null, false);
	}

	@Override
	public void threadSleep() {

	}

}
