/*
 * Shows the member centre: nickname, user name, avatar and member icon, the stored contact's name
 * and money, and one row per card type with a top-up button. Loading runs in two steps on the
 * thread starter. Type 1 fetches member info, then type 2 fetches card types, whose list
 * showMemberInfo turns into rows. onCreate skips step 1 when dataManager already holds a contact,
 * and back action 7 restarts from step 1.
 */
package com.raldelio.housekeeping.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravoza.library.listener.OnThreadStart.OnMutual;
import com.raldelio.housekeeping.R;
import com.raldelio.housekeeping.api.HousekeepingApi;
import com.raldelio.housekeeping.model.Announcement;
import com.raldelio.housekeeping.model.Contact;
import com.raldelio.housekeeping.model.ImageItem;

import java.util.Iterator;
import java.util.List;

public class Z18_MemberCenterActivity extends BaseActivity implements OnMutual{
	
	// 创建view
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.z18_membercenterlayout);
		
		// Sets the Title
		setHeaderTitleRes(R.string.membercenter);
		//取消导航栏左侧按钮监听
		setNavigationClickListener(null);
		setTextNavButtonRes(new DialPhoneClickListener(this), R.string.kefu);		
		if(dataManager.getContact() == null){
			threadStarter.getThreadStart(activity, 1, this);
		} else {
			threadStarter.getThreadStart(activity, 2, this);
		}
	}
	
	@Override
	protected void handleBackAction(Context context, int backActionId) {
		super.handleBackAction(context, backActionId);
		switch (backActionId) {
		case 7:			
			threadStarter.getThreadStart(activity, 1, this);
			break;			
		default:
			break;
		}
	}
	
	// 输入者询问api
		@Override
		public Message inPut() {
			Message msg = null;
			
			// Any other start type returns a null message.
			switch (threadStarter.getStartType()) {
			case 1:
				msg = new HousekeepingApi().getMemberInfo(activity, dataManager.getUserId(activity));
				break;
			case 2:
				msg = new HousekeepingApi().getCardTypes(activity, dataManager.getUserId(activity));
				break;
			default:
				break;
			}
			
			
			return msg;
			
		}
		
		
	@Override
	public void showView() {		
		showProgressView();		
	}
	
	/**
	 * Each list element must be an Announcement, or the cast in the loop throws.
	 */
	private void showMemberInfo(List list){
		LinearLayout lineLayout = (LinearLayout) findViewById(R.id.announcementcontent);
		TextView titleText = (TextView) findViewById(R.id.membertitletext);
		ImageView levelImageView = (ImageView) findViewById(R.id.memberlevelimageview);
		ImageView memberimageView = (ImageView) findViewById(R.id.memberimageview);
		TextView addressText = (TextView) findViewById(R.id.memberaddress);
		TextView addressTitleText = (TextView) findViewById(R.id.addresstitletext);
		TextView memberDescriptionText = (TextView) findViewById(R.id.memberdescriptiontext);
		TextView memberLinkText = (TextView) findViewById(R.id.memberlinktext);

		ImageItem imageItem = dataManager.getUser(activity);
		memberDescriptionText.setText(imageItem.getNickName());
		memberLinkText.setText(imageItem.getUserName());
		imageItem.bindImage(memberimageView, R.drawable.no_headpicture);
		
		// Any nonzero gender selects the member icon; 0 selects the non-member one.
		if(!(imageItem.getGender()==0)){
			levelImageView.setImageResource(R.drawable.z7_member);
		} else {
			levelImageView.setImageResource(R.drawable.z7_nomember);
		}
	
		Contact contact = dataManager.getContact();
		
		// Without a contact, the address label and value become INVISIBLE, keeping their space,
		// and the title falls back to membertitle.
		if(contact != null){
			addressTitleText.setVisibility(View.VISIBLE);
			addressText.setVisibility(View.VISIBLE);
			addressText.setText(contact.getMoney());
			titleText.setText(contact.getName());
		} else {
			addressTitleText.setVisibility(View.INVISIBLE);
			addressText.setVisibility(View.INVISIBLE);
			titleText.setText(R.string.membertitle);
		}
		
		// Rows are cleared first so a reload does not duplicate them.
		lineLayout.removeAllViews();
		for (Iterator iterator = list.iterator(); iterator.hasNext();) {
		Announcement announcement = (Announcement) iterator.next();
		View view = getLayoutInflater().inflate(R.layout.z18_writemessagelayout, null);
		TextView contentText = (TextView) view.findViewById(R.id.messagecontent);
		Button chongzhiButton = (Button) view.findViewById(R.id.chongzhibutton);
		
		// E.g. ctName "A", ctMoney "100", returnMoney "20" gives "A:充100返20".
		contentText.setText(new StringBuilder(String.valueOf(announcement.getCtName())).append(":充").append(announcement.getCtMoney()).append("返")
				.append(announcement.getReturnMoney()).toString());
		
		// Each button gets its own announcement plus the shared user item.
		chongzhiButton.setOnClickListener(new FasterClickListener(this, announcement, imageItem));
		lineLayout.addView(view);
		}
	}
		
	// 输出者处理返回api
	@Override
	public void outPut(Message msg) {
    	switch (threadStarter.getStartType()) {    	
    	case 1:
    		// Step 1 moves on to step 2 on 151585176 or 151585177, so the list still loads when
    		// member info returns 151585177; only 151585168 stops with an error view.
    		switch (msg.what) {
        	case 151585168:
        		showErrorView(null, (String)msg.obj, this, true);
        		break;        	
    		case 151585176:
    		case 151585177:
    			threadStarter.getThreadStart(activity, 2, this);
    			break;	    	
        	default:
        		break;
        	}
    		break;
    	case 2:
    		// In step 2, 151585177 is treated as an error, unlike in step 1.
    		switch (msg.what) {
        	case 151585176:
        		showEmptyView();
        		showMemberInfo((List)msg.obj);
        		break;
        	case 151585168:
        	case 151585177:
        		showErrorView(null, (String)msg.obj, this, true);
        		break;
        	default:
        		break;
        	}
    		break;
    		
    	default:
    		break;
    	}

	}

	@Override
	public void threadSleep() {
		
	}
}
