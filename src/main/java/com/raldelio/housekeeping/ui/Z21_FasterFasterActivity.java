/*
 * Shows a payment screen whose title, return amount and charge amount come from the "userName",
 * "returnMoney" and "ctMoney" intent extras. The header button gets a DialPhoneListener and the
 * underlined message button a RechargeProtocolListener. The OK button gets a PayConfirmListener
 * that is handed the checkbox.
 */
package com.raldelio.housekeeping.ui;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.raldelio.housekeeping.R;

public class Z21_FasterFasterActivity extends BaseActivity  {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.faster_you);
		setHeaderTitleRes(R.string.faster_you);
		setNavigationClickListener(null);
		setTextNavButtonRes(new DialPhoneListener(this), R.string.bonne_tel_link);
		setupViews();//初始化
		
	}
	
	/**
	 * 初始化
	 */
	private void setupViews(){
		Button button = (Button) findViewById(R.id.faster_btn_msg);
		button.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); 
		button.getPaint().setAntiAlias(true);
		button.setOnClickListener(new RechargeProtocolListener(this));
		final CheckBox cb = (CheckBox) findViewById(R.id.faster_cb);
		// Resizes the checkbox's left drawable to a p15dp square. setCompoundDrawables draws with
		// the drawable's own bounds, so these must be set first, and the other three drawables are
		// passed back unchanged.
		Drawable drawable = cb.getCompoundDrawables()[0];
		drawable.setBounds(0, 0, (int)getResources().getDimension(R.dimen.p15dp), (int)getResources().getDimension(R.dimen.p15dp));
		cb.setCompoundDrawables(drawable, cb.getCompoundDrawables()[1], cb.getCompoundDrawables()[2], cb.getCompoundDrawables()[3]);
		
		TextView ctMoney = (TextView) findViewById(R.id.faster_ct_money);
		TextView returnMoney = (TextView) findViewById(R.id.faster_return_money);
		Button btnOk = (Button) findViewById(R.id.faster_btn_ok);
		
		TextView title = (TextView) findViewById(R.id.faster_title);
		title.setText(getIntent().getStringExtra("userName"));
		returnMoney.setText(getIntent().getStringExtra("returnMoney"));
		ctMoney.setText(getIntent().getStringExtra("ctMoney"));
		btnOk.setOnClickListener(new PayConfirmListener(this, cb));
		
	}

}
