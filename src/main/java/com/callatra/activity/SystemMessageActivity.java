/*
 * Shows the user's system messages in a pull-to-refresh list, loads them one page at a time, and
 * lets the user select and delete them. A pull-down calls getMessageList. Its response goes
 * through mHandler, which either appends the first page or inserts a later page above the rows
 * already shown, and then advances currentPage. The header checkbox puts the adapter into delete
 * mode. The adapter reports selections by message id, getDeleteId joins them, and deleteMessage
 * sends them; on success it clears mList and reloads from page 1. mList is shared by reference
 * with the adapter, so changes to it appear only after notifyDataSetChanged.
 */
package com.callatra.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanjiyin.yaojishi.R;
import com.callatra.adapter.AdapterItemViewClickListener;
import com.callatra.adapter.SystemMessageAdapter;
import com.callatra.bean.SystemMessageBean;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.http.YJYHttpUtils;
import com.callatra.pulltorefresh.PullToRefreshLayout;
import com.callatra.utils.LogUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//系统消息
public class SystemMessageActivity extends BaseActivity implements View.OnClickListener,
        PullToRefreshLayout.OnRefreshListener,SystemMessageAdapter.OnSelectedChangeListener{
    /**
     * Sent as the request's time parameter; nothing in this class changes it from "0".
     */
    private String pageTime = "0";
    private ListView listView;
    private PullToRefreshLayout pullToRefresh;
    private CheckBox cb_right;
    private LinearLayout ll_bottom;
    private TextView tv_select_all;
    private TextView tv_delete;

    private View footerView;
    private TextView tv_message;

    private List<SystemMessageBean> list_bean = new ArrayList<>();
    private SystemMessageAdapter mAdapter;

    /**
     * What-code on the Message that carries a successful page of data to mHandler.
     */
    private final int SENDMSG_GET_LIST_SUCCESS = 100;
    /**
     * Sent to the server as the count parameter.
     */
    private int pageSize = 20;
    /**
     * The next page to request. It starts at 1, goes back to 1 after a successful delete, and
     * advances only when a response brings at least one message.
     */
    private int currentPage = 1;

    /**
     * Passed to the adapter by reference, so adding to or clearing this list changes what the
     * adapter shows.
     */
    private List<SystemMessageBean> mList = new ArrayList<>();

    /**
     * Holds the message ids in the same order as mList and is updated alongside it.
     */
    private List<String> mMessageIdList = new ArrayList<>();
    //当前请求状态 1-下拉刷新 2-上拉加载更多
    private int status = 0;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_system_message);
    }

    @Override
    public void init() {
        mActionBar.hide();
        listView = (ListView) findViewById(R.id.refresh_listview);
        pullToRefresh = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        cb_right = (CheckBox) findViewById(R.id.cb_right);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        tv_select_all = (TextView) findViewById(R.id.tv_select_all);
        tv_delete = (TextView) findViewById(R.id.tv_delete);
        findViewById(R.id.iv_left_back).setOnClickListener(this);
        tv_delete.setOnClickListener(this);
        tv_select_all.setOnClickListener(this);
        initFooterView();
        mAdapter = new SystemMessageAdapter(mList, mContext);
        mAdapter.setOnSelectedChangeListener(this);
        listView.setAdapter(mAdapter);

        // Only the per-row checkbox is handled; its new checked state is recorded against that
        // row's message id, not against the row position.
        mAdapter.setOnItemClickListener(new AdapterItemViewClickListener() {
            @Override
            public void onViewClick(View view, int postion) {
                if (view.getId() == R.id.cb_selected) {
                    CheckBox cb = (CheckBox) view;
                    mAdapter.setSelected(mList.get(postion).getMessage_id(), cb.isChecked());
                }

            }
        });
        pullToRefresh.setOnRefreshListener(this);
        // Toggling the header checkbox switches the adapter's delete mode and shows or hides the
        // bottom select-all/delete bar; deleteMessage unchecks it after a successful delete.
        cb_right.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                mAdapter.setIsDelete(b);
                if (b) {
                    ll_bottom.setVisibility(View.VISIBLE);
                } else {
                    ll_bottom.setVisibility(View.GONE);
                }
            }
        });
        // Clears the stored new-message flag and posts the same key over EventBus for any
        // subscriber that listens for it.
        SharePreferencesUtils.writeBooleanConfig("my_message_new", false, mContext);
        EventBus.getDefault().post("my_message_new");
    }

    @Override
    public void setListenerForWidget() {

    }

    @Override
    public void onEventMainThread(String event) {

    }

    /**
     * @Description 获取消息列表
     */
    private void getMessageList() {
        // Sends the stored login credentials with the page size, currentPage and pageTime;
        // currentPage decides which page the server returns.
        AjaxParams params = new AjaxParams();
        params.put("token", SharePreferencesUtils.readStrConfig("token", mContext));
        params.put("secret", SharePreferencesUtils.readStrConfig("secret", mContext));
        params.put("user_id", SharePreferencesUtils.readStrConfig("user_id", mContext));
        params.put("count", pageSize + "");
        params.put("page", currentPage + "");
        params.put("time", pageTime);
        YJYHttpUtils.get(mContext, "https://api.example/index.php/Message/index/getMessageList", params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                refreshFinish();
                AlertToast("请求失败");
            }

            @Override
            public void onSuccess(String success) {
                LogUtils.e(TAG, success);
                try {
                    JSONObject jsonObject = new JSONObject(success);
                    // Only code "200" counts as success; any other code shows the server's message
                    // and adds nothing to the list.
                    if (jsonObject.optString("code").equals("200")) {
                        JSONArray array = jsonObject.optJSONArray("data");
                        // The list update is handed to mHandler, which was created with the
                        // activity, so the views are touched from that handler.
                        Message message = mHandler.obtainMessage();
                        message.what = SENDMSG_GET_LIST_SUCCESS;
                        message.obj = array;
                        mHandler.sendMessage(message);
                    } else {
                        AlertToast(jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // refreshFinish closes the pull-down header whatever the response code or parse
                // result; the branch then closes the header again on page 1, or the load-more
                // footer on later pages.
                refreshFinish();
                if (currentPage == 1) {
                    pullToRefresh.refreshFinish(0);
                } else {
                    pullToRefresh.loadmoreFinish(0);
                }

            }
        });
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SENDMSG_GET_LIST_SUCCESS:
                    JSONArray data = (JSONArray) msg.obj;
                    // Missing or empty data leaves both the list and currentPage unchanged, so the
                    // next pull-down asks for the same page again.
                    if (data != null && data.length() > 0) {
                        for (int i = 0; i < data.length(); i++) {
                            if (currentPage == 1) {
                                SystemMessageBean messageeBean = new SystemMessageBean(data.optJSONObject(i));
                                mList.add(messageeBean);
                                mMessageIdList.add(messageeBean.getMessage_id());
                            } else {
                                // A later page is walked from last to first, and each item is
                                // inserted at index 0, so the block lands above the existing rows
                                // in server order: data [a, b, c] is inserted as c, b, a and gives
                                // [a, b, c, old rows].
                                SystemMessageBean messageeBean = new SystemMessageBean(data.optJSONObject(data.length() - 1 - i));
                                mList.add(0, messageeBean);
                                mMessageIdList.add(0, messageeBean.getMessage_id());
                            }
                        }

                        if (currentPage == 1) {
                            tv_message.setText("下拉查看更多消息");
                        }
                        mAdapter.notifyDataSetChanged();
                        // After an insert above, position data.length() is the first row that was
                        // shown before, so the view stays where the user was; on a first page into
                        // an empty list, that position is the footer just past the new rows.
                        listView.setSelection(data.length());
                        currentPage++;
                    }
                    break;
            }
        }


    };

    // 加载底布局
    private void initFooterView() {
        // The footer's text view is kept so the handler can change its hint once page 1 has
        // loaded.
        footerView = LayoutInflater.from(mContext).inflate(R.layout.view_system_message_footer, null);
        tv_message = (TextView) footerView.findViewById(R.id.tv_message);
        listView.addFooterView(footerView);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left_back:
                finish();
                break;
            case R.id.tv_select_all:
                mAdapter.selectAll();
                break;
            case R.id.tv_delete:
                // The delete request is sent only when at least one message is selected.
                if (!TextUtils.isEmpty(getDeleteId())) {
                    deleteMessage();
                }
                break;
        }
    }

    // 删除选中的消息，成功后从第一页重新加载
    private void deleteMessage() {
        AjaxParams params = new AjaxParams();
        params.put("token", SharePreferencesUtils.readStrConfig("token", mContext));
        params.put("secret", SharePreferencesUtils.readStrConfig("secret", mContext));
        params.put("user_id", SharePreferencesUtils.readStrConfig("user_id", mContext));
        params.put("message_id", getDeleteId());
        YJYHttpUtils.get(mContext, "https://api.example/index.php/Message/index/deleteMessage", params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String success) {
                try {
                    JSONObject jsonObject = new JSONObject(success);
                    if (jsonObject.optString("code").equals("200")) {
                        // Clears both lists and leaves delete mode, then restarts paging so the
                        // list is rebuilt from page 1 without the deleted messages.
                        mList.clear();
                        mMessageIdList.clear();
                        cb_right.setChecked(false);
                        currentPage = 1;
                        getMessageList();
                    } else {
                        AlertToast(jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 返回最终选择的选项列表
    private String getDeleteId() {
        // Builds a comma-separated id list by putting each selected id in front and then trimming
        // the trailing comma: selected ids x then y give "x,", then "y,x,", and finally "y,x".
        // With nothing selected it returns "".
        Map<String, Boolean> map = mAdapter.getSelected();
        String s = "";
        for (Map.Entry<String, Boolean> entry : map.entrySet()) {
            if (entry.getValue().booleanValue()) {
                s = entry.getKey() + "," + s;
            }

        }
        if (!TextUtils.isEmpty(s)) {
            s = s.substring(0, s.length() - 1);
        }
        return s;
    }

    //  下拉刷新
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // A pull-down fetches the page in currentPage; because currentPage grows after each
        // non-empty response, repeated pulls bring further pages in above the current rows.
        this.pullToRefresh = pullToRefreshLayout;
        status = 1;
        getMessageList();
    }

    // 上拉加载
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        this.status = 2;
        this.pullToRefresh = pullToRefreshLayout;
        // A pull-up requests no data; it only closes the load-more footer at once.
        pullToRefreshLayout.loadmoreFinish(0);
    }

    private void refreshFinish() {
        pullToRefresh.refreshFinish(0);
    }

    @Override
    public void onSelectCountChangeListener(int count) {
        // The adapter calls this whenever the selection changes: a count of 3 gives a red "删除(3)",
        // and 0 gives the grey plain label.
        if (count > 0) {
            tv_delete.setTextColor(getResources().getColor(R.color.shop_red_color));
            tv_delete.setText(String.format("删除(%1$d)", count));
        } else {
            tv_delete.setTextColor(getResources().getColor(R.color.shop_font_grey));
            tv_delete.setText("删除");
        }
    }
}
