/*
 * Lists the user's orders: init wires the adapter over mList, with this activity as its row button
 * listener, and loads the list; a "shuaxin" event reloads it. getOrderList sends user_id and, on
 * code "200", rebuilds mList from the data array with one bean per element, then shows or hides
 * the empty image. Row taps open the order details by orderid, and onViewClick handles the
 * logistics and customer service buttons by view id. onDestroy posts an event to the bus before
 * the activity ends.
 */
package com.callatra.shop;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.psygarden.newService.GetNewServiceUtils;
import com.lanjiyin.yaojishi.R;
import com.callatra.activity.BaseActivity;
import com.callatra.activity.WebViewActivity;
import com.callatra.http.YJYHttpUtils;
import com.callatra.shop.adapter.AdapterItemViewClickListener;
import com.callatra.shop.adapter.ShopOrderListAdapter;
import com.callatra.shop.bean.GouMaiXiangQingBean;
import com.callatra.utils.EventBusAction;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的订单: the signed-in user's paid orders (goods/order/get_order_list), one ShopOrderListAdapter
 * row each; a row opens OrderDetailsActivity, its logistics button the order's view_url. Opened
 * from the personal tab, the old shop page and after a payment; the pay screens' "shuaxin" reloads
 * it, and leaving it sends the home screen back to the personal tab.
 */
public class GouMaiXiangQingActivity extends BaseActivity implements AdapterItemViewClickListener {

	private ImageView iv_no_data;
	/**
	 * Shared with the adapter and indexed by both click handlers, so it is changed in place.
	 */
	private List<GouMaiXiangQingBean> mList = new ArrayList<GouMaiXiangQingBean>();
	private ShopOrderListAdapter mAdapter;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_shop_order_list);
		setTitle("我的订单");
	}

	@Override
	public void init() {
		iv_no_data = (ImageView) findViewById(R.id.iv_no_data);
		ListView lv_order = (ListView) findViewById(R.id.lv_order);
		// The adapter gets this activity as its listener, which routes button taps to onViewClick
		// with the row position.
		mAdapter = new ShopOrderListAdapter(mContext, mList, this);
		lv_order.setAdapter(mAdapter);
		lv_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(mContext, OrderDetailsActivity.class);
				// position indexes mList directly, since this list has no header rows.
				intent.putExtra("orderid", mList.get(position).getOrderid());
				startActivity(intent);
			}
		});
		getOrderList();
	}

	@Override
	public void setListenerForWidget() {
	}

	@Override
	public void onEventMainThread(String event) {
		// Any other event string is ignored.
		if (event.equals("shuaxin")) {
			getOrderList();
		}
	}

	@Override
	public void onViewClick(View view, int position) {
		GouMaiXiangQingBean bean = mList.get(position);
		// The logistics button does nothing when the order has no view_url.
		if (view.getId() == R.id.tv_wuliu && !TextUtils.isEmpty(bean.getView_url())) {
			Intent intent = new Intent(mContext, WebViewActivity.class);
			intent.putExtra("url", bean.getView_url());
			intent.putExtra("title", bean.getView_title());
			startActivity(intent);
		} else if (view.getId() == R.id.iv_sustomer_service) {
			GetNewServiceUtils.getNewServiceDetails(this);
		}
	}

	private void getOrderList() {
		// The dialog is hidden in both callbacks, even when the JSON is bad, because hiding comes
		// before parsing.
		showProgressDialog();
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", getUserId_2());
		YJYHttpUtils.get2(mContext, "https://pay.shop-api.example/index.php/goods/order/get_order_list", map, new Response.Listener<String>() {
			@Override
			public void onResponse(String response, String url) {
				hideProgressDialog();
				try {
					JSONObject json = new JSONObject(response);
					if (json.optString("code").equals("200")) {
						// The list is cleared only on success, so a failed reload keeps the
						// previous orders.
						mList.clear();
						JSONArray data = json.optJSONArray("data");
						// A missing data array leaves an empty list and shows the empty image.
						for (int i = 0; data != null && i < data.length(); i++) {
							mList.add(new GouMaiXiangQingBean(data.optJSONObject(i)));
						}
						mAdapter.notifyDataSetChanged();
						iv_no_data.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
					} else {
						AlertToast(json.optString("message"));
					}
				} catch (JSONException e) {
					AlertToast(R.string.date_error);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error, String url) {
				hideProgressDialog();
				AlertToast(R.string.please_check_your_network);
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Posted before super.onDestroy; the event goes to every subscriber the bus holds.
		EventBus.getDefault().post(EventBusAction.GO_PERSON_CENTER_FRAGMENT);
		super.onDestroy();
	}
}
