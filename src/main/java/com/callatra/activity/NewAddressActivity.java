/*
 * Shows a form for adding or editing a shipping address, checks the input and posts it to the
 * server. init fills the fields from the intent when type is 1, then loads the province, city and
 * county tables on a background thread. onClick opens the area picker only after that load has set
 * areaLoaded, and the picker writes the chosen ids and names into shared fields. On save the
 * inputs are checked in order, and postNewAddress sends them with those area fields, then returns
 * the updated bean to the caller with RESULT_OK.
 */
package com.callatra.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanjiyin.yaojishi.R;
import com.callatra.ProjectApp;
import com.callatra.bean.ProvinceCityCountryBean;
import com.callatra.bean.ProvinceCityCountryBeanDao;
import com.callatra.bean.ShopAddressmanagerBean;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.http.YJYHttpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/** 
* @ClassName: NewAddressActivity
* @Description: 编辑地址页面
*/
public class NewAddressActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Accepts either an 11-digit mobile number in the listed 13x, 14x, 15x, 17x or 18x ranges (154
	 * and 174 excluded), or a landline of 0, two digits, a hyphen and eight digits, or 0, three
	 * digits, a hyphen and seven digits; matches() requires the whole string to fit, so
	 * 13812345678 and 010-12345678 pass while 15412345678 does not.
	 */
	Pattern regex = Pattern.compile("^(((13[0-9])|(14[0-9])|(15([0-3]|[5-9]))|(17([0-3]|[5-9]))|(18[0-9]))\\d{8})|(0\\d{2}-\\d{8})|(0\\d{3}-\\d{7})$");
	/**
	 * Stays 0 when the intent carries no extras, so the page then behaves as an add.
	 */
	private int type=0;//0为添加地址、1为编辑地址
	private SelectProvinceCCPopupWindow popupwindow;
	private EditText edt_name,edt_phone_number,edt_address,edt_post_code;
	private TextView tv_area;	
	private ShopAddressmanagerBean addressBean;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_new_address);
	}

	@Override
	public void init() {
		setTitle("新建地址");
		edt_name = (EditText)findViewById(R.id.edt_name);
		edt_phone_number = (EditText)findViewById(R.id.edt_phone_number);
		edt_address = (EditText)findViewById(R.id.edt_address);
		edt_post_code = (EditText)findViewById(R.id.edt_post_code);
		tv_area = (TextView)findViewById(R.id.tv_area);
		tv_area.setOnClickListener(this);
		findViewById(R.id.btn_save).setOnClickListener(this);
		
		Bundle extras = getIntent().getExtras();
		if(extras!=null){
			type = extras.getInt("type");
			if(type==1){
				// Type 1 needs a serializable "address" extra, since its getters are called at
				// once; the ids and names copied below are what gets posted if the user never
				// opens the picker.
				addressBean = (ShopAddressmanagerBean) extras.getSerializable("address");
				edt_name.setText(addressBean.getAddr_name());
				edt_phone_number.setText(addressBean.getAddr_mobile());
				provinceId = addressBean.getProvince_id();
				provinceName = addressBean.getAddr_province();
				cityId = addressBean.getCity_id();
				cityName = addressBean.getAddr_city();
				countryId = addressBean.getRegion_id();
				countryName = addressBean.getAddr_region();
				// Joined without separators, unlike the spaced text the picker writes; the save
				// check only tests that this text is non-empty.
				tv_area.setText(provinceName+cityName+countryName);
				edt_address.setText(addressBean.getAddr_detail());
				edt_post_code.setText(addressBean.getAddr_code());
			}
		}
		// Runs in both modes because the picker needs the tables even when editing.
		queryAreaInfo();
	}

	@Override
	public void setListenerForWidget() {
	}

	@Override
	public void onEventMainThread(String msg) {
	}
	//查询地址信息(采用一次性加载)
	private void queryAreaInfo(){
		// The three lists are assigned on this worker thread and read on the UI thread when the
		// picker is first built, which waits until areaLoaded is set after loading finishes.
		new Thread(new Runnable() {
			@Override
			public void run() {
				//查询省份信息
				listProvince = ProjectApp.getDaoSessionPcc(mContext).getProvinceCityCountryBeanDao().queryBuilder().where(ProvinceCityCountryBeanDao.Properties.TYPE.eq(1)).list();
				//查询城市信息
				createCityData();
				//查询区县信息
				createCountryData();
				// Set last, so a true value means listProvince and both maps are already assigned.
				areaLoaded = true;
			}
		}).start();
	}
	private List<ProvinceCityCountryBean> listProvince;//省份信息
	private HashMap<Long,List<ProvinceCityCountryBean>> cityMap;//根据省份id筛选城市
	private HashMap<Long,List<ProvinceCityCountryBean>> countryMap;//根据城市id筛选区县
	private volatile boolean areaLoaded;//区域数据加载完成

	//筛选城市信息
	private void createCityData(){
		// Built at most once per activity; each province costs one query for its children.
		if(cityMap==null){
			cityMap = new HashMap<>();
			for(ProvinceCityCountryBean bean:listProvince){
				List<ProvinceCityCountryBean> list = ProjectApp.getDaoSessionPcc(mContext).getProvinceCityCountryBeanDao().queryBuilder().where(ProvinceCityCountryBeanDao.Properties.PARENT_ID.eq(bean.getId())).list();
				cityMap.put(bean.getId(), list);
			}
		}
	}
	//筛选区县信息
	private void createCountryData(){
		if(countryMap==null){
			countryMap = new HashMap<>();
			//查询城市
			// Rows of TYPE 2 are cities; each city id maps to the rows whose PARENT_ID is that id.
			List<ProvinceCityCountryBean> list = ProjectApp.getDaoSessionPcc(mContext).getProvinceCityCountryBeanDao().queryBuilder().where(ProvinceCityCountryBeanDao.Properties.TYPE.eq(2)).list();
			for(ProvinceCityCountryBean bean:list){
				List<ProvinceCityCountryBean> list2 = ProjectApp.getDaoSessionPcc(mContext).getProvinceCityCountryBeanDao().queryBuilder().where(ProvinceCityCountryBeanDao.Properties.PARENT_ID.eq(bean.getId())).list();
				countryMap.put(bean.getId(), list2);
			}
		}
	}

	private long provinceId,cityId,countryId;//省、市、区县
	private String provinceName,cityName,countryName;//省、市、区县

	@Override
	public void onClick(View v) {
		String userName,userPhone,userArea,userAddress,userPostCode;
		switch (v.getId()) {
		case R.id.tv_area:
			hideInputMethod();
			// A tap before loading finishes does nothing, and the user must tap again later.
			if(!areaLoaded){
				break;
			}
			// Created once and then reused, so it keeps the lists and maps it was given on the
			// first tap.
			if(popupwindow==null){
				popupwindow = new SelectProvinceCCPopupWindow(mContext, new SelectProvinceCCPopupWindow.okChangeListener() {
					@Override
					public void addressInfo(Long provinceid,String provincename, Long cityid,String cityname, Long countryid,String countryname) {
						provinceId = provinceid;
						provinceName = provincename;
						cityId = cityid;
						cityName = cityname;
						countryId = countryid;
						countryName = countryname;
						tv_area.setText(provinceName+" "+cityName+" "+countryName);
					}
				},listProvince,cityMap,countryMap);
			}
			popupwindow.showAtLocation((View) findViewById(R.id.view_pp), Gravity.BOTTOM, 0, -50);
			break;
		case R.id.btn_save:
			userName = edt_name.getText().toString();
			userPhone = edt_phone_number.getText().toString();
			userArea = tv_area.getText().toString();
			userAddress = edt_address.getText().toString();
			userPostCode = edt_post_code.getText().toString();
			// Checks run in a fixed order and only the first failure is reported; the post is sent
			// only when every field passes.
			if(TextUtils.isEmpty(userName)){
				AlertToast("收件人姓名不能为空!");
				edt_name.setFocusable(true);
			}else if(TextUtils.isEmpty(userPhone)){
				AlertToast("收件人手机号不能为空!");
				edt_phone_number.setFocusable(true);
			}else {
				Matcher matcher = regex.matcher(userPhone);
				if(!matcher.matches()){
					AlertToast("请填写正确的手机号码!");
					edt_phone_number.setFocusable(true);
					return;
				}else if(TextUtils.isEmpty(userArea)){
					AlertToast("请选择收件地址地区!");
				}else if(TextUtils.isEmpty(userAddress)){
					AlertToast("请填写收件地址详情!");
					edt_address.setFocusable(true);
				}else if(TextUtils.isEmpty(userPostCode)){
					AlertToast("收件地址邮编不能为空!");
					edt_post_code.setFocusable(true);
				}else {
					//提交新建地址
					postNewAddress(userName,userPhone,userAddress,userPostCode);
				}
			}
			break;
		}
	}
	private int postion;
	//提交新添加的地址
	private void postNewAddress(String addressName,String addressPhone,String addressDetail,String addressPostCode){
		showProgressDialog();
		Map<String , String> map=new HashMap<String, String>();
		map.put("user_id",SharePreferencesUtils.readStrConfig("user_id", mContext));
		map.put("addr_name",addressName);//收货人
		map.put("addr_mobile",addressPhone);//收货人电话
		map.put("addr_province",provinceName);//收货通讯地址省
		// Ids are sent as decimal strings, so an id of 0 is sent as "0".
		map.put("province_id",provinceId+"");
		map.put("addr_city",cityName);//收货通讯地址市
		map.put("city_id",cityId+"");
		map.put("addr_region",countryName);//收货通讯地址区县
		map.put("region_id",countryId+"");
		map.put("addr_detail",addressDetail);//收货通讯地址详细信息
		map.put("addr_code",addressPostCode);//收货地址邮政编码
		// Add mode starts a new bean; edit mode updates the bean passed in, so its addr_id and
		// is_default carry over.
		if(addressBean==null){
			addressBean = new ShopAddressmanagerBean();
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
		// getUserId_2 must return a numeric string, or Integer.valueOf throws
		// NumberFormatException.
		addressBean.setUser_id(Integer.valueOf(getUserId_2()));
		// Edit sends the stored default flag and addr_id; add sends 0 for both.
		if (type==1&&addressBean!=null) {//编辑
			map.put("default",addressBean.getIs_default()+"");//是否设置为收货默认地址  1 是 ,0 否
			map.put("addr_id",addressBean.getAddr_id()+"");
			addressBean.setIs_default(addressBean.getIs_default());
		}else {
			map.put("default","0");//是否设置为收货默认地址  1 是 ,0 否
			map.put("addr_id","0");
			addressBean.setIs_default(0);
		}
		YJYHttpUtils.post(mContext, "https://pay.example/index.php/Shop/Address/post", map,
				new Response.Listener<String>() {
			@Override
			public void onResponse(String response, String encoding) {
				hideProgressDialog();
				try {
					JSONObject jsonObject = new JSONObject(response);
					// Only a code of "200" counts as success; any other code shows the server's
					// message and leaves the page open.
					if(jsonObject.optString("code").equals("200")){
						//成功
						addressBean.setAddr_id(jsonObject.optLong("data"));
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putSerializable("address", addressBean);
						// The caller reads the bean under "address" and the index under
						// "position".
						bundle.putInt("position", postion);
						intent.putExtras(bundle);
						setResult(RESULT_OK,intent);
						finish();
					}else {
						AlertToast(jsonObject.optString("message"));
					}
				} catch (JSONException e) {
					// A response that is not valid JSON ends here, with the dialog already hidden.
					AlertToast(getString(R.string.date_error));
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error, String encoding) {
				// The dialog is hidden on network failure too, so it never stays on screen.
				hideProgressDialog();
				AlertToast(error.getMessage());
			}
		});
	}
}
