/*
 * Shows a test result screen. It displays the score passed by the launching intent, a time text
 * measured against a stored end time, the signed-in user's nickname and avatar, and two images
 * picked by score band. All setup runs in setContentView, which has to set the layout before its
 * findViewById calls. One click listener starts one of three activities, opens a share dialog or
 * closes the screen.
 */
package com.callatra.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanjiyin.yaojishi.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.interfaceclass.onDialogShareClickListener;
import com.callatra.utils.LogUtils;
import com.callatra.utils.ShareUtils;
import com.callatra.widget.CircleImageView;
import com.callatra.widget.DialogShare;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FenshuActivity extends BaseActivity{
	
	
	CircleImageView mycenter_icon;
	TextView mingzi,fenshushuoming,wenzi;
	ImageView guanbi,zhuanfa,datu ,yangguang, ckda, ckct, ckphb;
	String score = "",date = "";
	
	@Override
	public void setContentView() {
		setContentView(R.layout.activity_fenshu);
		setSwipeBackEnable(false);// 设置不能滑动
		setShareContent();
		mActionBar.hide();
		// getExtras() is used without a check, so the launching intent must carry extras. score
		// must also hold a number, since it is parsed below.
		score = getIntent().getExtras().getString("score");
		date = getIntent().getExtras().getString("date");
		mycenter_icon = (CircleImageView) findViewById(R.id.mycenter_icon);
		mingzi = (TextView) findViewById(R.id.mingzi);
		fenshushuoming = (TextView) findViewById(R.id.fenshushuoming);
		wenzi = (TextView) findViewById(R.id.wenzi);
		wenzi.setText(""+score+"分");
		
		// end_date from preferences and the date extra must both match this pattern. A missing or
		// unparsable value lands in the catch, which only logs, and fenshushuoming then keeps its
		// layout text.
		SimpleDateFormat   sdf   =   new   SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
		String end_date = SharePreferencesUtils.readStrConfig("next_date_end", mContext);
		
		Date   dates;
		try {
			dates = sdf.parse(end_date);
			
			Date   datess   =   sdf.parse(date);
			long cha = dates.getTime() - datess.getTime();
			long time1 = dates.getTime();
			long time2 = datess.getTime();
			
			// Text is set only when the end time is later than or equal to the date. An earlier
			// end time leaves the text unchanged.
			if(time1>time2){
				
				
				// Splits the gap in seconds into hours, minutes and seconds, with hour taken
				// modulo 24, so whole days are dropped. Example: 90061 s gives hour 25 % 24 = 1,
				// minute 1501 % 60 = 1 and second 1.
				long time = ( time1 - time2) / 1000;
				long hour = (time / 3600 * 1 % 24);
				long minute = (time / 60 * 1 % 60);
				long second = (time / 1 * 1 % 60);
				if(hour==0){
					hour = 0;
				}
				if(minute==0){
					minute = 0;
				}
				if(second==0){
					second = 0;
				}
				
				fenshushuoming.setText("分数"+score+"  "+hour+"小时"+minute+"分钟"+second+"秒");
			}else if(time1-time2 == 0 ){
				long hour = cha / 1000 / 3600 * 1 % 24;
				long minute = cha / 1000 / 60 * 1 % 60;
				long second = cha / 1000 / 1 * 1 % 60;
				
				if(hour==0){
					hour = 0;
				}
				if(minute==0){
					minute = 0;
				}
				if(second==0){
					second = 0;
				}
				
				fenshushuoming.setText("分数"+score+"  "+hour+"小时"+minute+"分钟"+second+"秒");
			}
			
		} catch (Exception f) {
			LogUtils.d("sdasdes", "sdf111111111111");
			
		}
		
		
		
		guanbi = (ImageView) findViewById(R.id.guanbi);
		zhuanfa = (ImageView) findViewById(R.id.zhuanfa);
		datu = (ImageView) findViewById(R.id.datu);
		yangguang = (ImageView) findViewById(R.id.yangguang);
		ckda = (ImageView) findViewById(R.id.ckda);
		ckct = (ImageView) findViewById(R.id.ckct);
		ckphb = (ImageView) findViewById(R.id.ckphb);
		
		mingzi.setText(""+SharePreferencesUtils.readStrConfig("nickname", mContext));
		// When no avatar is stored, the default is passed as the image address.
		ImageLoader.getInstance().displayImage(SharePreferencesUtils.readStrConfig("avatar", mContext, ""), mycenter_icon);
		
		// All ten views share one listener, but only five ids have a case in it. Taps on the
		// avatar, the name, the score text, datu and yangguang therefore do nothing.
		mycenter_icon.setOnClickListener(onClick);
		mingzi.setOnClickListener(onClick);
		fenshushuoming.setOnClickListener(onClick);
		guanbi.setOnClickListener(onClick);
		zhuanfa.setOnClickListener(onClick);
		datu.setOnClickListener(onClick);
		yangguang.setOnClickListener(onClick);
		ckda.setOnClickListener(onClick);
		ckct.setOnClickListener(onClick);
		ckphb.setOnClickListener(onClick);
		
		// Score bands are checked from low to high: below 120, below 180, below 220, below 250,
		// then everything else. Example: 200 fails the first two tests and passes < 220, so it
		// shows testfinishxmin with ddbq. A non-numeric score throws here, outside the try above.
		if(Double.parseDouble(score)<120){
			datu.setBackgroundResource(R.drawable.testfinishxm);
			yangguang.setBackgroundResource(R.drawable.sxbq);
		}else if(Double.parseDouble(score)<180){
			datu.setBackgroundResource(R.drawable.testfinishxz);
			yangguang.setBackgroundResource(R.drawable.sxbq);
		}else if(Double.parseDouble(score)<220){
			datu.setBackgroundResource(R.drawable.testfinishxmin);
			yangguang.setBackgroundResource(R.drawable.ddbq);
		}else if(Double.parseDouble(score)<250){
			datu.setBackgroundResource(R.drawable.testfinishxb);
			yangguang.setBackgroundResource(R.drawable.kxbq);
		}else{
			datu.setBackgroundResource(R.drawable.testfinishxs);
			yangguang.setBackgroundResource(R.drawable.dxbq);
		}
	}
	
	@Override
	public void init() {
	}
	
	@Override
	public void setListenerForWidget() {
	}
	
	
	
	@Override
	public void onEventMainThread(String str) {

	}

	
	
	View.OnClickListener onClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.ckda:
				// All three screens are started without extras, and this screen stays open beneath
				// them.
				Intent i1 = new Intent(getApplicationContext(),SubCheShiDaActivity.class);
				startActivity(i1);
				break;
				
			case R.id.ckct:
				
				Intent i3 = new Intent(getApplicationContext(),SubFurrActivity.class);
				startActivity(i3);
				break;
				
			case R.id.ckphb:
				Intent i = new Intent(mContext, StatiSimulatDataActivity.class);
				startActivity(i);
				break;
				
			// zhuanfa opens the share dialog, and guanbi simply finishes this activity.
			case R.id.zhuanfa:
				shareDialog();
				break;
				
			case R.id.guanbi:
				finish();
				break;
			}
			
		}
	};
	
	@SuppressLint("NewApi")
	private void setShareContent() {
		
	}
	
	
	@SuppressLint("NewApi")
	private void shareDialog() {
		// The dialog reports the chosen target as an int, which is compared with each SHARE_TYPE's
		// getType(). A value that matches none does nothing, and every share call passes empty
		// strings and null.
		new DialogShare(mContext, new onDialogShareClickListener() {
			@Override
			public void onclickIntBack(int type) {
				if (type == ShareUtils.SHARE_TYPE.QQ.getType()) {
					ShareUtils.shareQQ(FenshuActivity.this, "", "", "", "", null);
				} else if (type == ShareUtils.SHARE_TYPE.QZONE.getType()) {
					ShareUtils.shareQZONE(FenshuActivity.this, "", "", "", "", null);
				} else if (type == ShareUtils.SHARE_TYPE.WEIXIN.getType()) {
					ShareUtils.shareWeiXin(FenshuActivity.this, "", "", "", "", null);
				} else if (type == ShareUtils.SHARE_TYPE.WEIXIN_CIRCLE.getType()) {
					ShareUtils.shareWeiXinCircle(FenshuActivity.this, "", "", "", "", null);
				}
			}

		}).show();
	}
	
}
