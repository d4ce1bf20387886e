/*
 * Fetches the current user's exam-point categories and shows each one as a tab label paired with a
 * fragment in a pager that can't be swiped, so tabs change only on tap. The fetch runs from init,
 * from a retry tap on the failure view and from a PAY_SUCCESS event. The success callback parses
 * the categories into list and posts a message to mHandler. The handler rebuilds the tab row,
 * tvList, lineList and the fragments, then selects tab 0. currentTable holds the selected index
 * and is shared by the handler, onClick and setCurrentItem.
 */
package com.callatra.activity;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanjiyin.yaojishi.R;
import com.callatra.adapter.MyViewPagerFragment;
import com.callatra.bean.HighExamQuestionParentBean;
import com.callatra.fragment.HighExamQuestionFragment;
import com.callatra.http.YJYHttpUtils;
import com.callatra.utils.DensityUtil;
import com.callatra.utils.EventBusAction;
import com.callatra.widget.HighExameDialog;
import com.callatra.widget.LoadingFaileFramLayout;
import com.callatra.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HighExamQuestionActivity extends BaseActivity implements View.OnClickListener{

	private MyViewPagerFragment pageAdapter;
	private LoadingFaileFramLayout loadingFaile;
	private NoScrollViewPager viewPager;
	private LinearLayout ll_table;
	/**
	 * Entry i of lineList and of tvList belongs to tab i, matching list and listFragment by index.
	 */
	private List<View> lineList;
	private List<TextView> tvList;
	private List<HighExamQuestionParentBean> list;
	private List<Fragment> listFragment;
	private LayoutInflater mLayoutInflater;
	private HighExameDialog diloge;
	@Override
	public void setContentView() {
		setContentView(R.layout.activity_high_exam_question);
	}

	@Override
	public void init() {
		setTitle("高频考点");
		ll_table = (LinearLayout) findViewById(R.id.ll_table);
		viewPager = (NoScrollViewPager) findViewById(R.id.viewpager);
		loadingFaile = (LoadingFaileFramLayout) findViewById(R.id.loadingFaile);
		loadingFaile.setClickImageView(new LoadingFaileFramLayout.ClickUpdata() {
			@Override
			public void update() {
				getExamQuestionInfo();
			}
		});
		getExamQuestionInfo();
	}

	@Override
	public void setListenerForWidget() {

	}

	@Override
	public void onEventMainThread(String actionType) {
		// A successful payment reloads the categories and rebuilds every tab.
		if(actionType.equals(EventBusAction.PAY_SUCCESS)){
			getExamQuestionInfo();
		}
	}

	/**
	 * 网络请求
	 */
	private void getExamQuestionInfo() {
		// Both the success and the error callback hide this dialog again.
		showProgressDialog();
		Map<String, String> map = new HashMap<>();
		map.put("user_id", getUserId_2());
		String url = "https://app-host.example/index.php/HighTest/HighTest/high_test_cate";
		YJYHttpUtils.get2(mContext, url ,map, new Response.Listener<String>() {

            @Override
            public void onResponse(String responseInfo, String extra) {
				try {
					JSONObject jsonObject = new JSONObject(responseInfo);
					// Any code other than "200" leaves the current tabs as they are and shows no
					// message.
					if(jsonObject.optString("code").equals("200")) {
						JSONArray data = jsonObject.optJSONArray("data");
						if (data != null && data.length() > 0) {
							// list is replaced only when data is non-empty, so an empty array
							// keeps the tabs already built.
							list = new ArrayList<>();
							for (int i = 0; i < data.length(); i++) {
								JSONObject objectJson = data.optJSONObject(i);
								list.add(new HighExamQuestionParentBean(objectJson));
							}
							// The views are rebuilt in mHandler rather than directly in this
							// callback.
							mHandler.sendEmptyMessage(SENDMSG_GET_INFO_SUCCESS);
						}else {
							AlertToast("暂时没有数据!");
						}
					}
				} catch (JSONException e) {
					// The catch does not return, so hideProgressDialog below still runs after a
					// parse error.
					AlertToast(getString(R.string.date_error));
					e.printStackTrace();
				}
				hideProgressDialog();
			}
		}, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error, String extra) {
				// The failure view's retry callback, set in init, calls getExamQuestionInfo again.
				loadingFaile.showFaileView();
				hideProgressDialog();
			}
		});
	}
	private final int SENDMSG_GET_INFO_SUCCESS = 0x01;
	/**
	 * With no Looper argument, this Handler is bound to the thread that builds the activity, which
	 * is the main thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SENDMSG_GET_INFO_SUCCESS:
					ll_table.setBackgroundColor(getResources().getColor(R.color.white));
					tvList = new ArrayList<>();
					lineList = new ArrayList<>();
					listFragment = new ArrayList<>();
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
					layoutParams.weight = 1;
					// Clearing first means a reload replaces the tab row instead of adding a
					// second set of tabs.
					ll_table.removeAllViews();
					for (int i = 0; i < list.size(); i++) {
						mLayoutInflater = LayoutInflater.from(mContext);
						View view = mLayoutInflater.inflate(R.layout.view_table, null);
						TextView tvName = (TextView) view.findViewById(R.id.tv_table);
						View viewV = view.findViewById(R.id.view_line);
						ll_table.addView(view,layoutParams);
						// onClick reads this index back and uses it as the pager position.
						tvName.setTag(i);
						tvName.setText(list.get(i).getTitle());
						tvList.add(tvName);
						lineList.add(viewV);
						tvName.setOnClickListener(HighExamQuestionActivity.this);
						listFragment.add(HighExamQuestionFragment.instantFragment(list.get(i)));
						// vertical divider between tabs
						View side = new View(mContext);
						LinearLayout.LayoutParams sideParams = new LinearLayout.LayoutParams(
								DensityUtil.dip2px(mContext, 1), LinearLayout.LayoutParams.MATCH_PARENT);
		        		sideParams.topMargin = DensityUtil.dip2px(mContext, 9);
						sideParams.bottomMargin = DensityUtil.dip2px(mContext, 9);
						side.setBackgroundColor(getResources().getColor(R.color.line_color));
						ll_table.addView(side,sideParams);
					}
					// drop the trailing divider
					int count = ll_table.getChildCount();
					if(count>0) {
						ll_table.removeViewAt(count - 1);
					}
					viewPager.setNoScroll(true);
					pageAdapter = new MyViewPagerFragment(getSupportFragmentManager(),listFragment);
					viewPager.setAdapter(pageAdapter);
					// A limit equal to the page count keeps every category fragment alive while
					// switching tabs.
					viewPager.setOffscreenPageLimit(listFragment.size());
					// Resetting to -1 stops setCurrentItem's equality check from skipping tab 0
					// after a reload, so the new TextViews still get highlighted.
					currentTable = -1;
					setCurrentItem(0);
					break;
				default:
					break;
			}
		};
	};
	private int currentTable = -1;

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.tv_table:
				// The tag is the Integer index set when the tab was built.
				int pos = (int) v.getTag();
				setCurrentItem(pos);
				break;
		}
	}

	/**
	 * 设置选中的table
	 * @param postion
	 */
	private void setCurrentItem(int postion) {
		// Tapping the tab that is already selected changes nothing.
		if(currentTable!=postion){
			currentTable = postion;
			// Every tab is reset to the unselected colours first, then only the chosen one is
			// highlighted in red.
			for(TextView tv : tvList){
				tv.setTextColor(getResources().getColor(R.color.shop_font_black));
			}
			for(View v : lineList){
				v.setBackgroundColor(getResources().getColor(R.color.white));
			}
			tvList.get(currentTable).setTextColor(getResources().getColor(R.color.shop_red_color));
			lineList.get(currentTable).setBackgroundColor(getResources().getColor(R.color.shop_red_color));
			ll_table.postInvalidate();
			// Passing false switches pages without the smooth-scroll animation.
			viewPager.setCurrentItem(currentTable,false);
		}
	}

	private void cancleDialog(){
		// The dialog is cancelled only if it exists and is showing.
		if(diloge!=null && diloge.isShowing()){
			diloge.cancel();
		}
	}
}
