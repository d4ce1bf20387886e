/*
 * Shows one question with its answer and a paged list of follow-up comments, and lets the user
 * like the answer, share it, and post new comments or reply to existing ones. The AskBarPoseBean
 * from the launching Intent fills a header view. getData then fetches pages of comments into the
 * list. A Handler routes load, like and post requests by message code onto the main thread. A
 * location client runs while the screen is in front and records province, city and district, which
 * are sent with each comment posted; a successful post resets paging to the first page and reloads
 * the list.
 */
package com.callatra.activity.askbar;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.example.psygarden.view.CircleEditDialog;
import com.google.gson.Gson;
import com.lanjiyin.yaojishi.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.callatra.activity.BaseActivity;
import com.callatra.activity.ReportActivity;
import com.callatra.adapter.EmptyAdapter;
import com.callatra.adapter.MerepleceAdapter;
import com.callatra.bean.AskBarPoseBean;
import com.callatra.bean.MereplceBean;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.http.YJYHttpUtils;
import com.callatra.interfaceclass.LocationUtil;
import com.callatra.interfaceclass.MyLocationListener;
import com.callatra.interfaceclass.onDialogClickListener;
import com.callatra.interfaceclass.onDialogShareClickListener;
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

public class MEReplceActivity extends BaseActivity
{
    /**
     * Lives in the header view; set in init and wired in setListenerForWidget.
     */
    private TextView tv_share;
    ListView merelist;
    /**
     * Replaced in init by the bean from the Intent; the question text, answer text, like state and
     * faq ids used by every request all come from it.
     */
    AskBarPoseBean mAskBarPoseBean = new AskBarPoseBean();
    List<MereplceBean> list_MereplceBean = new ArrayList<MereplceBean>();
    MerepleceAdapter merepleceAdapter;
    /**
     * Current 1-based comment page. tv_more raises it before loading, and a failed or empty load
     * rolls it back so the same page is requested next time.
     */
    private int page = 1;
    /**
     * Page size sent with every comment request.
     */
    private int count = 10;
    View headView;
    TextView tv_praise;
    private TextView tv_more;
    View view_foot;
    ImageView iv_ask_arrow;
    ImageView iv_answer_arrow;
    private String province;
    private String city;
    private String district;
    /**
     * Callback the location listener fills with the resolved region. The three fields stay null
     * until the first result, and postCommentQuestion sends only the non-null ones.
     */
    LocationUtil locationUtil=new LocationUtil() {
        @Override
        public void LocalStr(String provinces, String citys, String districts) {
            MEReplceActivity.this.province = provinces;
            MEReplceActivity.this.city = citys;
            MEReplceActivity.this.district = districts;
        }
    };
    /**
     * Created and started in setContentView. onResume and onPause start and stop it, so
     * positioning runs only while the screen is in front.
     */
    private LocationClient mLocationClient = null;
    public BDLocationListener myListener = new MyLocationListener(locationUtil);

