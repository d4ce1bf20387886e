/*
 * Shows the comments on one item (point_id from the intent) as two expandable groups, hot comments
 * and newest comments, loaded page by page from one of two backends chosen by the "type" extra,
 * where "1" selects the Q&A endpoints. Pull to refresh, pull up and scrolling to the bottom all
 * call getComment: page 1 rebuilds both groups, and later pages append to the newest group. A null
 * entry in the hot group stands for an ad row. Posting, liking, editing and deleting go through
 * mHandler message codes to methods that call the server, then reload page 1 or undo the local
 * like. A location client started in setContentView fills province, city and district, which
 * pushComment sends when they are set.
 */
package com.callatra.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lanjiyin.yaojishi.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.callatra.bean.CommentGroupsBean;
import com.callatra.bean.CommentListBean;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.http.YJYHttpUtils;
import com.callatra.interfaceclass.LocationUtil;
import com.callatra.interfaceclass.MyLocationListener;
import com.callatra.interfaceclass.onDialogClickListener;
import com.callatra.interfaceclass.onDialogShareClickListener;
import com.callatra.pulltorefresh.IphoneTreeView;
import com.callatra.pulltorefresh.PullToRefreshLayout;
import com.callatra.utils.CommonParameter;
import com.callatra.utils.CommonUtil;
import com.callatra.utils.LogUtils;
import com.callatra.widget.CircleImageView;
import com.callatra.widget.DialogInput;
import com.callatra.widget.JustifyTextView;
import com.callatra.widget.PopupWin5Comment;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity keeps its paging and list state in fields shared by the scroll listener, the
 * refresh listener, the network callbacks and the adapter, so any change to paging must keep
 * pageNum, pageTime and isLoading consistent across all of them.
 */
public class EBCommentListActivity extends BaseActivity {

	private IphoneTreeView listView;
	private Button btn_comment;
	private PullToRefreshLayout pullToRefresh;
	private String ad_weburl = "";
	private String ad_title = "";
	private String ad_imgurl = "";
	private String point_id = "";
	/**
	 * Empty until the first load; after any page-1 response it holds exactly two groups, index 0
	 * for hot comments and index 1 for newest, and later pages only append to index 1.
	 */
	private List<CommentGroupsBean> list = new ArrayList<CommentGroupsBean>();
	/**
	 * pageNum is 1-based and is reset to 1 by refresh, posting and deleting; pageSize is sent as
	 * "count" to the Q&A endpoint and as "pagesize" to the other one.
	 */
	private int pageNum = 1, pageSize = 20;
	/**
	 * "0" asks for a fresh listing; after each successful response it is replaced by data.time and
	 * sent back as "time", but only to the non-Q&A endpoint.
	 */
	private String pageTime = "0";
	/**
	 * Overwritten from the intent in setContentView; only "1" selects the Q&A URLs and field
	 * names, and every other value takes the test-center branch.
	 */
	private String type = "0";
	/**
	 * Set true just before each list request and false in both its callbacks; the scroll listener
	 * checks it so an idle scroll at the bottom does not start a second page request while one is
	 * pending.
	 */
	private boolean isLoading = false;
	private ImageView questiondetails_btn_centerMsg;

	@Override
	public void setContentView() {
		setTitle("评论");
		setContentView(R.layout.activity_comment_list);
		// Every request builder below branches on this value, so it has to be read before any of
		// them run.
		type = getIntent().getStringExtra("type");
		mLocationClient = new LocationClient(getApplicationContext()); // 声明LocationClient类
		// The listener is registered before start so the first location fix already reaches
		// locationUtil.
		mLocationClient.registerLocationListener(myListener); //注册监听函数
		initLocation();
		mLocationClient.start();
	}

	/**
	 * 位置监听回调
	 */
	LocationUtil locationUtil = new LocationUtil() {
		// Stores the place names that pushComment reads; until the first callback arrives they
		// stay null and pushComment leaves those keys out of the request.
		@Override
		public void LocalStr(String p, String c, String d) {
			province = p;
			city = c;
			district = d;
		}
	};

	// ------------百度定位
	private LocationClient mLocationClient = null;
	/**
	 * Field initializers run in declaration order, so locationUtil above is already assigned when
	 * it is wrapped here.
	 */
	public BDLocationListener myListener = new MyLocationListener(locationUtil);

