/*
 * Collects a recipient's name, phone, region and street details for a shop delivery address and
 * posts them to a shop service. The form starts blank, or is prefilled from an address passed in
 * for editing. On start, a background thread loads provinces and builds province-to-city and
 * city-to-district maps from a local database. Only after that thread sets the loaded flag does
 * tapping the area field open the region picker, whose callback fills the region id and name
 * fields. Saving validates each field and asks for confirmation in a dialog; confirming sends the
 * form plus the stored region ids, and on a 200 code returns the updated bean to the caller and
 * finishes.
 */
package com.callatra.shop;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanjiyin.yaojishi.R;
import com.callatra.ProjectApp;
import com.callatra.activity.BaseActivity;
import com.callatra.bean.ProvinceCityCountryBean;
import com.callatra.bean.ProvinceCityCountryBeanDao;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.http.YJYHttpUtils;
import com.callatra.shop.bean.ShopAddressmanagerBean;
import com.callatra.widget.HighExameDialog;
import com.callatra.widget.SelectProvinceCCPopupWindow;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class NewAddressActivity extends BaseActivity implements View.OnClickListener{

	private EditText edt_name;
	private EditText edt_phone_number;
	private TextView tv_area;
	private EditText edt_address;
	private EditText edt_post_code;
	private SelectProvinceCCPopupWindow popupwindow;
	private List<ProvinceCityCountryBean> listProvince;
	/**
	 * Keyed by city id (rows of TYPE 2); each value lists the rows whose PARENT_ID is that city.
	 */
	private HashMap<Long, List<ProvinceCityCountryBean>> countryMap;
	/**
	 * Keyed by province id; each value lists that province's child rows.
	 */
	private HashMap<Long, List<ProvinceCityCountryBean>> cityMap;
	/**
	 * These ids and names come either from the edited bean or from the picker callback;
	 * postNewAddress sends these fields, not the area text view.
	 */
	private long provinceId;
	private String provinceName;
	private long cityId;
	private String cityName;
	private long countryId;
	private String countryName;
	private LayoutInflater mLayoutInfalter;
	private HighExameDialog savaDialog;
	private ShopAddressmanagerBean addressBean;
	private int type=0;  // 0 新建地址   1修改收货地址
	/**
	 * Passed back unchanged in the result so the caller can match the entry it sent.
	 */
	private int postion;
	/**
	 * Volatile because the loader thread writes it and the UI thread reads it; it is set only
	 * after both maps are built, so the picker never receives half-filled maps.
	 */
	private volatile boolean areaLoaded;
	/**
	 * Accepts an 11-digit mobile number with one of the listed prefixes, e.g. 13812345678 (but not
	 * 15412345678, since 154 is excluded), or a landline such as 010-12345678 or 0755-1234567;
	 * matches() requires the whole input to fit one alternative.
	 */
	Pattern regex =Pattern.compile("^(((13[0-9])|(14[0-9])|(15([0-3]|[5-9]))|(17([0-3]|[5-9]))|(18[0-9]))\\d{8})|(0\\d{2}-\\d{8})|(0\\d{3}-\\d{7})$"); 
	
	@Override
	public void setContentView() {
		setContentView(R.layout.activity_new_address);
	}

	
	@Override
	public void init() {
		setTitle("新建地址");
		
		mLayoutInfalter=LayoutInflater.from(mContext);
		edt_name=(EditText)findViewById(R.id.edt_name);
		edt_phone_number=(EditText)findViewById(R.id.edt_phone_number);
		edt_address=(EditText)findViewById(R.id.edt_address);
		edt_post_code=(EditText)findViewById(R.id.edt_post_code);
		tv_area=(TextView)findViewById(R.id.tv_area);
		tv_area.setOnClickListener(this);
		findViewById(R.id.btn_save).setOnClickListener(this);
		
		// Without extras, type stays 0 and every field starts empty.
		Bundle b=getIntent().getExtras();
		if(b!=null){
			type=b.getInt("type");
			if(type==1){
				// In edit mode the "address" extra must be present, since its getters are called
				// directly.
				addressBean=(ShopAddressmanagerBean)b.getSerializable("address");
				postion=b.getInt("position");
				edt_name.setText(addressBean.getAddr_name());
				edt_phone_number.setText(addressBean.getAddr_mobile());
				provinceId=addressBean.getProvince_id();
				provinceName=addressBean.getAddr_province();
				cityId=addressBean.getCity_id();
				cityName=addressBean.getAddr_city();
				countryId=addressBean.getRegion_id();
				countryName=addressBean.getAddr_region();
				// Prefilled names are joined without separators, whereas the picker callback
				// inserts spaces.
				tv_area.setText(provinceName+cityName+countryName);
				edt_address.setText(addressBean.getAddr_detail());
				edt_post_code.setText(addressBean.getAddr_code());
			}
		}
		// The lookup runs off the main thread, so init returns before the area data is ready.
		queryAreaInfo();
	}
	
	
	private void queryAreaInfo() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// TYPE 1 rows are treated as provinces.
				listProvince=ProjectApp.instance().getDaoSessionPcc(mContext)
						.getProvinceCityCountryBeanDao().queryBuilder()
						.where(ProvinceCityCountryBeanDao.Properties.TYPE.eq(1)).list();
				// Order matters: createCityData iterates listProvince, so it must follow the
				// query, and areaLoaded is set last.
				createCityData();
				createCountryData();
				areaLoaded=true;
			}
		}).start();
	}
	
	private void createCityData() {
		// Returns early if the map already exists, so it is built at most once; this costs one
		// child query per province.
		if(cityMap==null){
			cityMap=new HashMap<Long, List<ProvinceCityCountryBean>>();
		}else{
			return;
		}
		for(ProvinceCityCountryBean bean:listProvince){
			List<ProvinceCityCountryBean> list=ProjectApp.instance().getDaoSessionPcc(mContext)
			.getProvinceCityCountryBeanDao().queryBuilder()
			.where(ProvinceCityCountryBeanDao.Properties.PARENT_ID.eq(bean.getId())).list();
			cityMap.put(bean.getId(),list);
		}
	}
	
	
	
	private void showSaveDialog() {
		if(savaDialog==null){
			// Inflated once and reused; all three views route their clicks back to onClick.
			View ll=mLayoutInfalter.inflate(R.layout.dialog_address_save, null);
			ll.findViewById(R.id.ll_out).setOnClickListener(this);
			ll.findViewById(R.id.tv_cancle).setOnClickListener(this);
			ll.findViewById(R.id.tv_save).setOnClickListener(this);
			savaDialog=new HighExameDialog(mContext, ll,1);
		}
		savaDialog.show();
	}
	
	private void dissSaveDialog(){
		if(savaDialog!=null&&savaDialog.isShowing()){
			savaDialog.dismiss();
		}
	}
	
	private void createCountryData() {
		if(countryMap==null){
			countryMap=new HashMap<Long, List<ProvinceCityCountryBean>>();
		}else{
			return;
		}
		// TYPE 2 rows are treated as cities, with one child query per city.
		List<ProvinceCityCountryBean> listCity=ProjectApp.instance().getDaoSessionPcc(mContext)
				.getProvinceCityCountryBeanDao().queryBuilder()
				.where(ProvinceCityCountryBeanDao.Properties.TYPE.eq(2)).list();
		for(ProvinceCityCountryBean bean:listCity){
			List<ProvinceCityCountryBean> list=ProjectApp.instance().getDaoSessionPcc(mContext)
			.getProvinceCityCountryBeanDao().queryBuilder()
			.where(ProvinceCityCountryBeanDao.Properties.PARENT_ID.eq(bean.getId())).list();
			countryMap.put(bean.getId(),list);
		}
	}

	@Override
	public void setListenerForWidget() {
		
	}

	@Override
	public void onEventMainThread(String str) {
	}


	
 
 
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_area:
			hideInputMethod();
			// The picker is created once, after the area data has loaded. Its callback overwrites
			// the ids and names that postNewAddress later sends.
			if(!areaLoaded){
				// Taps before loading finishes are ignored without any message.
				break;
			}
			if(popupwindow==null){
				popupwindow = new SelectProvinceCCPopupWindow(mContext, new SelectProvinceCCPopupWindow.okChangeListener() {
					@Override
					public void addressInfo(Long provinceid, String provincename, Long cityid, String cityname,Long countryid, String countryname) {
						provinceId=provinceid;
						provinceName=provincename;
						cityId=cityid;
						cityName=cityname;
						countryId=countryid;
						countryName=countryname;
						tv_area.setText(provinceName+" "+cityName+" "+countryName);
					}
					
				},listProvince,cityMap,countryMap);
			}
			// The picker is anchored to the bottom of view_pp with a y offset of -50.
			popupwindow.showAtLocation((View) findViewById(R.id.view_pp), Gravity.BOTTOM, 0, -50);
			break;
		case R.id.btn_save:
			String userName=edt_name.getText().toString();
			String userPhone=edt_phone_number.getText().toString();
			String userArea=tv_area.getText().toString();
			String userAddress=edt_address.getText().toString();
			String userPostCode=edt_post_code.getText().toString();
			
			// Checks run in order and stop at the first empty or invalid field with a toast; the
			// confirm dialog opens only when all of them pass.
			if(TextUtils.isEmpty(userName)){
				AlertToast("收件人姓名不能为空!");
				edt_name.setFocusable(true);
				break;
			}
			if(TextUtils.isEmpty(userPhone)){
				AlertToast("收件人手机号不能为空!");
				edt_phone_number.setFocusable(true);
				break;
			}
			
			Matcher m = regex.matcher(userPhone);
			if(!m.matches()){
				AlertToast("请填写正确的手机号码!");
				edt_phone_number.setFocusable(true);
				break;
			}
			
			// The area text is only checked for being non-empty; the ids actually sent come from
			// the region fields.
			if(TextUtils.isEmpty(userArea)){
				AlertToast("请选择收件地址地区!");
				break;
			}
			if(TextUtils.isEmpty(userAddress)){
				AlertToast("请填写收件地址详情!");
				edt_address.setFocusable(true);
				break;
			}
			if(TextUtils.isEmpty(userPostCode)){
				AlertToast("收件地址邮编不能为空!");
				edt_post_code.setFocusable(true);
				break;
			}
			showSaveDialog();
			break;
		// Tapping outside the dialog or cancel only closes it.
		case R.id.ll_out:
		case R.id.tv_cancle:
			dissSaveDialog();
			break;
		case R.id.tv_save:
			dissSaveDialog();
			// The values are read again at confirm time, after the dialog has closed.
			String name=edt_name.getText().toString();
			String phone=edt_phone_number.getText().toString();
			tv_area.getText().toString();
			String address=edt_address.getText().toString();
			String postCode=edt_post_code.getText().toString();
			
			postNewAddress(name,phone,address,postCode);
			break;
		}
	}


	
	private void postNewAddress(String addressName,String addressPhone,String addressDetail,String addressPostCode) {
		showProgressDialog();
		Map<String, String> map=new HashMap<String, String>();
		map.put("user_id", SharePreferencesUtils.readStrConfig("user_id", mContext));
		map.put("addr_name", addressName);
		map.put("addr_mobile", addressPhone);
		map.put("addr_province", provinceName);
		map.put("province_id", provinceId+"");
		map.put("addr_city",cityName);
		map.put("city_id", cityId+"");
		map.put("addr_region", countryName);
		map.put("region_id", countryId+"");
		map.put("addr_detail", addressDetail);
		map.put("addr_code", addressPostCode);
		
		// New mode creates a fresh bean; edit mode updates the passed bean in place, so it keeps
		// its addr_id and is_default.
		if(addressBean==null){
			addressBean=new ShopAddressmanagerBean();
		}
		addressBean.setAddr_city(cityName);
		addressBean.setAddr_name(addressName);
		addressBean.setAddr_code(addressPostCode);
		addressBean.setAddr_detail(addressDetail);
		addressBean.setAddr_mobile(addressPhone);
		addressBean.setAddr_province(provinceName);
		addressBean.setAddr_region(countryName);
		addressBean.setApp_id("YOUR_APP_ID");
		addressBean.setCity_id(cityId);
		addressBean.setProvince_id(provinceId);
		addressBean.setRegion_id(countryId);
		addressBean.setUser_id(Integer.valueOf(this.getUserId_2()));

		// Edit mode sends the existing default flag and addr_id; new mode sends 0 for both.
		if(type==1&&addressBean!=null){
			map.put("default", addressBean.getIs_default()+"");
			map.put("addr_id", addressBean.getAddr_id()+"");
			addressBean.setIs_default(addressBean.getIs_default());
		}else{
			map.put("default", "0");
			map.put("addr_id", "0");
			addressBean.setIs_default(0);
		}
		YJYHttpUtils.post(mContext,"https://pay.shop-service.example/index.php/Shop/Address/post", map, new Response.Listener<String>() {
					@Override
					public void onResponse(String s,String url) {
						hideProgressDialog();
						try {
							JSONObject obj=new JSONObject(s);
							// optString turns a numeric 200 into "200", so both forms match; on
							// success, "data" is read as the address id, and optLong gives 0 when
							// it is missing.
							if(obj.optString("code").equals("200")){
								addressBean.setAddr_id(obj.optLong("data"));
								Intent intent=new Intent();
								Bundle b=new Bundle();
								b.putSerializable("address", addressBean);
								b.putInt("position", postion);
								intent.putExtras(b);
								// The caller receives the updated bean plus the position extra.
								setResult(RESULT_OK, intent);
								finish();
							}else{
								// Any other code leaves the form open and shows the server's
								// message.
								AlertToast(obj.optString("message"));
							}
						} catch (JSONException e) {
							// A body that is not valid JSON shows a generic error instead.
							AlertToast(getString(R.string.date_error));
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error,String url) {
						// A network failure also hides the progress dialog, then shows the error's
						// message.
						hideProgressDialog();
						AlertToast(error.getMessage());	
					}
				});
	}



}
