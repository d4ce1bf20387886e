/*
 * Shows the signed-in user's shop addresses and lets them pick, add, edit, delete or set a default
 * address. Each server call posts its outcome as a Message to mHandler, which updates mList and
 * refreshes the adapter. The fields userDo, setDefault and userDoBean record what changed to the
 * address whose id came in the "addid" extra. finishActivity passes them back to the caller as the
 * result on exit. Choosing an address in defaultDialog instead returns at once with type 0.
 */
package com.callatra.shop;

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
import com.callatra.activity.BaseActivity;
import com.callatra.http.YJYHttpUtils;
import com.callatra.shop.adapter.AdapterItemViewClickListener;
import com.callatra.shop.adapter.ShopAddressManagerAdapter;
import com.callatra.shop.bean.ShopAddressmanagerBean;
import com.callatra.utils.EventBusAction;
import com.callatra.widget.CustomDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地址管理界面
 *
 */
public class ShopAddressManager extends BaseActivity implements View.OnClickListener,AdapterItemViewClickListener{
	/**
	 * Message codes for mHandler: each request sends one success or one failure code, and
	 * handleMessage switches on them.
	 */
	private final int SENDMSG_DELETE_ADDRESS_SUCCESS=1;
	private final int SEDNMSG_DELETE_ADDRESS_FAILE=0;
	private final int SENDMSG_SET_DEFAULT_SUCCESS=2;
	private final int SENDMSG_SET_DEFAULT_FAILE=3;
	private final int SEDNMSG_GET_USER_ADDRESS_LIST_SUCCESS=4;
	private final int SEDNMSG_GET_USER_ADDRESS_LIST_FAILE=5;
	/**
	 * Request codes for startActivityForResult; both lead onActivityResult to reload the list.
	 */
	private final int FLAG_UPDATE_ADDRESS=1001;
	private final int FLAG_INSERT_ADDRESS=1002;
	private ListView lv_address_manager;
	private ShopAddressManagerAdapter mAdapter;
	private List<ShopAddressmanagerBean> mList;
	private int userDo=0; // 0 表示用户未进行编辑  1 表示编辑(包括增加、删除、设置默认)  2、3表示删除和设置默认
	private int setDefault=0; // 0 表示未设置默认     1表示设置默认地址
	private ShopAddressmanagerBean userDoBean; // 储存用户编辑的地址信息
	/**
	 * Address id passed in as "addid", 0 when absent; a deleted or reloaded bean with this id
	 * marks the result as changed.
	 */
	private long id;
	@Override
	public void setContentView() {
		setContentView(R.layout.activity_shop_address_manager);
	}

