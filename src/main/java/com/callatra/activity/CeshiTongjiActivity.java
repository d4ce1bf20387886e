/*
 * Shows a pull-to-refresh list of exam entries fetched from the server, and lets the user unlock
 * an entry by sharing it. A pull-down refresh first fetches the user's goods ids and stores them
 * in preferences, then loads the exam list into a new adapter; a pull-up only reloads the list.
 * The adapter gets mHandler, and a message with a row position there builds a share bean from that
 * row and opens the share dialog. A successful share, or a return from the app market page after
 * more than five seconds, calls the unlock endpoint, which marks the row unlocked and restarts the
 * refresh chain. Event-bus strings for a finished answer sheet or a payment reload the list.
 */
package com.callatra.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanjiyin.yaojishi.R;
import com.callatra.adapter.CeshitongjiAdapter;
import com.callatra.bean.CeshiBean;
import com.callatra.bean.JoinExamPersonNum;
import com.callatra.bean.VideoShareBean;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.http.YJYHttpUtils;
import com.callatra.pulltorefresh.PullToRefreshLayout;
import com.callatra.pulltorefresh.PullableListView;
import com.callatra.utils.EventBusAction;
import com.callatra.utils.LogUtils;
import com.callatra.utils.ShareUtils;
import com.callatra.utils.TiKuUtils;
import com.callatra.utils.UrlsConfig;
import com.callatra.widget.VideoShareDialog;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CeshiTongjiActivity extends BaseActivity {
	PullableListView ceshilist;
	CeshitongjiAdapter mAdapter;
	private PullToRefreshLayout pullToRefresh;
	/**
	 * getData sends no page or size, so pageNum only decides whether the refresh or the load-more
	 * indicator is stopped when a request ends.
	 */
	private int pageNum = 1;
	private int pageSize = 20;
	/**
	 * Replaced as a whole by each successful list response; the share handler and the unlock
	 * callback index into it by row position.
	 */
	List<CeshiBean> mcBeans;
	/**
	 * Starts empty and is handed to each new adapter; getJoinPerson reassigns the field to a
	 * freshly parsed list.
	 */
	List<JoinExamPersonNum> mJoinBeans = new ArrayList<JoinExamPersonNum>();
	private static final String sShopFragment = "sShopFragment";
	/**
	 * Goods ids from getServiceList, cleared and refilled on each successful response.
	 */
	private List<String> list_ServiceListBean = new ArrayList<>();// 解锁的数据
	public String service_id ="";

	@Override
	public void init() {

	}

	@Override
	public void setContentView() {
		// Both the service id and the title come from intent extras, so the launching screen must
		// supply "service_id" and "name".
		service_id= getIntent().getStringExtra("service_id");
		setContentView(R.layout.activity_ceshitongji);
		setTitle(getIntent().getStringExtra("name"));
		ceshilist = (PullableListView) findViewById(R.id.refresh_listview);
		pullToRefresh = (PullToRefreshLayout) this
				.findViewById(R.id.refresh_view);
		mcBeans = new ArrayList<CeshiBean>();
		// All loading here starts from this listener: refresh goes through getServiceList,
		// load-more calls getData directly.
		pullToRefresh.setOnRefreshListener(new RefreshListener());

	}

	@Override
	public void setListenerForWidget() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the result on to the share SDK so that share callbacks that return through an
		// activity result can complete.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	private void getData() {
		AjaxParams params = new AjaxParams();
		params.put("token", SharePreferencesUtils.readStrConfig("token",
				getApplicationContext()));
		params.put("user_id", SharePreferencesUtils.readStrConfig("user_id",
				getApplicationContext()));
		// Falls back to "1" when the extra is absent; the adapter below reads the same extra with
		// no default.
		params.put("cate_id",
				getIntent().getExtras().getString("exam_type", "1"));

		YJYHttpUtils.get(getApplicationContext(),
				"https://exam.example/index.php/Exam/Exam/exam", params,
				new AjaxCallBack<String>() {
					@Override
					public void onStart() {

						super.onStart();

					}

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						LogUtils.d("-------------------", t);

						JSONObject mJsonObject;
						try {
							mJsonObject = new JSONObject(t);
							String code = mJsonObject.optString("code");
							// The data field is parsed as an array before the code is checked, so
							// a response whose data is not an array goes to the catch block, which
							// only stops the indicator.
							JSONArray array = new JSONArray(mJsonObject
									.optString("data"));

							// Both a "200" code and at least one entry are needed; for example
							// code 200 with data [] shows the server message instead of changing
							// the list.
							if (code.equals("200") && array.length() > 0) {
								Gson gson = new Gson();
								mcBeans = gson
										.fromJson(
												mJsonObject.optString("data"),
												new TypeToken<List<CeshiBean>>() {
												}.getType());
								// A new adapter is built on every success; the service id comes
								// from the first entry, which the length check guarantees exists,
								// and mHandler lets rows request a share.
								mAdapter = new CeshitongjiAdapter(mContext,
										mcBeans, getIntent().getExtras()
												.getString("exam_type"),
										getIntent().getExtras().getString(
												"name"), mcBeans.get(0).getService_id(),mJoinBeans,getIntent().getStringExtra("name"),null, mHandler);
								ceshilist.setAdapter(mAdapter);
							} else {
								AlertToast(mJsonObject.optString("message"));
							}
							// Every path through the response, including the parse failure and the
							// network failure below, stops one indicator so the spinner does not
							// keep running.
							if (pageNum == 1) {
								pullToRefresh.refreshFinish(0);
							} else {
								pullToRefresh.loadmoreFinish(0);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							if (pageNum == 1) {
								pullToRefresh.refreshFinish(0);
							} else {
								pullToRefresh.loadmoreFinish(0);
							}
						}

					}

					@Override
					public void onFailure(Throwable t, int errorNo,
										  String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						if (pageNum == 1) {
							pullToRefresh.refreshFinish(0);
						} else {
							pullToRefresh.loadmoreFinish(0);
						}
					}
				});
	}

	class RefreshListener implements PullToRefreshLayout.OnRefreshListener {
		@Override
		public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
			// Keeps the layout that fired the event so later finish calls act on it.
			pullToRefresh = pullToRefreshLayout;
				pageNum = 1;
				// Refresh first updates the goods ids; getServiceList then calls getData itself.
				getServiceList();

		}


		@Override
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			pullToRefresh = pullToRefreshLayout;
				// The counter rises but the same unpaged request is sent, so the list is replaced
				// rather than extended.
				pageNum++;
				getData();
		}
	}

	/**
	 * 获取普通套餐列表
	 */
	private void getServiceList() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", SharePreferencesUtils.readStrConfig("token",mContext, ""));
		map.put("secret", SharePreferencesUtils.readStrConfig("secret", mContext, ""));
		map.put("uid", SharePreferencesUtils.readStrConfig("user_id", mContext, ""));

		YJYHttpUtils.post(mContext, "https://pay.example/index.php/Service/Order/getGoodsId", map, new Response.Listener<String>() {

			@Override
			public void onResponse(String response, String requestType) {
				try {
					JSONObject obj = new JSONObject(response);
					// With code 200 the goods list is rebuilt before loading; any other code still
					// loads the list. A JSON error ends the chain without loading or stopping the
					// indicator.
					if (obj.optString("code").equals("200")) {
						JSONObject data = new JSONObject(obj.optString("data"));
						JSONArray array = new JSONArray(
								data.optString("goods_list"));
						list_ServiceListBean.clear();
						for (int i = 0; i < array.length(); i++) {
							list_ServiceListBean.add(array.optJSONObject(i).optString("goods_id"));
						}
						LogUtils.e("支付解锁",list_ServiceListBean.size()+"个");
						// Stored as a JSON array of strings under mGetMoldGoodsId, for example
						// ["12","15"] for two goods.
						SharePreferencesUtils.writeStrConfig("mGetMoldGoodsId", new Gson().toJson(list_ServiceListBean), mContext);
						getData();
					} else {
						getData();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error, String requestType) {
				// Only the refresh indicator is stopped, since this request is made only by the
				// refresh path and by the unlock callback.
				AlertToast(requestType);
				pullToRefresh.refreshFinish(0);
			}

		});
	}
	/**
	 * Row of the latest share request; a successful unlock marks this row.
	 */
	private int currentPosition = 0;

	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// The adapter sends what 1 with the row position as an Integer in obj; nothing happens
			// when the user is not logged in.
			if (msg.what == 1) {
                if(isLogin()) {
                    int postiong = (int) msg.obj;
                    currentPosition = postiong;
                    mShareBean = new VideoShareBean();
                    // Type "1" and the exam id become the type and info_id sent to the unlock
                    // endpoint.
                    mShareBean.setType("1");
                    mShareBean.setInfo_id(mcBeans.get(postiong).getExam_id());
                    mShareBean.setShare_title(mcBeans.get(postiong).getShare_title());
                    mShareBean.setShare_button(mcBeans.get(postiong).getShare_button());
                    mShareBean.setShare_type(mcBeans.get(postiong).getShare_type());

                    mShareBean.setTitle(mcBeans.get(postiong).getName());
                    mShareBean.setContent(mcBeans.get(postiong).getShare_desc());
                    mShareBean.setShare_url(mcBeans.get(postiong).getShare_url());
                    shareDialog(mShareBean);
                }
			}
		}
	};

    VideoShareDialog videoShareDialog;
    VideoShareBean mShareBean;

	
	/**
	 * Used for WeChat and Moments shares: success requests the unlock, while error and cancel only
	 * close the dialog.
	 */
	ShareUtils.ShareListener shareListener = new ShareUtils.ShareListener() {

		@Override
		public void onReuslt(ShareUtils.SHARE_TYPE share_type) {
			LogUtils.e("分享", "sucess");
			getVideoUnlock();

		}

		@Override
		public void onError(ShareUtils.SHARE_TYPE share_type, Throwable e) {
			LogUtils.e("分享", "failure");
			videoShareDialog.dismiss();
		}

		@Override
		public void onCancel(ShareUtils.SHARE_TYPE share_type) {
			LogUtils.e("分享", "cancel");
			videoShareDialog.dismiss();

		}

	};

    /**
     * 分享
     *
     */

    public void shareDialog(final VideoShareBean mBean) {

        videoShareDialog = new VideoShareDialog(mContext, mBean);

        videoShareDialog.setCancelable(true);
        videoShareDialog.isOutTouchDismiss(true);
        videoShareDialog.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // share_type picks the channel: "1" QQ with an inline listener that behaves like
                // shareListener, "2" WeChat, "3" Moments, "4" the app market. The image URL is
                // read from preferences, falling back to UrlsConfig.shareImageUrl.
                if (mBean.getShare_type().equals("1")) {
                    ShareUtils.shareQQ(
                            (Activity) mContext,
                            mBean.getTitle(),
                            mBean.getContent(),
                            SharePreferencesUtils.readStrConfig("share_img_url",
                                    mContext, UrlsConfig.shareImageUrl),
                            mBean.getShare_url(), new ShareUtils.ShareListener() {

                                @Override
                                public void onReuslt(ShareUtils.SHARE_TYPE share_type) {
                                    LogUtils.e("分享", "sucess");
                                    getVideoUnlock();

                                }

                                @Override
                                public void onError(ShareUtils.SHARE_TYPE share_type, Throwable e) {
                                    LogUtils.e("分享", "failure");
                                    videoShareDialog.dismiss();
                                }

                                @Override
                                public void onCancel(ShareUtils.SHARE_TYPE share_type) {
                                    LogUtils.e("分享", "cancel");
                                    videoShareDialog.dismiss();

                                }


                            });
                } else if (mBean.getShare_type().equals("2")) {
                    ShareUtils.shareWeiXin(
                            (Activity) mContext,
                            mBean.getTitle(),
                            mBean.getContent(),
                            SharePreferencesUtils.readStrConfig("share_img_url",
                                    mContext, UrlsConfig.shareImageUrl),
                            mBean.getShare_url(), shareListener);
                } else if (mBean.getShare_type().equals("3")) {
                    ShareUtils.shareWeiXinCircle(
                            (Activity) mContext,
                            mBean.getTitle(),
                            mBean.getContent(),
                            SharePreferencesUtils.readStrConfig("share_img_url",
                                    mContext, UrlsConfig.shareImageUrl),
                            mBean.getShare_url(), shareListener);
                } else if (mBean.getShare_type().equals("4")) {

                    if (!YJYHttpUtils.checkNet(mContext)) {
                        AlertToast(R.string.please_check_your_network);
                    } else {
                        try {
                            // The flag and start time are set before leaving so onResume can tell
                            // the user came back from the market and how long they were away.
                            isGoYingYongBao = true;
                            startTime = System.currentTimeMillis();
                            Uri uri = Uri.parse("market://details?id="
                                    + mContext.getPackageName());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        } catch (Exception e) {
                            isGoYingYongBao = false;

                            AlertToast(R.string.application_market_catch_messsage);
                        }

                    }

                }
            }
        });
        videoShareDialog.show();
    }
	//判断是不是去了应用宝评论
	private boolean isGoYingYongBao = false;

	private long startTime = 0;
	private long endTime = 0;
	@Override
	public void onResume() {
		super.onResume();
		if(isGoYingYongBao){
			// Cleared first so that only the first resume after leaving is judged.
			isGoYingYongBao = false;
			endTime = System.currentTimeMillis();
			// Per-question-bank counter under "1unlock_one" plus the bank type, starting at 0 and
			// raised once per qualifying return.
			int unLock = SharePreferencesUtils.readIntConfig("1unlock_one"+ TiKuUtils.getTiKuIntType(mContext),mContext,0);
			// Integer division counts whole seconds: 5900 ms gives 5 and does not count, 6000 ms
			// gives 6 and unlocks.
			if((endTime-startTime)/1000>5){
				unLock ++;
				SharePreferencesUtils.writeIntConfig("1unlock_one"+TiKuUtils.getTiKuIntType(mContext),unLock,mContext);
				getVideoUnlock();
			}
		}
	}

	/**
	 * 分享解锁
	 */

	private void getVideoUnlock() {

		// Depends on mShareBean, which is set only when the handler opens a share dialog.
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", SharePreferencesUtils.readStrConfig("user_id", mContext));
		map.put("info_id", mShareBean.getInfo_id());
		map.put("type", mShareBean.getType());
		YJYHttpUtils.post(mContext, "https://exam.example/index.php/Exam/Exam/share_unlock", map,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response, String requestType) {
						JSONObject obj;
						try {
							obj = new JSONObject(response);
							// Any code other than "200" does nothing, leaving the dialog open and
							// the row locked.
							if (obj.optString("code").equals("200")) {
								AlertToast("分享成功");
								// The row is marked before the reload so the list shows it
								// unlocked at once; pageNum is reset so the refresh indicator is
								// the one stopped.
								mcBeans.get(currentPosition).setIs_unlock("1");
								mAdapter.notifyDataSetChanged();
								pageNum = 1;
								getServiceList();
								videoShareDialog.dismiss();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error, String requestType) {

						AlertToast(requestType);
					}
				});
	}


	private void getJoinPerson() {
		AjaxParams params = new AjaxParams();
		// Sends only the category, with the same "1" default as getData and no token.
		params.put("cate_id",
				getIntent().getExtras().getString("exam_type", "1"));
		YJYHttpUtils.get(getApplicationContext(),
				"https://exam.example/index.php/Exam/Exam/join", params,
				new AjaxCallBack<String>() {
					@Override
					public void onStart() {

						super.onStart();

					}

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);

						JSONObject mJsonObject;
						try {
							mJsonObject = new JSONObject(t);
							if (mJsonObject.optString("code").equals("200")) {
								Gson gson = new Gson();
								mJoinBeans = gson.fromJson(
										mJsonObject.optString("data"),
										new TypeToken<List<JoinExamPersonNum>>() {
										}.getType());
								// The parsed join counts are also cached as JSON under
								// exam_user_num.
								SharePreferencesUtils.writeStrConfig(
										"exam_user_num",
										new Gson().toJson(mJoinBeans), mContext);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(Throwable t, int errorNo,
										  String strMsg) {
						super.onFailure(t, errorNo, strMsg);
					}
				});
	}
	@Override
	public void onEventMainThread(String str) {
		// 答题完成或支付成功后刷新
		if (str.equals("SubQuestionCheshiActivity")
				|| str.equals(EventBusAction.PAY_SUCCESS)) {
			// Reloads only the exam list, not the goods ids; setting pageNum to 1 makes the
			// refresh indicator the one finished.
			pageNum = 1;
			getData();
		}
	}
}
