/*
 * Builds a tabbed shop screen: it fetches the category list, then puts one ShopSonFragment per
 * category into a ViewPager with a sliding tab strip. The request callbacks only parse the
 * response and post a message code to mHandler, which changes the views. mTableBenList and
 * mFragments are filled in step, so position i gives both the tab title and its page. A "type"
 * argument of 1 shows a back button that finishes the activity, and the failure view's retry runs
 * the fetch again.
 */
package com.callatra.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.psygarden.newService.GetNewServiceUtils;
import com.lanjiyin.yaojishi.R;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.http.YJYHttpUtils;
import com.callatra.widget.AlphaImageView;
import com.callatra.widget.LoadingFaileFramLayout;
import com.callatra.widget.viewpagerindicator.PagerSlidingTab;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopFragment extends BaseFragment implements View.OnClickListener{

	private ViewPager viewPager;
	private PagerSlidingTab title_page_indicator;
	private AlphaImageView iv_left_back;
	/**
	 * Message codes posted by the request callbacks and switched on in mHandler.
	 */
	private final int SENDMSG_GET_TABLEBEAN_LIST_SUCCESS=1;
	private final int SENDMSG_GET_TABLEBEAN_FAILE_FAILE=-1;
	private final int SENDMSG_GET_TABLEBEN_LIST_SUCCESS_NO_DATA=0;
	/**
	 * Parallel to mFragments: index i of both comes from category i, and the pager adapter reads
	 * both by position, so the two lists must stay the same length.
	 */
	private List<TableBean> mTableBenList=new ArrayList<ShopFragment.TableBean>();
	private List<ShopSonFragment> mFragments=new ArrayList<ShopSonFragment>();
	private LoadingFaileFramLayout loading;
	private ImageView iv_no_data;
	private Context mContext;
	/**
	 * Only the value 1 shows the back button; any other value hides it.
	 */
	private int type=0;
	public static ShopFragment instantFragment(int ty){
		ShopFragment fragment=new ShopFragment();
		Bundle bundle=new Bundle();
		bundle.putInt("type", ty);
		fragment.setArguments(bundle);
		return fragment;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext=getActivity();
		View mView=inflater.inflate(R.layout.fragment_shop, null);
		return mView;
	}

	
	@Override
	public void onViewCreated( View view,  Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);
		getTableList();
	}
	
	private void getTableList() { 
		Map<String, String> map=new HashMap<String, String>();
		// The request carries the stored user id with a fixed page and page size.
		map.put("user_id", SharePreferencesUtils.readStrConfig("user_id", mContext));
		map.put("page", "1");
		map.put("pagesize", "0");
		YJYHttpUtils.get2(mContext,"https://pay.shop.example/index.php/goods/goods/get_list", map, new Response.Listener<String>() {

			@Override
			public void onResponse(String response, String requestType) {
				try {
					JSONObject json=new JSONObject(response);
					// Code "200" passes data.category to the handler and "204" signals no data.
					// Any other code only shows the server message and posts nothing, so the
					// loading view is left as it is. A JSON parse failure shows an error and posts
					// the failure code.
					if (json.optString("code").equals("200")) {
						JSONArray category = json.optJSONObject("data").optJSONArray("category");
						Message message=mHandler.obtainMessage();
						message.what=SENDMSG_GET_TABLEBEAN_LIST_SUCCESS;
						message.obj=category;
						mHandler.sendMessage(message);
					}else if(json.optString("code").equals("204")){
						mHandler.sendEmptyMessage(SENDMSG_GET_TABLEBEN_LIST_SUCCESS_NO_DATA);
					}else {
						AlertToast(json.optString("message"));
					}
				} catch (JSONException e) {
					 e.printStackTrace();
					 AlertToast(R.string.date_error);
					 mHandler.sendEmptyMessage(SENDMSG_GET_TABLEBEAN_FAILE_FAILE);
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error, String requestType) {
				mHandler.sendEmptyMessage(SENDMSG_GET_TABLEBEAN_FAILE_FAILE);
			}
		});
	}

	/**
	 * A Handler made with no arguments uses the looper of the thread that constructs the fragment,
	 * and handleMessage runs on that thread.
	 */
	Handler mHandler=new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case SENDMSG_GET_TABLEBEAN_LIST_SUCCESS:
				iv_no_data.setVisibility(View.GONE);
				JSONArray category=(JSONArray) msg.obj;
				// A null or empty category array leaves the current tabs as they are. Both lists
				// are cleared before they are refilled, so a retry does not duplicate tabs.
				if (category!=null&&category.length()>0) { 
					mTableBenList.clear();
					mFragments.clear();
					for (int i = 0; i < category.length(); i++) {
						mTableBenList.add(new TableBean(category.optJSONObject(i)));
						mFragments.add(ShopSonFragment.newInstantFragment(mTableBenList.get(i).getId()));
					}
					// A new adapter on the child fragment manager is set each time the categories
					// arrive.
					viewPager.setAdapter(new ShopFragmentPageAdapter(getChildFragmentManager()));
					title_page_indicator.setViewPager(viewPager);
					// The value passed is capped at 4: for example, 6 categories pass 4 and 3
					// categories pass 3.
					if (mFragments.size()>4) {
						title_page_indicator.setViewTable(4);
					}else {
						title_page_indicator.setViewTable(mFragments.size());
					}
				}
				break;
			case SENDMSG_GET_TABLEBEAN_FAILE_FAILE:
				loading.showFaileView();
				break;
			case SENDMSG_GET_TABLEBEN_LIST_SUCCESS_NO_DATA:
				// The no-data case only shows the placeholder image.
				iv_no_data.setVisibility(View.VISIBLE);
			default:
				break;
			}
		};
	};
	
	private void initView(View view) {
		viewPager=(ViewPager) view.findViewById(R.id.view_pager);
		title_page_indicator=(PagerSlidingTab) view.findViewById(R.id.title_page_indicator);
		iv_left_back=(AlphaImageView) view.findViewById(R.id.iv_left_back);
		loading=(LoadingFaileFramLayout) view.findViewById(R.id.loading);
		iv_no_data=(ImageView) view.findViewById(R.id.iv_no_data);
		view.findViewById(R.id.iv_customer_service).setOnClickListener(this);
		title_page_indicator.setIndicatorColorResource(R.color.shop_red_color);
		title_page_indicator.setTextColorResource(R.color.shop_red_color);
		title_page_indicator.setTabTextColorResource(R.color.black);
		Bundle bundle=getArguments();
		if (bundle!=null) {
			type = bundle.getInt("type");
		}
		// The back button gets its click listener only when type is 1.
		if (type==1) {
			iv_left_back.setVisibility(View.VISIBLE);
			iv_left_back.setOnClickListener(this);
		}else {
			iv_left_back.setVisibility(View.GONE);
		}
		// Tapping the failure view runs the category request again.
		loading.setClickImageView(new LoadingFaileFramLayout.ClickUpdata() {
			
			@Override
			public void update() {
				getTableList();
			}
		});
	}
	
	/**
	 * Holds one category's id and name; a null JSON object leaves both null, and org.json's
	 * optString gives an empty string for a missing key.
	 */
	public class TableBean{

		private String id;
		private String name;
		
		

		public TableBean(JSONObject json) {
			if (json!=null) {
				id=json.optString("id");
				name=json.optString("name");
			}
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
		
		
	}
	
	
	/**
	 * Serves pages and titles by position from the two parallel lists.
	 */
	public class ShopFragmentPageAdapter extends FragmentPagerAdapter{

		public ShopFragmentPageAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return mFragments.get(position);
		}

		@Override
		public int getCount() {
			return mFragments.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mTableBenList.get(position).getName();
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left_back:
			getActivity().finish();
			break;
		
		case R.id.iv_customer_service:
			// The customer-service screen opens only when isLogin returns true.
			if (isLogin()) {
				GetNewServiceUtils.getNewServiceDetails(getActivity());
			}
			break;
		default:
			break;
		}
	}
}