    /**
     * Message codes: 1 loads the current page, 2 sends the like, and 3 posts a comment whose text,
     * target comment id and target user id come in the message Bundle under "content",
     * "faq_comment_id" and "to_user_id". Dialog callbacks send messages here, so the requests
     * start on the main thread.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    getData();
                    break;
                case 2:
                    pushPraise();
                    break;
                case 3:
                    postCommentQuestion(msg.getData().getString("content"), msg.getData().getString("faq_comment_id"), msg.getData().getString("to_user_id"));
                    break;
            }
        }
    };
    /**
     * 监听点击事件
     */
    View.OnClickListener mOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_more:
                    // Advance before loading; getData steps back if this page comes back empty or
                    // the request fails.
                    page++;
                    mHandler.sendEmptyMessage(1);
                    break;
                case R.id.btn_input:
                    // A top-level comment: the empty faq_comment_id and to_user_id mark it as
                    // answering no earlier comment.
                    new DialogInput(mContext, new onDialogClickListener() {

                        @Override
                        public void onclickStringBack(String str) {
                            Message msg = new Message();
                            msg.what = 3;
                            Bundle mBundle = new Bundle();
                            mBundle.putString("content", str);
                            mBundle.putString("faq_comment_id", "");
                            mBundle.putString("to_user_id", "");
                            msg.setData(mBundle);
                            mHandler.sendMessage(msg);
                        }
                    }, "", "").show();
                    break;
                case R.id.tv_praise:
                    // Only an answer not yet liked reacts. The shown count is raised locally with
                    // BigDecimal, so a count of "12" shows "13" before the server replies.
                    if (mAskBarPoseBean.getIs_digg().equals("0"))
                    {
                        Drawable praiseIcon = getResources().getDrawable(R.drawable.videoyizan);
                        tv_praise.setCompoundDrawablesWithIntrinsicBounds(praiseIcon, null, null, null);
                        tv_praise.setTextColor(getResources().getColor(R.color.app_theme_red));
                        tv_praise.setText(new BigDecimal(mAskBarPoseBean.getDigg_count()).add(new BigDecimal(1)).toString());
                        mHandler.sendEmptyMessage(2);
                        // Removing the listener stops a second tap from sending another like.
                        tv_praise.setOnClickListener(null);
                    }
                    break;
                case R.id.tv_share:
                    // Sharing needs a login and ignores rapid repeat taps. Each dialog type maps
                    // to one platform, and all of them use the title, text and link stored by
                    // setShareContent.
                    if(!CommonUtil.isFastClick())
                    {
                        if(isLogin())
                            new DialogShare(mContext, new onDialogShareClickListener() {
                                @Override
                                public void onclickIntBack(int type) {
                                    if(type== ShareUtils.SHARE_TYPE.QQ.getType())
                                    {
                                        ShareUtils.shareQQ(MEReplceActivity.this,shareTitle,shareContent, UrlsConfig.shareImageUrl,shareUrl,shareListener);
                                    }else if(type==ShareUtils.SHARE_TYPE.QZONE.getType())
                                    {
                                        ShareUtils.shareQZONE(MEReplceActivity.this,shareTitle,shareContent,UrlsConfig.shareImageUrl,shareUrl,shareListener);
                                    }else if(type==ShareUtils.SHARE_TYPE.WEIXIN.getType())
                                    {
                                        ShareUtils.shareWeiXin(MEReplceActivity.this,shareTitle,shareContent,UrlsConfig.shareImageUrl,shareUrl,shareListener);
                                    }
                                    else if(type==ShareUtils.SHARE_TYPE.WEIXIN_CIRCLE.getType())
                                    {
                                        ShareUtils.shareWeiXinCircle(MEReplceActivity.this,shareTitle,shareContent,UrlsConfig.shareImageUrl,shareUrl,shareListener);
                                    }
                                }
                            }).show();

                    }

