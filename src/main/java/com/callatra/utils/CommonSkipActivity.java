/*
 * Turns a short keyword or a JSON description into a screen change. Each known keyword first reads
 * the stored user id; an empty id opens the login screen, otherwise it opens a course, circle,
 * question, statistics or goods screen with fixed extras, or posts an event for the shop. Any
 * other string is parsed as JSON whose "type" chooses an in-app web page, an external link or a
 * goods page. Both goods paths hand GoodsDetailActivity a ShopSonBean that carries only the goods
 * id.
 */
package com.callatra.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.example.psygarden.activity.CircleTopicListActivity;
import com.callatra.activity.CourseChongActivity;
import com.callatra.activity.CourseDianActivity;
import com.callatra.activity.CourseJingActivity;
import com.callatra.activity.HighQuestionActivity;
import com.callatra.activity.LoginActivity;
import com.callatra.activity.MoldTestActivity;
import com.callatra.activity.RandomCreatePagerActivity;
import com.callatra.activity.StatisticalActivity;
import com.callatra.activity.VideoLivingActivity;
import com.callatra.activity.WebViewActivity;
import com.callatra.activity.askbar.MEPensonInfo;
import com.callatra.shop.bean.ShopSonBean;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.shop.GoodsDetailActivity;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * 根据传入的标识（或 JSON 描述）处理各模块的页面跳转
 */
public class CommonSkipActivity {
    /**
     * Static, so each call of the two-argument constructor replaces the values left by the
     * previous one, whichever instance made it.
     */
    private static String mWhich;
    private static Context mContext;

    public CommonSkipActivity(){
    }
    
    public CommonSkipActivity(String which,Context context){
        mWhich = which;
        mContext = context;
    }

