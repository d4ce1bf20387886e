/*
 * Shows the user's shop addresses in a list and lets them pick, delete, edit, add or mark one as
 * default, reporting the outcome to the calling screen through the activity result. init loads the
 * list with getUserAddressList. Each network call (list, delete, set default) goes through
 * YJYHttpUtils and posts a Message to mHandler, whose handleMessage edits mList and refreshes the
 * adapter. mList is shared by the handler, the adapter and the click callbacks, while id, userDo
 * and userDoBean record what happened to the address the caller passed in. The back button and
 * back key go through finishActivity, which returns that record only when userDo is nonzero;
 * confirming a tapped row instead returns that row's address directly.
 */
package com.callatra.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanjiyin.yaojishi.R;
import com.callatra.adapter.AdapterItemViewClickListener;
import com.callatra.adapter.ShopAddressManagerAdapter;
import com.callatra.bean.ShopAddressmanagerBean;
import com.callatra.http.YJYHttpUtils;
import com.callatra.utils.EventBusAction;
import com.callatra.widget.CustomDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地址管理
 */
public class ShopAddressManager extends BaseActivity implements View.OnClickListener,AdapterItemViewClickListener{
    /**
     * 选择地址管理
     */
    private ListView lv_address_manager;

    /**
     * The same list instance is handed to the adapter in init, so it is only cleared and refilled,
     * never replaced; a new list object would leave the adapter showing the old one.
     */
    private List<ShopAddressmanagerBean> mList;

    private ShopAddressManagerAdapter mAdapter;

    /**
     * Message codes for mHandler. For the delete and set-default success codes msg.obj is the
     * affected bean, for list success a JSONArray, and for every failure code a String to show.
     */
    private final int SENDMSG_DELETE_ADDRESS_SUCCESS = 1;

    private final int SEDNMSG_DELETE_ADDRESS_FAILE = 0;

    private final int SENDMSG_SET_DEFAULT_SUCCESS = 2;

    private final int SENDMSG_SET_DEFAULT_FAILE = 3;

    private final int SEDNMSG_GET_USER_ADDRESS_LIST_SUCCESS = 4;

    private final int SEDNMSG_GET_USER_ADDRESS_LIST_FAILE = 5;

    /**
     * Starts as the "address" extra from the caller, which may be null, and is later replaced by
     * the reloaded or newly defaulted bean; finishActivity returns it.
     */
    private ShopAddressmanagerBean userDoBean;
    /**
     * 更新地址，跳转时传入
     */
    private final int FLAG_UPDATE_ADDRESS = 1001;
    /**
     * 新建地址，跳转时传入
     */
    private final int FLAG_INSERT_ADDRESS = 1002;

    /**
     * The "addid" extra, 0 when absent; compared with getAddr_id to tell whether a listed or
     * deleted entry is the caller's address.
     */
    private long id;

    /**
     * Sent back as "type": 0 means nothing to report, 1 the caller's address was found again in a
     * reload, 2 it was deleted, 3 a default was set.
     */
    private int userDo = 0;

