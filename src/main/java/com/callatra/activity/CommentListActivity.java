/*
 * Shows the comments on one question as an expandable list of up to two groups and lets a
 * signed-in user post a new comment. Pull-down refresh resets paging to page 1 and time "0", and
 * pull-up asks for the next page; both go through getComment, which fills the shared hot and
 * latest lists that the adapter reads on every call. commentType picks which of two hosts serves
 * both reading and posting. A location client runs from creation until onDestroy and supplies the
 * province, city and district sent with a posted comment.
 */
package com.callatra.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.location.LocationClient;
import com.lanjiyin.yaojishi.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.callatra.bean.CommentListBean;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.http.YJYHttpUtils;
import com.callatra.interfaceclass.LocationUtil;
import com.callatra.interfaceclass.MyLocationListener;
import com.callatra.interfaceclass.onDialogClickListener;
import com.callatra.pulltorefresh.IphoneTreeView;
import com.callatra.pulltorefresh.PullToRefreshLayout;
import com.callatra.widget.CircleImageView;
import com.callatra.widget.DialogInput;

import de.greenrobot.event.EventBus;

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
 * 一道题（extra question_id）的评论：热门评论和最新评论两组，上拉加载下一页；登录后可发表评论。
 * commenttype 1001 时是考试资讯（question_id 为资讯 id，即 point_id）的评论（笔记服务器的 Api/Comment）
 */
public class CommentListActivity extends BaseActivity {

	private IphoneTreeView listView;
	private PullToRefreshLayout pullToRefresh;
	private Button btn_comment;
	/**
	 * Filled only from page 1; later pages never touch this list.
	 */
	private final List<CommentListBean> hot = new ArrayList<>();
	/**
	 * Page 1 replaces this list, and each later page appends to it.
	 */
	private final List<CommentListBean> latest = new ArrayList<>();
	private CommentGroupsAdapter adapter;
	/**
	 * The page to request. finishLoading also reads it: 1 means a refresh, anything higher means a
	 * load-more.
	 */
	private int pageNum = 1;
	/**
	 * The time value from the last successful response, sent back with the next page request; each
	 * refresh and each successful post resets it to "0".
	 */
	private String pageTime = "0";
	private int commentType;
	/**
	 * Written by the location callback; a comment posted before the callback first fires sends
	 * empty strings.
	 */
	private String province = "", city = "", district = "";
	private LocationClient mLocationClient;

	@Override
	public void setContentView() {
		// A missing extra gives 100, which is not 1001, so the quiz host is used.
		commentType = getIntent().getIntExtra("commenttype", 100);
		setTitle("评论");
		setContentView(R.layout.activity_comment_list);
		// Started in setContentView, which BaseActivity calls before init; the callback overwrites
		// the three location fields each time it fires.
		mLocationClient = new LocationClient(getApplicationContext());
		mLocationClient.registerLocationListener(new MyLocationListener(new LocationUtil() {
			@Override
			public void LocalStr(String p, String c, String d) {
				province = p;
				city = c;
				district = d;
			}
		}));
		mLocationClient.start();
	}

	@Override
	public void init() {
		// The shared layout's centre message button is not used on this screen.
		findViewById(R.id.questiondetails_btn_centerMsg).setVisibility(View.GONE);
		btn_comment = (Button) findViewById(R.id.btn_comment);
		pullToRefresh = (PullToRefreshLayout) findViewById(R.id.refresh_view_comment);
		listView = (IphoneTreeView) findViewById(R.id.refresh_listview_comment);
		// Removes the default expand and collapse arrow from the group rows.
		listView.setGroupIndicator(null);
		adapter = new CommentGroupsAdapter();
		listView.setAdapter(adapter);
	}

