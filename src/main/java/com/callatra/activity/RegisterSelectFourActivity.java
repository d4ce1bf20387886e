/*
 * Shows a searchable list of schools or majors fetched from the server and returns the row the
 * user taps. `init` reads `flag` (1–4) from the launching intent and runs a first query using the
 * "title" extra as the search text. Flags 1–2 go through `searchSchools` and flags 3–4 through
 * `searchMajors`; both rebuild the shared `data_json` list and install a fresh adapter. A tap puts
 * that row's "title" and "id" into a result intent and finishes, and the keyboard search action
 * re-runs the same query with the typed text.
 */
package com.callatra.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanjiyin.yaojishi.R;
import com.callatra.adapter.SelectFourAdapter;
import com.callatra.http.YJYHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterSelectFourActivity extends BaseActivity{

	private ListView lv_select;
	private SelectFourAdapter mAdapter;
	/**
	 * Chooses the mode for the whole screen. It comes from the "flag" extra and is 1 when the
	 * extra is absent. Any value outside 1–4 sets no title, runs no query and makes taps do
	 * nothing.
	 */
	private int flag = 1;
	private EditText ed_search;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	private TextView tv_register_select_content;
	@Override
	public void setContentView() {
		setContentView(R.layout.activity_register_select);
	}

	@Override
	public void setListenerForWidget() {
		// Uses `lv_select`, which is only assigned in `init`, so `init` must already have run when
		// this is called.
		lv_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// All four cases return the same two string extras, "title" and "id", read from
				// `data_json` at the tapped position; only the class named in the result intent
				// differs. The position matches because the adapter is built on this same list.
				switch (flag) {
				case 1:
					Intent mIntent = new Intent(mContext, RegisterSelectOneActivity.class);
					mIntent.putExtra("title", data_json.get(position).get("title").toString());
					mIntent.putExtra("id", data_json.get(position).get("id").toString());
					setResult(RESULT_OK, mIntent);
					finish();
					break;
				case 2:
					Intent mIntent1 = new Intent(mContext, RegisterSelectOneActivity.class);
					mIntent1.putExtra("title", data_json.get(position).get("title").toString());
					mIntent1.putExtra("id", data_json.get(position).get("id").toString());
					setResult(RESULT_OK, mIntent1);
					finish();
					break;
				case 3:
					Intent mIntent3  = new Intent(mContext, RegisterSelectOneActivity.class);
					mIntent3.putExtra("title", data_json.get(position).get("title").toString());
					mIntent3.putExtra("id", data_json.get(position).get("id").toString());
					setResult(RESULT_OK, mIntent3);
					finish();
					break;
				case 4:
					Intent mIntent4  = new Intent(mContext, RegisterInfoActivity.class);
					mIntent4.putExtra("title", data_json.get(position).get("title").toString());
					mIntent4.putExtra("id", data_json.get(position).get("id").toString());
					setResult(RESULT_OK, mIntent4);
					finish();
					break;
				default:
					break;
				}
				
			

			}
		});
	}
	@Override
	public void init() {
		// `getIntExtra` falls back to 1, so a caller that sends no flag gets the first school
		// mode.
		flag = getIntent().getIntExtra("flag", 1);
		ed_search = (EditText)findViewById(R.id.ed_search);
		ed_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Only the keyboard's search action is handled. Returning true consumes it, and
				// any other action returns false so the default handling still runs.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					InputMethodManager imm = (InputMethodManager)v.getContext()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
					}
				// The emptiness test runs on the untrimmed text, so a box holding only spaces
				// still searches, with an empty string.
				if(!ed_search.getText().toString().equals("")){
					switch (flag) {
					case 1:
						//本科院校
						searchSchools(ed_search.getText().toString().trim(),getIntent().getExtras().getString("school_type"));
						break;
					case 2:
						//考研院校
						searchSchools(ed_search.getText().toString().trim(),getIntent().getExtras().getString("school_type"));
						break;
					case 3:
						//本科院校专业
						searchMajors(ed_search.getText().toString().trim(),getIntent().getExtras().getString("major_type"));
						break;
					case 4:
						//考研院校专业
						searchMajors(ed_search.getText().toString().trim(),getIntent().getExtras().getString("major_type"));
						break;
					}
				}
					return true;
				}
				return false;
			}
		
		});
		tv_register_select_content = (TextView)findViewById(R.id.tv_register_select_content);
		lv_select = (ListView) findViewById(R.id.lv_select);
		// The first query sends the "title" extra as the search text, which is the text the
		// previous screen passes in. Every known flag also shows the search box.
		switch (flag) {
		case 1:
			setTitle("本科院校");
			ed_search.setVisibility(View.VISIBLE);
			searchSchools(getIntent().getStringExtra("title"),getIntent().getStringExtra("school_type"));
			break;
		case 2:
			setTitle("考研院校");
			ed_search.setVisibility(View.VISIBLE);
			searchSchools(getIntent().getStringExtra("title"),getIntent().getStringExtra("school_type"));
			break;
		case 3:
			setTitle("本科专业");
			ed_search.setVisibility(View.VISIBLE);
			searchMajors(getIntent().getStringExtra("title"),getIntent().getStringExtra("major_type"));
			break;
		case 4:
			setTitle("考研专业");
			ed_search.setVisibility(View.VISIBLE);
			searchMajors(getIntent().getStringExtra("title"),getIntent().getStringExtra("major_type"));
			break;

		default:
			break;
		}
	}

	/**
	 * Shared by both search methods and the tap handler. It is cleared and refilled only on a
	 * "200" response, so a failed request or an error response leaves the previous rows and
	 * adapter in place.
	 */
	private List<Map<String,String>> data_json = new ArrayList<Map<String,String>>();
	//获取院校
			private void searchSchools(String school,String type){
					AjaxParams params = new AjaxParams();
					params.put("school", school);
					params.put("type", type);
					YJYHttpUtils.get(mContext, "https://pharmacist.example/index.php/User/Data/data",params, new AjaxCallBack<String>() {
						@Override
						public void onStart() {
							super.onStart();
							showProgressDialog(R.string.request);
						}
						@Override
						public void onFailure(Throwable t, int errorNo,
												String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							hideProgressDialog();
							AlertToast(strMsg);
						}
						@Override
						public void onSuccess(String t) {
							super.onSuccess(t);
							
							JSONObject obj;
							try {
								obj = new JSONObject(t.toString());
								// The code is compared as a string. `optString` returns "" for a
								// missing field, so that case falls to the message toast.
								if(obj.optString("code").equals("200")){
									data_json.clear();
									// The "data" field is read as text and parsed again as an
									// array. Each element must be an object; for example
									// `{"school_id":"12","title":"A"}` becomes the map `{id=12,
									// title=A}`.
									JSONArray data_array = new JSONArray (obj.optString("data"));
									for (int i = 0; i < data_array.length(); i++) {
										Map<String, String> mMap = new HashMap<String, String>();
										mMap.put("id", data_array.optJSONObject(i).optString("school_id"));
										mMap.put("title", data_array.optJSONObject(i).optString("title"));
										data_json.add(mMap);
									}
									// A new adapter is built for every result, and `flag` is
									// passed through to it.
									mAdapter = new SelectFourAdapter(mContext, data_json,flag);
									lv_select.setAdapter(mAdapter);
								}else{
									AlertToast(obj.optString("message"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// Placed after the try/catch so the dialog is dismissed even when
							// parsing throws.
							hideProgressDialog();
						}

						
					});
				}
	//获取专业
				private void searchMajors(String major,String type){
					AjaxParams params = new AjaxParams();
					params.put("major", major);
					params.put("type", type);
					YJYHttpUtils.get(mContext, "https://pharmacist.example/index.php/User/Data/data",params, new AjaxCallBack<String>() {
						@Override
						public void onStart() {
							super.onStart();
							showProgressDialog(R.string.request);
						}
						@Override
						public void onFailure(Throwable t, int errorNo,
												String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							hideProgressDialog();
							AlertToast(strMsg);
						}
						@Override
						public void onSuccess(String t) {
							super.onSuccess(t);
							JSONObject obj;
							try {
								obj = new JSONObject(t.toString());
								if(obj.optString("code").equals("200")){
									data_json.clear();
									JSONArray data_array = new JSONArray (obj.optString("data"));
									for (int i = 0; i < data_array.length(); i++) {
										Map<String, String> mMap = new HashMap<String, String>();
										mMap.put("id", data_array.optJSONObject(i).optString("major_id"));
										mMap.put("title", data_array.optJSONObject(i).optString("title"));
										data_json.add(mMap);
									}
									mAdapter = new SelectFourAdapter( mContext, data_json,flag);
									lv_select.setAdapter(mAdapter);
								}else{
									AlertToast(obj.optString("message"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							hideProgressDialog();
						}

					});
				}

	/**
	 * Intentionally empty; this screen ignores string events.
	 */
	@Override
	public void onEventMainThread(String str) {

	}
	
	
}
