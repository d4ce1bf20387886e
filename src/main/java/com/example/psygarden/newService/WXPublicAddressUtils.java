/*
 * Shows a full-screen popup with an image loaded from a URL and three action rows plus a cancel
 * row. Every tap dismisses the popup first and then, for the three actions, calls the matching
 * WxListener method. The popup is returned so the caller can close it itself.
 */
package com.example.psygarden.newService;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.lanjiyin.yaojishi.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 公众号图片弹窗：展示图片，可分享给微信好友、分享到朋友圈，或保存图片后打开微信
 */
public class WXPublicAddressUtils {

    public interface WxListener {
        void wxFriend();

        void wxAround();

        void wxDown();
    }

    public static PopupWindow showPopInParent(Activity activity, String imgUrl, View parent, final WxListener listener) {
        // Inflating with a null root drops the layout's own root params; the PopupWindow size
        // below sets the size instead.
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_wx_public_address, null);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Universal Image Loader loads the image asynchronously, so the popup may appear before
        // the image does.
        ImageLoader.getInstance().displayImage(imgUrl, (ImageView) view.findViewById(R.id.iv_wx_public));
        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing comes before the listener call, so the popup is already closed when
                // the listener runs.
                popupWindow.dismiss();
                if (v.getId() == R.id.tv_wx_friend) {
                    listener.wxFriend();
                } else if (v.getId() == R.id.tv_wx_around) {
                    listener.wxAround();
                } else if (v.getId() == R.id.tv_wx_down) {
                    listener.wxDown();
                }
            }
        };
        view.findViewById(R.id.tv_wx_friend).setOnClickListener(onClick);
        view.findViewById(R.id.tv_wx_around).setOnClickListener(onClick);
        view.findViewById(R.id.tv_wx_down).setOnClickListener(onClick);
        // Cancel shares the same listener but matches none of the ids, so it only dismisses.
        view.findViewById(R.id.tv_wx_cancel).setOnClickListener(onClick);
        // Being focusable lets the back key close the popup. The background drawable dims the
        // screen behind it with half-transparent black and lets outside touches dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        // parent only supplies the window token; the popup is centred on the screen with no
        // offset.
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        return popupWindow;
    }
}
