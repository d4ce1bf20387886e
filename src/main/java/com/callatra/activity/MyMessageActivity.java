/*
 * Shows the signed-in user's messages in a swipe-menu list with pull-to-refresh paging. The
 * refresh listener sets the page counter and calls getMessage, which requests one page using
 * stored credentials. A first page replaces the list and installs a fresh adapter, while later
 * pages are appended; when a load-more fails or returns nothing, the page counter is stepped back
 * so the next pull-up asks for that page again. The inner adapter reads the shared list_bean field
 * directly and keeps each message's expand/collapse state in the bean itself. A one-item swipe
 * menu removes a message from the local list only.
 */
package com.callatra.activity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanjiyin.yaojishi.R;
import com.callatra.bean.MyMessageBean;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.http.YJYHttpUtils;
import com.callatra.pulltorefresh.PullToRefreshLayout;
import com.callatra.utils.CommonUtil;
import com.callatra.utils.LogUtils;
import com.callatra.widget.swipemenu.BaseSwipListAdapter;
import com.callatra.widget.swipemenu.SwipeMenu;
import com.callatra.widget.swipemenu.SwipeMenuCreator;
import com.callatra.widget.swipemenu.SwipeMenuItem;
import com.callatra.widget.swipemenu.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class MyMessageActivity extends BaseActivity {

    private MyMessageAdapter mAdapter;
    private PullToRefreshLayout pullToRefresh;
    private SwipeMenuListView listView;
    /**
     * Backing list for the adapter, shared with the callbacks: it is replaced wholesale on page 1
     * and appended to afterwards, so the adapter reads this field on every call instead of holding
     * its own reference.
     */
    private List<MyMessageBean> list_bean = new ArrayList<>();
    /**
     * 1-based page index sent as "page"; 1 marks a refresh and anything higher a load-more, and
     * getMessage decrements it again when a load-more brings no new items.
     */
    private int pageNum = 1;
    private int pageSize = 20;
    /**
     * Sent as "time"; onRefresh resets it to "0" and nothing else in this class changes it.
     */
    private String pageTime = "0";

    @Override
    public void setContentView() {
        setTitle("消息");
        setContentView(R.layout.activity_my_message);
    }

    /**
     * Only wires up views; no request is made here, so data arrives solely through the refresh
     * listener's callbacks.
     */
    @Override
    public void init() {
        listView = (SwipeMenuListView) findViewById(R.id.refresh_listview);
        pullToRefresh = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        pullToRefresh.setOnRefreshListener(new RefreshListener());
    }

    /**
     * Builds the query from the stored token, secret and user id plus count, page and time, then
     * sends a GET; both callbacks read pageNum when the response arrives to decide between refresh
     * and load-more handling.
     */
    private void getMessage() {
        AjaxParams params = new AjaxParams();
        params.put("token", SharePreferencesUtils.readStrConfig("token", mContext));
        params.put("secret", SharePreferencesUtils.readStrConfig("secret", mContext));
        params.put("user_id", SharePreferencesUtils.readStrConfig("user_id", mContext));
        params.put("count", pageSize + "");
        params.put("page", pageNum + "");
        params.put("time", pageTime);
        YJYHttpUtils.get(mContext, "https://api.example/index.php/Message/index/getMessageList", params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // Stops whichever indicator is running; for a load-more it also undoes the
                // increment from onLoadMore, e.g. a failed request for page 3 sets pageNum back to
                // 2 so the next pull-up asks for 3 again.
                if (pageNum == 1) {
                    pullToRefresh.refreshFinish(0);
                } else {
                    pullToRefresh.loadmoreFinish(0);
                    pageNum--;
                }
                AlertToast("请求失败");
            }

            @Override
            public void onSuccess(String t) {
                LogUtils.e(TAG, t);
                // Set only when a load-more appends at least one item; it stays false on a non-200
                // code, a JSON error or an empty page, which triggers the rollback at the end of
                // this method.
                boolean loaded = false;
                try {
                    JSONObject obj = new JSONObject(t);
                    // optString turns a numeric code into text as well, so both 200 and "200"
                    // count as success.
                    if (obj.optString("code").equals("200")) {
                        if (pageNum == 1) {
                            list_bean = new Gson().fromJson(obj.optString("data"), new TypeToken<List<MyMessageBean>>() {
                            }.getType());
                            // Falls back to an empty list when the data field parses to null, so
                            // the adapter and the size check below never see null.
                            if (list_bean == null) {
                                list_bean = new ArrayList<>();
                            }
                            // A new adapter on each refresh makes the list view rebind from
                            // scratch against the replaced list.
                            mAdapter = new MyMessageAdapter();
                            listView.setAdapter(mAdapter);
                            if (list_bean.size() < 1) {
                                AlertToast("暂无消息");
                            }
                        } else {
                            List<MyMessageBean> list_more = new Gson().fromJson(obj.optString("data"), new TypeToken<List<MyMessageBean>>() {
                            }.getType());
                            list_bean.addAll(list_more);
                            // Creates the adapter lazily in case a load-more succeeds before any
                            // refresh has installed one.
                            if (mAdapter == null) {
                                mAdapter = new MyMessageAdapter();
                                listView.setAdapter(mAdapter);
                            }
                            mAdapter.notifyDataSetChanged();
                            if (list_more.size() < 1) {
                                AlertToast("没有更多了");
                            } else {
                                loaded = true;
                            }
                        }
                    } else {
                        // getString throws JSONException when "message" is missing; that is caught
                        // below and the indicator is still finished.
                        AlertToast(obj.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Runs whether or not parsing succeeded, so the refresh or load-more indicator is
                // always closed once a response arrives.
                if (pageNum == 1) {
                    pullToRefresh.refreshFinish(0);
                } else {
                    pullToRefresh.loadmoreFinish(0);
                    // Example: pageNum 2 returns an empty list, loaded stays false, and pageNum
                    // drops back to 1, so the next pull-up requests page 2 again.
                    if (!loaded) {
                        pageNum--;
                    }
                }
            }
        });
    }

    @Override
    public void setListenerForWidget() {
        // Each row's menu gets a single red, 90 dp wide delete item, which therefore has index 0
        // in the click listener below.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());
                openItem.setBackground(R.color.app_theme_red);
                openItem.setWidth(dp2px(90));
                openItem.setTitle("删除");
                openItem.setTitleSize(18);
                openItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(openItem);

            }
        };
        listView.setMenuCreator(creator);

        // set item click listener
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                MyMessageBean item = list_bean.get(position);
                // Index 0 is the delete item; it removes the message from list_bean and refreshes
                // the adapter, and no request is sent to the server.
                switch (index) {
                    case 0:
                        list_bean.remove(position);
                        mAdapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        // set SwipeListener
        listView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
            @Override
            public void onSwipeStart(int position) {
                // swipe start
            }

            @Override
            public void onSwipeEnd(int position) {
                // swipe end
            }
        });

        listView.setOnMenuStateChangeListener(new SwipeMenuListView.OnMenuStateChangeListener() {
            @Override
            public void onMenuOpen(int position) {

            }

            @Override
            public void onMenuClose(int position) {

            }
        });
        // Returning false leaves long clicks unconsumed.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return false;
            }
        });
    }

    @Override
    public void onEventMainThread(String message) {

    }

    /**
     * Converts using the screen density, e.g. 90 dp at density 2.0 gives 180 px; the cast drops
     * any fraction.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    /**
     * Binds each message row and manages a collapsible content area driven by two bean fields:
     * is_show_content marks content found too tall ("1") and content_arrow marks a long message
     * the user has expanded.
     */
    public class MyMessageAdapter extends BaseSwipListAdapter {

        @Override
        public int getCount() {
            return list_bean == null ? 0 : list_bean.size();
        }

        @Override
        public Object getItem(int position) {
            return list_bean.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses rows through a ViewHolder stored in the view tag, binds the texts, places the
         * timeline lines, then picks the expanded, collapsed or short presentation from the bean
         * state.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_my_message, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final MyMessageBean bean = list_bean.get(position);
            RelativeLayout.LayoutParams params_line_top = (RelativeLayout.LayoutParams) holder.view_line_top.getLayoutParams();
            RelativeLayout.LayoutParams params_line_bottom = (RelativeLayout.LayoutParams) holder.view_line_bottom.getLayoutParams();
            holder.tv_time.setText(bean.getCtime());
            holder.tv_title.setText(bean.getTitle());
            holder.tv_content.setText(bean.getContent());
            // The first row hides its top connector so the timeline begins at the first dot.
            if (position == 0) {
                holder.view_line_top.setVisibility(View.INVISIBLE);
            } else {
                holder.view_line_top.setVisibility(View.VISIBLE);
            }
            holder.view_line_bottom.setVisibility(View.VISIBLE);
            // Re-anchors the connector lines above and below the round dot on every bind, as
            // recycled rows may carry earlier params.
            params_line_top.addRule(RelativeLayout.ABOVE, R.id.view_round);
            params_line_bottom.addRule(RelativeLayout.BELOW, R.id.view_round);
            params_line_top.addRule(RelativeLayout.ALIGN_LEFT, R.id.view_round);
            params_line_bottom.addRule(RelativeLayout.ALIGN_LEFT, R.id.view_round);
            holder.view_line_top.setLayoutParams(params_line_top);
            holder.view_line_bottom.setLayoutParams(params_line_bottom);
            // Measures the content at full screen width before a display mode is chosen; the
            // helper also sets the content text.
            int contentHeight = measureTextViewHeight(holder.tv_content, bean.getContent(), CommonUtil.getScreenWidth(mContext));
            // An expanded long message shows its full content with the up arrow on the title.
            if (bean.isContent_arrow()) {
                holder.tv_content.setSingleLine(false);
                final Drawable drawable = getResources().getDrawable(R.drawable.message_top_arrow);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.tv_title.setCompoundDrawables(null, null, drawable, null);
            } else {
                // First bind of an unflagged message: content measuring under 100 px, say 80, is
                // shown in full with no arrow, while 150 px flags the bean "1" and clamps it to
                // two lines with the down arrow; the flag stays set, so later binds go straight to
                // the collapsed branch.
                if (list_bean.get(position).getIs_show_content().equals("0")) {
                    if (contentHeight < 100) {
                        holder.tv_title.setCompoundDrawables(null, null, null, null);
                        holder.tv_content.setSingleLine(false);
                    } else {
                        list_bean.get(position).setIs_show_content("1");
                        final Drawable drawable = getResources().getDrawable(R.drawable.message_bottom_arrow);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        holder.tv_title.setCompoundDrawables(null, null, drawable, null);
                        holder.tv_content.setMaxLines(2);
                    }
                } else {
                    final Drawable drawable = getResources().getDrawable(R.drawable.message_bottom_arrow);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    holder.tv_title.setCompoundDrawables(null, null, drawable, null);
                    holder.tv_content.setMaxLines(2);
                }
            }

            final ViewHolder finalHolder = holder;
            // Only messages flagged "1" react: the click flips content_arrow and calls
            // notifyDataSetChanged, whose rebind then applies the new state from the bean;
            // isFastClick filters rapid repeats. The listener is replaced on each bind, so the
            // captured position matches the row shown.
            holder.tv_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!CommonUtil.isFastClick()) {
                        if (list_bean.get(position).isContent_arrow()) {
                            if (list_bean.get(position).getIs_show_content().equals("1")) {
                                final Drawable drawable = getResources().getDrawable(R.drawable.message_bottom_arrow);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                finalHolder.tv_title.setCompoundDrawables(null, null, drawable, null);
                                finalHolder.tv_content.setSingleLine(false);
                                list_bean.get(position).setContent_arrow(false);
                                notifyDataSetChanged();
                            }
                        } else {
                            if (list_bean.get(position).getIs_show_content().equals("1")) {
                                final Drawable drawable = getResources().getDrawable(R.drawable.message_top_arrow);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                finalHolder.tv_title.setCompoundDrawables(null, null, drawable, null);
                                finalHolder.tv_content.setMaxLines(2);
                                list_bean.get(position).setContent_arrow(true);
                                notifyDataSetChanged();
                            }
                        }

                    }
                }
            });
            return convertView;
        }

        /**
         * Caches the row's child views, looked up once when a new row is inflated.
         */
        class ViewHolder {
            TextView tv_time, tv_title, tv_content;
            View view_line_top, view_line_bottom, view_round;

            public ViewHolder(View view) {
                tv_time = (TextView) view.findViewById(R.id.tv_time);
                tv_title = (TextView) view.findViewById(R.id.tv_title);
                tv_content = (TextView) view.findViewById(R.id.tv_content);
                view_line_top = view.findViewById(R.id.view_line_top);
                view_line_bottom = view.findViewById(R.id.view_line_bottom);
                view_round = view.findViewById(R.id.view_round);
            }
        }

        /**
         * 计算TextView在给定宽度下的测量高度
         *
         * @param textView
         * @param text     文本内容
         * @return 测量高度
         */
        private int measureTextViewHeight(TextView textView, String text, int deviceWidth) {
            // Measures with the screen width as an AT_MOST bound and an unspecified height, so the
            // result is the height of the wrapped text in pixels.
            textView.setText(text);
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(deviceWidth,
                    View.MeasureSpec.AT_MOST);
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            textView.measure(widthMeasureSpec, heightMeasureSpec);
            return textView.getMeasuredHeight();
        }

        @Override
        public boolean getSwipEnableByPosition(int position) {
            return false;
        }
    }

    /**
     * Both callbacks store the layout passed in, which is the one getMessage later finishes;
     * onRefresh returns to page 1 with time "0", while onLoadMore increments the page first,
     * relying on getMessage to undo that when nothing new arrives.
     */
    class RefreshListener implements PullToRefreshLayout.OnRefreshListener {
        // onRefresh()：当进行下拉刷新的时候回调，在这个回调方法中我们应该加载最新的数据
        // onLoadMore()：当加载更多的时候回调，在这个回调方法中我们应该去加载用户点击加载更多后的更多内容
        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            pullToRefresh = pullToRefreshLayout;
            pageNum = 1;
            pageTime = "0";
            getMessage();
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            pullToRefresh = pullToRefreshLayout;
            pageNum++;
            getMessage();
        }
    }
}