    private int setDefault = 0;// 是否设置默认地址

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_shop_address_manager);
    }


    /**
     * A Handler built with no Looper argument uses the looper of the thread creating the activity,
     * here the main thread, so handleMessage may change the list and views.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case SENDMSG_DELETE_ADDRESS_SUCCESS:
                    ShopAddressmanagerBean deleteBean = (ShopAddressmanagerBean) msg.obj;
                    // When the deleted address is the caller's, type becomes 2 so the caller
                    // learns it is gone; userDoBean is kept as it was.
                    if (deleteBean.getAddr_id() == id ){
                        userDo = 2;
                    }
                    if (mList != null){
                        // msg.obj is the very instance taken from mList, so indexOf finds it even
                        // if equals is not overridden; after a reload in between, the instance is
                        // gone, index is -1 and nothing changes.
                        int index = mList.indexOf(deleteBean);
                        if (index != -1)
                        {
                            mList.remove(index);
                            updateAdapter();
                        }
                    }
                    break;
                case SEDNMSG_DELETE_ADDRESS_FAILE:
                    String deleteMessage = (String) msg.obj;
                    AlertToast(deleteMessage);
                    break;
                case SENDMSG_SET_DEFAULT_SUCCESS:
                    // Set before the index check, so the caller is told a default was set even
                    // when the bean is no longer listed; the EventBus post also notifies other
                    // subscribers.
                    userDo = 3;
                    ShopAddressmanagerBean defaultBean = (ShopAddressmanagerBean) msg.obj;
                    EventBus.getDefault().post(EventBusAction.ADDRESS_MANAGER_SET_DEFAULT);
                    if (mList != null){
                        int index = mList.indexOf(defaultBean);
                        if (index != -1)
                        {
                            // Clearing every flag before setting one leaves exactly one default:
                            // with three entries, entry 0 default and entry 2 tapped, flags go
                            // 1,0,0 to 0,0,0 to 0,0,1.
                            for (ShopAddressmanagerBean bean:mList) {
                                bean.setIs_default(0);
                            }
                            ShopAddressmanagerBean ben = mList.get(index);
                            ben.setIs_default(1);
                            // The new default becomes the address finishActivity sends back.
                            userDoBean = ben;
                            updateAdapter();
                        }
                    }
                    break;
                case SENDMSG_SET_DEFAULT_FAILE:
                    String defaultMessage = (String) msg.obj;
                    AlertToast(defaultMessage);
                    break;
                case SEDNMSG_GET_USER_ADDRESS_LIST_SUCCESS:
                    // Clearing first makes each reload, after adding or editing, replace the rows
                    // instead of appending duplicates.
                    mList.clear();
                    JSONArray data = (JSONArray)msg.obj;
                    if (data != null && data.length()>0){
                        for (int i=0;i<data.length();i++){
                            ShopAddressmanagerBean bean = new ShopAddressmanagerBean(data.optJSONObject(i));
                            // Matching needs both a caller-supplied address and its id; the fresh
                            // bean replaces the stale one so the caller gets the server's current
                            // data, with type 1.
                            if (userDoBean != null && id == bean.getAddr_id()){
                                userDo = 1;
                                userDoBean = bean;
                            }
                            mList.add(bean);
                        }
                    }else {
                        // A null or empty array still reaches updateAdapter below, so the cleared
                        // list is shown empty.
                        AlertToast("您暂时没有地址!");
                    }
                    updateAdapter();
                    break;
                case SEDNMSG_GET_USER_ADDRESS_LIST_FAILE:
                    String listMessage = (String) msg.obj;
                    // The message can be null (from VolleyError.getMessage) or empty (from
                    // optString), in which case no toast is shown.
                    if (!TextUtils.isEmpty(listMessage))
                    {
                        AlertToast(listMessage);
                    }
                    break;
            }
        };
    };
    /**
     * 删除地址弹框
     */
    public void deleteDialog(final ShopAddressmanagerBean bean){
        // Deletion happens only through the positive button; cancel or an outside touch just
        // closes the dialog.
        final CustomDialog cd = new CustomDialog(mContext, 2);
        cd.setCancelable(true);
        cd.isOutTouchDismiss(true);
        cd.setMessage("是否删除该地址!");
        cd.setNegativeBtn(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cd.dismiss();
            }
        });
        cd.setPositiveBtn(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cd.dismiss();
                // The dialog is closed before the request starts, which shows its own progress
                // dialog.
                deleteAddress(bean);
            }
        });
        cd.show();
    }

    /**
     * 选择地址弹框
     */
    public void defaultDialog(final ShopAddressmanagerBean bean){
        final CustomDialog cd = new CustomDialog(mContext, 2);
        cd.setCancelable(true);
        cd.isOutTouchDismiss(true);
        cd.setMessage("是否选择该地址!");
        cd.setNegativeBtn(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cd.dismiss();
            }
        });
        cd.setPositiveBtn(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cd.dismiss();
                // Returns the tapped address with type 0 straight away, without a server call and
                // without the userDo record finishActivity would send.
                Intent intent=new Intent();
                Bundle bundle=new Bundle();
                bundle.putSerializable("address",bean);
                bundle.putInt("type",0);
                intent.putExtras(bundle);
                ShopAddressManager.this.setResult(RESULT_OK, intent);
                finish();
            }
        });
        cd.show();
    }
    @Override
    public void init() {
        setTitle("地址管理");
        // Stays 0 when the caller passed no id.
        id = getIntent().getLongExtra("addid", 0);
        lv_address_manager = (ListView) findViewById(R.id.lv_address_manager);
        findViewById(R.id.btn_new_address).setOnClickListener(this);
        mBtnActionbarBack.setOnClickListener(this);
        // mList must exist before the adapter is built and before getUserAddressList, since the
        // handler clears and fills it.
        mList =  new ArrayList<ShopAddressmanagerBean>();
        userDoBean = (ShopAddressmanagerBean) getIntent().getSerializableExtra("address");
        mAdapter = new ShopAddressManagerAdapter(mContext,mList,ShopAddressManager.this);
        lv_address_manager.setAdapter(mAdapter);
        lv_address_manager.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long itemId) {
                ShopAddressmanagerBean bean = mList.get(position);
                // Tapping a row only offers to choose it; changing the default goes through
                // onViewClick.
                defaultDialog(mList.get(position));
            }
        });
        getUserAddressList();
    }

    @Override
    public void setListenerForWidget() {

    }

    @Override
    public void onEventMainThread(String str) {
        // A payment success closes this screen without setting a result.
        if (str.equals(EventBusAction.PAY_SUCCESS)){
            finish();
        }
    }

    /**
     * mAdapter is only assigned in init, hence the null check.
     */
    private void updateAdapter(){
        if (mAdapter != null)
        {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_actionbar_back://左侧返回按钮
                finishActivity();
                break;
            case R.id.btn_new_address://新增按钮点击事件
                Intent intent = new Intent(mContext,NewAddressActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("type",0);
                intent.putExtras(bundle);
                // The request code tags the result so onActivityResult reloads the list after a
                // successful add.
                startActivityForResult(intent,FLAG_INSERT_ADDRESS);
                break;
        }
    }

    private void finishActivity(){
        // Only a nonzero userDo produces a result; otherwise the caller gets no data back.
        if (userDo != 0){
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("address",userDoBean);
            bundle.putInt("type",userDo);
            bundle.putInt("setdefault",setDefault);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        }else {
            finish();
        }
    }

    @Override
    public void onViewClick(View view, int postion) {
        if (view.getId() == R.id.tv_delete){
            deleteDialog(mList.get(postion));
        }else if (view.getId() == R.id.tv_edit){
            // Editing passes type 1, the bean and its position, and FLAG_UPDATE_ADDRESS makes a
            // successful edit trigger a reload.
            Intent intent = new Intent(mContext,NewAddressActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("type",1);
            bundle.putSerializable("address",mList.get(postion));
            bundle.putInt("position", postion);
            intent.putExtras(bundle);
            startActivityForResult(intent,FLAG_UPDATE_ADDRESS);
        }else if (view.getId() == R.id.iv_default_address || view.getId() == R.id.tv_set_default){
            // When the view is already selected, which the adapter decides, no request is sent.
            if (!view.isSelected()){
                setDefaultAddress(mList.get(postion));
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 返回
            finishActivity();
            // Consuming the back key lets finishActivity decide the result instead of the default
            // finish.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both add and edit reload the whole list rather than patching mList; a cancelled result
        // leaves it alone.
        if (requestCode == FLAG_UPDATE_ADDRESS && resultCode == RESULT_OK){
            getUserAddressList();
        }
        if (requestCode == FLAG_INSERT_ADDRESS && resultCode == RESULT_OK){
            getUserAddressList();
        }
    }

    private void getUserAddressList(){
        showProgressDialog();
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", getUserId_2());
        YJYHttpUtils.get2(mContext, "https://pay.shop.example/index.php/Shop/Address/getList", map, new Response.Listener<String>() {
            @Override
            public void onResponse(String response, String tag) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws JSONException when "code" is missing, landing in the catch
                    // with date_error; the delete and default calls use optString, where a missing
                    // code gives "" and the failure branch.
                    if (jsonObject.getString("code").equals("200")) {
                        Message message = mHandler
                                .obtainMessage();
                        message.what = SEDNMSG_GET_USER_ADDRESS_LIST_SUCCESS;
                        // optJSONArray gives null when "data" is absent or not an array, which the
                        // handler treats like an empty list.
                        message.obj = jsonObject.optJSONArray("data");
                        mHandler.sendMessage(message);
                    } else {
                        Message fialeMessage = mHandler
                                .obtainMessage();
                        fialeMessage.what = SEDNMSG_GET_USER_ADDRESS_LIST_FAILE;
                        fialeMessage.obj = jsonObject.optString("message");
                        mHandler.sendMessage(fialeMessage);
                    }
                } catch (JSONException e) {
                    Message fialeMessage = mHandler
                            .obtainMessage();
                    fialeMessage.what = SEDNMSG_GET_USER_ADDRESS_LIST_FAILE;
                    fialeMessage.obj = getString(R.string.date_error);
                    mHandler.sendMessage(fialeMessage);
                    e.printStackTrace();
                }
                // Reached after both the success branch and the JSON error branch, so the progress
                // dialog always closes.
                hideProgressDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error, String tag) {
                Message fialeMessage = mHandler
                        .obtainMessage();
                fialeMessage.what = SEDNMSG_GET_USER_ADDRESS_LIST_FAILE;
                fialeMessage.obj = error.getMessage();
                mHandler.sendMessage(fialeMessage);
                hideProgressDialog();
            }
        });
    }

    private void deleteAddress(final ShopAddressmanagerBean ben){
        showProgressDialog();
        Map<String, String> map = new HashMap<String, String>();
        // Map values are strings, so the numeric id is joined to "" to convert it.
        map.put("addr_id",ben.getAddr_id()+"");
        YJYHttpUtils.post(mContext,"https://pay.shop.example/index.php/Shop/Address/deleteUserAddress",map, new Response.Listener<String>() {
            @Override
            public void onResponse(String response, String tag) {
                try {
                    JSONObject json=new JSONObject(response);
                    if (json.optString("code").equals("200")){
                        Message message = mHandler
                                .obtainMessage();
                        message.what = SENDMSG_DELETE_ADDRESS_SUCCESS;
                        // The bean instance itself is sent so the handler can find and remove it
                        // from mList.
                        message.obj = ben;
                        mHandler.sendMessage(message);
                    }else {
                        Message fialeMessage = mHandler
                                .obtainMessage();
                        fialeMessage.what = SEDNMSG_DELETE_ADDRESS_FAILE;
                        fialeMessage.obj = json.optString("message");
                        mHandler.sendMessage(fialeMessage);
                    }
                } catch (JSONException e) {
                    Message fialeMessage = mHandler
                            .obtainMessage();
                    fialeMessage.what = SEDNMSG_DELETE_ADDRESS_FAILE;
                    fialeMessage.obj = getString(R.string.date_error);
                    mHandler.sendMessage(fialeMessage);
                    e.printStackTrace();
                }
                hideProgressDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error, String tag) {
                // On a network error the dialog is hidden first, then the failure message is
                // posted.
                hideProgressDialog();
                Message fialeMessage = mHandler
                        .obtainMessage();
                fialeMessage.what = SEDNMSG_DELETE_ADDRESS_FAILE;
                fialeMessage.obj = error.getMessage();
                mHandler.sendMessage(fialeMessage);
            }
        });
    }

    private void setDefaultAddress(final ShopAddressmanagerBean bean){
        showProgressDialog();
        Map<String, String> map = new HashMap<String, String>();
        map.put("addr_id",""+bean.getAddr_id());
        // saveDefault needs both the address id and the user id, unlike the delete call, which
        // sends only the address id.
        map.put("user_id",getUserId_2());
        YJYHttpUtils.post(mContext,"https://pay.shop.example/index.php/Shop/Address/saveDefault",map, new Response.Listener<String>() {
            @Override
            public void onResponse(String response, String tag) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optString("code").equals("200")) {
                        Message message = mHandler
                                .obtainMessage();
                        message.what = SENDMSG_SET_DEFAULT_SUCCESS;
                        // As with delete, the same instance lets the handler locate the entry by
                        // indexOf.
                        message.obj = bean;
                        mHandler.sendMessage(message);
                    } else {
                        Message fileMessage = mHandler
                                .obtainMessage();
                        fileMessage.obj = jsonObject.optString("message");
                        fileMessage.what = SENDMSG_SET_DEFAULT_FAILE;
                        mHandler.sendMessage(fileMessage);

                    }
                } catch (JSONException e) {
                    Message fileMessage = mHandler
                            .obtainMessage();
                    fileMessage.obj = getString(R.string.date_error);
                    fileMessage.what = SENDMSG_SET_DEFAULT_FAILE;
                    mHandler.sendMessage(fileMessage);
                    e.printStackTrace();
                }
                hideProgressDialog();
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error, String tag) {
                hideProgressDialog();
                Message fileMessage = mHandler
                        .obtainMessage();
                fileMessage.obj = error.getMessage();
                fileMessage.what = SENDMSG_SET_DEFAULT_FAILE;
                mHandler.sendMessage(fileMessage);
            }

        });
    }
}