	@Override
	public void setListenerForWidget() {
		pullToRefresh.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// A refresh starts over at page 1 with time "0", so a successful response replaces
				// both lists.
				pageNum = 1;
				pageTime = "0";
				getComment();
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// Advanced before the request is sent; a failed request steps it back.
				pageNum++;
				getComment();
			}
		});
		btn_comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isLogin opens the login screen and returns false when no user id is stored, so
				// the input dialog opens only for a signed-in user.
				if (isLogin()) {
					new DialogInput(mContext, new onDialogClickListener() {
						@Override
						public void onclickStringBack(String content) {
							pushComment(content);
						}
					}).show();
				}
			}
		});
	}

	/**
	 * Both hosts take the same action names, get and post; only commentType 1001 switches to the
	 * notes host.
	 */
	private String url(String action) {
		return commentType == 1001 ? "https://notes.example/index.php/Api/Comment/" + action
				: "https://quiz.example/index.php/Operation/Comment/" + action;
	}

	private void getComment() {
		AjaxParams params = new AjaxParams();
		params.put("token", SharePreferencesUtils.readStrConfig("token", mContext));
		params.put("secret", SharePreferencesUtils.readStrConfig("secret", mContext));
		// A missing question_id extra is sent as "0".
		params.put("question_id", "" + getIntent().getLongExtra("question_id", 0));
		if (commentType == 1001) {
			// For 1001 the same id is sent again as point_id.
			params.put("point_id", "" + getIntent().getLongExtra("question_id", 0));
		}
		// Each page asks for 20 comments.
		params.put("count", "20");
		params.put("page", "" + pageNum);
		params.put("time", pageTime);
		YJYHttpUtils.get(mContext, url("get"), params, new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// finishLoading runs before the decrement, so a failed page 3 closes the load-more
				// indicator; pageNum then returns to 2, the last page that loaded.
				finishLoading(1);
				if (pageNum > 1) {
					pageNum--;
				}
			}

			@Override
			public void onSuccess(String t) {
				try {
					JSONObject obj = new JSONObject(t);
					// Only code "200" changes the lists; any other code shows the server message
					// and leaves the current lists in place.
					if (obj.optString("code").equals("200")) {
						JSONObject data = obj.getJSONObject("data");
						// Saved on every page, so the next load-more sends the time from this
						// response.
						pageTime = data.optString("time");
						// Example: page 1 with 3 hot and 20 list items gives groups of 3 and 20; a
						// page 2 with 20 more grows the second group to 40.
						if (pageNum == 1) {
							hot.clear();
							latest.clear();
							read(data.optJSONArray("hot"), hot);
						}
						read(data.optJSONArray("list"), latest);
						// Runs only when both lists are empty, so a later page that adds nothing
						// to data already shown raises no toast.
						if (hot.isEmpty() && latest.isEmpty()) {
							AlertToast("暂无评论");
						}
						adapter.notifyDataSetChanged();
						// Every group is expanded after each load, so both groups stay open.
						for (int i = 0; i < adapter.getGroupCount(); i++) {
							listView.expandGroup(i);
						}
					} else {
						AlertToast(obj.optString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Reached after code 200, after any other code and after a JSON error alike, so
				// every response closes the indicator with result 0.
				finishLoading(0);
			}
		});
	}

	private void finishLoading(int result) {
		// pageNum 1 means the request came from a refresh; otherwise it came from a load-more, so
		// the matching indicator is closed.
		if (pageNum == 1) {
			pullToRefresh.refreshFinish(result);
		} else {
			pullToRefresh.loadmoreFinish(result);
		}
	}

	private static void read(JSONArray array, List<CommentListBean> into) throws JSONException {
		// A missing array, for which optJSONArray returns null, adds nothing.
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject c = array.getJSONObject(i);
			CommentListBean bean = new CommentListBean();
			bean.setAvatar(c.optString("avatar"));
			bean.setComment_id(c.optString("comment_id"));
			bean.setContent(c.optString("content"));
			bean.setDigg_count(c.optString("digg_count"));
			bean.setIs_digg(c.optString("is_digg"));
			// The server's location field is stored in exam_now_name and shown in each row.
			bean.setExam_now_name(c.optString("location"));
			bean.setNickname(c.optString("nickname"));
			bean.setPublish_time(c.optString("publish_time"));
			bean.setUser_id(c.optString("user_id"));
			bean.setQuestion_id(c.optString("question_id"));
			// The reply fields are set only when the comment carries a replay object.
			JSONObject replay = c.optJSONObject("replay");
			if (replay != null) {
				bean.setRe_content(replay.optString("content"));
				bean.setRe_nickname(replay.optString("nickname"));
				bean.setRe_user_id(replay.optString("user_id"));
				bean.setRe_comment_id(replay.optString("comment_id"));
			}
			into.add(bean);
		}
	}

	private void pushComment(String content) {
		Map<String, String> map = new HashMap<String, String>();
		// Unlike getComment, token and secret are read here with "" as the default.
		map.put("token", SharePreferencesUtils.readStrConfig("token", mContext, ""));
		map.put("secret", SharePreferencesUtils.readStrConfig("secret", mContext, ""));
		map.put("question_id", "" + getIntent().getLongExtra("question_id", 0));
		if (commentType == 1001) {
			map.put("point_id", "" + getIntent().getLongExtra("question_id", 0));
		}
		map.put("content", content);
		map.put("province", province);
		map.put("city", city);
		// The district is sent under the key xian.
		map.put("xian", district);
		showProgressDialog("发布中");
		YJYHttpUtils.post(mContext, url("post"), map, new Response.Listener<String>() {
			@Override
			public void onResponse(String response, String extra) {
				hideProgressDialog();
				try {
					JSONObject obj = new JSONObject(response);
					// On 200, EventBus subscribers get the comment-added string and the list
					// reloads from page 1.
					if (obj.optString("code").equals("200")) {
						EventBus.getDefault().post("QuestionDetailActivity_comment_add");
						pageNum = 1;
						pageTime = "0";
						getComment();
					}
					// The server message is shown whatever the code.
					AlertToast(obj.optString("message"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error, String extra) {
				// A network error only closes the progress dialog and shows no message.
				hideProgressDialog();
			}
		});
	}

	@Override
	protected void onDestroy() {
		// BaseActivity's onDestroy unregisters from EventBus and hides the dialog first; the
		// location client is stopped after that.
		super.onDestroy();
		mLocationClient.stop();
	}

	@Override
	public void onEventMainThread(String event) {
	}

	/** 两组：热门评论（有时为空，则不显示）和最新评论 */
	private class CommentGroupsAdapter extends BaseExpandableListAdapter {

		/**
		 * Rebuilt from the two shared lists on every call, so group positions shift: with hot
		 * empty, latest becomes group 0.
		 */
		private List<List<CommentListBean>> groups() {
			List<List<CommentListBean>> groups = new ArrayList<>();
			if (!hot.isEmpty()) {
				groups.add(hot);
			}
			if (!latest.isEmpty()) {
				groups.add(latest);
			}
			return groups;
		}

		@Override
		public int getGroupCount() {
			return groups().size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return groups().get(groupPosition).size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return groups().get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return groups().get(groupPosition).get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			// Ids are positions, which move when the hot list empties, so they are not stable.
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			// The title is chosen by comparing the group to the hot list by identity: with hot
			// empty, the only group is latest and is titled 最新评论.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.eb_list_group_view, parent, false);
			}
			((TextView) convertView.findViewById(R.id.group_name))
					.setText(groups().get(groupPosition) == hot ? "热门评论" : "最新评论");
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// The question, new-mark, reply and letter controls are hidden once, when the row
				// is inflated; recycled rows come only from this method, so they stay hidden.
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_commentlist_listview, parent, false);
				convertView.findViewById(R.id.tv_question).setVisibility(View.GONE);
				convertView.findViewById(R.id.iv_comment_me_new).setVisibility(View.GONE);
				convertView.findViewById(R.id.commentlist_item_btn_reply).setVisibility(View.GONE);
				convertView.findViewById(R.id.commentList_item_btn_letter).setVisibility(View.GONE);
			}
			CommentListBean bean = groups().get(groupPosition).get(childPosition);
			ImageLoader.getInstance().displayImage(bean.getAvatar(),
					(CircleImageView) convertView.findViewById(R.id.commentList_item_userIcon));
			((TextView) convertView.findViewById(R.id.commentList_item_tv_userName)).setText(bean.getNickname());
			((TextView) convertView.findViewById(R.id.commentList_item_tv_content)).setText(bean.getContent());
			((TextView) convertView.findViewById(R.id.commentList_item_tv_time)).setText(bean.getPublish_time());
			((TextView) convertView.findViewById(R.id.commentList_re_school)).setText(bean.getExam_now_name());
			((TextView) convertView.findViewById(R.id.commentList_item_tv_praise)).setText(bean.getDigg_count());
			// The reply box shows only when the stored reply user id is non-empty.
			convertView.findViewById(R.id.commentList_item_reply_layout)
					.setVisibility(bean.getRe_user_id().equals("") ? View.GONE : View.VISIBLE);
			((TextView) convertView.findViewById(R.id.commentList_item_reply_tv_userName)).setText(bean.getRe_nickname());
			((TextView) convertView.findViewById(R.id.commentList_item_reply_tv_content)).setText(bean.getRe_content());
			return convertView;
		}
	}
}
