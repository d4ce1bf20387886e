/*
 * Binds live-room rows: each row shows a thumbnail, title, buy_number, and the announcement with
 * the start time. It also shows a status button whose background depends on two things: whether
 * the room's service_id is in the JSON list stored under "mGetServiceList", and where now_time
 * falls against the room's started and ended values. Clicks never act directly. With no stored
 * user_id they open LoginActivity; otherwise they post a Message to the supplied handler with the
 * row position in obj, what 2 from the status button and what 3 from the row.
 */
package com.callatra.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanjiyin.yaojishi.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.callatra.activity.LoginActivity;
import com.callatra.bean.LiveVedioRoomBean;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class LiveVideoRoomAdapter extends BaseAdapter {
    private List<LiveVedioRoomBean> list_LiveVedioRoomBean;
    private Context context;
    private Handler handler;
    private List<String> list_ServiceListBean;
    /**
     * Each room's started and ended values are compared against this after Float.parseFloat, so it
     * must parse as a number; the constructor replaces the "0" default.
     */
    private String now_time = "0";

    public LiveVideoRoomAdapter(Context context, List<LiveVedioRoomBean> list_LiveVedioRoomBean, Handler handler, String now_time) {
        this.list_ServiceListBean = new ArrayList<>();
        this.now_time = "0";
        this.list_LiveVedioRoomBean = list_LiveVedioRoomBean;
        this.context = context;
        this.handler = handler;
        this.now_time = now_time;
    }

    @Override
    public int getCount() {
        return this.list_LiveVedioRoomBean.size();
    }

    @Override
    public Object getItem(int position) {
        return this.list_LiveVedioRoomBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class ViewHoder {
        private ImageView iv_live_img;
        private TextView tv_apply_num;
        private TextView tv_live_time;
        private TextView tv_live_title;
        private TextView tv_time_warn;

        public ViewHoder(View view) {
            this.iv_live_img = (ImageView) view.findViewById(R.id.iv_live_img);
            this.tv_live_title = (TextView) view.findViewById(R.id.tv_live_title);
            this.tv_live_time = (TextView) view.findViewById(R.id.tv_live_time);
            this.tv_time_warn = (TextView) view.findViewById(R.id.tv_time_warn);
            this.tv_apply_num = (TextView) view.findViewById(R.id.tv_apply_num);
        }
    }

    /**
     * Holds the holder of the row bound most recently and is reassigned on every getView; the
     * listeners below do not read it, they capture position and the row bean instead.
     */
    ViewHoder viewHoder = null;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.adapter_live_video, null);
            this.viewHoder = new ViewHoder(view);
            view.setTag(this.viewHoder);
        } else {
            this.viewHoder = (ViewHoder) view.getTag();
        }
        // The stored list is parsed again on every bind, replacing the shared field, and the
        // listeners read that field later. The null checks below cover a parse that yields no
        // list, treating it like an empty one.
        this.list_ServiceListBean = new Gson().fromJson(SharePreferencesUtils.readStrConfig("mGetServiceList", this.context, ""), new TypeToken<List<String>>() {
        }.getType());
        final LiveVedioRoomBean mLiveVedioRoomBean = this.list_LiveVedioRoomBean.get(position);
        this.viewHoder.tv_apply_num.setText(mLiveVedioRoomBean.buy_number);
        // Reads list_ServiceListBean at click time, so it uses whatever list the latest bind
        // parsed. It sends what 2 only when a user_id is stored, the list contains this room's
        // service_id, and is_book is "0"; any other case does nothing.
        this.viewHoder.tv_time_warn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!CommonUtil.isFastClick()) {
                    if (SharePreferencesUtils.readStrConfig("user_id", LiveVideoRoomAdapter.this.context, "").equals("")) {
                        LiveVideoRoomAdapter.this.context.startActivity(new Intent(LiveVideoRoomAdapter.this.context, LoginActivity.class));
                    } else if (LiveVideoRoomAdapter.this.list_ServiceListBean == null || LiveVideoRoomAdapter.this.list_ServiceListBean.size() <= 0 || !LiveVideoRoomAdapter.this.list_ServiceListBean.contains(mLiveVedioRoomBean.service_id)) {
                    } else {
                        if (mLiveVedioRoomBean.is_book.equals("0")) {
                            Message msg = new Message();
                            msg.obj = position;
                            msg.what = 2;
                            LiveVideoRoomAdapter.this.handler.sendMessage(msg);
                        }
                    }
                }
            }
        });
        // The background is chosen in this order: service not in the list, then before start, then
        // after end, otherwise the last branch. Example with now_time "150": started "200" is
        // before start; started "100" with ended "120" is after end; started "100" with ended
        // "200" falls to the last branch, as does a now_time equal to started or ended.
        if (this.list_ServiceListBean == null || this.list_ServiceListBean.size() <= 0 || !this.list_ServiceListBean.contains(mLiveVedioRoomBean.service_id)) {
            this.viewHoder.tv_time_warn.setVisibility(View.VISIBLE);
            this.viewHoder.tv_time_warn.setBackgroundResource(R.drawable.gobuyp);
        } else if (Float.parseFloat(this.now_time) < Float.parseFloat(mLiveVedioRoomBean.started)) {
            // Before start, only is_book "0" and "1" set a background; any other value keeps
            // whatever the recycled view last showed.
            if (mLiveVedioRoomBean.is_book.equals("0")) {
                this.viewHoder.tv_time_warn.setVisibility(View.VISIBLE);
                this.viewHoder.tv_time_warn.setBackgroundResource(R.drawable.kqtx);
            } else if (mLiveVedioRoomBean.is_book.equals("1")) {
                this.viewHoder.tv_time_warn.setVisibility(View.VISIBLE);
                this.viewHoder.tv_time_warn.setBackgroundResource(R.drawable.txcg);
            }
        } else if (Float.parseFloat(this.now_time) > Float.parseFloat(mLiveVedioRoomBean.ended)) {
            this.viewHoder.tv_time_warn.setVisibility(View.VISIBLE);
            this.viewHoder.tv_time_warn.setBackgroundResource(R.drawable.zbjs);
        } else {
            this.viewHoder.tv_time_warn.setVisibility(View.VISIBLE);
            this.viewHoder.tv_time_warn.setBackgroundResource(R.drawable.zzzb);
        }
        ImageLoader.getInstance().displayImage(mLiveVedioRoomBean.thumb, this.viewHoder.iv_live_img);
        this.viewHoder.tv_live_title.setText(mLiveVedioRoomBean.name);
        this.viewHoder.tv_live_time.setText(mLiveVedioRoomBean.announcement + "\n" + mLiveVedioRoomBean.start_time);
        // The row sends what 3 when the service list is null, empty or contains this room's
        // service_id, which is the reverse of the status button's test on the list. For a
        // logged-in user, a non-empty list without the id makes this click do nothing.
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!CommonUtil.isFastClick()) {
                    if (SharePreferencesUtils.readStrConfig("user_id", LiveVideoRoomAdapter.this.context, "").equals("")) {
                        LiveVideoRoomAdapter.this.context.startActivity(new Intent(LiveVideoRoomAdapter.this.context, LoginActivity.class));
                    } else if (LiveVideoRoomAdapter.this.list_ServiceListBean == null || LiveVideoRoomAdapter.this.list_ServiceListBean.size() <= 0 || LiveVideoRoomAdapter.this.list_ServiceListBean.contains(mLiveVedioRoomBean.service_id)) {
                        Message msg = new Message();
                        msg.obj = position;
                        msg.what = 3;
                        LiveVideoRoomAdapter.this.handler.sendMessage(msg);
                    }
                }
            }
        });
        return view;
    }
}