                    break;
                default:
                    break;
            }
        }
    };
    ShareUtils.ShareListener shareListener=new ShareUtils.ShareListener() {
        @Override
        public void onReuslt(ShareUtils.SHARE_TYPE share_type) {
            // Runs when a share reports a result; the only action is hiding the soft keyboard.
            // Errors and cancels do nothing.
            hideInputMethod();
        }

        @Override
        public void onError(ShareUtils.SHARE_TYPE share_type, Throwable throwable) {

        }

        @Override
        public void onCancel(ShareUtils.SHARE_TYPE share_type) {

        }
    };

    private void initLocation()
    {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        option.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系，如果配合百度地图使用，建议设置为bd09ll;
        int span=1000;
        option.setScanSpan(span);//可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
        option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
        option.setOpenGps(true);//可选，默认false,设置是否使用gps
        option.setLocationNotify(true);//可选，默认false，设置是否当gps有效时按照1S1次频率输出GPS结果
        option.setIsNeedLocationDescribe(true);//可选，默认false，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”
        option.setIsNeedLocationPoiList(true);//可选，默认false，设置是否需要POI结果，可以在BDLocation.getPoiList里得到
        option.setIgnoreKillProcess(false);//可选，默认false，定位SDK内部是一个service，并放到了独立进程。设置是否在stop的时候杀死这个进程，默认杀死
        option.SetIgnoreCacheException(false);//可选，默认false，设置是否收集CRASH信息，默认收集
        option.setEnableSimulateGps(false);//可选，默认false，设置是否需要过滤gps仿真结果，默认需要
        // setContentView calls this before start, so the client starts with these options.
        mLocationClient.setLocOption(option);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The isStarted check stops onResume from starting a client that setContentView has
        // already started on first show.
        if(mLocationClient!=null && !mLocationClient.isStarted())
        {
            mLocationClient.start();
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        if(mLocationClient!=null)
        {
            // Positioning stops whenever the screen leaves the front; onResume starts it again.
            mLocationClient.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mLocationClient!=null)
        {
            mLocationClient.stop();
        }
    }

    //告诉服务器已经赞过了
    public void pushPraise() {
        // Sends the like for the current faq_content_id with the stored credentials. The header
        // was already updated before this call. A reply with code "200" posts "replaySucess" to
        // EventBus; failures only run the base handling.
        AjaxParams params = new AjaxParams();
        params.put("token", SharePreferencesUtils.readStrConfig("token", mContext));
        params.put("secret", SharePreferencesUtils.readStrConfig("secret", mContext));
        params.put("user_id", SharePreferencesUtils.readStrConfig("user_id", mContext));
        params.put("faq_content_id", mAskBarPoseBean.getFaq_content_id());
        YJYHttpUtils.get(mContext, "https://app.example/index.php/Faq/index/digg_question", params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }

            @Override
            public void onSuccess(String t) {
                LogUtils.e(TAG, t);
                try {
                    JSONObject obj = new JSONObject(t);
                    if (obj.optString("code").equals("200")) {
                        EventBus.getDefault().post("replaySucess");
                    }
                } catch (JSONException e) {

                    e.printStackTrace();
                }

            }
        });
    }

    //跟答疑人沟通
    protected void postCommentQuestion(String s, String faq_comment_id, String to_user_id) {
        // The progress dialog opened here is hidden by both the response and the error listener,
        // and by the response listener even after a JSONException.
        showProgressDialog();
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", SharePreferencesUtils.readStrConfig("token", mContext, ""));
        map.put("secret", SharePreferencesUtils.readStrConfig("secret", mContext, ""));
        map.put("content", s);
        map.put("user_id", SharePreferencesUtils.readStrConfig("user_id", mContext));
        map.put("faq_content_id", mAskBarPoseBean.getFaq_content_id());
        map.put("faq_comment_id", faq_comment_id);
        map.put("to_user_id", to_user_id);

        // Region fields come from the location callback and are left out until a fix arrives; the
        // district goes under the key "xian".
        if(province!=null) map.put("province", province);
        if(city!=null) map.put("city", city);
        if(district!=null) map.put("xian", district);



        YJYHttpUtils.post(mContext, "https://app.example/index.php/Faq/index/post_faq_comment", map, new Response.Listener<String>() {
            @Override
            public void onResponse(String response, String cookie) {
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.optString("code").equals("200")) {
                        // A successful post reloads from page 1 and builds a new list. For
                        // example, after the user has read to page 3, the list drops back to the
                        // first 10 comments.
                        page = 1;
                        mHandler.sendEmptyMessage(1);
                    }
                    // The server's message is shown whether or not the post succeeded.
                    Toast.makeText(mContext, obj.optString("message"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {

                    e.printStackTrace();
                }
                hideProgressDialog();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError, String cookie) {
                hideProgressDialog();

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setTitle("回复详情");
    }

    @Override
    public void setContentView() {
        // The location client is registered with myListener, configured, then started, in that
        // order.
        setContentView(R.layout.mereplce);
        mLocationClient = new LocationClient(getApplicationContext());     //声明LocationClient类
        mLocationClient.registerLocationListener(myListener);    //注册监听函数
        initLocation();
        mLocationClient.start();
    }

    /**
     * Puts the text in the view and measures it at most width pixels wide with no height limit,
     * returning the height the full text needs. init compares the result with 300 to decide
     * whether to fold the text.
     */
    private int measureTextViewHeight(TextView tv, String text, int width) {
        tv.setText(text);
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        tv.measure(widthMeasureSpec, heightMeasureSpec);
        return tv.getMeasuredHeight();
    }

    @Override
    public void init() {

        // Later requests and all header values read this bean, so the Intent must carry it under
        // "AskBarPoseBean".
        mAskBarPoseBean = (AskBarPoseBean) getIntent().getSerializableExtra("AskBarPoseBean");
        merelist = (ListView) findViewById(R.id.merelist);
        headView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.mereheader, null);
        // The header is added first, so it takes list position 0 and the comment at index i sits
        // at position i + 1.
        merelist.addHeaderView(headView);

        iv_ask_arrow = (ImageView) headView.findViewById(R.id.iv_ask_arrow);
        iv_answer_arrow = (ImageView) headView.findViewById(R.id.iv_answer_arrow);
        tv_share = (TextView) headView.findViewById(R.id.tv_share);
        ImageView iv_ask_headimage = (ImageView) headView.findViewById(R.id.iv_ask_headimage);
        TextView tv_ask_nickname = (TextView) headView.findViewById(R.id.tv_ask_nickname);
        final TextView tv_ask_content = (TextView) headView.findViewById(R.id.tv_ask_content);
        TextView tv_ask_time = (TextView) headView.findViewById(R.id.tv_ask_time);

        ImageView iv_answer_headimage = (ImageView) headView.findViewById(R.id.iv_answer_headimage);
        TextView tv_answer_nickname = (TextView) headView.findViewById(R.id.tv_answer_nickname);
        final TextView tv_answer_content = (TextView) headView.findViewById(R.id.tv_answer_content);
        TextView tv_answer_time = (TextView) headView.findViewById(R.id.tv_answer_time);
        tv_praise = (TextView) headView.findViewById(R.id.tv_praise);
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.personal_headimg_icon).showImageForEmptyUri(R.drawable.personal_headimg_icon).showImageOnFail(R.drawable.personal_headimg_icon).cacheInMemory(true).cacheOnDisc(true).build();
        ImageLoader.getInstance().displayImage(mAskBarPoseBean.getAvatar(), iv_ask_headimage, options);
        // The answerer's avatar and nickname come from separate Intent extras, not from the bean.
        ImageLoader.getInstance().displayImage(getIntent().getStringExtra("avatar"), iv_answer_headimage, options);
        tv_answer_nickname.setText(getIntent().getStringExtra("nickname"));
        tv_praise.setText(mAskBarPoseBean.getDigg_count());

        // is_digg "0" means not yet liked and shows the gray icon; any other value shows the liked
        // icon in theme red.
        if (mAskBarPoseBean.getIs_digg().equals("0")) {
            Drawable praiseIcon = getResources().getDrawable(R.drawable.askbar_no_dianzan);
            tv_praise.setCompoundDrawablesWithIntrinsicBounds(praiseIcon, null, null, null);
            tv_praise.setTextColor(getResources().getColor(R.color.gray_font));
        } else {
            Drawable praiseIcon = getResources().getDrawable(R.drawable.askbar_dianzan);
            tv_praise.setCompoundDrawablesWithIntrinsicBounds(praiseIcon, null, null, null);
            tv_praise.setTextColor(getResources().getColor(R.color.app_theme_red));
        }
        tv_praise.setOnClickListener(mOnclick);


        tv_ask_nickname.setText(mAskBarPoseBean.getNickname());
        tv_ask_time.setText(mAskBarPoseBean.getCtime_str());

        tv_answer_content.setText(mAskBarPoseBean.getAnswer_content());

        tv_answer_time.setText(mAskBarPoseBean.getActime_str());
        // The footer holds the load-more text; getData attaches it only once a first page has
        // comments.
        view_foot = getLayoutInflater().inflate(R.layout.foot_comment_play_view, merelist,
                false);
        tv_more = (TextView) view_foot.findViewById(R.id.tv_more);
        tv_more.setBackgroundResource(R.color.gray_bg);
        // Loads the first page through the Handler.
        mHandler.sendEmptyMessage(1);

        setShareContent("药学职称答疑", mAskBarPoseBean.getQuestion_content(), mAskBarPoseBean.getFaq_id());


        // Both texts are measured at full screen width. A height under 300 shows the text in full
        // with no arrow. Otherwise the text starts folded to four lines and the arrow is shown.
        final int ask_height = measureTextViewHeight(tv_ask_content, mAskBarPoseBean.getQuestion_content(), CommonUtil.getScreenWidth(mContext));
        final int ansewr_height = measureTextViewHeight(tv_answer_content, mAskBarPoseBean.getAnswer_content(), CommonUtil.getScreenWidth(mContext));

        // 内容过长时默认折叠为4行并显示箭头
        if (ask_height < 300) {
            iv_ask_arrow.setVisibility(View.GONE);
        } else {
            iv_ask_arrow.setVisibility(View.VISIBLE);
            tv_ask_content.setMaxLines(4);
        }

        // The tag is true while the text is folded. Each tap flips it, switching between
        // setSingleLine(false) and the four-line limit and swapping the arrow icon.
        tv_ask_content.setTag(true);
        tv_ask_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!CommonUtil.isFastClick())
                {
                    if ((Boolean) tv_ask_content.getTag()) {
                        tv_ask_content.setTag(false);
                        tv_ask_content.setSingleLine(false);
                        iv_ask_arrow.setImageResource(R.drawable.askbar_up_icon);
                    } else {
                        tv_ask_content.setTag(true);
                        tv_ask_content.setMaxLines(4);
                        iv_ask_arrow.setImageResource(R.drawable.askbar_down_icon);
                    }
                }

            }
        });

        // The same 300 rule and tap toggle apply to the answer text.
        if (ansewr_height < 300) {
            iv_answer_arrow.setVisibility(View.GONE);
        } else {
            iv_answer_arrow.setVisibility(View.VISIBLE);
            tv_answer_content.setMaxLines(4);

        }
        tv_answer_content.setTag(true);
        tv_answer_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!CommonUtil.isFastClick())
                {
                    if ((Boolean) tv_answer_content.getTag()) {
                        tv_answer_content.setTag(false);
                        tv_answer_content.setSingleLine(false);
                        iv_answer_arrow.setImageResource(R.drawable.askbar_up_icon);
                    } else {
                        tv_answer_content.setTag(true);
                        tv_answer_content.setMaxLines(4);
                        iv_answer_arrow.setImageResource(R.drawable.askbar_down_icon);
                    }
                }

            }
        });
    }

    /**
     * Fetches one page of comments for the current faq_content_id, using page and count. The
     * progress dialog opens in onStart and closes after success or failure. The result either
     * replaces the list or is appended to it, depending on page.
     */
    private void getData() {
        final AjaxParams params = new AjaxParams();
        params.put("token", SharePreferencesUtils.readStrConfig("token", mContext));
        params.put("secret", SharePreferencesUtils.readStrConfig("secret", mContext));
        params.put("faq_content_id", mAskBarPoseBean.getFaq_content_id());
        params.put("user_id", SharePreferencesUtils.readStrConfig("user_id", mContext));
        params.put("page", page + "");
        params.put("count", count + "");
        YJYHttpUtils.get(mContext, "https://app.example/index.php/Faq/index/get_faq_comment", params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog();
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);

                try {
                    JSONObject obj = new JSONObject(t);
                    if (obj.optString("code").equals("200")) {
                        JSONArray data_array = obj.optJSONArray("data");

                        // Page 1 clears the list and builds a new adapter; later pages append to
                        // the existing adapter.
                        if (page == 1) {
                            list_MereplceBean.clear();

                            for (int i = 0; i < data_array.length(); i++) {

                                MereplceBean mMereplceBean = new MereplceBean();

                                // Each array entry is parsed into a MereplceBean. The nested
                                // "replay" value is then parsed on its own into Myreplay;
                                // optString returns "" when it is missing, and that skips it.
                                mMereplceBean = new Gson().fromJson(data_array.optString(i), MereplceBean.class);
                                if (!(data_array.optJSONObject(i).optString("replay").equals(""))) {
                                    mMereplceBean.setMyreplay(new Gson().fromJson(data_array.optJSONObject(i).optString("replay"), MereplceBean.Myreplay.class));
                                }
                                list_MereplceBean.add(mMereplceBean);
                            }

                            // The footer is attached only once, and only if the first page has
                            // comments.
                            if (merelist.getFooterViewsCount() < 1) {
                                if (list_MereplceBean.size() > 0) {
                                    merelist.addFooterView(view_foot);
                                }
                            }

                            merepleceAdapter = new MerepleceAdapter(list_MereplceBean, mContext);
                            merelist.setAdapter(merepleceAdapter);

                        } else {
                            List<MereplceBean> add_list = new ArrayList<MereplceBean>();
                            for (int i = 0; i < data_array.length(); i++) {

                                MereplceBean mMereplceBean = new MereplceBean();

                                mMereplceBean = new Gson().fromJson(data_array.optString(i), MereplceBean.class);
                                if (!(data_array.optJSONObject(i).optString("replay").equals(""))) {
                                    mMereplceBean.setMyreplay(new Gson().fromJson(data_array.optJSONObject(i).optString("replay"), MereplceBean.Myreplay.class));
                                }
                                add_list.add(mMereplceBean);
                            }
                            merepleceAdapter.addData(add_list);
                            // An empty later page rolls page back. If page 3 is empty, page
                            // returns to 2 and the next tap requests 3 again.
                            if (add_list.size() <= 0) {
                                page--;
                                AlertToast("没有更多了");
                            }
                        }

                    } else {
                        // On a non-200 code, the first page falls back to EmptyAdapter and later
                        // pages only undo the increment; the server message is shown in both
                        // cases.
                        if (page == 1) {
                            merelist.setAdapter(new EmptyAdapter());
                        } else {
                            page--;
                        }
                        AlertToast(obj.optString("message"));

                    }
                } catch (JSONException e) {

                    e.printStackTrace();
                }
                hideProgressDialog();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // A network failure undoes the increment for later pages; page 1 stays at 1.
                if (page > 1) page--;
                hideProgressDialog();
            }
        });
    }

    @Override
    public void setListenerForWidget() {
        // tv_more and tv_share are found in init, so this must run after init.
        findViewById(R.id.btn_input).setOnClickListener(mOnclick);
        tv_more.setOnClickListener(mOnclick);
        tv_share.setOnClickListener(mOnclick);
        merelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
                // Taps do nothing until some comments have loaded.
                if (list_MereplceBean.size() < 1)
                    return;
                // 位置0是头部视图
                if (position != 0) {
                    final CircleEditDialog dialog = new CircleEditDialog("", "");
                    Bundle bundle = new Bundle();
                    bundle.putString("flag", "pinglun");
                    dialog.setArguments(bundle);

                    dialog.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if(!CommonUtil.isFastClick())
                            {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                switch (v.getId()) {
                                    case R.id.rl_copy_layout:
                                        ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                                        // position - 1 skips the header view to index into
                                        // list_MereplceBean.
                                        cmb.setText(list_MereplceBean.get(position - 1).getContent());
                                        Toast.makeText(mContext, "复制成功", Toast.LENGTH_SHORT).show();
                                        break;
                                    case R.id.rl_report_layout:
                                        goActivity(ReportActivity.class);
                                        break;
                                    case R.id.rl_reply_layout:
                                        new DialogInput(mContext, new onDialogClickListener() {
                                            @Override
                                            public void onclickStringBack(String str) {
                                                Message msg = new Message();
                                                msg.what = 3;
                                                Bundle mBundle = new Bundle();
                                                mBundle.putString("content", str);
                                                // A reply carries the tapped comment's id and its
                                                // author's user id, where btn_input sends empty
                                                // values.
                                                mBundle.putString("faq_comment_id", list_MereplceBean.get(position - 1).getFaq_comment_id());
                                                mBundle.putString("to_user_id", list_MereplceBean.get(position - 1).getUser_id());
                                                msg.setData(mBundle);
                                                mHandler.sendMessage(msg);
                                            }
                                        }, "", "回复" + list_MereplceBean.get(position - 1).getNickname()).show();
                                        break;
                                }
                            }

                        }
                    });

                    // Requires mContext to be a FragmentActivity so the support fragment manager
                    // can show the dialog.
                    dialog.show(((FragmentActivity) mContext).getSupportFragmentManager(), TAG);
                }
            }
        });
    }


    String shareContent;
    String shareTitle;
    String shareUrl;

    /**
     * Stores the title and text for the share dialog and builds the link by appending faq_id as
     * the last path segment.
     */
    private void setShareContent(String title, String content, String faq_id)
    {
        shareUrl = "http://app.example/index.php/Home/Index/faq/faq_id/" + faq_id;

        this.shareContent=content;
        this.shareTitle=title;
    }


    @Override
    public void onEventMainThread(String string) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results so the share library can finish share flows started from the
        // share dialog.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