	@Override
	public void init() {
		setTitle("地址管理");
		// The id field is read before the first load so the SEDNMSG_GET_USER_ADDRESS_LIST_SUCCESS
		// branch can match beans against it.
		id=getIntent().getLongExtra("addid", 0);
		lv_address_manager=(ListView) findViewById(R.id.lv_address_manager);
		findViewById(R.id.btn_new_address).setOnClickListener(this);
		mBtnActionbarBack.setOnClickListener(this);
		mList=new ArrayList<ShopAddressmanagerBean>();
		// May be null when no "address" extra was sent; while it is null, reloads never set userDo
		// to 1.
		userDoBean=(ShopAddressmanagerBean) getIntent().getSerializableExtra("address");
		mAdapter=new ShopAddressManagerAdapter(mContext, mList,this);
		lv_address_manager.setAdapter(mAdapter);
		lv_address_manager.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ShopAddressmanagerBean bean=mList.get(position);
				defaultDialog(mList.get(position));
			}
		});
		// The list starts empty and is filled only when this request succeeds.
		getUserAddressList();
	}
 
	@Override
	public void setListenerForWidget() {
	}
	@Override
	public void onEventMainThread(String event) {
		if (event.equals(EventBusAction.PAY_SUCCESS)) {
			finish();
		} 
	}
	private void updateAdapter(){
		if(mAdapter!=null){
			mAdapter.notifyDataSetChanged();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The toolbar back button goes through finishActivity rather than finish so pending
		// changes reach the caller.
		case R.id.iv_actionbar_back:
			finishActivity();
			break;
		case R.id.btn_new_address:
			Intent intent=new Intent(mContext , NewAddressActivity.class);
			Bundle bundle=new Bundle();
			// type 0 opens NewAddressActivity for a new address; onViewClick sends type 1 with the
			// bean and position for editing.
			bundle.putInt("type", 0);
			intent.putExtras(bundle);
			startActivityForResult(intent, FLAG_INSERT_ADDRESS);
			break;

		default:
			break;
		}
		
	}
	/**
	 * With userDo at 0 no result is set, so the caller gets the platform default RESULT_CANCELED.
	 * Otherwise it gets RESULT_OK with the extras "address", "type" and "setdefault". For example,
	 * after a successful set-default they are the chosen bean, type 3 and setdefault 1.
	 */
	private void finishActivity(){
		if(userDo!=0){
			Intent i=new Intent();
			Bundle bundle=new Bundle();
			bundle.putSerializable("address", userDoBean);
			bundle.putInt("type", userDo);
			bundle.putInt("setdefault", setDefault);
			i.putExtras(bundle);
			setResult(RESULT_OK, i);
			finish();
		}else{
			finish();
		}

		
	}
	/**
	 * Asks for confirmation and deletes only on the positive button; cancel, back or an outside
	 * touch just dismiss.
	 */
	public void deleteDialog(final ShopAddressmanagerBean bean){
		final CustomDialog cd=new CustomDialog(mContext,2);
		cd.setCancelable(true);
		cd.isOutTouchDismiss(true);
		cd.setMessage("是否删除该地址!");
		cd.setNegativeBtn(R.string.cancel, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cd.dismiss();
			}
		});
		cd.setPositiveBtn(R.string.ok,new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cd.dismiss();
				deleteAddress(bean);
			}
		});
		cd.show();
	}
	/**
	 * Confirming returns the tapped bean with type 0 and finishes. Any userDo or setDefault
	 * recorded earlier is ignored on this path.
	 */
	public void defaultDialog(final ShopAddressmanagerBean bean){
		final CustomDialog cd=new CustomDialog(mContext,2);
		cd.setCancelable(true);
		cd.isOutTouchDismiss(true);
		cd.setMessage("是否选择该地址!");
		cd.setNegativeBtn(R.string.cancel, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cd.dismiss();
			}
		});
		cd.setPositiveBtn(R.string.ok,new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cd.dismiss();
				Intent i=new Intent();
				Bundle bundle=new Bundle();
				bundle.putSerializable("address", bean);
				bundle.putInt("type", 0);
				i.putExtras(bundle);
				setResult(RESULT_OK, i);
				finish();
			}
		});
		cd.show();
	}
	@Override
	public void onViewClick(View view, int postion) {
		if(view.getId()== R.id.tv_delete){  // 删除
			deleteDialog(mList.get(postion));
		}else if(view.getId()==R.id.tv_edit){  // 修改
			Intent intent=new Intent(mContext,NewAddressActivity.class);
			Bundle bundle=new Bundle();
			bundle.putInt("type", 1);
			bundle.putSerializable("address", mList.get(postion));
			bundle.putInt("position", postion);
			intent.putExtras(bundle);
			startActivityForResult(intent, FLAG_UPDATE_ADDRESS);
		}else if(view.getId()==R.id.iv_default_address||view.getId()==R.id.tv_set_default){ // 设为默认
			// Skips the request when the tapped view is already in the selected state.
			if(!view.isSelected()){
				setDefaultAddress(mList.get(postion));
			}
		}
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key is consumed here so it ends through finishActivity too.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishActivity();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result code, such as a cancelled edit, leaves the list as it is.
		if(requestCode==FLAG_UPDATE_ADDRESS&&resultCode==RESULT_OK){
			getUserAddressList();
		}
		if(requestCode==FLAG_INSERT_ADDRESS&&resultCode==RESULT_OK){
			getUserAddressList();
		}
	}
	/**
	 * Fetches all addresses for the user; whatever the outcome, the progress dialog is hidden
	 * after the message is posted.
	 */
	private void getUserAddressList() {
		showProgressDialog();
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", getUserId_2());
		YJYHttpUtils.get2(mContext, "https://pay.shop.example/index.php/Shop/Address/getList",
				map, new Response.Listener<String>() {

					@Override
					public void onResponse(String response, String url) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							// getString throws a JSONException when "code" is absent, which lands
							// in the catch below as a data-error failure.
							if (jsonObject.getString("code").equals("200")) {
								Message message = mHandler.obtainMessage();
								message.what = SEDNMSG_GET_USER_ADDRESS_LIST_SUCCESS;
								// optJSONArray yields null when "data" is missing or not an array;
								// the handler then treats it as an empty list.
								message.obj = jsonObject.optJSONArray("data");
								mHandler.sendMessage(message);
							}else{
								Message fialeMessage = mHandler.obtainMessage();
								fialeMessage.what = SEDNMSG_GET_USER_ADDRESS_LIST_FAILE;
								fialeMessage.obj = jsonObject.optString("message");
								mHandler.sendMessage(fialeMessage);
							}
						} catch (JSONException e) {
							Message fialeMessage = mHandler.obtainMessage();
							fialeMessage.what = SEDNMSG_GET_USER_ADDRESS_LIST_FAILE;
							fialeMessage.obj = getString(R.string.date_error);
							mHandler.sendMessage(fialeMessage);
							e.printStackTrace();
						}
						hideProgressDialog();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error, String url) {
						Message fialeMessage = mHandler.obtainMessage();
						fialeMessage.what = SEDNMSG_GET_USER_ADDRESS_LIST_FAILE;
						// The Volley message can be null or empty; the list-failure branch shows
						// no toast in that case.
						fialeMessage.obj = error.getMessage();
						mHandler.sendMessage(fialeMessage);
						hideProgressDialog();
					}
				});
	}
	/**
	 * 删除地址
	 * @param ben
	 */
	private void deleteAddress(final ShopAddressmanagerBean ben){
		showProgressDialog();
		Map<String, String> map = new HashMap<String, String>();
		// The id is turned into text by concatenation because the request map holds only strings.
		map.put("addr_id", "" + ben.getAddr_id());
		YJYHttpUtils
				.post(mContext, "https://pay.shop.example/index.php/Shop/Address/deleteUserAddress",
						map, new Response.Listener<String>() {

							@Override
							public void onResponse(final String response, String url) {
								try {
									JSONObject json = new JSONObject(response);
									if (json.optString("code").equals("200")) {
										Message message = mHandler.obtainMessage();
										message.what = SENDMSG_DELETE_ADDRESS_SUCCESS;
										// The same bean object taken from mList is passed on so
										// the handler can find it with indexOf.
										message.obj = ben;
										mHandler.sendMessage(message);
									} else {
										Message fialeMessage = mHandler.obtainMessage();
										fialeMessage.what = SEDNMSG_DELETE_ADDRESS_FAILE;
										fialeMessage.obj = json.optString("message");
										mHandler.sendMessage(fialeMessage);
									}
								} catch (JSONException e) {
									Message fialeMessage = mHandler.obtainMessage();
									fialeMessage.what = SEDNMSG_DELETE_ADDRESS_FAILE;
									fialeMessage.obj =  getString(R.string.date_error);
									mHandler.sendMessage(fialeMessage);
									e.printStackTrace();
								}
								hideProgressDialog();
							}
						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error, String url) {
								// Here the dialog is hidden before posting, while in onResponse it
								// is hidden after.
								hideProgressDialog();
								Message fialeMessage = mHandler.obtainMessage();
								fialeMessage.what = SEDNMSG_DELETE_ADDRESS_FAILE;
								fialeMessage.obj = error.getMessage();
								mHandler.sendMessage(fialeMessage);
							}
						});
	}
	/**
	 * 设为默认地址
	 * @param bean
	 */
	private void setDefaultAddress(final ShopAddressmanagerBean bean){
		showProgressDialog();
		Map<String, String> map = new HashMap<String, String>();
		map.put("addr_id", "" + bean.getAddr_id());
		map.put("user_id", getUserId_2());
		YJYHttpUtils.post(mContext, "https://pay.shop.example/index.php/Shop/Address/saveDefault", map,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response, String url) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							if (jsonObject.optString("code").equals("200")) {
								Message message = mHandler.obtainMessage();
								message.what = SENDMSG_SET_DEFAULT_SUCCESS;
								// The bean travels in the message so the handler can mark that
								// entry as the default locally without reloading.
								message.obj = bean;
								mHandler.sendMessage(message);
							} else {
								Message fileMessage = mHandler.obtainMessage();
								fileMessage.obj = jsonObject.optString("message");
								fileMessage.what = SENDMSG_SET_DEFAULT_FAILE;
								mHandler.sendMessage(fileMessage);

							}
						} catch (JSONException e) {
							Message fileMessage = mHandler.obtainMessage();
							fileMessage.obj = getString(R.string.date_error);
							fileMessage.what = SENDMSG_SET_DEFAULT_FAILE;
							mHandler.sendMessage(fileMessage);

							e.printStackTrace();
						}
						hideProgressDialog();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error, String url) {
						hideProgressDialog();
						Message fileMessage = mHandler.obtainMessage();
						fileMessage.obj = error.getMessage();
						fileMessage.what = SENDMSG_SET_DEFAULT_FAILE;
						mHandler.sendMessage(fileMessage);
					}
				});
	}
	/**
	 * All list changes and toasts happen in handleMessage, on the thread this Handler was created
	 * on.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case SENDMSG_DELETE_ADDRESS_SUCCESS:
				ShopAddressmanagerBean deleteBean=(ShopAddressmanagerBean) msg.obj;
				// Deleting the address passed in as "addid" sets userDo to 2 so the caller learns
				// it is gone.
				if(deleteBean.getAddr_id()==id){
					userDo=2;
				}
				if(mList!=null){
					int index=mList.indexOf(deleteBean);
					// When indexOf returns -1, as after a reload that replaced the objects,
					// nothing is removed or redrawn.
					if(index!=-1){
						mList.remove(index);
						updateAdapter();
					}
				}
				break;
			case SEDNMSG_DELETE_ADDRESS_FAILE:
				String deleteMessage=(String) msg.obj;
				AlertToast(deleteMessage);
				break;

			case SENDMSG_SET_DEFAULT_SUCCESS:
				// These flags and the event are set even when the bean is no longer found in
				// mList.
				userDo=3;
				setDefault=1;
				ShopAddressmanagerBean defaultBean=(ShopAddressmanagerBean) msg.obj;
				EventBus.getDefault().post(EventBusAction.ADDRESS_MANAGER_SET_DEFAULT);
				
				if(mList!=null){
					int index=mList.indexOf(defaultBean);
					if(index!=-1){
						// Every entry is cleared before the chosen one is set to 1, so exactly one
						// local entry is marked default.
						Iterator<ShopAddressmanagerBean> it = mList.iterator();
						while(it.hasNext()){
							ShopAddressmanagerBean bean=it.next();
							bean.setIs_default(0);
						}
						ShopAddressmanagerBean ben=mList.get(index);
						ben.setIs_default(1);
						// The new default becomes the bean returned to the caller on exit.
						userDoBean=ben;
						updateAdapter();
					}
				}
				
				break;
			case SENDMSG_SET_DEFAULT_FAILE:
				String defaultMessage=(String) msg.obj;
				AlertToast(defaultMessage);
				break;
			case SEDNMSG_GET_USER_ADDRESS_LIST_SUCCESS:
				// The list is cleared first, so a reload replaces the entries rather than
				// appending to them.
				mList.clear();
				JSONArray data=(JSONArray) msg.obj;
				if(data!=null&&data.length()>0){
					for(int i=0;i<data.length();i++){
						ShopAddressmanagerBean bean=new ShopAddressmanagerBean(data.optJSONObject(i));
						// A fresh bean with the tracked id replaces userDoBean and sets userDo to
						// 1, overwriting any earlier value such as 2 or 3.
						if(userDoBean!=null&&id==bean.getAddr_id()){
							userDo=1;
							userDoBean=bean;
						}
						mList.add(bean);
					}
				}else{
					// With no data the adapter is still refreshed below, so the cleared list shows
					// as empty.
					AlertToast("您暂时没有地址!");
				}
				updateAdapter();
				break;
			case SEDNMSG_GET_USER_ADDRESS_LIST_FAILE:
				String listMessage=(String) msg.obj;
				// Empty or null messages are dropped silently instead of showing a blank toast.
				if(!TextUtils.isEmpty(listMessage)){
					AlertToast(listMessage);
				}
				break;

			}
		}
	};
}
