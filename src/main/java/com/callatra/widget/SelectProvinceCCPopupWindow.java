/*
 * Shows a full-screen popup with three linked wheels for province, city and county, and passes the
 * chosen ids and names to okChangeListener when OK is tapped. Provinces come from a list, cities
 * from a map keyed by province id, and counties from a map keyed by city id. The constructor
 * selects the first entry on every wheel. WheelChangeListener then keeps the six selection fields
 * and the lower wheels in step as the user scrolls. A level with nothing to select is recorded as
 * id -1 and an empty name.
 */
package com.callatra.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.lanjiyin.yaojishi.R;
import com.callatra.adapter.PPCItemAdapter;
import com.callatra.bean.ProvinceCityCountryBean;

import java.util.HashMap;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

public class SelectProvinceCCPopupWindow extends PopupWindow { 
	private Context mContext;
	private okChangeListener okChangeListener;
	/**
	 * Points at this window so the anonymous click listeners can check its state and dismiss it.
	 */
	private SelectProvinceCCPopupWindow ppWindow;
	private WheelView wv_province;
    private WheelView wv_city;
    private WheelView wv_country;
    private List<ProvinceCityCountryBean> listProvince;
    private HashMap<Long, List<ProvinceCityCountryBean>> cityMap;
    private HashMap<Long, List<ProvinceCityCountryBean>> countryMap;
    /**
     * The six selection fields below hold what the OK button passes on; the constructor sets them
     * first and WheelChangeListener updates them.
     */
    private Long provinceId;
    private String provinceName;
    private Long cityId;
    private String cityName;
    private Long countruId;
    private String countryName;
	/**
	 * 创建一个地址选择的peopupwindow
	 * @param context 上下文
	 * @param changeListener 值更改的接口
	 * @param listprovince 省容器
	 * @param citymap 市容器
	 * @param countrymap 县容器
	 */
	public SelectProvinceCCPopupWindow(Context context,okChangeListener changeListener,List<ProvinceCityCountryBean> listprovince,HashMap<Long, List<ProvinceCityCountryBean>> citymap,HashMap<Long, List<ProvinceCityCountryBean>> countrymap) {
		mContext=context;
		okChangeListener=changeListener;
		ppWindow=this;
		listProvince=listprovince;
		cityMap=citymap;
		countryMap=countrymap;
		
		View view = LayoutInflater.from(mContext).inflate(R.layout.popup_select_ppc, null);
		view.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismisses only while showing; the same check guards the tap on the outer layout
				// below.
				if(ppWindow.isShowing()){
					ppWindow.dismiss();
				}
			}
		});
		view.findViewById(R.id.ll_out).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(ppWindow.isShowing()){
					ppWindow.dismiss();
				}
			}
		});
		view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//省id.name,市id.name,区县id，name
				if(okChangeListener!=null){
					okChangeListener.addressInfo(provinceId, provinceName, cityId, cityName, countruId, countryName);
				}
				// Dismisses whether or not a listener is set, so OK closes the window in every
				// case.
				ppWindow.dismiss();
			}
		});
		
		wv_province=(WheelView)view.findViewById(R.id.wv_province);
		wv_city=(WheelView)view.findViewById(R.id.wv_city);
		wv_country=(WheelView)view.findViewById(R.id.wv_country);
		
		wv_province.setViewAdapter(new PPCItemAdapter(mContext,listProvince));
		wv_province.setCurrentItem(0);
		wv_province.setVisibleItems(7);
		// Needs a non-empty province list, since item 0 is read directly.
		provinceName=listProvince.get(0).getName();
		provinceId=listProvince.get(0).getId();
		List<ProvinceCityCountryBean> cityList=cityMap.get(listProvince.get(0).getId());
		wv_city.setViewAdapter(new PPCItemAdapter(mContext,cityList));
		wv_city.setCurrentItem(0);
		wv_city.setVisibleItems(7);
		// The first province must map to a non-empty city list, because item 0 is read here.
		cityName=cityList.get(0).getName();
		cityId=cityList.get(0).getId();
		// getCityId(0, 0) gives the first city's id, which is the key into countryMap.
		List<ProvinceCityCountryBean> countyList=countryMap.get(getCityId(0, 0));
		wv_country.setViewAdapter(new PPCItemAdapter(mContext,countyList));
		wv_country.setCurrentItem(0);
		wv_country.setVisibleItems(7);
		// Likewise, the first city must have a non-empty county list in countryMap.
		countryName=countyList.get(0).getName();
		countruId=countyList.get(0).getId();
		// Each wheel gets its own listener instance, and onChanged tells the wheels apart by
		// reference.
		wv_province.addChangingListener(new WheelChangeListener());
		wv_city.addChangingListener(new WheelChangeListener());
		wv_country.addChangingListener(new WheelChangeListener());
		this.setContentView(view); //设置弹出窗口的布局文件
		this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);//设置弹出窗口的宽 
		this.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);//设置弹出窗口的高 
		this.setFocusable(true); //设置弹出窗口可获取焦点
		ColorDrawable colorDrawable = new ColorDrawable(0xa0000000);//半透明黑色背景
		this.setBackgroundDrawable(colorDrawable); //为弹出窗口设置背景图
	}
	/**
	 * 更改的接口
	 */
	public interface okChangeListener{
		void addressInfo(Long provinceId,String provinceName,Long cityId,String cityName,Long countruId,String countryName);
	}
	class WheelChangeListener implements OnWheelChangedListener{
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// A province change rebuilds both lower wheels: the city wheel gets the new province's
			// cities, and the county wheel gets the counties of its first city.
			if(wheel==wv_province){
				wv_city.setViewAdapter(new PPCItemAdapter(mContext,cityMap.get(listProvince.get(newValue).getId())));
				Long id=getCityId(newValue, 0);
				// -1 means the new province has no city list or an empty one. The ids drop to -1
				// and the names to empty, and the lower wheels keep their current positions.
				if(id==-1L){
					wv_country.setViewAdapter(new PPCItemAdapter(mContext,countryMap.get(id)));
					provinceId=listProvince.get(newValue).getId();
					provinceName=listProvince.get(newValue).getName();
					cityId=-1L;
					cityName="";
					countruId=-1L;
					countryName="";
				}else{
					wv_country.setViewAdapter(new PPCItemAdapter(mContext,countryMap.get(id)));
					// Both lower wheels jump back to item 0 without animation, matching the first
					// city and county stored below.
					wv_city.setCurrentItem(0, false);
					wv_country.setCurrentItem(0, false);
					provinceId=listProvince.get(newValue).getId();
					provinceName=listProvince.get(newValue).getName();
					List<ProvinceCityCountryBean> list = cityMap.get(listProvince.get(newValue).getId());
					cityId=list.get(0).getId();
					cityName= list.get(0).getName();
					List<ProvinceCityCountryBean> countrLists=countryMap.get(cityId);
					// A city with no county list, or an empty one, leaves the county as -1 with an
					// empty name.
					if(countrLists!=null&&countrLists.size()>0){
						countruId=countrLists.get(0).getId();
						countryName= countrLists.get(0).getName();
					}else{
						countruId=-1L;
						countryName="";
					}
				}
			}else if(wheel==wv_city){
				// For example, province at position 2 and city moved to 3 selects the fourth city
				// of the third province; its counties fill the county wheel, which is reset to
				// item 0.
				Long id=getCityId(wv_province.getCurrentItem(), newValue);
				List<ProvinceCityCountryBean> cityList=cityMap.get(listProvince.get(wv_province.getCurrentItem()).getId());
				wv_country.setViewAdapter(new PPCItemAdapter(mContext,countryMap.get(id)));
				wv_country.setCurrentItem(0, false);
				cityId=cityList.get(newValue).getId();
				cityName=cityList.get(newValue).getName();
				List<ProvinceCityCountryBean> listCoutrys=countryMap.get(cityId);
				if(listCoutrys!=null && listCoutrys.size()>0){
					countruId=listCoutrys.get(0).getId();
					countryName=listCoutrys.get(0).getName();
				}else{
					countruId=-1L;
					countryName="";
				}
			}else{
				Long cityCurrentId=getCityId(wv_province.getCurrentItem(), wv_city.getCurrentItem());
				// Expects the current city to have a county list with at least newValue + 1
				// entries.
				ProvinceCityCountryBean countryBeans=countryMap.get(cityCurrentId).get(newValue);
				countruId=countryBeans.getId();
				countryName=countryBeans.getName();
				
			}
		}
	}
	/**
	 * 根据省市位置取得城市id，作为县容器的键，没有该城市时返回-1
	 */
	private Long getCityId(int provincePostion, int cityPosition) {
		// With 3 cities, position 2 gives the third city's id and position 3 gives -1; a province
		// with no city list also gives -1.
		Long provinceId=listProvince.get(provincePostion).getId();
		List<ProvinceCityCountryBean> cityList=cityMap.get(provinceId);
		if(cityList!=null&&cityList.size()>cityPosition){
			Long cityId=cityMap.get(provinceId).get(cityPosition).getId();
			return cityId;
		}else{
			return -1L;
		}
	}
}
