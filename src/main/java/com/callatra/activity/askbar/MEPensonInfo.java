/*
 * Shows one Q&A board: a header with the board's banner, avatar, nickname and intro, above a paged
 * list of questions that can be sorted by latest or hot and switched between all questions and the
 * user's own. init builds the list with two header views and calls getTeacherData, which picks a
 * board and sends message 3 to mHandler, which calls getData. Clicks go through mOnclick, and many
 * are deferred through mHandler: 1 posts a question, 2 toggles follow, 3 reloads, and 4 and 5 like
 * or share the question at msg.arg1 in shownList(). The handler is also given to each adapter. The
 * mode fields (is_hot, is_question, page, myQuestionPage) decide every reload. A background
 * location client fills province, city and district, which postQuestion sends.
 */
package com.callatra.activity.askbar;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanjiyin.yaojishi.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.callatra.activity.BaseActivity;
import com.callatra.activity.EBCommentListActivity;
import com.callatra.adapter.MEPensonAdapter;
import com.callatra.bean.AskBarListBean;
import com.callatra.bean.AskBarPoseBean;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.http.YJYHttpUtils;
import com.callatra.interfaceclass.LocationUtil;
import com.callatra.interfaceclass.MyLocationListener;
import com.callatra.interfaceclass.onDialogClickListener;
import com.callatra.interfaceclass.onDialogShareClickListener;
import com.callatra.utils.CommonParameter;
import com.callatra.utils.CommonUtil;
import com.callatra.utils.LogUtils;
import com.callatra.utils.ShareUtils;
import com.callatra.utils.UrlsConfig;
import com.callatra.widget.DialogInput;
import com.callatra.widget.DialogShare;
import com.umeng.socialize.UMShareAPI;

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
 * Activity for a single board. setListenerForWidget reads views that init assigns, so init must
 * run first.
 */
