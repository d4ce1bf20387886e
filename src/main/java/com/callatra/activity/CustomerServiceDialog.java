/*
 * Shows a pop-up list of customer-service contacts fetched from a remote endpoint. Tapping an
 * entry asks the owning activity to place a phone call, open a QQ chat or join a QQ group, and
 * then closes the dialog. show() runs the fetch when no list is cached or when the login state has
 * changed since the last load. A successful response replaces listBean, which the list adapter
 * renders and the item-click handler reads by position. The last entry's content fills the bottom
 * text.
 */
package com.callatra.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanjiyin.yaojishi.R;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.http.YJYHttpUtils;
import com.callatra.utils.AssistUtils;
import com.callatra.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取客服列表弹窗
 * */
public class CustomerServiceDialog extends AlertDialog {
	/**
	 * Each constant is sent unchanged as the "type" request parameter; the combined value goes out
	 * as the single string "1,2".
	 */
	public static final String SHOP_SERVICE_TYPE = "1";
	public static final String PERSON_CENTER_SERVICE_TYPE = "2";
	public static final String CURSOR_SERVICE_TYPE = "1,2";

	private String serviceType = "";

	private Context mContext;
	private Dialog dialog;
	private ListView lv_list;
	private TextView tv_content;
	private LayoutInflater mLayoutinflater;
	/**
	 * Null until the first response with code "200"; every such response replaces it with a new
	 * list.
	 */
	private List<ServiceBean> listBean;
	private Activity owActivity;

	/**
	 * Login state recorded at construction and after each parsed data array; show() compares it
	 * with the current state.
	 */
	private boolean isLogin;

	/**
	 * The activity is the target for call and QQ actions, while the context is used for inflation,
	 * preferences and toasts.
	 */
	public CustomerServiceDialog(Activity ow_activity, Context context, String serviceType) {
		super(context, R.style.MyDialog);
		this.serviceType = serviceType;
		mContext = context;
		mLayoutinflater = LayoutInflater.from(mContext);
		dialog = this;
		owActivity = ow_activity;
		isLogin = isLogin();
	}

	/**
	 * Counts as logged in when the stored user_id is non-empty; an absent key reads as the empty
	 * default.
	 */
	private boolean isLogin(){
		String user_id = SharePreferencesUtils.readStrConfig("user_id", mContext, "");
		if (TextUtils.isEmpty(user_id)){
			return false;
		}else {
			return true;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = mLayoutinflater.inflate(R.layout.dialog_customer_service, null);
		ImageView iv_cancle = view.findViewById(R.id.iv_cancle);
		//底部文本框
		tv_content = view.findViewById(R.id.tv_content);
		//服务列表
		lv_list = view.findViewById(R.id.lv_list);
		//关闭
		iv_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});

