/*
 * Base list adapter that leaves row filling to subclasses. getView asks ViewHolder.get for a
 * holder for convertView and layoutId, passes it with the item at that position to convert, and
 * returns the holder's view. getCount and getItem read mData directly.
 */
package com.callatra.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

abstract public class CommAdapter<T> extends BaseAdapter {

	protected List<T> mData;
	Context mcontext;
	int layoutId;
	LayoutInflater lInflater;

	public CommAdapter(List<T> mData,Context context,int layoutId) {
		super();
		this.mData = mData;
		this.mcontext=context;
		lInflater=LayoutInflater.from(context);
		this.layoutId=layoutId;
	}
	 /**
	  * Leaves mData null and layoutId 0, so a subclass must assign mData before getCount is
	  * called.
	  */
	 public CommAdapter(Context mcontext) {
		super();
		this.mcontext = mcontext;
		 lInflater=LayoutInflater.from(mcontext);
	}
 
	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public T getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder vHolder=ViewHolder.get(mcontext, convertView, parent, layoutId,position);
		convert(vHolder,getItem(position),position);
		return vHolder.getConvertView();
	}
	/** 
	 *适配器内容的展示
	 * */
	abstract protected void convert(ViewHolder vholder,T item,int pos);
		
	

}