public class MEPensonInfo extends BaseActivity {
	private Button btn_share,btn_input;
	ImageView no_data;
	private RelativeLayout rl_headview2;
	View view_head,view_foot;
	RelativeLayout rl_askbar_layout;
	private ImageView iv_content_bg; // 背景图片
	private ImageView iv_mycenter_icon; // 头像
	private TextView tv_nickname;
	TextView txt_askbar_title;
	private TextView tv_user_intro,tv_reply,tv_new,tv_hot,tv_reply_re,tv_new_re,tv_hot_re;
	private TextView tv_attention, tv_attention_num, tv_content,tv_more;
	ListView lv_mylistview;
	MEPensonAdapter mePensonAdapter;
	/**
	 * Sort order sent as is_hot: "0" is latest and "1" is hot. The tab click handlers set it.
	 */
	private String is_hot = "0";
	private DisplayImageOptions defaultOptions;
	/**
	 * The selected board. It starts as an empty bean and is replaced only when getTeacherData
	 * receives a non-empty list. getData, addAttention and postQuestion all read its faq_id.
	 */
	AskBarListBean mAskBarListBean=new AskBarListBean();
	/**
	 * Questions for the "all" mode. myQuestionList holds the "my questions" mode. shownList()
	 * picks between the two.
	 */
	List<AskBarPoseBean> list_AskBarPoseBean=new ArrayList<AskBarPoseBean>();
	List<AskBarPoseBean> myQuestionList=new ArrayList<AskBarPoseBean>();
	private List<AskBarListBean> list_AskBarListBean=new ArrayList<AskBarListBean>();
	/**
	 * page is the page number for the "all" mode. count is how many questions each request asks
	 * for.
	 */
	private int page=1,count=10;
	/**
	 * Page number used in the request while is_question is "1". It is reset to 1 whenever
	 * btn_share switches mode.
	 */
	private int myQuestionPage=1;
	private String pageTime="0";
	/**
	 * Filled by getServiceList with each returned goods_id. It is never cleared, so repeated calls
	 * append.
	 */
	private List<String> list_ServiceListBean = new ArrayList<String> ();
	/**
	 * List mode sent as is_question: "0" means all questions and "1" means only the user's.
	 * btn_share toggles it.
	 */
	private String is_question = "0";
	    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The page uses its own title bar (rl_askbar_layout) instead of the action bar.
		mActionBar.hide();
		// -----------location config ------------ 
                mLocationClient = new LocationClient(getApplicationContext());     //声明LocationClient类
                mLocationClient.registerLocationListener( myListener );    //注册监听函数
                initLocation();
                mLocationClient.start();
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.mepensoninfo);
	}

	@Override
	public void init() {
		rl_headview2=(RelativeLayout) findViewById(R.id.rl_headview2);
		rl_askbar_layout=(RelativeLayout) findViewById(R.id.rl_askbar_layout);
		txt_askbar_title=(TextView) findViewById(R.id.txt_askbar_title);
		lv_mylistview=(ListView) findViewById(R.id.lv_mylistview);
		no_data = (ImageView) findViewById(R.id.no_data);
		// Inflated against the list for layout params but not attached. getData adds it as a
		// footer only after a non-empty first page.
		view_foot=getLayoutInflater().inflate(R.layout.foot_comment_play_view, lv_mylistview, false);
		tv_more=(TextView) view_foot.findViewById(R.id.tv_more);
		// mutate() gives this view its own drawable state, so changing alpha does not affect other
		// views that share the same background resource.
		rl_askbar_layout.getBackground().mutate().setAlpha(255);
		view_head=getLayoutInflater().inflate(R.layout.mepensoninfoheard, lv_mylistview, false);
		View view_head2=getLayoutInflater().inflate(R.layout.headview_askbar_replay, lv_mylistview, false);
		// The two headers take list positions 0 and 1. The item-click offset of 2 and the
		// firstVisibleItem > 1 check depend on this.
		lv_mylistview.addHeaderView(view_head);
		lv_mylistview.addHeaderView(view_head2);
		btn_share = (Button) findViewById(R.id.btn_share);
		btn_input = (Button) findViewById(R.id.btn_input);
		tv_content = (TextView) view_head.findViewById(R.id.tv_content);
		tv_attention_num = (TextView) view_head.findViewById(R.id.tv_attention_num);
		tv_attention = (TextView) view_head.findViewById(R.id.tv_attention);
		iv_content_bg = (ImageView) view_head.findViewById(R.id.iv_content_bg);
		iv_mycenter_icon = (ImageView) view_head.findViewById(R.id.iv_mycenter_icon);
		tv_nickname = (TextView) view_head.findViewById(R.id.tv_nickname);
		tv_user_intro = (TextView) view_head.findViewById(R.id.tv_user_intro);
		tv_reply = (TextView) view_head2.findViewById(R.id.tv_reply);
		tv_new = (TextView) view_head2.findViewById(R.id.tv_new);
		tv_hot = (TextView) view_head2.findViewById(R.id.tv_hot);
		// The *_re tabs live in the activity layout inside rl_headview2, a copy of the header tabs
		// shown while scrolled. Every tab change updates both copies.
		tv_reply_re=(TextView)findViewById(R.id.tv_reply_re);
		tv_new_re=(TextView)findViewById(R.id.tv_new_re);
		tv_hot_re=(TextView)findViewById(R.id.tv_hot_re);
		defaultOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.imgplacehodel_image)
		        .showImageForEmptyUri(R.drawable.imgplacehodel_image)
		        .showImageOnFail(R.drawable.imgplacehodel_image)
		        .cacheInMemory(true)
		        .cacheOnDisc(true)
		        .build();
		// Only the board request starts here. The question list loads after it succeeds, through
		// message 3.
		getTeacherData();
	}
	/**
	 * 获取顶部TEACHER的信息
	 */
	private void getTeacherData() {
		AjaxParams params = new AjaxParams();
		params.put("token", SharePreferencesUtils.readStrConfig("token",mContext));
		params.put("secret", SharePreferencesUtils.readStrConfig("secret",mContext));
		// follow "0" asks for the board list without a follow filter, as sent to the server.
		params.put("follow", "0");
		YJYHttpUtils.get(mContext,  "https://faq-service.example/index.php/Faq/index/getList", params, new AjaxCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				try {
					JSONObject obj = new JSONObject(response);
					if (obj.optString("code").equals("200")) {
						list_AskBarListBean=new Gson().fromJson(obj.optString("data"), new TypeToken<List<AskBarListBean>>() {}.getType());
						if (list_AskBarListBean.size()>0) {
							// The stored MARK config picks the board: the default value takes the
							// first entry, and any other value takes the last. With 3 boards and a
							// different mark, index 2 is used.
							if (SharePreferencesUtils.readStrConfig(CommonParameter.MARK,mContext,"Zhongyao").equals("Zhongyao")) {
								mAskBarListBean=list_AskBarListBean.get(0);
							}else {
								mAskBarListBean=list_AskBarListBean.get(list_AskBarListBean.size()-1);
							}
						}
						// If the list came back empty, the previous bean (initially the empty
						// default) is displayed unchanged.
						ImageLoader.getInstance().displayImage(mAskBarListBean.getBanner(), iv_content_bg, defaultOptions);
						ImageLoader.getInstance().displayImage(mAskBarListBean.getAvatar(), iv_mycenter_icon);
						tv_nickname.setText(mAskBarListBean.getNickname());
						tv_user_intro.setText("       "+mAskBarListBean.getIntroduction());
						tv_reply.setText(mAskBarListBean.getContent_count()+"提问 . "+mAskBarListBean.getAnswer_content_count()+"人回复  进行中");
						tv_new.setSelected(true);
						tv_hot.setSelected(false);
						txt_askbar_title.setText("答疑");
						tv_content.setText(mAskBarListBean.getIntroduction());
						tv_reply_re.setText(mAskBarListBean.getContent_count()+"提问 . "+mAskBarListBean.getAnswer_content_count()+"人回复  进行中");
						tv_new_re.setSelected(true);
						tv_hot_re.setSelected(false);
						// Loading questions only after this point guarantees faq_id is set when
						// getData sends it.
						mHandler.sendEmptyMessage(3);
						// Until a question is shared through message 5, the share content is the
						// board's profile.
						setShareContent("执药答疑",mAskBarListBean.getProfile(),mAskBarListBean.getFaq_id());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}
	/**获取首页显示数据(最新提问，我的提问，热门提问)*/
	private void getData() {
		AjaxParams params = new AjaxParams();
		params.put("token", SharePreferencesUtils.readStrConfig("token",mContext));
		params.put("secret", SharePreferencesUtils.readStrConfig("secret",mContext));
		params.put("user_id",SharePreferencesUtils.readStrConfig("user_id",mContext));
		// faq_id comes from the board chosen in getTeacherData.
		params.put("faq_id", mAskBarListBean.getFaq_id());
		params.put("is_hot", is_hot);
		params.put("is_question", is_question);
		// The page number sent follows the mode. In "my questions" mode after two taps on "more",
		// myQuestionPage sends 3 while page stays 1.
		if (is_question.equals("1")) {
			params.put("page", myQuestionPage+"");
		}else {
			params.put("page", page+"");
		}
		params.put("count", count+"");
		YJYHttpUtils.get(mContext,  "https://faq-service.example/index.php/Faq/index/get_question", params, new AjaxCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				showProgressDialog();
			}

			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				try {
					JSONObject obj = new JSONObject(response);
					if (obj.optString("code").equals("200")) {
						// The branch depends on page alone. On the first page the matching list is
						// replaced and a new adapter is installed, which also resets the scroll
						// position.
						if (page==1) {
							if (is_question.equals("1")) {
								myQuestionList=new Gson().fromJson(obj.optString("data"), new TypeToken<List<AskBarPoseBean>>() {}.getType());
								// The footer count check keeps the "more" footer from being added
								// twice across reloads. An empty first page adds no footer.
								if (lv_mylistview.getFooterViewsCount()<1&&myQuestionList.size()>0) {
									lv_mylistview.addFooterView(view_foot);
								}
								if (myQuestionList.size() == 0) {
                                    no_data.setVisibility(View.VISIBLE);
                                } else {
                                    no_data.setVisibility(View.GONE);
                                }
								// mHandler is passed to the adapter so it can post messages 4 and
								// 5 with the row index in arg1.
								mePensonAdapter=new MEPensonAdapter(mContext,myQuestionList,mAskBarListBean,mHandler);
								lv_mylistview.setAdapter(mePensonAdapter);
							}else {
								list_AskBarPoseBean=new Gson().fromJson(obj.optString("data"), new TypeToken<List<AskBarPoseBean>>() {}.getType());
								if (lv_mylistview.getFooterViewsCount()<1&&list_AskBarPoseBean.size()>0) {
									lv_mylistview.addFooterView(view_foot);
								}
								if (list_AskBarPoseBean.size() == 0) {
                                    no_data.setVisibility(View.VISIBLE);
                                } else {
                                    no_data.setVisibility(View.GONE);
                                }
								mePensonAdapter=new MEPensonAdapter(mContext,list_AskBarPoseBean,mAskBarListBean,mHandler);
								lv_mylistview.setAdapter(mePensonAdapter);
							}
						}else {
							// For later pages, "my questions" replaces the list and adapter with
							// just the new page, while the "all" mode appends to the existing
							// adapter.
							if (is_question.equals("1")) {
								myQuestionList.clear();
								myQuestionList=new Gson().fromJson(obj.optString("data"), new TypeToken<List<AskBarPoseBean>>() {}.getType());
								if (lv_mylistview.getFooterViewsCount()<1&&myQuestionList.size()>0) {
									lv_mylistview.addFooterView(view_foot);
								}
								mePensonAdapter=new MEPensonAdapter(mContext,myQuestionList,mAskBarListBean,mHandler);
								lv_mylistview.setAdapter(mePensonAdapter);
							}else {
								List<AskBarPoseBean> add_list=new ArrayList<AskBarPoseBean>();
								add_list=new Gson().fromJson(obj.optString("data"), new TypeToken<List<AskBarPoseBean>>() {}.getType());
								// mePensonAdapter already exists here, because page only grows
								// through tv_more, which is in the footer added after a successful
								// first page.
								mePensonAdapter.addData(add_list);
								// An empty page only shows "no more". The page counter that
								// tv_more already advanced is not rolled back.
								if (add_list.size()<=0) {
									AlertToast("没有更多了");
								}
							}
						}
					}else if(!obj.optString("code").equals("202")){
						AlertToast(obj.optString("message"));
					}
					pageTime = obj.optString("server_time");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Placed after the try so the dialog is dismissed even when the response is not
				// valid JSON.
				hideProgressDialog();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				hideProgressDialog();
			}
		});
	}
	//推送点赞
 	public void pushPraise(int postion){
     	AjaxParams params=new AjaxParams();
     	params.put("token", SharePreferencesUtils.readStrConfig("token",mContext));
		params.put("secret", SharePreferencesUtils.readStrConfig("secret",mContext));
		params.put("user_id", SharePreferencesUtils.readStrConfig("user_id",mContext));
		// postion indexes shownList() directly, without the header offset, and is the same arg1
		// that message 4 used.
		params.put("faq_content_id", shownList().get(postion).getFaq_content_id());
		// The bean is captured now so a rollback still reaches the same object even if the list is
		// replaced before the reply arrives.
		final AskBarPoseBean praiseBean = shownList().get(postion);
		YJYHttpUtils.get(mContext, "https://faq-service.example/index.php/Faq/index/digg_question",params, new AjaxCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// A network failure reverts the optimistic like applied in handler case 4.
				togglePraise(praiseBean);
			}
			@Override
			public void onSuccess(String response) {
				LogUtils.e(TAG, response);
				try {
					JSONObject obj=new JSONObject(response);
					// Only code 200 keeps the new like state. Other codes revert it. A JSON parse
					// error leaves it as is.
					if(obj.optString("code").equals("200")){
					} else {
						togglePraise(praiseBean);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	/** 获取滚动距离 */
	public int getScrollY() {
		// Estimates the list's scroll offset, assuming all rows are as tall as the first visible
		// child. Example: firstVisiblePosition 2, height 100 and top -30 give 30 + 200 = 230.
		int scrollY = 0;
		View child = lv_mylistview.getChildAt(0);
		// With no children the offset is 0.
		if (child != null) {
			int firstVisiblePosition = lv_mylistview.getFirstVisiblePosition();
			int top = child.getTop();
			scrollY = -top + firstVisiblePosition * child.getHeight();
		}
		return scrollY;
	}
	@Override
	public void setListenerForWidget() {
		btn_share.setOnClickListener(mOnclick);
		btn_input.setOnClickListener(mOnclick);
		tv_attention.setOnClickListener(mOnclick);
		tv_new.setOnClickListener(mOnclick);
		tv_hot.setOnClickListener(mOnclick);
		tv_new_re.setOnClickListener(mOnclick);
		tv_hot_re.setOnClickListener(mOnclick);
		tv_more.setOnClickListener(mOnclick);
		findViewById(R.id.iv_askbar_back).setOnClickListener(mOnclick);
		txt_askbar_title.setOnClickListener(mOnclick);
		lv_mylistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
            	// the list currently shown depends on the "my questions" mode
            	List<AskBarPoseBean> shownList = is_question.equals("1") ? myQuestionList : list_AskBarPoseBean;
            	// Positions 0 and 1 are the headers, and the footer falls past the list size, so
            	// both are ignored. Position 3 opens the question at index 1.
            	if(position > 1 && position - 2 < shownList.size()){
            		Intent mIntent = new Intent(mContext,EBCommentListActivity.class);
                    mIntent.putExtra("point_id", shownList.get(position - 2).getFaq_content_id());
                    // type "1" is passed as a fixed extra to the comment list screen.
                    mIntent.putExtra("type", "1");
                    mContext.startActivity(mIntent);
            	}
            }
        });
		lv_mylistview.setOnScrollListener(new AbsListView.OnScrollListener() {
                    
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        
                    }
                    
                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem,
                            int visibleItemCount, int totalItemCount) {
                        // The copied tab bar appears once both headers have scrolled out of view.
                        if(firstVisibleItem > 1){
                            rl_headview2.setVisibility(View.VISIBLE);
                        }else {
                            rl_headview2.setVisibility(View.GONE);
                        }
                        if(firstVisibleItem==0&&iv_content_bg!=null&&getScrollY()>=0){
                            int lHeight = iv_content_bg.getHeight();
                            if(getScrollY()<=lHeight){
                            }
                        }
                    }
                });
	}
	
	/**
	 * Fetches the user's service list and stores the goods_id values as a JSON array string under
	 * the key "mGetServiceList". It uses empty strings as defaults for token and secret.
	 */
	private void getServiceList(){
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", SharePreferencesUtils.readStrConfig("token",mContext, ""));
		map.put("secret",  SharePreferencesUtils.readStrConfig("secret",mContext, ""));
		YJYHttpUtils.post(mContext, "https://faq-service.example/index.php/User/Service/getServiceList", map, new Response.Listener<String>() {
                    
            @Override
            public void onResponse(String response, String mURL) {
            	JSONObject mJsonobject;
    			try {
    				mJsonobject = new JSONObject(response);
    				if (mJsonobject.optString("code").equals("200")) {
    					JSONArray array = new JSONArray(mJsonobject.optString("data"));
    					for (int i = 0; i < array.length(); i++) {
    						list_ServiceListBean.add(array.optJSONObject(i).optString("goods_id"));
    					}
    					SharePreferencesUtils.writeStrConfig("mGetServiceList", new Gson().toJson(list_ServiceListBean),mContext);
    				}
    			} catch (JSONException e) {
    				e.printStackTrace();
    			}
            }
        }, new Response.ErrorListener() {
                    
            @Override
            public void onErrorResponse(VolleyError error, String mURL) {
                 
            }
        });
	}
	
	/**
	 * Toggles following of the current board, then updates local state only after the server
	 * confirms.
	 */
	protected void addAttention() {
		AjaxParams params = new AjaxParams();
		params.put("token", SharePreferencesUtils.readStrConfig("token",mContext));
		params.put("secret", SharePreferencesUtils.readStrConfig("secret",mContext));
		params.put("faq_id", mAskBarListBean.getFaq_id());
		YJYHttpUtils.get(mContext,  "https://faq-service.example/index.php/Faq/index/add_follow", params, new AjaxCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				showProgressDialog();
			}

			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				try {
					JSONObject obj = new JSONObject(response);
					if (obj.optString("code").equals("200")) {
						// Two string events are posted on the EventBus so other screens subscribed
						// to them can refresh.
						EventBus.getDefault().post("AskBarFragment");
						EventBus.getDefault().post("AskBarPersonActivity");
						// is_follow "1" means already followed, so a success here means the board
						// was unfollowed and the count goes down.
						if (mAskBarListBean.getIs_follow().equals("1")) {
							mAskBarListBean.setIs_follow("0");
							tv_attention.setTextColor(getResources()
							                          .getColor(R.color.white));
							tv_attention.setBackgroundResource(R.drawable.line_all_round);
							tv_attention.setText("+ 关注");
							// The count is adjusted only when the server gave one. For example,
							// "12" becomes "11".
							if (mAskBarListBean.getFollow()!=null&&!mAskBarListBean.getFollow().equals("")) {
								mAskBarListBean.setFollow((Long.parseLong(mAskBarListBean.getFollow())-1)+"");
							}
							tv_attention_num.setText(mAskBarListBean.getFollow()+"关注");
						} else {
							mAskBarListBean.setIs_follow("1");
							tv_attention.setTextColor(getResources()
							                          .getColor(R.color.white));
							tv_attention.setBackgroundResource(R.drawable.line_all_round);
							tv_attention.setText("√ 已关注");
							if (mAskBarListBean.getFollow()!=null&&!mAskBarListBean.getFollow().equals("")) {
								// For example, a follow count of "12" becomes "13".
								mAskBarListBean.setFollow((Long.parseLong(mAskBarListBean.getFollow())+1)+"");
							}
							tv_attention_num.setText(mAskBarListBean.getFollow()+"关注");
						}
					} 
					// The server's message is shown for every code, success or not.
					Toast.makeText(mContext, obj.optString("message"), Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				hideProgressDialog();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				hideProgressDialog();
			}
		});
	}

	/**
	 * Sends a new question for the current board. The progress dialog opens before the request,
	 * and both callbacks close it.
	 */
	protected void postQuestion(String inputTxt) {
		showProgressDialog();
		Map<String, String> map = new HashMap<String, String>();
        map.put("token", SharePreferencesUtils.readStrConfig("token",mContext, ""));
		map.put("secret",  SharePreferencesUtils.readStrConfig("secret",mContext, ""));
		map.put("content",  inputTxt);
		map.put("faq_id",  mAskBarListBean.getFaq_id());
		// Location fields are included only after the location callback has supplied them. The
		// district value is sent under the key "xian".
		if (province!=null) {
			map.put("province",  province);
		}
		if (city!=null) {
			map.put("city",  city);
		}
		if (district!=null) {
			map.put("xian",  district);
		}
		YJYHttpUtils.post(mContext, "https://faq-service.example/index.php/Faq/index/post_question", map, new Response.Listener<String>() {
                    
            @Override
            public void onResponse(String response, String mURL) {
    			try {
    				JSONObject mJsonobject=new JSONObject(response);
    				if(mJsonobject.optString("code").equals("200")){
    					Toast.makeText(mContext, "提交成功，请您耐心等待回复！", Toast.LENGTH_SHORT).show();
    				} else {
    					Toast.makeText(mContext, mJsonobject.optString("message"), Toast.LENGTH_SHORT).show();
    				}
    			} catch (JSONException e) {
    				e.printStackTrace();
    			}
    			hideProgressDialog();
            }
        }, new Response.ErrorListener() {
                    
            @Override
            public void onErrorResponse(VolleyError error, String mURL) {
                hideProgressDialog();
            }
        });	
		
	}
	
    // 开启定位
    private LocationClient mLocationClient = null;
    private String province,city,district;
    /**
     * The location callback only stores the three names, and postQuestion reads them later.
     */
    LocationUtil locationUtil=new LocationUtil(){

    @Override
    public void LocalStr(String localProvince, String localCity, String localDistrict) {
        province=localProvince;
        city=localCity;
        district=localDistrict;
    }       
    };
    /**
     * Must stay a field initializer: onCreate registers it before anything else could assign it.
     */
    public BDLocationListener myListener=new MyLocationListener(locationUtil);
    View.OnClickListener mOnclick=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// When CommonUtil.isFastClick() returns true, the click is dropped, which guards
			// against double requests.
			if (!CommonUtil.isFastClick()) {
				switch (v.getId()) {
				case R.id.iv_askbar_back:
					finish();
					break;
				case R.id.btn_share:
					// Switching mode requires login. Both page counters are reset so the new mode
					// starts from its first page.
					if (isLogin()) {
						page=1;
						myQuestionPage=1;
						if (is_question.equals("0")) {
							// The button text names the mode the next tap switches to. The "more"
							// text is hidden in "my questions" mode.
							btn_share.setText("全部");
							is_question="1";
							getData();
							tv_more.setVisibility(View.GONE);
						}else {
							btn_share.setText("我的提问");
							is_question="0";
							tv_more.setVisibility(View.VISIBLE);
							getData();
						}
					}
					break;
				case R.id.btn_input:
					// The entered text is routed through message 1 so postQuestion runs on the
					// handler's thread.
					new DialogInput(mContext, new onDialogClickListener() {
						
						@Override
						public void onclickStringBack(String inputTxt) {
							Message msg=new Message();
							msg.what=1;
							msg.obj=inputTxt;
							mHandler.sendMessage(msg);
						}
					},"","发布问题").show();
					break;
				case R.id.tv_attention:
					mHandler.sendEmptyMessage(2);
					break;
				// Tapping the title scrolls back to the top of the list.
				case R.id.txt_askbar_title:
					lv_mylistview.setSelection(0);
					break;
				// Each tab click updates both tab copies, resets to page 1 and reloads through
				// message 3. The four cases differ only in the tab chosen.
				case R.id.tv_new_re:
					tv_new.setSelected(true);
					tv_hot.setSelected(false);
					tv_new_re.setSelected(true);
					tv_hot_re.setSelected(false);
					is_hot = "0";
					page=1;
					mHandler.sendEmptyMessage(3);
					break;
				case R.id.tv_hot_re:
					tv_new.setSelected(false);
					tv_hot.setSelected(true);
					tv_new_re.setSelected(false);
					tv_hot_re.setSelected(true);
					is_hot = "1";
					page=1;
					mHandler.sendEmptyMessage(3);
					break;
				case R.id.tv_new:
					tv_new.setSelected(true);
					tv_hot.setSelected(false);
					tv_new_re.setSelected(true);
					tv_hot_re.setSelected(false);
					is_hot = "0";
					page=1;
					mHandler.sendEmptyMessage(3);
					break;
				case R.id.tv_hot:
					tv_new.setSelected(false);
					tv_hot.setSelected(true);
					tv_new_re.setSelected(false);
					tv_hot_re.setSelected(true);
					is_hot = "1";
					page=1;
					mHandler.sendEmptyMessage(3);
					break;
				case R.id.tv_more:
					// Only the counter for the current mode advances, then the list reloads with
					// it.
					if (is_question.equals("1")) {
						myQuestionPage++;
					}else {
						page++;
					}
					mHandler.sendEmptyMessage(3);
					break;

				default:
					break;
				}
			}
		}
	};
		/*** 分享监听 */
		
	ShareUtils.ShareListener shareListener=new ShareUtils.ShareListener() {
		@Override
		public void onReuslt(ShareUtils.SHARE_TYPE type) {
			hideInputMethod();
		}
		
		@Override
		public void onError(ShareUtils.SHARE_TYPE type, Throwable t) {
			
		}
		
		@Override
		public void onCancel(ShareUtils.SHARE_TYPE type) {
			
		}
	};
	/**
	 * Dispatches deferred actions. Messages 1–3 come from this activity, while 4 and 5 carry a row
	 * index in arg1 that refers to shownList().
	 */
	Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				 postQuestion(msg.obj.toString());
				break;
			case 2:
				addAttention();
				break;
			case 3:
				getData();
				break;

			case 4:
			    // Like toggle applied optimistically: is_digg "1" means already liked. A count of
			    // "5" becomes "4" on unlike or "6" on like. pushPraise then confirms with the
			    // server or reverts.
			    AskBarPoseBean mAskBarPoseBean=shownList().get(msg.arg1);
			        if (mAskBarPoseBean.getIs_digg().equals("1")) {
	                    mAskBarPoseBean.setDianzan(false);
	                    mAskBarPoseBean.setIs_digg("0");
	                    mAskBarPoseBean.setDigg_count(new BigDecimal(shownList().get(msg.arg1).getDigg_count()).subtract(new BigDecimal(1)).toString());
	                } else {
	                    mAskBarPoseBean.setDianzan(true);
	                    mAskBarPoseBean.setIs_digg("1");
	                    mAskBarPoseBean.setDigg_count(new BigDecimal(shownList().get(msg.arg1).getDigg_count()).add(new BigDecimal(1)).toString());
	                }
			        mePensonAdapter.notifyDataSetChanged();
	                pushPraise(msg.arg1);
				break;
				//显示分享页面
			case 5:
				// The share content is set to the question before the login check, so it is
				// replaced even when no dialog opens.
				setShareContent("执药答疑",shownList().get(msg.arg1).getQuestion_content(),shownList().get(msg.arg1).getFaq_id());
				if (isLogin()) {
					new DialogShare(mContext, new onDialogShareClickListener() {
						
						@Override
						public void onclickIntBack(int index) {
							// The chosen index is matched against each share type's code. The
							// image URL comes from the stored config, or UrlsConfig.shareImageUrl
							// when none is stored.
							if(index == ShareUtils.SHARE_TYPE.QQ.getType()){
			                     ShareUtils.shareQQ(MEPensonInfo.this,shareTitle, shareContent, SharePreferencesUtils.readStrConfig("share_img_url",
			                    		 mContext, UrlsConfig.shareImageUrl), shareUrl,shareListener );
			                }else if (index == ShareUtils.SHARE_TYPE.QZONE.getType()) {
			                    ShareUtils.shareQZONE(MEPensonInfo.this,shareTitle, shareContent, SharePreferencesUtils.readStrConfig("share_img_url",
			                    		 mContext, UrlsConfig.shareImageUrl), shareUrl,shareListener );
			                }else if (index == ShareUtils.SHARE_TYPE.WEIXIN.getType()) {
			                	ShareUtils.shareWeiXin(MEPensonInfo.this,shareTitle, shareContent, SharePreferencesUtils.readStrConfig("share_img_url",
			                    		 mContext, UrlsConfig.shareImageUrl), shareUrl,shareListener );
			                } else if (index == ShareUtils.SHARE_TYPE.WEIXIN_CIRCLE.getType()) {
			                    ShareUtils.shareWeiXinCircle(MEPensonInfo.this,shareTitle, shareContent, SharePreferencesUtils.readStrConfig("share_img_url",
			                    		 mContext, UrlsConfig.shareImageUrl), shareUrl,shareListener );
			                }
						}
					}).show();
				}
				break;
			}
		}
	};
	/** The list the adapter shows: the user's own questions in "my questions" mode. */
	private List<AskBarPoseBean> shownList() {
		return is_question.equals("1") ? myQuestionList : list_AskBarPoseBean;
	}
	/** Flips the local like state and count of a question. */
	private void togglePraise(AskBarPoseBean bean) {
		if (bean.getIs_digg().equals("1")) {
			bean.setDianzan(false);
			bean.setIs_digg("0");
			bean.setDigg_count(new BigDecimal(bean.getDigg_count()).subtract(new BigDecimal(1)).toString());
		} else {
			bean.setDianzan(true);
			bean.setIs_digg("1");
			bean.setDigg_count(new BigDecimal(bean.getDigg_count()).add(new BigDecimal(1)).toString());
		}
		// Null-checked because the adapter is created only after the first page loads.
		if (mePensonAdapter != null) {
			mePensonAdapter.notifyDataSetChanged();
		}
	}
	//初始化分享html
	String shareUrl = null;

	String shareTitle = null;

	String shareContent = null;
	/**
	 * The share link is the fixed board page base with faq_id appended.
	 */
	private void setShareContent(String title,String content,String faq_id) {
		shareUrl = "http://faq-service.example/index.php/Home/Index/faq/faq_id/" + faq_id;
		shareTitle = title;
		shareContent = content;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are forwarded to the share library so it can complete share or login flows
		// started from this screen.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
	   /**
	    * Requests high-accuracy fixes with address details, which supply the province, city and
	    * district names. The fixes are returned in bd09ll coordinates.
	    */
	   private void initLocation(){
	        LocationClientOption option = new LocationClientOption();
	        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式：高精度
	        option.setCoorType("bd09ll");//设置返回的定位结果坐标系
	        int span=1000;
	        // 1000 ms makes the client report repeatedly while started, not just once.
	        option.setScanSpan(span);//设置发起定位请求的间隔
	        option.setIsNeedAddress(true);//设置需要地址信息
	        option.setOpenGps(true);//设置使用gps
	        option.setLocationNotify(true);//设置当gps有效时输出GPS结果
	        option.setIsNeedLocationDescribe(true);//设置需要位置语义化结果
	        option.setIsNeedLocationPoiList(true);//设置需要POI结果
	        option.setIgnoreKillProcess(false);
	        option.SetIgnoreCacheException(false);
	        option.setEnableSimulateGps(false);
	        mLocationClient.setLocOption(option);
	    }
	    @Override
	    protected void onResume() {
	        super.onResume();
	        // Location runs only while the screen is visible: it restarts here and stops in
	        // onPause.
	        if (null != mLocationClient && !mLocationClient.isStarted()) {
	            mLocationClient.start();
	        }
	    }
	    @Override
	    protected void onPause() {
	        super.onPause();
	        if (null != mLocationClient) {
	            mLocationClient.stop();
	        }
	    }
	    @Override
	    protected void onDestroy() {
	        super.onDestroy();
	        // Stops again here in case the client was started after onPause.
	        if (null != mLocationClient) {
	            mLocationClient.stop();
	        }
	    }

	@Override
	public void onEventMainThread(String event) {
		if (event.equals("replaySucess")) {
		}
	}
	
}