    /**
     * which must be non-null, since the first test calls equals on it. Keywords are matched
     * exactly and case-sensitively in order; a string matching none falls to JSON parsing, so an
     * unknown keyword such as "abc" fails to parse, is caught and only logged.
     */
    public static void SkipActivity(String which,Context myContext){
        if(which.equals("tongji")){
            // readStrConfig is given "" as its default, so a missing id and an empty stored id
            // both count as signed out.
            String user_id = SharePreferencesUtils.readStrConfig(CommonParameter.USER_ID, myContext, "");
            if(!user_id.equals("")){
                Intent it = new Intent(myContext,StatisticalActivity.class);
                myContext.startActivity(it);
            }else{
                Intent it = new Intent(myContext,LoginActivity.class);
                myContext.startActivity(it);
            }
        }else if(which.equals("dayi")){
            // Each keyword branch repeats this same user-id check; a new keyword needs its own
            // copy placed before the final else, or it will be parsed as JSON.
            String user_id = SharePreferencesUtils.readStrConfig(CommonParameter.USER_ID, myContext, "");
            if(!user_id.equals("")){
                Intent it = new Intent(myContext,MEPensonInfo.class);
                myContext.startActivity(it);
            }else{
                Intent it = new Intent(myContext,LoginActivity.class);
                myContext.startActivity(it);
            }
        }else if(which.equals("gaopintimu")){
            String user_id = SharePreferencesUtils.readStrConfig(CommonParameter.USER_ID, myContext, "");
            if(!user_id.equals("")){
                Intent it = new Intent(myContext,HighQuestionActivity.class);
                myContext.startActivity(it);
            }else{
                Intent it = new Intent(myContext,LoginActivity.class);
                myContext.startActivity(it);
            }
        }else if(which.equals("suijizuti")){
            String user_id = SharePreferencesUtils.readStrConfig(CommonParameter.USER_ID, myContext, "");
            if(!user_id.equals("")){
                Intent it = new Intent(myContext,RandomCreatePagerActivity.class);
                myContext.startActivity(it);
            }else{
                Intent it = new Intent(myContext,LoginActivity.class);
                myContext.startActivity(it);
            }
        }else if(which.equals("monikaochang")){
            String user_id = SharePreferencesUtils.readStrConfig(CommonParameter.USER_ID, myContext, "");
            if(!user_id.equals("")){
                Intent it = new Intent(myContext,MoldTestActivity.class);
                myContext.startActivity(it);
            }else{
                Intent it = new Intent(myContext,LoginActivity.class);
                myContext.startActivity(it);
            }
        }else if(which.equals("shangcheng")){
            String user_id = SharePreferencesUtils.readStrConfig(CommonParameter.USER_ID, myContext, "");
            if(!user_id.equals("")){
                // This keyword starts no activity: it posts the string "sShopFragmentnull" on the
                // default EventBus, so the shop switch depends on a subscriber receiving that
                // String event.
                EventBus.getDefault().post("sShopFragmentnull");
            }else{
                Intent it = new Intent(myContext,LoginActivity.class);
                myContext.startActivity(it);
            }
        }else if(which.equals("shangchengjing")){
            String user_id = SharePreferencesUtils.readStrConfig(CommonParameter.USER_ID, myContext, "");
            if(!user_id.equals("")){
                // Fixed goods ids per keyword: "1" here, then "102", "103" and "104" in the next
                // three branches.
                goGoodsDetailActivitiy("1", myContext);
            }else{
                Intent it = new Intent(myContext,LoginActivity.class);
                myContext.startActivity(it);
            }
        }else if(which.equals("shangchengchong")){
            String user_id = SharePreferencesUtils.readStrConfig(CommonParameter.USER_ID, myContext, "");
            if(!user_id.equals("")){
                goGoodsDetailActivitiy("102", myContext);
            }else{
                Intent it = new Intent(myContext,LoginActivity.class);
                myContext.startActivity(it);
            }
        }else if(which.equals("shangchengdian")){
            String user_id = SharePreferencesUtils.readStrConfig(CommonParameter.USER_ID, myContext, "");
            if(!user_id.equals("")){
                goGoodsDetailActivitiy("103", myContext);
            }else{
                Intent it = new Intent(myContext,LoginActivity.class);
                myContext.startActivity(it);
            }

        }else if(which.equals("shangchengquan")){
            String user_id = SharePreferencesUtils.readStrConfig(CommonParameter.USER_ID, myContext, "");
            if(!user_id.equals("")){
                goGoodsDetailActivitiy("104", myContext);
            }else{
                Intent it = new Intent(myContext,LoginActivity.class);
                myContext.startActivity(it);
            }
        }
        else if(which.equals("quanchengjing")){
            String user_id = SharePreferencesUtils.readStrConfig(CommonParameter.USER_ID, myContext, "");
            // Tests the empty case first, the reverse of the other branches, with the same
            // outcome.
            if(user_id.equals("")){
                Intent it = new Intent(myContext,LoginActivity.class);
                myContext.startActivity(it);
            }else{
                Intent it = new Intent(myContext,CourseJingActivity.class);
                it.putExtra("cate_id", "2");
                // Course screens get cate_id "2" to "5" by keyword; only this branch sets
                // is_chapter to "1", the other three pass "0".
                it.putExtra("is_chapter", "1");
                myContext.startActivity(it);
            }
        }else if(which.equals("quanchengchong")){
            String user_id = SharePreferencesUtils.readStrConfig(CommonParameter.USER_ID, myContext, "");
            if(!user_id.equals("")){
                Intent it = new Intent(myContext,CourseChongActivity.class);
                it.putExtra("cate_id", "3");
                it.putExtra("is_chapter", "0");
                myContext.startActivity(it);
            }else{
                Intent it = new Intent(myContext,LoginActivity.class);
                myContext.startActivity(it);
            }
        }else if(which.equals("quanchengdian")){
            String user_id = SharePreferencesUtils.readStrConfig(CommonParameter.USER_ID, myContext, "");
            if(!user_id.equals("")){
                Intent it = new Intent(myContext,CourseDianActivity.class);
                it.putExtra("cate_id", "4");
                it.putExtra("is_chapter", "0");
                myContext.startActivity(it);
            }else{
                Intent it = new Intent(myContext,LoginActivity.class);
                myContext.startActivity(it);
            }
        }else if(which.equals("quanchengzhi")){
            String user_id = SharePreferencesUtils.readStrConfig(CommonParameter.USER_ID, myContext, "");
            if(!user_id.equals("")){
                Intent it = new Intent(myContext,VideoLivingActivity.class);
                it.putExtra("cate_id", "5");
                it.putExtra("is_chapter", "0");
                myContext.startActivity(it);
            }else{
                Intent it = new Intent(myContext,LoginActivity.class);
                myContext.startActivity(it);
            }
        }
        else if(which.equals("quanzikao")){
            String user_id = SharePreferencesUtils.readStrConfig(CommonParameter.USER_ID, myContext, "");
            if(!user_id.equals("")){
                // Circle keywords open the same list screen and differ only in bbs_cate_id:
                // "quanzikao" and "quanziexam" both pass "2", then "3" and "4"; every one passes
                // isCollect false and a topic count of "0".
                Intent it = new Intent(myContext,CircleTopicListActivity.class);
                it.putExtra("bbs_cate_id", "2");
                it.putExtra("isCollect", false);
                it.putExtra("today_topic_num", "0");
                myContext.startActivity(it);
            }else{
                Intent it = new Intent(myContext,LoginActivity.class);
                myContext.startActivity(it);
            }
        }else if(which.equals("quanziexam")){
            String user_id = SharePreferencesUtils.readStrConfig(CommonParameter.USER_ID, myContext, "");
            if(!user_id.equals("")){
                Intent it = new Intent(myContext,CircleTopicListActivity.class);
                it.putExtra("bbs_cate_id", "2");
                it.putExtra("isCollect", false);
                it.putExtra("today_topic_num", "0");
                myContext.startActivity(it);
            }else{
                Intent it = new Intent(myContext,LoginActivity.class);
                myContext.startActivity(it);
            }
        }else if(which.equals("quanziwork")){
            String user_id = SharePreferencesUtils.readStrConfig(CommonParameter.USER_ID, myContext, "");
            if(!user_id.equals("")){
                Intent it = new Intent(myContext,CircleTopicListActivity.class);
                it.putExtra("bbs_cate_id", "3");
                it.putExtra("isCollect", false);
                it.putExtra("today_topic_num", "0");
                myContext.startActivity(it);
            }else{
                Intent it = new Intent(myContext,LoginActivity.class);
                myContext.startActivity(it);
            }
        }else if(which.equals("quanzilife")){
            String user_id = SharePreferencesUtils.readStrConfig(CommonParameter.USER_ID, myContext, "");
            if(!user_id.equals("")){
                Intent it = new Intent(myContext,CircleTopicListActivity.class);
                it.putExtra("bbs_cate_id", "4");
                it.putExtra("isCollect", false);
                it.putExtra("today_topic_num", "0");
                myContext.startActivity(it);
            }else{
                Intent it = new Intent(myContext,LoginActivity.class);
                myContext.startActivity(it);
            }
        }else{
            try{
                // Throws JSONException for text that is not a JSON object; the catch below logs it
                // and no screen opens.
                JSONObject json_object = new JSONObject(which);
                // optString returns "" for a missing key, so JSON without "type" matches no branch
                // and nothing happens.
                if(json_object.optString("type").equals("web")){
                    // Only is_out exactly "0" stays in the app; any other value, including a
                    // missing one, hands the url to the system viewer. Example:
                    // {"type":"web","is_out":"0","title":"Help"} opens WebViewActivity with title
                    // "Help" and an empty url, since url is absent.
                    if(json_object.optString("is_out").equals("0")){
                        Bundle bundles = new Bundle();
                        bundles.putString("url",json_object.optString("url"));
                        bundles.putString("title", json_object.optString("title"));
                        // The bundle's type entry is set to "", not copied from the JSON, so
                        // WebViewActivity never receives "web" from this path.
                        bundles.putString("type", "");

                        Intent aty = new Intent(myContext, WebViewActivity.class);
                        aty.putExtras(bundles);
                        // 若目标 Activity 已在栈中，则清除其上方的 Activity
                        aty.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        myContext.startActivity(aty);
                    }else{
                        Uri uri = Uri.parse(json_object.optString("url"));
                        // ACTION_VIEW lets the system pick an app for the uri; if none can handle
                        // it, startActivity throws and the catch below logs it.
                        Intent it = new Intent(Intent.ACTION_VIEW,uri);
                        myContext.startActivity(it);
                    }
                }else if(json_object.optString("type").equals("good")){
                    // Same steps as goGoodsDetailActivitiy, but the id comes from the JSON
                    // "goodsId" field, which becomes "" when absent.
                    Intent _intent =new Intent(myContext,GoodsDetailActivity.class);
                    Bundle bundle = new Bundle();
                    ShopSonBean shopbean = new ShopSonBean();
                    shopbean.setGoods_id(json_object.optString("goodsId"));
                    bundle.putSerializable("shopBean",shopbean);

                    _intent.putExtras(bundle);
                    myContext.startActivity(_intent);
                }else if(json_object.optString("type").equals("clss")){

                }
            }catch(Exception e){
                e.printStackTrace();
                LogUtils.e("testtest", " ===== CommonSkinActivity execption  ===== " + e.getMessage());
            }
        }
    }



    /**
     * Wraps the id in a new ShopSonBean stored as a Serializable under "shopBean", the same key
     * the JSON goods path uses; putSerializable compiles only because ShopSonBean is Serializable.
     */
    private static void goGoodsDetailActivitiy(String goodsid,Context mContext) {
        Intent _intent =new Intent(mContext,GoodsDetailActivity.class);
        Bundle bundle = new Bundle();
        ShopSonBean shopbean = new ShopSonBean();
        shopbean.setGoods_id(goodsid);
        bundle.putSerializable("shopBean",shopbean);
        _intent.putExtras(bundle);
        mContext.startActivity(_intent);
    }
}
