/*
 * Lets the user enter a new delivery address or edit one passed in by the launching intent. When
 * editing, init fills the fields from that bean and keeps its id; when adding, it clears them and
 * uses id "0". A single click listener checks the fields in a fixed order when save is tapped and
 * shows a toast for the first one that fails. Only when every check passes does getSaveAddress
 * build a parameter map from the trimmed text, stored user values and the address id.
 */
package com.callatra.activity.purchase.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanjiyin.yaojishi.R;
import com.callatra.activity.BaseActivity;
import com.callatra.activity.purchase.beans.ShouhuodizhiBean;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.utils.CommonUtil;

import java.util.HashMap;
import java.util.Map;

public class TianjiashouhuodizhiActivity extends BaseActivity {

	EditText tv_shouhuoren;
	EditText tv_phone, tv_youxiangbainhao, regionEdit, detailAddressEdit;
	TextView tv_baocun;
	ShouhuodizhiBean shouhuodizhiBean;
	ShouhuodizhiBean editedAddress;
	/**
	 * Holds "0" in add mode or the edited bean's id, and is passed on as addr_id.
	 */
	String addr_id;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_xinzengshouhuodizhi);
		setTitle("新增收货地址");

	}

	@Override
	public void init() {
		tv_shouhuoren = (EditText) findViewById(R.id.tv_shouhuoren);
		tv_phone = (EditText) findViewById(R.id.tv_phone);
		tv_youxiangbainhao = (EditText) findViewById(R.id.tv_youxiangbainhao);
		regionEdit = (EditText) findViewById(R.id.t2);
		detailAddressEdit = (EditText) findViewById(R.id.tt2);
		tv_baocun = (TextView) findViewById(R.id.tv_baocun);

		// The region and detail fields share this listener, but the switch only handles the save
		// button, so their clicks end up in the default branch.
		regionEdit.setOnClickListener(onclick);
		detailAddressEdit.setOnClickListener(onclick);
		tv_baocun.setOnClickListener(onclick);

		// getExtras() must not be null here; a missing "is_edit" key defaults to "0" and so means
		// add mode.
		if(getIntent().getExtras().getString("is_edit","0").equals("1")){

			editedAddress = (ShouhuodizhiBean)getIntent().getSerializableExtra("ShouhuodizhiBean");
			addr_id = editedAddress.getAddr_id();

			// Concatenating with "" turns a null name into the text "null" instead of passing
			// null.
			tv_shouhuoren.setText( ""+editedAddress.getAddr_name());
			tv_phone.setText(editedAddress.getAddr_mobile());
			tv_youxiangbainhao.setText(editedAddress.getAddr_code());
			regionEdit.setText(editedAddress.getAddr_province());
			detailAddressEdit.setText(editedAddress.getAddr_detail());

		}else {
			tv_shouhuoren.setText("");
			tv_phone.setText("");
			addr_id ="0";
			tv_youxiangbainhao.setText("");
			regionEdit.setText("");
			detailAddressEdit.setText("");
		}
	}

	@Override
	public void setListenerForWidget() {

	}

	// 点击事件的封装处理
	View.OnClickListener onclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Clicks are acted on only when isFastClick returns false.
			if (!CommonUtil.isFastClick()) {
				switch (v.getId()) {

					case R.id.tv_baocun:

						if (tv_shouhuoren.getText().toString().trim().equals("")) {
							AlertToast("请填写收货人姓名");
						} else if (tv_phone.getText().toString().trim().equals("")) {
							AlertToast("请填写收货人手机号");
						} else if (tv_phone.getText().toString().trim().length() > 11 ||
								tv_phone.getText().toString().trim().length() < 11) {
							AlertToast("手机号为11位，请输入正确的手机号");
						} else if (regionEdit.getText().toString().trim().equals("")) {
							AlertToast("请选择您选在的省市县");
						} else if (detailAddressEdit.getText().toString().trim().equals("")) {
							AlertToast("请填写收货人详细地址");
						} else if (tv_youxiangbainhao.getText().toString().trim().equals("")) {
							AlertToast("请填写收货地址的邮编");
						} else if (tv_youxiangbainhao.getText().toString().trim().length() > 6 ||
								tv_youxiangbainhao.getText().toString().trim().length() < 6) {
							AlertToast("邮政编号为6位，请输入正确的邮政编号");
						} else {
							getSaveAddress();
						}

						break;
					default:
						break;
				}
			}
		}
	};


	@Override
	public void onEventMainThread(String event) {

	}

	/**
	 * 组装保存地址所需的参数
	 */
	protected void getSaveAddress() {
		Map<String, String> map = new HashMap<String, String>();
		// The user id and account phone come from stored config under the keys "user_id" and
		// "tel", not from the form.
		map.put("user_id", SharePreferencesUtils.readStrConfig("user_id", mContext));
		map.put("mobile", SharePreferencesUtils.readStrConfig("tel", mContext));
		map.put("addr_name", tv_shouhuoren.getText().toString().trim());
		map.put("addr_mobile", tv_phone.getText().toString().trim());
		map.put("addr_province", regionEdit.getText().toString().trim());
		map.put("addr_detail", detailAddressEdit.getText().toString().trim());
		map.put("addr_code", tv_youxiangbainhao.getText().toString().trim());
		map.put("addr_id", addr_id);
		// The address is always marked as the default.
		map.put("default", "1");

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

}