		setContentView(view);
		setCanceledOnTouchOutside(true);
		// Sized to wrap content in both directions, after the content view is set.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(params);
	}

	@Override
	public void show() {
		// super.show() comes first because the first show runs onCreate, which binds lv_list and
		// tv_content that the response handler writes to.
		super.show();

		// Example: the list was loaded while logged out (snapshot false), the user then logs in,
		// and the next show sees isLogin() true != false, so it refetches.
		if (listBean == null || listBean.size() == 0 || (isLogin != isLogin())){
			getServiceList();
		}
	}

	private void getServiceList(){
		Map<String, String> params = new HashMap<>();
		params.put("type", serviceType);
		// The current login state is sent as "1" or "0" so the server can return a list that
		// matches it.
		params.put("is_login", isLogin() ? "1" : "0");

		YJYHttpUtils.get2(mContext, "https://pay.shop.example/index.php/Shop/CustomService/getServiceNew", params, new Response.Listener<String>() {
			@Override
			public void onResponse(String response, String extra) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					// The code is compared as the string "200". Any other code only shows the
					// server's message, so the previously loaded list stays in place.
					if (jsonObject.optString("code").equals("200")) {
						JSONArray jsonArray = jsonObject.optJSONArray("data");
						// The list is replaced before the data array is checked. With no array it
						// stays empty and the snapshot is not updated, so the next show fetches
						// again.
						listBean = new ArrayList<>();

						//服务信息列表
						if (jsonArray != null) {
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject object = jsonArray.optJSONObject(i);
								listBean.add(new ServiceBean(object));
								lv_list.setAdapter(new ListAdapter(listBean));
							}

							//底部文本框
							if (listBean != null && listBean.size() > 0){
								// Only the last entry's content is shown, as the footer text;
								// earlier entries contribute just their nicknames to the rows.
								tv_content.setText(listBean.get(listBean.size() -1).getContent());
							}

							//记录登录状态
							isLogin = isLogin();
						}


						//item点击事件
						lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								// The position indexes listBean directly, the same list instance
								// the adapter renders.
								ServiceBean serviceBean = listBean.get(position);
								// An operation type other than "1", "2" or "3" triggers no action,
								// but the dialog still closes.
								if (serviceBean.getOperation_type().equals("1")) {
									AssistUtils.CallPhone(owActivity, serviceBean.getPhone());
								} else if (serviceBean.getOperation_type().equals("2")) {
									AssistUtils.GoQQChat(owActivity, serviceBean.getQqinfo());
								}else if (serviceBean.getOperation_type().equals("3")){
									AssistUtils.GoQQGroup(owActivity,serviceBean.getQq_key());
								}
								dialog.cancel();
							}
						});

					} else {
						Toast.makeText(mContext, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error, String extra) {

			}
		});
	}


	/**
	 * One contact parsed from a data-array element. Missing keys become empty strings through
	 * optString; a null object leaves every field null.
	 */
	public class ServiceBean{

		/**
		 * operation_type : 1:电话，2：QQ号；3：QQ群
		 */

		private String operation_type;
		private String phone;
		private String user_id;
		private String rctoken;
		private String nickname;
		private String img;
		private String qqinfo;
		private String content;
		private String qq_key;

		public ServiceBean(JSONObject jsonObject) {
			if (jsonObject != null){
				try {
					user_id = jsonObject.optString("user_id");
					nickname = jsonObject.optString("nickname");
					img = jsonObject.optString("img");
					rctoken = jsonObject.optString("rctoken");
					content = jsonObject.optString("content");
					phone = jsonObject.optString("phone");
					qqinfo = jsonObject.optString("qqinfo");
					operation_type = jsonObject.optString("operation_type");
					qq_key = jsonObject.optString("qq_key");
				}catch (Exception e){
					LogUtils.e("testtest", "========== ServiceBean  Constructor ========" + e.getMessage());
				}
			}
		}

		public String getUser_id() {
			return user_id;
		}

		public void setUser_id(String user_id) {
			this.user_id = user_id;
		}

		public String getNickname() {
			return nickname;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

		public String getImg() {
			return img;
		}

		public String getOperation_type() {
			return operation_type;
		}

		public void setOperation_type(String operation_type) {
			this.operation_type = operation_type;
		}

		public void setImg(String img) {
			this.img = img;
		}

		public String getRctoken() {
			return rctoken;
		}

		public String getPhone() {
			return phone;
		}

		public void setPhone(String phone) {
			this.phone = phone;
		}

		public String getQqinfo() {
			return qqinfo;
		}

		public void setQqinfo(String qqinfo) {
			this.qqinfo = qqinfo;
		}

		public void setRctoken(String rctoken) {
			this.rctoken = rctoken;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getQq_key() {
			return qq_key;
		}

		public void setQq_key(String qq_key) {
			this.qq_key = qq_key;
		}
	}

	/**
	 * Each row shows only the nickname. getItem returns null and getItemId returns 0, so click
	 * handling relies on the position alone.
	 */
	public class ListAdapter extends BaseAdapter {

		private List<ServiceBean> mList;
		private LayoutInflater mLayoutinflater;

		public ListAdapter(List<ServiceBean> listBean) {
			mList = listBean;
			mLayoutinflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			return mList != null ? mList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// A new row is inflated only when none is recycled; its ViewHolder is stored in the
			// tag so that recycled rows skip findViewById.
			if (convertView == null){
				convertView = mLayoutinflater.inflate(R.layout.item_customer_dialog,null);

				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			}else {
				viewHolder = (ListAdapter.ViewHolder) convertView.getTag();
			}
			ServiceBean serviceBean = mList.get(position);

			// For a null entry the row's text is left as it was.
			if (serviceBean != null) {
				viewHolder.tv_title.setText(serviceBean.getNickname());
			}
			return convertView;
		}

		class ViewHolder{
			TextView tv_title;

			public ViewHolder(View itemView) {
				tv_title = itemView.findViewById(R.id.tv_title);
			}
		}
	}
}
