/*
 * Caches the child views of one inflated list-row layout so adapter code can bind text and images
 * by id without searching the row each time. The static get inflates a fresh layout when no
 * recycled row is given. Otherwise it recovers the holder stored in the recycled row's tag and
 * updates its position. Callers then chain setText or setImageUrl and hand getConvertView back to
 * the list. A recycled row passed to get must come from this class, because get casts the tag that
 * the constructor sets.
 */
package com.callatra.shop.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanjiyin.yaojishi.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ViewHolder{
	private SparseArray<View> myViews;
	private int mPosition;
	private View mConVertView;
	public ViewHolder(Context mContext, ViewGroup parent, int LayoutId,
			int position) {
		//初始化
		this.mPosition = position;
		// Maps a view id to the child view found for it; getView fills it lazily.
		this.myViews = new SparseArray<View>();
		//初始化布局
		mConVertView =  LayoutInflater.from(mContext).inflate(LayoutId, parent, false);
		//设置Tag
		mConVertView.setTag(this);
	}

	public static ViewHolder get(Context mcontext, View convertView,
			ViewGroup mparent, int layoutId, int position) {
		ViewHolder vHolder = null;
		if (convertView == null) {
			vHolder = new ViewHolder(mcontext, mparent, layoutId,
					position);
		} else {
			// The cached views still belong to this row, so only the position changes.
			vHolder = (ViewHolder) convertView.getTag();
			vHolder.mPosition = position;
		}
		return vHolder;
	}

	public <T extends View> T getView(int viewId) {
		View view = myViews.get(viewId);
		if (view == null) {
			// On a miss the row is searched and the result stored; a null result is stored too, so
			// an absent id is searched again on every call.
			view = mConVertView.findViewById(viewId);
			myViews.put(viewId, view);
		}
		return (T) view;
	}

	public View getConvertView() {
		return mConVertView;
	}

	public ViewHolder setImageUrl(int viewId,String url){
		ImageView mImageView= (ImageView) getView(viewId);
		// A new options object is built on every call, and with both caches off nothing is kept by
		// the loader for later displays.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.imgplacehodel_image) // 下载期间显示图片
				.showImageForEmptyUri(R.drawable.imgplacehodel_image) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.imgplacehodel_image) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(false) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(false) // 设置下载的图片是否缓存在SD卡中
				.build(); // 构建完成
		ImageLoader.getInstance().displayImage(url, mImageView,defaultOptions);
		return this;
	}
	public ViewHolder setText(int viewId,String txt){
		TextView mTextView= (TextView) getView(viewId);
		mTextView.setText(txt);
		return this;
	}
	

}
