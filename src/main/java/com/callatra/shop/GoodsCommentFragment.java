/*
 * Shows the review counts and reviews of one goods: onCreateView builds the list adapter over
 * mList, then starts one GET with the goods id read from the arguments. On a reply with code
 * "200", Gson maps data to CommodityEvaluationBean, the count line is filled, mList is replaced
 * and the adapter is notified. Other codes toast the server's message, and unparsable JSON toasts
 * a data error. Replies that arrive after the fragment has left its activity are dropped.
 */
package com.callatra.shop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.lanjiyin.yaojishi.R;
import com.callatra.fragment.BaseFragment;
import com.callatra.http.YJYHttpUtils;
import com.callatra.shop.adapter.CommAdapter;
import com.callatra.shop.adapter.ViewHolder;
import com.callatra.shop.bean.CommentList;
import com.callatra.shop.bean.CommodityEvaluationBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The reviews of one goods (goods/goods/get_comment): the counts of all, with-picture, good,
 * middling and bad reviews, then the reviews. Hosted by both goods comment screens.
 */
public class GoodsCommentFragment extends BaseFragment {

	private TextView tv_comment_count;
	private ImageView iv_no_data;
	/**
	 * Shared with the adapter, so it is cleared and refilled in place rather than replaced.
	 */
	private List<CommentList> mList = new ArrayList<CommentList>();
	private CommAdapter<CommentList> mAdapter;

	/** The goods id travels in the arguments, so the fragment the system restores keeps it. */
	public GoodsCommentFragment(String goodsId) {
		Bundle arguments = new Bundle();
		arguments.putString("goods_id", goodsId);
		setArguments(arguments);
	}

	/**
	 * No-argument form used when the fragment is recreated; the goods id then comes from the saved
	 * arguments.
	 */
	public GoodsCommentFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_goods_comment, container, false);
		tv_comment_count = (TextView) view.findViewById(R.id.tv_comment_count);
		iv_no_data = (ImageView) view.findViewById(R.id.iv_no_data);
		mAdapter = new CommAdapter<CommentList>(mList, getActivity(), R.layout.item_goods_comment) {
			@Override
			protected void convert(ViewHolder vholder, CommentList item, int pos) {
				vholder.setImageUrl(R.id.iv_avatar, item.avatar);
				vholder.setText(R.id.tv_user_name, item.user_name);
				vholder.setText(R.id.tv_time, item.ctime);
				vholder.setText(R.id.tv_content, item.content);
			}
		};
		((ListView) view.findViewById(R.id.lv_comment)).setAdapter(mAdapter);
		// Called after the adapter exists, since the reply writes into it.
		getComment();
		return view;
	}

	private void getComment() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("goods_id", getArguments().getString("goods_id"));
		YJYHttpUtils.get2(getActivity(), "https://pay.shop.example/index.php/goods/goods/get_comment", map, new Response.Listener<String>() {
			@Override
			public void onResponse(String response, String url) {
				// The reply may arrive after the fragment is detached, when getString and toasts
				// would have no activity.
				if (getActivity() == null) {
					return;
				}
				try {
					JSONObject json = new JSONObject(response);
					// optString gives empty text for a missing code, so such replies take the
					// error branch.
					if (json.optString("code").equals("200")) {
						CommodityEvaluationBean bean = new Gson().fromJson(json.optString("data"), CommodityEvaluationBean.class);
						tv_comment_count.setText(getString(R.string.shop_comment_count, bean.getCount(), bean.getImg_count(),
								bean.getBest(), bean.getCommon(), bean.getWorst()));
						mList.clear();
						// A null list counts as no reviews, which shows the empty image.
						if (bean.getList() != null) {
							mList.addAll(bean.getList());
						}
						mAdapter.notifyDataSetChanged();
						iv_no_data.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
					} else {
						AlertToast(json.optString("message"));
					}
				} catch (JSONException e) {
					AlertToast(R.string.date_error);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error, String url) {
				// Network errors are also ignored once the fragment has no activity.
				if (getActivity() != null) {
					AlertToast(R.string.please_check_your_network);
				}
			}
		});
	}
}
