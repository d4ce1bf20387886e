/*
 * Shows a full-screen, dimmed popup with three linked wheels for province, city and district. The
 * data comes from a province list and two maps keyed by parent id: province id to cities, and city
 * id to districts. The constructor fills each wheel with its first entry and records the matching
 * ids and names. WheelChangeListener then rebuilds the lower wheels and rewrites that stored
 * selection whenever a wheel moves. OK hands the six stored fields to okChangeListener and
 * dismisses; cancel and the outside area only dismiss.
 */
package com.callatra.activity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.lanjiyin.yaojishi.R;
import com.callatra.adapter.PPCItemAdapter;
import com.callatra.bean.ProvinceCityCountryBean;

import java.util.HashMap;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

/**
 * 省市区三级联动选择的PopupWindow
 */
public class SelectProvinceCCPopupWindow extends PopupWindow {
	private okChangeListener okChangeListener;
	/** 上下文 */
	private Context mContext;
	/** 省,市,区 */
	private WheelView wv_province,wv_city,wv_country;
	/** 全局PopupWindow */
	private SelectProvinceCCPopupWindow ppWindow;
	/** 省市区数据集合 */
	private List<ProvinceCityCountryBean> listProvince;
	/**
	 * Cities are looked up by province id and districts by city id; a lookup with id -1 stands for
	 * a province that has no city.
	 */
	private HashMap<Long,List<ProvinceCityCountryBean>> cityMap;
	private HashMap<Long,List<ProvinceCityCountryBean>> countryMap;
	/** 当前选择的省市区id和名字 */
	private Long provinceId,cityId,countruId;
	/**
	 * When a level is missing, its name is set to an empty string and its id to -1.
	 */
	private String provinceName,cityName,countryName;
	/**
	 * The province list, the first province's city list and that city's district list must all be
	 * non-empty, because index 0 of each is read below.
	 */
	public SelectProvinceCCPopupWindow(Context context,okChangeListener okChangeListener,List<ProvinceCityCountryBean> listprovince,HashMap<Long,List<ProvinceCityCountryBean>> citymap,HashMap<Long,List<ProvinceCityCountryBean>> countrymap) {
		this.mContext=context;
		this.okChangeListener=okChangeListener;
		// The click handlers dismiss the window through this self-reference.
		this.ppWindow=SelectProvinceCCPopupWindow.this;
		this.listProvince=listprovince;
		this.cityMap=citymap;
		this.countryMap=countrymap;
		//布局
		View view=LayoutInflater.from(mContext).inflate(R.layout.popup_select_ppc, null);
		View tv_cancle=view.findViewById(R.id.tv_cancle);
		View ll_out = view.findViewById(R.id.ll_out);
		// The outer area around the wheels closes the popup, but only while it is still showing.
		ll_out.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(ppWindow.isShowing()){
					ppWindow.dismiss();
				}
			}
		});

		View tv_ok=view.findViewById(R.id.tv_ok);
		tv_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(ppWindow.isShowing()){
					ppWindow.dismiss();
				}
			}
		});
		// OK reports the stored fields even if no wheel moved, because the constructor already
		// filled them with the first entries.
		tv_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(SelectProvinceCCPopupWindow.this.okChangeListener!=null){
					SelectProvinceCCPopupWindow.this.okChangeListener.addressInfo(provinceId, provinceName, cityId, cityName, countruId, countryName);
				}
				ppWindow.dismiss();
			}
		});
		wv_province=(WheelView) view.findViewById(R.id.wv_province);
		wv_city=(WheelView) view.findViewById(R.id.wv_city);
		wv_country=(WheelView) view.findViewById(R.id.wv_country);
		//-------------------------设置省市区滚轮显示----------------------
		wv_province.setViewAdapter(new PPCItemAdapter(mContext, listProvince));
		wv_province.setCurrentItem(0);
		wv_province.setVisibleItems(7);
		provinceName=listProvince.get(0).getName();
		provinceId=listProvince.get(0).getId();
		
		List<ProvinceCityCountryBean> cityList = cityMap.get(listProvince.get(0).getId());
		wv_city.setViewAdapter(new PPCItemAdapter(mContext, cityList));
		wv_city.setCurrentItem(0);
		wv_city.setVisibleItems(7);
		cityName=cityList.get(0).getName();
		cityId=cityList.get(0).getId();
		
		// getCityId(0, 0) returns the id of the first province's first city, the same city as
		// cityList.get(0) above.
		List<ProvinceCityCountryBean> countyList = countryMap.get(getCityId(0, 0));
		wv_country.setViewAdapter(new PPCItemAdapter(mContext, countyList));
		wv_country.setCurrentItem(0);
		wv_country.setVisibleItems(7);
		countryName=countyList.get(0).getName();
		countruId=countyList.get(0).getId();
		
		// Listeners are attached only after all three wheels are filled, so the setCurrentItem(0)
		// calls above run no handler.
		wv_province.addChangingListener(new WheelChangeListener());
		wv_city.addChangingListener(new WheelChangeListener());
		wv_country.addChangingListener(new WheelChangeListener());
		//-------------------------------------------------------------
		setContentView(view);//把布局获取到
		setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		setHeight(WindowManager.LayoutParams.MATCH_PARENT);
		setFocusable(true);// 设置弹出窗体可点击
		ColorDrawable colorDrawable = new ColorDrawable(0xA0000000);// 半透明背景
		this.setBackgroundDrawable(colorDrawable);

	}

	/**
	 * 取指定省下指定位置的市的id，没有时返回-1
	 */
	private Long getCityId(int provincePostion,int cityPosition){
		Long provinceId=listProvince.get(provincePostion).getId();
		List<ProvinceCityCountryBean> cityList = cityMap.get(provinceId);
		// A null or too-short list gives -1. For example, a province with 3 cities and
		// cityPosition 3 fails 3 > 3, so the result is -1.
		if(cityList!=null&&cityList.size()>cityPosition){
			return cityMap.get(provinceId).get(cityPosition).getId();
		}else{
			return (long) -1;
		}
	}
	/**
	 * 滚轮滚动监听事件
	 */
	class WheelChangeListener implements OnWheelChangedListener{

		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// The wheel argument tells which level moved; each branch rewrites only that level and
			// the levels below it.
			if(wheel==wv_province){
				//更新市，区数据
				wv_city.setViewAdapter(new PPCItemAdapter(mContext, cityMap.get(listProvince.get(newValue).getId())));
				Long id=getCityId(newValue, 0);
				// An id of -1 means the new province has no city at that position, so only the
				// province is recorded and the city and district become -1 and "".
				if(id==-1){
					wv_country.setViewAdapter(new PPCItemAdapter(mContext, countryMap.get(id)));
					provinceId=listProvince.get(newValue).getId();
					provinceName=listProvince.get(newValue).getName();
					cityId=(long) -1;
					cityName="";
					countruId=(long) -1;
					countryName="";
					
				}else{
					wv_country.setViewAdapter(new PPCItemAdapter(mContext, countryMap.get(id)));
					// Both lower wheels jump back to index 0 without animation, so they match the
					// first city and first district recorded below.
					wv_city.setCurrentItem(0, false);
					wv_country.setCurrentItem(0, false);
					
					provinceId=listProvince.get(newValue).getId();
					provinceName=listProvince.get(newValue).getName();
					List<ProvinceCityCountryBean> list=cityMap.get(listProvince.get(newValue).getId());
					cityId=list.get(0).getId();
					cityName=list.get(0).getName();
					List<ProvinceCityCountryBean> countrLists = countryMap.get(cityId);
					// The first city may have no district list or an empty one; in that case the
					// district is cleared to -1 and "".
					if(countrLists!=null&&countrLists.size()>0){
						countruId=countrLists.get(0).getId();
						countryName=countrLists.get(0).getName();
					}else{
						countruId=(long) -1;
						countryName="";
					}
				}
				
			}else if(wheel==wv_city){
				//更新区数据
				Long id=getCityId(wv_province.getCurrentItem(), newValue);
				List<ProvinceCityCountryBean> cityList = cityMap.get(listProvince.get(wv_province.getCurrentItem()).getId());
				wv_country.setViewAdapter(new PPCItemAdapter(mContext, countryMap.get(id)));
				wv_country.setCurrentItem(0, false);
				
				cityId=cityList.get(newValue).getId();
				cityName=cityList.get(newValue).getName();
				List<ProvinceCityCountryBean> listCoutrys=countryMap.get(cityId);
				if (listCoutrys!=null&&listCoutrys.size()>0) {
					
					countruId=listCoutrys.get(0).getId();
					countryName=listCoutrys.get(0).getName();
				}else {
					countruId=(long) -1;
					countryName="";
				}
			}else{
				// A district move keeps province and city as they are. The current city id is
				// found from both upper wheels, and the district is taken at newValue.
				Long cityCurrentId=getCityId(wv_province.getCurrentItem(), wv_city.getCurrentItem());
				ProvinceCityCountryBean countryBeans = countryMap.get(cityCurrentId).get(newValue);
				countruId=countryBeans.getId();
				countryName=countryBeans.getName();
			}
		}

	}
	

	/**
	 * Ok：确定修改信息监听接口
	 */
	interface okChangeListener{
		/**
		 * A level with nothing selected arrives as id -1 with an empty name.
		 */
		void addressInfo(Long provinceId, String provinceName, Long cityId, String cityName,Long countruId, String countryName );
	}
}
