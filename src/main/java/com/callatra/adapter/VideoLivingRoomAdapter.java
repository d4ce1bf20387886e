/*
 * Binds a list of live-room entries, showing each room's title, image and a fixed presenter label.
 * A tap on the row or on the buy button first checks for a stored user_id and opens LoginActivity
 * when there is none. When a user_id is stored, a row tap instead sends the row position to the
 * supplied Handler as a message with what 3. The stored service list is parsed from preferences on
 * every bind. Clicks for which CommonUtil.isFastClick returns true are ignored.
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.callatra.activity.LoginActivity;
import com.callatra.bean.VideoRoomLivingBean;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.utils.CommonUtil;
import com.callatra.widget.AlphaButton;

import java.util.ArrayList;
import java.util.List;

public class VideoLivingRoomAdapter  extends BaseAdapter{
    private Context context;
    /**
     * Held by reference; getCount, getItem and getView index it directly, so it must be non-null.
     */
    private List<VideoRoomLivingBean> roomList;
    /**
     * Shared holder field, overwritten on each getView with the holder of the row being bound.
     */
    ViewHoder viewHoder = null;
    private List<String> list_ServiceListBean = new ArrayList<String>();
    /**
     * Receives the row-tap messages, so it must be non-null by the time a logged-in user taps a
     * row.
     */
    private Handler handler;
    private String now_time = "0";
    public VideoLivingRoomAdapter(Context context, List<VideoRoomLivingBean> roomList,Handler handler,String now_time) {
        this.roomList = roomList;
        this.context = context;
        this.handler= handler;
        this.now_time = now_time;
    }

    @Override
    public int getCount() {
        return roomList.size();
    }

    @Override
    public Object getItem(int position) {
        return roomList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_liveing_room, null);
            viewHoder = new ViewHoder(convertView);
            convertView.setTag(viewHoder);
        } else {
            viewHoder = (ViewHoder) convertView.getTag();
        }
        // A new Gson parses the JSON array of strings saved under "mGetServiceList" each time a
        // row is bound, replacing the previous list.
        Gson gson = new Gson();
        list_ServiceListBean = gson.fromJson(
                SharePreferencesUtils.readStrConfig("mGetServiceList", context, ""),
                new TypeToken<List<String>>() {
                }.getType());
        VideoRoomLivingBean roomBean = roomList.get(position);
        viewHoder.tv_zhi_title.setText(roomBean.getTitle());
        // Acts only when no user_id is stored, by opening login.
        viewHoder.bt_zhi_gobuy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(!CommonUtil.isFastClick()){
                    if (SharePreferencesUtils.readStrConfig("user_id", context, "")
                            .equals("")) {
                        Intent mIntent = new Intent(context, LoginActivity.class);
                        context.startActivity(mIntent);
                    }
                }

            }
        });
        // Null placeholders leave the image empty while loading, for an empty URL and on failure;
        // loaded images are cached in memory and on disc.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(null)
                .showImageForEmptyUri(null)
                .showImageOnFail(null)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
        ImageLoader.getInstance().displayImage(roomBean.getImg_url(), viewHoder.iv_live_img, defaultOptions);

        // The presenter label is the same literal for every room.
        viewHoder.tv_zhi_teacher_name.setText("主讲 ： 陈老师");
        // Replaced on every bind because it captures position; for example, a tap on the third row
        // sends what 3 with obj holding the boxed position 2.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(!CommonUtil.isFastClick()){
                    if (SharePreferencesUtils.readStrConfig("user_id", context, "")
                            .equals("")) {
                        Intent mIntent = new Intent(context,
                                LoginActivity.class);
                        context.startActivity(mIntent);
                    } else {
                        Message msg = new Message();
                        msg.obj = position;
                        msg.what = 3;
                        handler.sendMessage(msg);
                    }
                }

            }
        });
        return convertView;
    }
    /**
     * Looks up all views of the room row, though getView fills only the image, title and
     * teacher-name views.
     */
    private class ViewHoder {
        private ImageView iv_live_img;
        private AlphaButton bt_zhi_gobuy, bt_zhi_living, bt_zhi_living_end, bt_zhi_warn,
                bt_zhi_warn_ing;
        private TextView tv_zhi_title;
        private TextView tv_zhi_time_hours;
        private TextView tv_zhi_time_minutes;
        private TextView tv_zhi_time_seconds;
        private TextView tv_zhi_teacher_name;
        private TextView tv_zhi_time;


        public ViewHoder(View convertView) {
            iv_live_img = (ImageView) convertView.findViewById(R.id.iv_live_img);
            bt_zhi_gobuy = (AlphaButton) convertView.findViewById(R.id.bt_zhi_gobuy);
            bt_zhi_living = (AlphaButton) convertView.findViewById(R.id.bt_zhi_living);
            bt_zhi_living_end = (AlphaButton) convertView
                    .findViewById(R.id.bt_zhi_living_end);
            bt_zhi_warn = (AlphaButton) convertView.findViewById(R.id.bt_zhi_warn);
            bt_zhi_warn_ing = (AlphaButton) convertView.findViewById(R.id.bt_zhi_warn_ing);
            tv_zhi_title = (TextView) convertView.findViewById(R.id.tv_zhi_title);
            tv_zhi_time_hours = (TextView) convertView
                    .findViewById(R.id.tv_zhi_time_hours);
            tv_zhi_time_minutes = (TextView) convertView
                    .findViewById(R.id.tv_zhi_time_minutes);
            tv_zhi_time_seconds = (TextView) convertView
                    .findViewById(R.id.tv_zhi_time_seconds);
            tv_zhi_teacher_name = (TextView) convertView
                    .findViewById(R.id.tv_zhi_teacher_name);
            tv_zhi_time = (TextView) convertView
                    .findViewById(R.id.tv_zhi_time);
        }

    }
}
