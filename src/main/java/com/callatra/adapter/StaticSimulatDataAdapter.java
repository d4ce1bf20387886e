/*
 * Shows a ranked list of CountryBean entries, one row per entry, with avatar, nickname, score and
 * rank. getView reuses rows through a holder kept in each row's tag. It loads the avatar through
 * the shared ImageLoader, or uses a bundled icon when the URL is empty. Ranks "1" to "3" get a
 * medal layout and any other rank gets a plain number layout. The list given to the constructor is
 * kept by reference, not copied.
 */
package com.callatra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanjiyin.yaojishi.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.callatra.bean.CountryBean;
import com.callatra.widget.CircleImageView;

import java.util.List;

public class StaticSimulatDataAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Must be non-null when the list asks for a count, since getCount calls size() on it directly.
	 */
	List<CountryBean> countryBeans;

	public StaticSimulatDataAdapter(Context context,
			List<CountryBean> countryBeans, int leixing) {
		this.context = context;
		this.countryBeans = countryBeans;

	}

	@Override
	public int getCount() {
		return countryBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return countryBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes whenever entries are inserted or removed
		// ahead of it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		childViewHoder viewHoder;
		// A new row is inflated only when there is nothing to recycle; later calls get the same
		// holder back from the tag instead of looking up the views again.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.staticlist, null);
			viewHoder = new childViewHoder(convertView);
			// This tag is set only when the row is first inflated, so a recycled row keeps the
			// position it was created for, not the one it currently shows.
			viewHoder.tv_paiming.setTag(position);
			convertView.setTag(viewHoder);
		} else {
			viewHoder = (childViewHoder) convertView.getTag();
		}
		if(countryBeans == null){
			return null;
		}
		// 设置用户头像
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(null).showImageForEmptyUri(null)
				.showImageOnFail(null).cacheInMemory(true).cacheOnDisc(true)
				.build();
		// An empty head_img shows the default icon; head_img must not be null because equals is
		// called on it.
		if (countryBeans.get(position).getHead_img().equals("")) {
			viewHoder.mcircle
					.setImageResource(R.drawable.personal_headimg_icon);
		} else {
			ImageLoader.getInstance().displayImage(
					countryBeans.get(position).getHead_img(), viewHoder.mcircle,
					options);
		}

		viewHoder.tv_username.setText(countryBeans.get(position).getNickname());
		viewHoder.tv_scorce.setText(countryBeans.get(position).getScore() + "");

		// The rank is compared as text. "1", "2" and "3" choose the gold, silver and bronze
		// drawables, and anything else, such as "10" or "01", takes the plain branch. Each branch
		// sets both layouts' visibility because a recycled row may have shown the other layout.
		String paiming = countryBeans.get(position).getRank();

		if (paiming.equals("1")) {
			viewHoder.tv_paiming.setVisibility(View.GONE);
			viewHoder.rl_paiming_di.setVisibility(View.GONE);

			viewHoder.tv_tu.setVisibility(View.VISIBLE);
			viewHoder.rl_paiming_di_di.setVisibility(View.VISIBLE);
			viewHoder.tv_tu.setBackgroundResource(R.drawable.jin);
			viewHoder.tv_paiming_paiming.setText("1");

		} else if (paiming.equals("2")) {
			viewHoder.tv_paiming.setVisibility(View.GONE);
			viewHoder.rl_paiming_di.setVisibility(View.GONE);

			viewHoder.tv_tu.setVisibility(View.VISIBLE);
			viewHoder.rl_paiming_di_di.setVisibility(View.VISIBLE);
			viewHoder.tv_tu.setBackgroundResource(R.drawable.yin);
			viewHoder.tv_paiming_paiming.setText("2");
		} else if (paiming.equals("3")) {
			viewHoder.tv_paiming.setVisibility(View.GONE);
			viewHoder.rl_paiming_di.setVisibility(View.GONE);

			viewHoder.tv_tu.setVisibility(View.VISIBLE);
			viewHoder.rl_paiming_di_di.setVisibility(View.VISIBLE);
			viewHoder.tv_tu.setBackgroundResource(R.drawable.tong);
			// In this branch getRank() is "3", so the text matches the literal used by the two
			// branches above.
			viewHoder.tv_paiming_paiming.setText(""
					+ countryBeans.get(position).getRank());
		} else {
			viewHoder.tv_paiming.setVisibility(View.VISIBLE);

			viewHoder.rl_paiming_di.setVisibility(View.VISIBLE);

			viewHoder.tv_tu.setVisibility(View.GONE);
			viewHoder.rl_paiming_di_di.setVisibility(View.GONE);
			viewHoder.tv_paiming.setText(""
					+ countryBeans.get(position).getRank());
		}
		
		// The sex icon is hidden on every row this adapter binds.
		if(viewHoder.mImageView.getVisibility()==View.VISIBLE){
			viewHoder.mImageView.setVisibility(View.GONE);
		}
		return convertView;
	}

	private class childViewHoder {
		public TextView tv_username, tv_scorce, tv_paiming,
				tv_paiming_paiming;
		ImageView tv_tu;
		public RelativeLayout rl_paiming_di, rl_paiming_di_di;
		public CircleImageView mcircle;
		ImageView mImageView ;

		public childViewHoder(View view) {
			tv_username = (TextView) view.findViewById(R.id.tv_username);
			tv_scorce = (TextView) view.findViewById(R.id.tv_scorce);
			tv_paiming = (TextView) view.findViewById(R.id.tv_paiming);
			tv_tu = (ImageView) view.findViewById(R.id.tv_tu);

			rl_paiming_di = (RelativeLayout) view
					.findViewById(R.id.rl_paiming_di);
			mcircle=(CircleImageView)view.findViewById(R.id.mycenter_icon);
			rl_paiming_di_di=(RelativeLayout)view.findViewById(R.id.rl_paiming_di_di);
			tv_paiming_paiming=(TextView)view.findViewById(R.id.tv_paiming_paiming);
			mImageView=(ImageView)view.findViewById(R.id.iv_user_sex);
		}
	}
}
