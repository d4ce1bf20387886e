/*
 * Shows a paged, pull-to-refresh list of exam information items fetched over HTTP, and opens a
 * detail screen when an item is tapped. When type is 0, the list also gets a banner gallery
 * header. Network callbacks pass JSON arrays to mHandler, which fills mList and the parallel
 * idIndex and then notifies the adapter. For banner data, mHandler builds the gallery and a row of
 * indicator dots. The status field marks the running request as a first load (0), a pull refresh
 * (1) or a load-more (2); it decides whether old items are cleared and which finish call
 * loadFinish makes. EventBus collect-change events find items by id through idIndex.
 */
package com.callatra.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanjiyin.yaojishi.R;
import com.callatra.activity.ExamInfomationActivity;
import com.callatra.activity.ExamInfomationDetailActivity;
import com.callatra.adapter.BannerAdapter;
import com.callatra.adapter.ExaminfomationAdapter;
import com.callatra.bean.BannerBean;
import com.callatra.bean.EventBasicBean;
import com.callatra.bean.ExamInfomationBean;
import com.callatra.bean.ExamInfomationCollectChange;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.http.YJYHttpUtils;
import com.callatra.pulltorefresh.PullToRefreshLayout;
import com.callatra.utils.EventBusAction;
import com.callatra.widget.ClearEditText;
import com.callatra.widget.DetailGallery;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExamInfomationFragment extends BaseFragment
{

	private ClearEditText		edt_search;
	private ListView			listView;
	private PullToRefreshLayout	pullToRefresh;
	/**
	 * Message codes kept apart from 1, which the handler uses to advance the banner.
	 */
	private final int			SENDMSG_GET_SUCCESS					= 1001;

	private final int			SENDMSG_GET_BANNER_LIST_SUCCESS		= 1002;
	private List<ExamInfomationBean>	mList						= new ArrayList<ExamInfomationBean>();
	/**
	 * Holds each item's id at the same position as in mList, so indexOf on an id gives the list
	 * position; every add, remove and clear has to touch both lists.
	 */
	private List<Long>			idIndex								= new ArrayList<Long>();
	private ExaminfomationAdapter mAdapter;
	/**
	 * 0 adds the banner header and sends searches to a new activity; any other value has no header
	 * and searches in place.
	 */
	private int					type								= 0;
	private int					status								= 0;							// 0初次进来请求得到数据
	/**
	 * Chooses the collected-items endpoint, forces iscollect 1 for the detail screen, and makes a
	 * collect change remove the item instead of updating it; it is read at request time.
	 */
	private boolean				isCollect							= false;
	private String				keyWords							= "";
	/**
	 * Starts at 1, goes back to 1 in refreshDate and grows by one per non-empty page; after two
	 * full pages of 20 it is 3, so the next load-more asks for page 3.
	 */
	private int					pageNumber							= 1;
	private int					pageSize							= 20;
	private Context				mContext;
	private DetailGallery		gallery1;
	private LinearLayout		linearLayout2;
	private Timer				mTimer;
	/**
	 * Number of banners loaded; it is the modulus for the indicator dots and stays 0 until banner
	 * data arrives.
	 */
	private int					bannerCount							= 0;

	/**
	 * Network callbacks hand their JSON here, so the lists, adapter and header views change only
	 * inside handleMessage.
	 */
	private Handler				mHandler							= new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 1:// 切换下一张
				// Moves the gallery one item on; the selection listener then moves the active dot.
				gallery1.setSelection(gallery1.getSelectedItemPosition() + 1);
				break;
			case SENDMSG_GET_SUCCESS:
				JSONArray jsonArray = (JSONArray) msg.obj;
				// Both a first load and a pull refresh replace the list; a load-more (status 2)
				// skips clearing, so the new page is appended.
				if (status == 0)
				{
					mList.clear();
					idIndex.clear();
				}
				else if (status == 1)
				{
					mList.clear();
					idIndex.clear();
				}
				if (jsonArray != null)
				{
					for (int i = 0; i < jsonArray.length(); i++)
					{
						ExamInfomationBean bean = new ExamInfomationBean(jsonArray.optJSONObject(i));
						mList.add(bean);
						idIndex.add(bean.getId());
					}
				}
				// The page only advances when items came back, so an empty load-more asks for the
				// same page again next time.
				if (jsonArray != null && jsonArray.length() > 0)
				{
					pageNumber += 1;
				}

				mAdapter.notifyDataSetChanged();
				break;
			case SENDMSG_GET_BANNER_LIST_SUCCESS:
				JSONArray datas = (JSONArray) msg.obj;
				List<BannerBean> blist = new ArrayList<BannerBean>();
				// The dot row is emptied here and rebuilt by bannerSelectPostion below.
				linearLayout2.removeAllViews();
				for (int i = 0; i < datas.length(); i++)
				{
					JSONObject dataJson = datas.optJSONObject(i);
					BannerBean bann = new BannerBean();
					bann.setAd_id(dataJson.optLong("ad_id"));
					bann.setAnd_url(dataJson.optString("and_url"));
					bann.setImg_url(dataJson.optString("img_url"));
					bann.setIos_url(dataJson.optString("ios_url"));
					bann.setTitle(dataJson.optString("title"));
					blist.add(bann);
				}
				bannerCount = blist.size();
				BannerAdapter adapter = new BannerAdapter(mContext, blist);

				gallery1.setAdapter(adapter);
				// mTimer is null after onDestroyView, so nothing is scheduled then. Any earlier
				// task is cancelled first so only one auto-advance runs, first after 10 s and then
				// every 10 s.
				if (mTimer != null)
				{
					if(gallery1.task!=null)
					{
					  gallery1.task.cancel();
					}
					gallery1.task = gallery1.initTask();
					mTimer.schedule(gallery1.task, 10000, 10000);
				}
				bannerSelectPostion(0);
				// Starts the gallery far from position 0: with 3 banners it selects (3 + 1) * 100
				// = 400, whose dot is 400 % 3 = 1 once onItemSelected reports it.
				gallery1.setSelection((blist.size() + 1) * 100);
				gallery1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
				{
					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
					{
						bannerSelectPostion(position);
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent)
					{

					}

				});
				TimerTask task = new TimerTask()
				{

					@Override
					public void run()
					{
						Message msg = new Message();
						msg.what = 1;
						mHandler.sendMessage(msg);
					}
				};
				break;
			}
		}
	};

	/**
	 * Rebuilds one dot per banner and marks dot position % bannerCount as active; position 7 with
	 * 3 banners lights dot 1. With bannerCount 0 the loop never runs, so the modulus is never
	 * taken.
	 */
	private void bannerSelectPostion(int position)
	{
		linearLayout2.removeAllViews();
		for (int i = 0; i < bannerCount; i++)
		{
			ImageView imageView = new ImageView(mContext);
			if (position % bannerCount == i)
			{
				imageView.setBackgroundResource(R.drawable.scroll_but_active);
			}
			else
			{
				imageView.setBackgroundResource(R.drawable.scroll_but);
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(5, 0, 5, 0);
			linearLayout2.addView(imageView, params);
		}
	}

	/**
	 * Stores type and keyword in the arguments, which onViewCreated reads back.
	 */
	public static ExamInfomationFragment newInstantFragment(int ty, String keyword)
	{
		ExamInfomationFragment fragment = new ExamInfomationFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("type", ty);
		bundle.putString("keyword", keyword);
		fragment.setArguments(bundle);
		return fragment;
	}

	public void setIsCollect(boolean is)
	{
		isCollect = is;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// A daemon timer, so it does not keep the process alive; a new one is made per view and
		// cancelled in onDestroyView.
		mTimer = new Timer(true);
		// The check keeps a recreated view from registering twice; unregistering happens once, in
		// onDestroy.
		if (!EventBus.getDefault().isRegistered(this))
		{
			EventBus.getDefault().register(this);
		}
		return inflater.inflate(R.layout.fragment_exam_infomation, null);
	}

	/**
	 * Posts keyword, page, pagesize and uid. On code 200 it sends data.list to the handler;
	 * otherwise it shows the server message. loadFinish and hideProgressDialog run after each
	 * parsed response and on network error, so the pull layout and dialog close either way.
	 */
	private void getExamInformationList()
	{
		showProgressDialog();
		String url = "";
		if (isCollect)
		{
			url = "https://point.example/index.php/Api/Point/getMyCollectList";
		}
		else
		{
			url = "https://point.example/index.php/Api/Point/get_point_list";
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("keyword", keyWords);
		map.put("page", pageNumber + "");
		map.put("pagesize", pageSize + "");
		// Falls back to an empty string when no user id is stored.
		map.put("uid", SharePreferencesUtils.readStrConfig("user_id", mContext, ""));
		YJYHttpUtils.post(mContext, url, map, new Response.Listener<String>()
		{

			@Override
			public void onResponse(String response, String requestType)
			{
				try
				{
					JSONObject jsonObject = new JSONObject(response);
					String code = jsonObject.optString("code");
					if (code.equals("200"))
					{
						JSONObject data = jsonObject.optJSONObject("data");
						// With no data object, no message is sent and the list stays as it was,
						// though loading still finishes below.
						if (data != null)
						{
							JSONArray list = data.optJSONArray("list");
							Message message = mHandler.obtainMessage();
							message.what = SENDMSG_GET_SUCCESS;
							message.obj = list;
							mHandler.sendMessage(message);
						}

					}
					else
					{
						String msg = jsonObject.optString("message");
						AlertToast(msg);
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				loadFinish();
				hideProgressDialog();
			}
		}, new Response.ErrorListener()
		{

			@Override
			public void onErrorResponse(VolleyError error, String requestType)
			{
				loadFinish();
				hideProgressDialog();
			}
		});
	}

	/**
	 * Requests ad type 4 for the header. Errors and non-200 codes are dropped, so the header then
	 * stays empty.
	 */
	private void getTopBannerList()
	{

		String url = "https://pharmacist.example/index.php/Home/Index/getAd";
		Map<String, String> map = new HashMap<String, String>();
		map.put("type", "4");
		YJYHttpUtils.get2(mContext, url, map, new Response.Listener<String>()
		{

			@Override
			public void onResponse(String response, String requestType)
			{
				try
				{
					JSONObject jsonObject = new JSONObject(response);
					String code = jsonObject.optString("code");
					if (code.equals("200"))
					{
						JSONArray data = jsonObject.optJSONArray("data");
						Message message = mHandler.obtainMessage();
						message.what = SENDMSG_GET_BANNER_LIST_SUCCESS;
						message.obj = data;
						mHandler.sendMessage(message);
					}

				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}

			}
		}, new Response.ErrorListener()
		{

			@Override
			public void onErrorResponse(VolleyError error, String requestType)
			{

			}
		});
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		mContext = getActivity();
		Bundle bundle = getArguments();
		if (bundle != null)
		{
			type = bundle.getInt("type");
			keyWords = bundle.getString("keyword");
		}
		listView = (ListView) view.findViewById(R.id.refresh_listview);
		pullToRefresh = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
		edt_search = (ClearEditText) view.findViewById(R.id.edt_search);
		pullToRefresh.setOnRefreshListener(new RefreshListener());
		mAdapter = new ExaminfomationAdapter(mContext, mList);
		// Only type 0 gets the header, which takes list position 0; this is why item clicks
		// subtract 1 for that type.
		if (type == 0)
		{
			initHeaderView();
			
		}
		else
		{
			listView.setAdapter(mAdapter);
		}
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				ExamInfomationBean infoBean = null;
				if (type == 0)
				{
					// Shifts past the header row.
					infoBean = mList.get(position - 1);
				}
				else
				{
					infoBean = mList.get(position);
				}
				if (infoBean != null)
				{
					Intent detailIntent = new Intent(mContext, ExamInfomationDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("title", infoBean.getTitle());
					bundle.putString("infourl", infoBean.getInfo_url());
					// Collected-list items come without a reliable flag, so the code decides the
					// value here.
					if (isCollect)
					{
						// 因为是用接口获取收藏列表的，所以可以肯定所有的考点信息都是收藏
						bundle.putInt("iscollect", 1);
					}
					else
					{
						bundle.putInt("iscollect", infoBean.getIs_collect());
					}

					bundle.putLong("examid", infoBean.getId());
					detailIntent.putExtras(bundle);
					// Reuses an existing detail activity in the task instead of stacking a new
					// one.
					detailIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(detailIntent);
				}
			}
		});
		
		

		edt_search.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				// Trimmed text, so input of spaces only counts as empty.
				String s = v.getText().toString().trim();
				if (TextUtils.isEmpty(s))
				{
					AlertToast("搜索内容不能为空!");
				}
				else
				{
					if (type == 0)
					{
						Intent intent = new Intent(mContext, ExamInfomationActivity.class);
						Bundle bundle = new Bundle();
						bundle.putInt("type", 1);
						bundle.putString("keywords", s);
						intent.putExtras(bundle);
						startActivity(intent);
					}
					else
					{
						// Searching in place resets to page 1 with the new keyword through
						// refreshDate.
						keyWords = s;
						refreshDate();
					}

					InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(edt_search.getWindowToken(), 0);
				}
				// Consumes the editor action whether or not a search ran.
				return true;
			}
		});


	}

	/**
	 * EventBus calls this on the main thread for posted EventBasicBean objects; only the
	 * collect-change action is cast and handled.
	 */
	public void onEventMainThread(EventBasicBean object)
	{
		if (object != null && object.getAction().equals(EventBusAction.EXAM_INFOMATION_COLLECT_CHANGE))
		{
			ExamInfomationCollectChange collectChange = (ExamInfomationCollectChange) object;

			// Finds the changed item by id; -1 means it is not on any loaded page and is ignored.
			int indext = idIndex.indexOf(collectChange.getExamId());
			if (indext != -1)
			{
				// The index is checked against mList before use.
				if (indext < mList.size())
				{
					if (isCollect)
					{
						// 收藏列表里都是已收藏的，收藏状态变化后直接移除
						mList.remove(indext);
						idIndex.remove(indext);
						mAdapter.notifyDataSetChanged();
					}
					else
					{
						ExamInfomationBean examinfoBean = mList.get(indext);
						examinfoBean.setIs_collect(collectChange.getIsCollect());
						mAdapter.notifyDataSetChanged();
					}
				}
			}
		}
	}

	private void initHeaderView()
	{
		View headerView = LayoutInflater.from(mContext).inflate(R.layout.galleryview, null);
		gallery1 = (DetailGallery) headerView.findViewById(R.id.detailGallery1);
		linearLayout2 = (LinearLayout) headerView.findViewById(R.id.linearLayout2);
		listView.addHeaderView(headerView, null, false);
		listView.setAdapter(mAdapter);
		getTopBannerList();
	}

	/**
	 * Clears and shows an empty list before requesting page 1. It sets status to 0, so a pull
	 * refresh that set status 1 still clears and finishes the same way.
	 */
	public void refreshDate()
	{
		pageNumber = 1;
		status = 0;
		mList.clear();
		idIndex.clear();
		mAdapter.notifyDataSetChanged();
		getExamInformationList();
	}

	/**
	 * Status 0 and 1 end the pull-down refresh; any other status ends the load-more footer.
	 */
	private void loadFinish()
	{
		if (status == 0)
		{
			pullToRefresh.refreshFinish(0);
		}
		else if (status == 1)
		{
			pullToRefresh.refreshFinish(0);
		}
		else
		{
			pullToRefresh.loadmoreFinish(0);
		}
	}

	/**
	 * Links the pull gestures to a full reload or to fetching the next page.
	 */
	class RefreshListener implements PullToRefreshLayout.OnRefreshListener
	{

		@Override
		public void onRefresh(PullToRefreshLayout pullToRefreshLayout)
		{
			// Keeps the layout that fired the gesture, so loadFinish ends the right one.
			pullToRefresh = pullToRefreshLayout;
			status = 1;
			refreshDate();
		}

		@Override
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout)
		{

			pullToRefresh = pullToRefreshLayout;
			// Load-more keeps the current items and pageNumber, so the next page is appended.
			status = 2;
			getExamInformationList();
		}
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		if (mTimer != null)
		{
			// Stops the banner auto-advance before the views it touches are gone; nulling it
			// blocks rescheduling in the handler.
			mTimer.cancel();
			mTimer = null;
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Pairs with the guarded register in onCreateView.
		EventBus.getDefault().unregister(this);
	}
}
