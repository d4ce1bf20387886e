/*
 * Base for the app's screens. After the framework onCreate it hides the action bar and keeps the
 * activity as mContext. On API 26 it first clears a fixed orientation when the window theme is
 * translucent or floating. Subclasses supply findViewById, setListener and init, and call them
 * themselves after setContentView. Shared helpers wire the included title bar, show toasts and
 * send the user to LoginActivity when no user id is stored. onResume and onPause keep
 * ProjectApp.isForeground and the JPush session in step with visibility.
 */
package com.example.psygarden.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.actionbarsherlock.widget.swipeback.SwipeBackActivity;
import com.lanjiyin.yaojishi.R;
import com.callatra.ProjectApp;
import com.callatra.activity.LoginActivity;
import com.callatra.db.SharePreferencesUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class BaseActivity extends SwipeBackActivity {

    public Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This runs before super.onCreate because the framework applies the requested orientation
        // there, and Android 8.0 throws for a translucent or floating window that asks for a fixed
        // orientation.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            fixOrientation();
        }
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        mContext = this;
    }

    /**
     * Sets screenOrientation in the activity's private ActivityInfo to unspecified through
     * reflection. It returns false on any reflection failure, and onCreate ignores the result.
     */
    private boolean fixOrientation() {
        boolean result = false;
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo activityInfo = (ActivityInfo) field.get(this);
            activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Reads the internal Window styleable array, resolves it against the current theme and passes
     * it to the hidden static ActivityInfo.isTranslucentOrFloating. Any failure yields false, and
     * the TypedArray is recycled even when the call throws.
     */
    private boolean isTranslucentOrFloating() {
        boolean result = false;
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$styleable");
            Field field = clazz.getField("Window");
            int[] windowStyleable = (int[]) field.get(null);

            TypedArray ta = obtainStyledAttributes(windowStyleable);
            try {
                Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
                m.setAccessible(true);
                result = (boolean) m.invoke(null, ta);
                m.setAccessible(false);
            } finally {
                ta.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    protected abstract void findViewById();

    protected abstract void setListener();

    protected abstract void init();

    /**
     * An empty stored user_id counts as logged out: the login screen is started and false is
     * returned, but this screen keeps running, so callers must stop on false. It uses mContext, so
     * call it only after onCreate.
     */
    public boolean isLogin(){
        boolean isLogin = true;
        String user_id = SharePreferencesUtils.readStrConfig("user_id", this, "");
        if (user_id.equals("")){
            isLogin = false;
            Intent intent = new Intent(mContext, LoginActivity.class);
            startActivity(intent);
        }
        return isLogin;
    }

    // 初始化返回标题
    public void initBackTitle(int rId) {
        initBackTitle(getString(rId));
    }

    public static void Toast_Show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Needs a layout with include_title_center and include_btn_left. The left button calls
     * finish(), which subclasses may override, as CircleEditActivity does with a confirmation
     * dialog.
     */
    public void initBackTitle(String title) {
        ((TextView) findViewById(R.id.include_title_center)).setText(title);
        findViewById(R.id.include_btn_left).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
    }
    // 带下拉
    public void initBackTitle(String title, int title_dropdown_arrow) {
        ((ImageView) findViewById(R.id.include_title_center_iv))
                .setImageResource(title_dropdown_arrow);
        ((ImageView) findViewById(R.id.include_title_center_iv))
                .setVisibility(View.VISIBLE);
        initBackTitle(title);
    }

    public void showToast(String toast) {
        Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set true here and false in onPause, so it tells whether a BaseActivity screen is
        // resumed.
        ProjectApp.isForeground = true;
        JPushInterface.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        ProjectApp.isForeground = false;
        JPushInterface.onPause(this);
    }
}
