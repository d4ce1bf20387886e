/*
 * Supplies the wheel widget with the names of province, city or county entries by index, reporting
 * zero items and null text when the list is null or the index is past its end.
 */
package com.callatra.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import com.callatra.bean.ProvinceCityCountryBean;

import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * 省市县地址选择适配器
 */
public class PPCItemAdapter extends AbstractWheelTextAdapter {

    private Context mContext;
    private List<ProvinceCityCountryBean> mList;
    private LayoutInflater mLayoutInflater;


    public PPCItemAdapter(Context context, List<ProvinceCityCountryBean> mList) {
        super(context);
        mContext = context;
        this.mList = mList;
        mLayoutInflater = LayoutInflater.from(context); // 获取LayoutInflater对象
    }

    // 获取item的个数
    @Override
    public int getItemsCount() {
        // An empty or null list reports zero items.
        if(mList!=null&&mList.size()>0){
            return mList.size();
        }else
            return 0;
    }

    // 获取索引为index的item文本。
    @Override
    protected CharSequence getItemText(int index) {
        // An index at or beyond the size returns null text.
        if(mList!=null&&mList.size()>index){
            return mList.get(index).getName();
        }else
            return null;
    }
}