	private void initLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式为高精度
		option.setCoorType("bd09ll");// 设置返回的定位结果坐标系
		// Interval between location requests, in milliseconds: one request per second while the
		// client runs.
		int span = 1000;
		option.setScanSpan(span);// 设置发起定位请求的间隔
		option.setIsNeedAddress(true);// 需要地址信息
		option.setOpenGps(true);// 使用gps
		option.setLocationNotify(true);// gps有效时输出GPS结果
		option.setIsNeedLocationDescribe(true);// 需要位置语义化结果
		option.setIsNeedLocationPoiList(true);// 需要POI结果
		option.setIgnoreKillProcess(false);
		option.SetIgnoreCacheException(false);
		option.setEnableSimulateGps(false);// 过滤gps仿真结果
		mLocationClient.setLocOption(option);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops location updates once the screen leaves the foreground; onDestroy stops the client
		// again.
		mLocationClient.stop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mLocationClient.stop();
	}

	// ----------百度定位以上

	@Override
	public void setListenerForWidget() {
		questiondetails_btn_centerMsg.setOnClickListener(mOnclick);
		btn_comment.setOnClickListener(mOnclick);
		pullToRefresh.setOnRefreshListener(new RefreshListener());

		// 滚动停止在最后一条时加载下一页
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
					case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
						// Loads the next page only when no request is pending, the two groups from
						// a page-1 load exist, and the last visible row is the adapter's final
						// row. For example, 2 group headers, 3 hot rows and 20 newest rows give a
						// count of 25, so the check fires at position 24.
						if (!isLoading && list.size() > 1 && view.getLastVisiblePosition() == view.getCount() - 1) {
							// Advanced before the request because getComment reads pageNum both
							// for the "page" parameter and to decide between refreshFinish and
							// loadmoreFinish.
							pageNum++;
							getComment(false);
						}
						if (view.getFirstVisiblePosition() == 0) {
						}
						break;
					case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
						break;
					case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
						break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
	}

	/**
	 * Bridges the pull gestures to getComment; each callback also stores the layout it was given,
	 * so the finish calls made in getComment act on that layout.
	 */
	class RefreshListener implements PullToRefreshLayout.OnRefreshListener {

		@Override
		public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
			// A refresh resets the time marker and the page so getComment takes its page-1 branch
			// and rebuilds both groups.
			pageTime = "0";
			pageNum = 1;
			getComment(false);
			pullToRefresh = pullToRefreshLayout;
		}

		@Override
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			// With no page shown yet (the first load failed), a pull up loads the first page.
			pageNum = list.size() > 1 ? pageNum + 1 : 1;
			// getComment(false) is used because selecting the newest group is only wanted right
			// after posting a comment.
			getComment(false);
			pullToRefresh = pullToRefreshLayout;
		}

	}

	@Override
	public void init() {
		questiondetails_btn_centerMsg = (ImageView) findViewById(R.id.questiondetails_btn_centerMsg);
		questiondetails_btn_centerMsg.setVisibility(View.GONE);
		// Identifies the item whose comments are listed; it is sent as point_id or as
		// faq_content_id, depending on type.
		point_id = getIntent().getStringExtra("point_id");
		// The stored MARK value decides which preference key controls the new-message icon; the
		// same pair of keys is cleared in mOnclick and matched again in onEventMainThread.
		if (SharePreferencesUtils.readStrConfig(CommonParameter.MARK, getApplicationContext()).equals("Xiyao")) {
			if (SharePreferencesUtils.readBooleanConfig("question_common_new_is_true", false, mContext)) {
				// From API 16 the resource setter is used; older versions get the drawable set
				// through the older setter.
				if (android.os.Build.VERSION.SDK_INT >= 16) {
					questiondetails_btn_centerMsg.setBackgroundResource(R.drawable.question_msg_new);
				} else {
					questiondetails_btn_centerMsg.setBackgroundDrawable(getResources().getDrawable(R.drawable.question_msg_new));
				}
			}
		} else {
			if (SharePreferencesUtils.readBooleanConfig("question_common_new_is_true2", false, mContext)) {
				if (android.os.Build.VERSION.SDK_INT >= 16) {
					questiondetails_btn_centerMsg.setBackgroundResource(R.drawable.question_msg_new);
				} else {
					questiondetails_btn_centerMsg.setBackgroundDrawable(getResources().getDrawable(R.drawable.question_msg_new));
				}
			}
		}
		listView = (IphoneTreeView) findViewById(R.id.refresh_listview_comment);
		listView.setDividerHeight(0);
		btn_comment = (Button) findViewById(R.id.btn_comment);
		pullToRefresh = (PullToRefreshLayout) findViewById(R.id.refresh_view_comment);

		// The pinned header uses the same group layout as the group rows, so configureTreeHeader
		// can find group_name in it.
		listView.setHeaderView(getLayoutInflater().inflate(R.layout.eb_list_group_view, listView, false));
		listView.setGroupIndicator(null);
		// The list starts with an adapter that reports no groups, so it shows nothing until
		// getComment installs a listViewAdapter.
		groupsAdapter = new nullAdapter();
		listView.setAdapter(groupsAdapter);
	}

	/**
	 * With getGroupCount returning 0 the list asks this adapter for no group or child rows; the
	 * header callbacks mirror listViewAdapter's.
	 */
	public class nullAdapter extends BaseExpandableListAdapter implements IphoneTreeView.IphoneTreeHeaderAdapter {
		private String[] groups = new String[]{"第一组", "第二组"};
		private String[][] children = new String[][]{{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"}, {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"},};

		private HashMap<Integer, Integer> groupStatusMap = new HashMap<Integer, Integer>();

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return 0;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return 0;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return groups[groupPosition];
		}

		@Override
		public int getGroupCount() {
			return 0;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_view, null);
			}
			TextView tv = (TextView) convertView.findViewById(R.id.contact_list_item_name);
			tv.setText(getChild(groupPosition, childPosition).toString());
			TextView state = (TextView) convertView.findViewById(R.id.cpntact_list_item_state);
			state.setText("爱生活...爱Android...");
			return convertView;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.eb_list_group_view, null);
			}

			TextView groupName = (TextView) convertView.findViewById(R.id.group_name);
			groupName.setText(groups[groupPosition]);
			return convertView;
		}

		@Override
		public int getTreeHeaderState(int groupPosition, int childPosition) {
			final int childCount = getChildrenCount(groupPosition);
			if (childPosition == childCount - 1) {
				return 2;
			} else if (childPosition == -1 && !listView.isGroupExpanded(groupPosition)) {
				return 0;
			} else {
				return 1;
			}
		}

		@Override
		public void configureTreeHeader(View header, int groupPosition, int childPosition, int alpha) {
			((TextView) header.findViewById(R.id.group_name)).setText(groups[groupPosition]);
		}

		@Override
		public void onHeadViewClick(int groupPosition, int status) {
			// Remembers the last status reported per group; groups never clicked read back as 0 in
			// getHeadViewClickStatus.
			groupStatusMap.put(groupPosition, status);
		}

		@Override
		public int getHeadViewClickStatus(int groupPosition) {
			if (groupStatusMap.containsKey(groupPosition)) {
				return groupStatusMap.get(groupPosition);
			} else {
				return 0;
			}
		}
	}

	View.OnClickListener mOnclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
				case R.id.questiondetails_btn_centerMsg:
					// Clears the new-message flag for the current MARK and resets the icon before
					// opening the comments-to-me screen, with user_id "0" and the stored user as
					// to_user_id.
					if (SharePreferencesUtils.readStrConfig(CommonParameter.MARK, mContext).equals("Xiyao")) {
						SharePreferencesUtils.writeBooleanConfig("question_common_new_is_true", false, mContext);
						if (android.os.Build.VERSION.SDK_INT >= 16) {
							questiondetails_btn_centerMsg.setBackgroundResource(R.drawable.question_msg);
						} else {
							questiondetails_btn_centerMsg.setBackgroundDrawable(getResources().getDrawable(R.drawable.question_msg));
						}
					} else {
						SharePreferencesUtils.writeBooleanConfig("question_common_new_is_true2", false, mContext);
						if (android.os.Build.VERSION.SDK_INT >= 16) {
							questiondetails_btn_centerMsg.setBackgroundResource(R.drawable.question_msg);
						} else {
							questiondetails_btn_centerMsg.setBackgroundDrawable(getResources().getDrawable(R.drawable.question_msg));
						}
					}
					Intent mIntent = new Intent(mContext, CommentMeActivity.class);
					mIntent.putExtra("title", "评论我");
					mIntent.putExtra("user_id", "0");
					mIntent.putExtra("to_user_id", SharePreferencesUtils.readStrConfig("user_id", mContext));
					startActivity(mIntent);
					break;
				case R.id.btn_comment:
					// 评论
					new DialogInput(mContext, new onDialogClickListener() {
						@Override
						public void onclickStringBack(String content) {
							Message msg = new Message();
							msg.what = 2;
							msg.obj = content;
							mHandler.sendMessage(msg);
						}
					}).show();
					break;
			}
		}
	};

	/**
	 * Routes user actions by message code: 0 toggles a like (arg1 group, arg2 child), 1 to 3 post
	 * a comment with msg.obj as the text, 4 edits and 5 deletes, and 4 and 5 take comment_id and
	 * content from the message Bundle. A Handler built with no arguments is bound to the looper of
	 * the thread that creates the activity.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					pushPraise(msg.arg1, msg.arg2);
					break;
				case 1:
					pushComment(msg, 1);
					break;
				case 2:
					pushComment(msg, 2);
					break;
				case 3:
					pushComment(msg, 3);
					break;
				case 4:
					editComment(msg);
					break;
				case 5:
					deleteComment(msg);
					break;

			}
		}
	};
	private String province;
	private String city;
	private String district;
	private nullAdapter groupsAdapter;
	private listViewAdapter adapter;

	/**
	 * Deletes the comment named in the message Bundle. A "200" reply reloads page 1 and notifies
	 * other screens; the server message is shown as a toast whenever the reply parses, and the
	 * progress dialog is closed on success, on a JSON error and on a network error.
	 */
	private void deleteComment(Message msg) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", SharePreferencesUtils.readStrConfig("token", mContext, ""));
		map.put("secret", SharePreferencesUtils.readStrConfig("secret", mContext, ""));
		map.put("comment_id", msg.getData().getString("comment_id"));
		showProgressDialog();
		YJYHttpUtils.post(mContext, "https://api.example/index.php/Operation/Comment/delete", map, new Response.Listener<String>() {

			@Override
			public void onResponse(String response, String otherstr) {
				try {
					JSONObject obj = new JSONObject(response);
					if (obj.optString("code").equals("200")) {
						// Resetting paging first makes getComment rebuild both groups, so the
						// deleted row disappears from whichever group held it.
						pageTime = "0";
						pageNum = 1;
						getComment(false);
						// Other screens subscribed to EventBus receive this string to update their
						// comment state.
						EventBus.getDefault().post("QuestionDetailActivity_comment_delete");
					}
					AlertToast(obj.optString("message"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				hideProgressDialog();
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error, String requestType) {
				hideProgressDialog();
			}
		});
	}

	/**
	 * Sends the edited text. The dialog callback has already written the new content into the
	 * row's bean, so a "200" reply only needs a redraw, not a reload.
	 */
	private void editComment(Message msg) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", SharePreferencesUtils.readStrConfig("token", mContext, ""));
		map.put("secret", SharePreferencesUtils.readStrConfig("secret", mContext, ""));
		map.put("comment_id", msg.getData().getString("comment_id"));
		map.put("content", msg.getData().getString("content"));
		showProgressDialog();
		YJYHttpUtils.post(mContext, "https://api.example/index.php/Operation/Comment/edit", map, new Response.Listener<String>() {

			@Override
			public void onResponse(String response, String otherstr) {
				try {
					JSONObject obj = new JSONObject(response);
					if (obj.optString("code").equals("200")) {
						// adapter is set here, because an edit can only start from a row drawn by
						// a listViewAdapter.
						adapter.notifyDataSetChanged();
					}
					AlertToast(obj.optString("message"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				hideProgressDialog();
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error, String requestType) {
				hideProgressDialog();
			}
		});

	}

	/**
	 * 发布评论
	 */
	private void pushComment(Message msg, int flag) {
		Map<String, String> map = new HashMap<String, String>();
		String url = "";
		// 问答评论
		if (type.equals("1")) {
			url = "https://api.example/index.php/Faq/index/post_faq_comment";
			map.put("faq_content_id", point_id);
			map.put("faq_comment_id", "");
			map.put("to_user_id", "");
		} else {
			url = "https://api.example/index.php/TestCenter/TestCenterComment/addComment";
			map.put("point_id", point_id);
			map.put("user_id", SharePreferencesUtils.readStrConfig("user_id", mContext));
		}
		// msg.obj carries the text from DialogInput; every message code that reaches pushComment
		// (1, 2 or 3) is expected to set it.
		map.put("content", msg.obj.toString());
		map.put("token", SharePreferencesUtils.readStrConfig("token", mContext, ""));
		map.put("secret", SharePreferencesUtils.readStrConfig("secret", mContext, ""));
		// Each place name is added only once a location callback has set it; the district is sent
		// under the key "xian".
		if (province != null) {
			map.put("province", province);
		}
		if (city != null) {
			map.put("city", city);
		}
		if (district != null) {
			map.put("xian", district);
		}
		showProgressDialog("发布中");
		YJYHttpUtils.post(mContext, url, map, new Response.Listener<String>() {

			@Override
			public void onResponse(String response, String otherstr) {
				try {
					JSONObject obj = new JSONObject(response);
					if (obj.optString("code").equals("200")) {
						pageTime = "0";
						pageNum = 1;
						// Passing true makes the page-1 rebuild select the newest group, where a
						// freshly posted comment appears.
						getComment(true);
						EventBus.getDefault().post("QuestionDetailActivity_comment_add");
					}
					AlertToast(obj.optString("message"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				hideProgressDialog();
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error, String requestType) {
				hideProgressDialog();
			}
		});
	}

	/**
	 * 点赞/取消赞
	 */
	public void pushPraise(final int groupPosition, final int childPosition) {
		// Called through mHandler after the row's click handler has already flipped is_digg and
		// the count locally. The request only confirms that change: a failure undoes it through
		// revertPraise.
		Map<String, String> params = new HashMap<String, String>();
		String url = "";
		if (type.equals("1")) {
			url = "https://api.example/index.php/Faq/index/digg_faq_comment";
			// Both branches send the same bean field; for Q&A rows initMEBean filled comment_id
			// from "faq_comment_id".
			params.put("faq_comment_id", list.get(groupPosition).getList().get(childPosition).getComment_id());
		} else {
			url = "https://api.example/index.php/TestCenter/TestCenterComment/digg";
			params.put("comment_id", list.get(groupPosition).getList().get(childPosition).getComment_id());
		}
		params.put("user_id", SharePreferencesUtils.readStrConfig("user_id", mContext));
		params.put("token", SharePreferencesUtils.readStrConfig("token", mContext));
		params.put("secret", SharePreferencesUtils.readStrConfig("secret", mContext));
		// The bean is taken now, so the callbacks undo the like on the object that was tapped,
		// whatever list positions hold when the reply arrives.
		final CommentListBean bean = list.get(groupPosition).getList().get(childPosition);
		YJYHttpUtils.post(mContext, url, params, new Response.Listener<String>() {

			@Override
			public void onResponse(String response, String otherstr) {
				LogUtils.e(TAG, response);
				try {
					JSONObject obj = new JSONObject(response);
					// A "200" reply keeps the local state. Any other code, an unparseable body or
					// a network error all call revertPraise.
					if (obj.optString("code").equals("200")) {
					} else {
						revertPraise(bean);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					revertPraise(bean);
				}

			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error, String requestType) {
				revertPraise(bean);
			}
		});
	}

	/**
	 * Reverses the click toggle. For example, is_digg "1" with digg_count "12" becomes "0" and
	 * "11". Counts are parsed with BigDecimal, so a non-numeric count throws
	 * NumberFormatException. dianzan is cleared so the like animation does not replay on the next
	 * redraw.
	 */
	private void revertPraise(CommentListBean bean) {
		if (bean.getIs_digg().equals("1")) {
			bean.setIs_digg("0");
			bean.setDigg_count(new BigDecimal(bean.getDigg_count()).subtract(new BigDecimal(1)).toString());
		} else {
			bean.setIs_digg("1");
			bean.setDigg_count(new BigDecimal(bean.getDigg_count()).add(new BigDecimal(1)).toString());
		}
		bean.setDianzan(false);
		// A null check guards the redraw when no listViewAdapter has been created yet.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * isNewComment only matters on a successful page-1 load, where it selects the newest group.
	 */
	private void getComment(boolean isNewComment) {
		// The toast is only a warning; the request below is still sent.
		if (!CommonUtil.isNetworkConnected(mContext)) {
			AlertToast("请检查网络");
		}
		AjaxParams params = new AjaxParams();
		params.put("token", SharePreferencesUtils.readStrConfig("token", mContext));
		params.put("secret", SharePreferencesUtils.readStrConfig("secret", mContext));
		// The server receives the same 1-based page counter kept in pageNum.
		params.put("page", pageNum + "");
		String url = "";
		// The Q&A listing takes faq_content_id and count and no time marker; the other listing
		// takes point_id, pagesize, the time marker and to_user_id "0".
		if (type.equals("1")) {
			url = "https://api.example/index.php/Faq/index/get_faq_comment";
			params.put("faq_content_id", point_id);
			params.put("user_id", SharePreferencesUtils.readStrConfig("user_id", mContext));
			params.put("count", pageSize + "");
		} else {
			url = "https://api.example/index.php/TestCenter/TestCenterComment/getList";
			params.put("point_id", point_id);
			params.put("pagesize", pageSize + "");
			params.put("time", pageTime);
			params.put("user_id", SharePreferencesUtils.readStrConfig("user_id", mContext));
			params.put("to_user_id", "0");
		}

		isLoading = true;
		YJYHttpUtils.get(mContext, url, params, new AjaxCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				isLoading = false;
				// pageNum tells which gesture started the request, so the matching finish call
				// ends the refresh or load-more indicator.
				if (pageNum == 1) {
					pullToRefresh.refreshFinish(0);
				} else {
					pullToRefresh.loadmoreFinish(0);
				}
				hideProgressDialog();
			}

			@Override
			public void onSuccess(String response) {
				LogUtils.e(TAG, response);
				try {
					JSONObject obj = new JSONObject(response);
					if (obj.optString("code").equals("200")) {
						// 获取时间
						pageTime = obj.getJSONObject("data").optString("time");
						if (pageNum == 1) {
							// 初始化第一页数据，记录广告信息
							if (obj.getJSONObject("data").optJSONObject("ad") != null) {
								JSONObject ad_obj = obj.getJSONObject("data").optJSONObject("ad");
								ad_imgurl = ad_obj.optString("and_img_url");
								ad_weburl = ad_obj.optString("and_url");
								ad_title = ad_obj.optString("title");
							}
							// 清空列表
							list.removeAll(list);
							// 热门评论
							CommentGroupsBean reBean = new CommentGroupsBean();
							reBean.setName("热门评论");
							List<CommentListBean> reList = new ArrayList<CommentListBean>();
							// getJSONArray throws when "hot" is missing, which ends this branch in
							// the catch below with the list already emptied.
							JSONArray mReArray = obj.getJSONObject("data").getJSONArray("hot");
							for (int i = 0; i < mReArray.length(); i++) {
								CommentListBean mCommentListBean = new CommentListBean();
								if (type.equals("1")) {
									JSONObject jsonObject = mReArray.optJSONObject(i);
									initMEBean(mCommentListBean, jsonObject);
								} else {
									initCommentBean(mReArray, i, mCommentListBean);
								}
								reList.add(mCommentListBean);
							}
							// A non-empty ad title adds one null row at the end of the hot group,
							// and getChildView draws that row as the ad. For example, 3 hot
							// comments plus an ad give the hot group 4 rows, with the ad at child
							// 3.
							if (!ad_title.equals("")) {
								reList.add(null);
							}
							reBean.setList(reList);
							list.add(reBean);

							// 最新评论
							CommentGroupsBean zBean = new CommentGroupsBean();
							zBean.setName("最新评论");
							JSONArray mZxArray;
							// The newest comments are under "list" for Q&A and under "new" for the
							// other endpoint; the later-page branch uses the same keys.
							if (type.equals("1")) {
								mZxArray = obj.getJSONObject("data").getJSONArray("list");
							} else {
								mZxArray = obj.getJSONObject("data").getJSONArray("new");
							}
							List<CommentListBean> zList = new ArrayList<CommentListBean>();
							for (int i = 0; i < mZxArray.length(); i++) {
								CommentListBean mCommentListBean = new CommentListBean();
								if (type.equals("1")) {
									JSONObject jsonObject = mZxArray.optJSONObject(i);
									initMEBean(mCommentListBean, jsonObject);
								} else {
									initCommentBean(mZxArray, i, mCommentListBean);
								}
								zList.add(mCommentListBean);
							}
							zBean.setList(zList);
							list.add(zBean);
							// A new adapter on every page-1 load also resets the header click
							// states kept in groupStatusMap.
							adapter = new listViewAdapter();
							listView.setAdapter(adapter);
							// Both groups are expanded so their rows count toward the scroll
							// listener's last-row check.
							listView.expandGroup(0);
							listView.expandGroup(1);
							if (isNewComment) {
								// Scrolls the newest group to the top after a post.
								listView.setSelectedGroup(1);
							}
						} else {
							// 获取其它页数据
							JSONArray mZxArray;
							if (type.equals("1")) {
								mZxArray = obj.getJSONObject("data").getJSONArray("list");
							} else {
								mZxArray = obj.getJSONObject("data").getJSONArray("new");
							}
							for (int i = 0; i < mZxArray.length(); i++) {
								CommentListBean mCommentListBean = new CommentListBean();
								if (type.equals("1")) {
									JSONObject jsonObject = mZxArray.optJSONObject(i);
									initMEBean(mCommentListBean, jsonObject);
								} else {
									initCommentBean(mZxArray, i, mCommentListBean);
								}
								// Later pages append only to the newest group (index 1); an empty
								// array adds nothing, but pageNum stays advanced.
								list.get(1).getList().add(mCommentListBean);
							}
							adapter.notifyDataSetChanged();
						}
					} else {
						// On a non-"200" reply, page 1 installs two empty groups so each group row
						// shows its empty-group tip; a later page only shows the no-more-comments
						// toast.
						AlertToast(obj.optString("message"));
						if (pageNum == 1) {
							list.removeAll(list);
							// 热门评论
							CommentGroupsBean reBean = new CommentGroupsBean();
							reBean.setName("热门评论");
							List<CommentListBean> reList = new ArrayList<CommentListBean>();
							reBean.setList(reList);
							list.add(reBean);

							// 最新评论
							CommentGroupsBean zBean = new CommentGroupsBean();
							zBean.setName("最新评论");
							List<CommentListBean> zList = new ArrayList<CommentListBean>();
							zBean.setList(zList);
							list.add(zBean);
							adapter = new listViewAdapter();
							listView.setAdapter(adapter);
							listView.expandGroup(0);
							listView.expandGroup(1);
						} else {
							AlertToast("已无更多评论");
						}
					}
				} catch (JSONException e) {
					// After a parse error the adapter, if there is one, redraws whatever the list
					// holds at that point, which may already be emptied on page 1.
					e.printStackTrace();
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}
				// Reached after every onSuccess path, including JSON errors, so loading is always
				// cleared and the pull indicator is always ended.
				isLoading = false;
				if (pageNum == 1) {
					pullToRefresh.refreshFinish(0);
				} else {
					pullToRefresh.loadmoreFinish(0);
				}
			}
		});
	}

	/**
	 * 解析评论数据（含回复）
	 */
	private void initCommentBean(JSONArray mZxArray, int i, CommentListBean mCommentListBean) throws JSONException {
		// Fills one bean from element i of the array. The reply object is read only when "replay"
		// is present and not JSON null: optString gives "" for a missing key and "null" for a null
		// value, and both are skipped.
		mCommentListBean.setAvatar(mZxArray.getJSONObject(i).optString("avatar"));
		mCommentListBean.setComment_id(mZxArray.getJSONObject(i).optString("comment_id"));
		mCommentListBean.setContent(mZxArray.getJSONObject(i).optString("content"));
		mCommentListBean.setDigg_count(mZxArray.getJSONObject(i).optString("digg_count"));
		mCommentListBean.setExam_now_name(mZxArray.getJSONObject(i).optString("location"));
		mCommentListBean.setIs_digg(mZxArray.getJSONObject(i).optString("is_digg"));
		mCommentListBean.setNickname(mZxArray.getJSONObject(i).optString("nickname"));
		mCommentListBean.setPublish_time(mZxArray.getJSONObject(i).optString("publish_time"));
		mCommentListBean.setUser_id(mZxArray.getJSONObject(i).optString("user_id"));
		// When this check fails, the reply fields keep whatever default the bean has, and
		// getChildView later compares getRe_user_id() with "" to hide the reply block.
		if (!mZxArray.getJSONObject(i).optString("replay").equals("null") && !mZxArray.getJSONObject(i).optString("replay").equals("")) {
			JSONObject mReplayObj = mZxArray.getJSONObject(i).getJSONObject("replay");
			mCommentListBean.setRe_content(mReplayObj.optString("content"));
			mCommentListBean.setRe_exam_now_name(mReplayObj.optString("location"));
			mCommentListBean.setRe_nickname(mReplayObj.optString("nickname"));
			mCommentListBean.setRe_user_id(mReplayObj.optString("user_id"));
			mCommentListBean.setRe_comment_id(mReplayObj.optString("comment_id"));
		}
	}

	/**
	 * 解析问答评论数据
	 */
	private void initMEBean(CommentListBean mCommentListBean, JSONObject jsonObject) {
		mCommentListBean.setAvatar(jsonObject.optString("avatar"));
		// The Q&A id is stored as comment_id so like, edit and delete can read getComment_id()
		// without checking type; no reply fields are filled for Q&A rows.
		mCommentListBean.setComment_id(jsonObject.optString("faq_comment_id"));
		mCommentListBean.setContent(jsonObject.optString("content"));
		mCommentListBean.setDigg_count(jsonObject.optString("digg_count"));
		mCommentListBean.setExam_now_name(jsonObject.optString("location"));
		mCommentListBean.setIs_digg(jsonObject.optString("is_digg"));
		mCommentListBean.setNickname(jsonObject.optString("nickname"));
		mCommentListBean.setPublish_time(jsonObject.optString("publish_time"));
		mCommentListBean.setUser_id(jsonObject.optString("user_id"));
	}

	@Override
	public void onEventMainThread(String str) {
		if (SharePreferencesUtils.readStrConfig(CommonParameter.MARK, getApplicationContext()).equals("Xiyao")) {
			if (str.equals("question_common_new_is_true")) {
				if (android.os.Build.VERSION.SDK_INT >= 16) {
					questiondetails_btn_centerMsg.setBackgroundResource(R.drawable.question_msg_new);
				} else {
					questiondetails_btn_centerMsg.setBackgroundDrawable(getResources().getDrawable(R.drawable.question_msg_new));
				}
			}
		} else {
			if (str.equals("question_common_new_is_true2")) {
				if (android.os.Build.VERSION.SDK_INT >= 16) {
					questiondetails_btn_centerMsg.setBackgroundResource(R.drawable.question_msg_new);
				} else {
					questiondetails_btn_centerMsg.setBackgroundDrawable(getResources().getDrawable(R.drawable.question_msg_new));
				}
			}
		}
	}

	/**
	 * Group and child counts come from list; child rows read beans from list directly, and a null
	 * bean is drawn as the ad row. Many click handlers capture groupPosition and childPosition, so
	 * they act on whatever bean sits at that position when clicked.
	 */
	public class listViewAdapter extends BaseExpandableListAdapter implements IphoneTreeView.IphoneTreeHeaderAdapter {
		/**
		 * The constant indicating that no gravity is set.
		 */
		protected static final int NO_GRAVITY = 0;
		/**
		 * Shared across calls and reassigned on each getChildView, which is why the delayed
		 * runnable below works on a local copy.
		 */
		ViewHoder viewHoder = null;
		private String[] groups = new String[]{"第一组", "第二组"};
		private String[][] children = new String[][]{{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"}, {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"},};

		private HashMap<Integer, Integer> groupStatusMap = new HashMap<Integer, Integer>();

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			// Returns an entry of the fixed string table; getChildView does not use it and reads
			// beans from list instead.
			return children[groupPosition][childPosition];
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return list.get(groupPosition).getList().size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return groups[groupPosition];
		}

		@Override
		public int getGroupCount() {
			return list.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, final ViewGroup parent) {
			// 复用性（缓存）
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_eb_commentlist_listview, null);

				viewHoder = new ViewHoder(convertView);
				// The avatar is made square at one ninth of the screen width, and the row layout
				// gets the same height; for example, a 1080-pixel-wide screen gives 120 pixels.
				int width = CommonUtil.getScreenWidth(mContext);
				// 设置控件大小
				RelativeLayout.LayoutParams parames = new RelativeLayout.LayoutParams(width / 9, width / 9);
				viewHoder.icon.setLayoutParams(parames);
				convertView.setTag(viewHoder);
				RelativeLayout.LayoutParams parames_layout = (RelativeLayout.LayoutParams) viewHoder.layout.getLayoutParams();
				parames_layout.height = width / 9;
				viewHoder.layout.setLayoutParams(parames_layout);
			} else {
				viewHoder = (ViewHoder) convertView.getTag();
			}

			// A null bean marks the ad row added by getComment; the comment views are hidden and
			// the ad views shown.
			if (list.get(groupPosition).getList().get(childPosition) == null) {// 广告
				viewHoder.llay_content.setVisibility(View.GONE);
				viewHoder.llay_ad_content.setVisibility(View.VISIBLE);
				viewHoder.view_line.setVisibility(View.GONE);
				DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.comment_ad_img)
						// 设置图片在下载期间显示的图片
						.showImageForEmptyUri(R.drawable.comment_ad_img)
						// 设置图片Uri为空或是错误的时候显示的图片
						.showImageOnFail(R.drawable.comment_ad_img)
						// 设置图片加载/解码过程中错误时候显示的图片
						.cacheInMemory(true)
						// 设置下载的图片是否缓存在内存中
						.cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
						.build(); // 构建完成
				ImageLoader.getInstance().displayImage(ad_imgurl, viewHoder.iv_ad_image, defaultOptions);
				viewHoder.tv_ad_title.setText(ad_title);
				// Tapping the ad opens the web view with the stored ad URL and title.
				viewHoder.llay_ad_content.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext, WebViewActivity.class);
						intent.putExtra("url", ad_weburl);
						intent.putExtra("title", ad_title);
						startActivity(intent);
					}
				});
			} else {
				viewHoder.llay_content.setVisibility(View.VISIBLE);
				viewHoder.llay_ad_content.setVisibility(View.GONE);
				viewHoder.view_line.setVisibility(View.VISIBLE);
				viewHoder.tv_userName.setText(list.get(groupPosition).getList().get(childPosition).getNickname());
				viewHoder.tv_content.setText(list.get(groupPosition).getList().get(childPosition).getContent());
				// The location name, when set, is prefixed to the publish time in the same text
				// view.
				if (list.get(groupPosition).getList().get(childPosition).getExam_now_name() != null) {
					viewHoder.tv_time.setText(list.get(groupPosition).getList().get(childPosition).getExam_now_name() + list.get(groupPosition).getList().get(childPosition).getPublish_time());
				} else {
					viewHoder.tv_time.setText(list.get(groupPosition).getList().get(childPosition).getPublish_time());
				}
				viewHoder.btn_praisem.setText(list.get(groupPosition).getList().get(childPosition).getDigg_count());
				viewHoder.tv_reply_userName.setText(list.get(groupPosition).getList().get(childPosition).getRe_nickname());
				viewHoder.tv_reply_content.setText(list.get(groupPosition).getList().get(childPosition).getRe_content());
				viewHoder.commentList_re_school.setText(list.get(groupPosition).getList().get(childPosition).getRe_exam_now_name());
				// 如果回复人Id为空，则隐藏布局
				if (list.get(groupPosition).getList().get(childPosition).getRe_user_id().equals("")) {
					viewHoder.reply_layout.setVisibility(View.GONE);
				} else {
					viewHoder.reply_layout.setVisibility(View.VISIBLE);
				}
				// 网络加载头像
				ImageLoader.getInstance().displayImage(list.get(groupPosition).getList().get(childPosition).getAvatar(), viewHoder.icon);
				// 是否被点过赞
				if (list.get(groupPosition).getList().get(childPosition).getIs_digg().equals("1")) {
					if (list.get(groupPosition).getList().get(childPosition).isDianzan()) {
						viewHoder.btn_praisemnum.setVisibility(View.VISIBLE);
						// 点赞效果
						final Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.applaud_animation);
						viewHoder.btn_praisem.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.dianzan_anim));
						viewHoder.btn_praisemnum.startAnimation(animation);
						final ViewHoder holder = viewHoder;
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								holder.btn_praisem.clearAnimation();
								holder.btn_praisemnum.clearAnimation();
								holder.btn_praisemnum.setVisibility(View.GONE);
								listViewAdapter.this.notifyDataSetChanged();
							}
						}, 1000);
						// Cleared during this bind so the delayed redraw does not start the
						// animation again.
						list.get(groupPosition).getList().get(childPosition).setDianzan(false);
					} else {
						viewHoder.btn_praisemnum.setVisibility(View.GONE);
					}
					viewHoder.btn_praisem.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.icon_eb_praise_red), null);
				} else {
					viewHoder.btn_praisem.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.icon_eb_praise_grey), null);
				}
				viewHoder.icon.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				});
				viewHoder.tv_userName.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				});
				viewHoder.tv_reply_userName.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				});
				viewHoder.btn_praisem.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (isLogin()) {
							if (!CommonUtil.isNetworkConnected(mContext)) {
								AlertToast("当前网络不可用");
							} else {
								// 热门评论中已点过赞的不能取消
								if ((!(groupPosition == 0 && list.get(groupPosition).getList().get(childPosition).getIs_digg().equals("1"))) && list.get(groupPosition).getList().get(childPosition) != null) {
									CommentListBean listBean = list.get(groupPosition).getList().get(childPosition);
									if (listBean.getIs_digg().equals("1")) {
										// 取消赞
										listBean.setIs_digg("0");
										list.get(groupPosition).getList().get(childPosition).setDianzan(false);
										listBean.setDigg_count(new BigDecimal(list.get(groupPosition).getList().get(childPosition).getDigg_count()).subtract(new BigDecimal(1)).toString());
									} else {
										// 点赞
										listBean.setIs_digg("1");
										list.get(groupPosition).getList().get(childPosition).setDianzan(true);
										listBean.setDigg_count(new BigDecimal(list.get(groupPosition).getList().get(childPosition).getDigg_count()).add(new BigDecimal(1)).toString());
									}
									list.get(groupPosition).getList().get(childPosition).setIs_digg(listBean.getIs_digg());
									listViewAdapter.this.notifyDataSetChanged();
									// 发送服务器
									Message msg = new Message();
									msg.what = 0;
									msg.arg1 = groupPosition;
									msg.arg2 = childPosition;
									mHandler.sendMessage(msg);
								}
							}
						}
					}
				});
				viewHoder.tv_reply_content.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				});
				viewHoder.tv_content.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(final View v) {
						// 自己的评论可编辑、删除；任何评论可复制、举报
						if (isLogin()) {
							final CommentListBean bean = list.get(groupPosition).getList().get(childPosition);
							// Flag 1 marks the stored user's own comment, so the popup can offer
							// edit and delete. The callback gets 1 for edit, 2 for delete, 3 for
							// copy and 4 for report.
							int flag = bean.getUser_id().equals(SharePreferencesUtils.readStrConfig("user_id", mContext)) ? 1 : 0;
							new PopupWin5Comment(mContext, flag, new onDialogShareClickListener() {
								@Override
								public void onclickIntBack(int which) {
									final Bundle data = new Bundle();
									data.putString("comment_id", bean.getComment_id());
									if (which == 1) {
										new DialogInput(mContext, new onDialogClickListener() {
											@Override
											public void onclickStringBack(String content) {
												// The new text is written to the bean before the
												// server replies; message 4 then sends comment_id
												// and content to editComment.
												bean.setContent(content);
												data.putString("content", content);
												Message msg = mHandler.obtainMessage(4);
												msg.setData(data);
												mHandler.sendMessage(msg);
											}
										}, bean.getContent(), "编辑评论").show();
									} else if (which == 2) {
										Message msg = mHandler.obtainMessage(5);
										msg.setData(data);
										mHandler.sendMessage(msg);
									} else if (which == 3) {
										((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).setText(((TextView) v).getText());
										AlertToast("复制成功");
									} else if (which == 4) {
										goActivity(ReportActivity.class);
									}
								}
							}).showPopUp(v);
						}
					}
				});
			}
			return convertView;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.eb_list_group_view, null);
			}

			TextView groupName = (TextView) convertView.findViewById(R.id.group_name);
			TextView groupTip = (TextView) convertView.findViewById(R.id.group_tip);
			groupName.setText(list.get(groupPosition).getName());
			// The tip shows only when the group has no rows. A hot group holding only the ad row
			// has one row, so its tip stays hidden.
			if (list.get(groupPosition).getList().size() == 0) {
				groupTip.setVisibility(View.VISIBLE);
			} else {
				groupTip.setVisibility(View.GONE);
			}
			if (groupPosition == 0) {
				groupTip.setText("暂无热门评论");
			} else {
				groupTip.setText("暂无最新评论");
			}
			return convertView;
		}

		@Override
		public int getTreeHeaderState(int groupPosition, int childPosition) {
			// For example, with 4 children, childPosition 3 gives 2; the group row of a collapsed
			// group (childPosition -1) gives 0; other positions give 1.
			final int childCount = getChildrenCount(groupPosition);
			if (childPosition == childCount - 1) {
				return 2;
			} else if (childPosition == -1 && !listView.isGroupExpanded(groupPosition)) {
				return 0;
			} else {
				return 1;
			}
		}

		@Override
		public void configureTreeHeader(View header, int groupPosition, int childPosition, int alpha) {
			((TextView) header.findViewById(R.id.group_name)).setText(list.get(groupPosition).getName());
		}

		@Override
		public void onHeadViewClick(int groupPosition, int status) {
			groupStatusMap.put(groupPosition, status);
		}

		@Override
		public int getHeadViewClickStatus(int groupPosition) {
			if (groupStatusMap.containsKey(groupPosition)) {
				return groupStatusMap.get(groupPosition);
			} else {
				return 0;
			}
		}

		/**
		 * item ViewHolder
		 */
		private class ViewHoder {
			private View view_line;
			private LinearLayout llay_ad_content;
			public ImageView iv_ad_image;
			public TextView tv_ad_title;
			private LinearLayout llay_content;
			public TextView tv_userName;
			private CircleImageView icon;
			private JustifyTextView tv_content;
			public TextView btn_praisem;
			public TextView btn_reply;
			public TextView btn_letter;
			public TextView btn_praisemnum;
			private JustifyTextView tv_reply_content;
			public TextView tv_reply_userName, tv_time;
			private LinearLayout reply_layout;
			private RelativeLayout layout;
			public TextView commentList_re_school;

			/**
			 * Looks up every row view once per inflated row; getChildView stores the holder as the
			 * view's tag and reuses it when the row is recycled.
			 */
			public ViewHoder(View view) {
				view_line = view.findViewById(R.id.view_line);
				llay_ad_content = (LinearLayout) view.findViewById(R.id.llay_ad_content);
				iv_ad_image = (ImageView) view.findViewById(R.id.iv_ad_image);
				tv_ad_title = (TextView) view.findViewById(R.id.tv_ad_title);
				llay_content = (LinearLayout) view.findViewById(R.id.llay_content);
				icon = (CircleImageView) view.findViewById(R.id.commentList_item_userIcon);
				tv_userName = (TextView) view.findViewById(R.id.commentList_item_tv_userName);

				tv_content = (JustifyTextView) view.findViewById(R.id.commentList_item_tv_content);
				btn_reply = (TextView) view.findViewById(R.id.commentlist_item_btn_reply);
				btn_praisemnum = (TextView) view.findViewById(R.id.commentList_item_tv_praisenum);
				btn_letter = (TextView) view.findViewById(R.id.commentList_item_btn_letter);
				btn_praisem = (TextView) view.findViewById(R.id.commentList_item_tv_praise);
				tv_reply_content = (JustifyTextView) view.findViewById(R.id.commentList_item_reply_tv_content);
				tv_reply_userName = (TextView) view.findViewById(R.id.commentList_item_reply_tv_userName);
				tv_time = (TextView) view.findViewById(R.id.commentList_item_tv_time);
				reply_layout = (LinearLayout) view.findViewById(R.id.commentList_item_reply_layout);
				layout = (RelativeLayout) view.findViewById(R.id.commentList_item_layout);
				commentList_re_school = (TextView) view.findViewById(R.id.commentList_re_school);
			}
		}
	}
}
