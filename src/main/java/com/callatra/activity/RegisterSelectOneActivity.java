/*
 * Shows a list of provinces, schools or majors passed in by the caller and walks the user down to
 * a single choice. `init` reads `flag` and the matching bean list from the extras and shows it
 * with `RegistetSelectAdapter`. A tap either opens `RegisterSelectTwoActivity` with the row's
 * sub-list, using `flag` as the request code, or, for major rows whose "have" is not "1", returns
 * the row's "title" and "id" at once. The search box opens `RegisterSelectFourActivity` with the
 * typed text. `onActivityResult` then forwards any child result to this screen's caller, so a
 * choice made further down returns up the chain.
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
import com.callatra.adapter.RegistetSelectAdapter;
import com.callatra.bean.MessNowmajorBean;
import com.callatra.bean.MessProvinceBean;
import com.callatra.bean.MessTargetBean;
import com.callatra.bean.MessTargetmajorBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RegisterSelectOneActivity extends BaseActivity {

	private ListView lv_select;
	private RegistetSelectAdapter mAdapter;
	/**
	 * Read with `Bundle.getInt`, which yields 0 when "flag" is missing; 0 matches no case, so no
	 * list is shown.
	 */
	private int flag = 1;
	private EditText ed_search;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_register_select);
	}

	@Override
	public void setListenerForWidget() {
		lv_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Each case uses `flag` as the request code, so `onActivityResult` can tell which
				// kind of choice came back.
				switch (flag) {
					case 1:
						Intent mIntent = new Intent(mContext,RegisterSelectTwoActivity.class);
						mIntent.putExtra("flag", flag);
						// The cast picks the `putExtra(String, Serializable)` overload so the
						// sub-list can travel in the intent.
						mIntent.putExtra("messProvinceBeans", (Serializable) messProvinceBeans.get(position).getSchool());
						startActivityForResult(mIntent, 1);
						break;
					case 2:
						Intent mIntent1 = new Intent(mContext,RegisterSelectTwoActivity.class);
						mIntent1.putExtra("flag", flag);
						mIntent1.putExtra("messTargetBeans", (Serializable) messTargetBeans.get(position).getSchool());
						startActivityForResult(mIntent1, 2);
						break;
					case 3:
						// A "have" value of "1" means the major has sub-items, which get their own
						// screen. Any other value ends the selection here and returns the major's
						// title and id.
						if(messNowmajorBeans.get(position).getHave().equals("1")){
							Intent mIntent3 = new Intent(mContext, RegisterSelectTwoActivity.class);
							mIntent3.putExtra("messNowmajorItemsBeans", (Serializable)messNowmajorBeans.get(position).getItem());
							mIntent3.putExtra("flag", 3);
							startActivityForResult(mIntent3, 3);
						}else{
							Intent mIntent3 = new Intent(getApplicationContext(),RegisterInfoActivity.class);
							mIntent3.putExtra("title", messNowmajorBeans.get(position).getTitle());
							mIntent3.putExtra("id", messNowmajorBeans.get(position).getMajor_id());
							setResult(RESULT_OK, mIntent3);
							finish();
						}
						break;
					case 4:
						if(messTargetmajorBeans.get(position).getHave().equals("1")){
							Intent mIntent3 = new Intent(mContext, RegisterSelectTwoActivity.class);
							mIntent3.putExtra("messTargetmajorItemsBeans", (Serializable)messTargetmajorBeans.get(position).getItem());
							mIntent3.putExtra("flag", 4);
							startActivityForResult(mIntent3, 4);
						}else{
							Intent mIntent3 = new Intent(mContext,RegisterInfoActivity.class);
							mIntent3.putExtra("title", messTargetmajorBeans.get(position).getTitle());
							mIntent3.putExtra("id", messTargetmajorBeans.get(position).getMajor_id());
							setResult(RESULT_OK, mIntent3);
							finish();
						}
						break;
					default:
						break;
				}



			}
		});
	}

	String school_type;
	String major_type;

	@Override
	public void init() {
		// Callers must supply extras; `getExtras` returns null for an intent without any, and the
		// next line would then throw.
		final Bundle bundle = this.getIntent().getExtras();
		flag = bundle.getInt("flag");
		ed_search = (EditText) findViewById(R.id.ed_search);
		ed_search.setVisibility(View.VISIBLE);
		ed_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
										  KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					InputMethodManager imm = (InputMethodManager)v.getContext()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
					}
					// For example, with flag 2 and text " abc ", the search screen gets flag 2,
					// the caller's "school_type" and "abc", with request code 2. Its result is
					// handled in `onActivityResult`.
					if(!ed_search.getText().toString().equals("")){
						switch (flag) {
							case 1:
								//本科院校
								Intent mIntent1 = new Intent(mContext, RegisterSelectFourActivity.class);
								mIntent1.putExtra("flag", 1);
								mIntent1.putExtra("school_type", getIntent().getExtras().getString("school_type"));
								mIntent1.putExtra("title", ed_search.getText().toString().trim());
								startActivityForResult(mIntent1, 1);
								break;
							case 2:
								//考研院校
								Intent mIntent2 = new Intent(mContext, RegisterSelectFourActivity.class);
								mIntent2.putExtra("flag", 2);
								mIntent2.putExtra("school_type", getIntent().getExtras().getString("school_type"));
								mIntent2.putExtra("title", ed_search.getText().toString().trim());
								startActivityForResult(mIntent2, 2);
								break;
							case 3:
								//本科专业
								Intent mIntent3 = new Intent(mContext, RegisterSelectFourActivity.class);
								mIntent3.putExtra("flag", 3);
								mIntent3.putExtra("major_type", getIntent().getExtras().getString("major_type"));
								mIntent3.putExtra("title", ed_search.getText().toString().trim());
								startActivityForResult(mIntent3, 3);
								break;
							case 4:
								//考研专业
								Intent mIntent4 = new Intent(mContext, RegisterSelectFourActivity.class);
								mIntent4.putExtra("flag", 4);
								mIntent4.putExtra("major_type", getIntent().getExtras().getString("major_type"));
								mIntent4.putExtra("title", ed_search.getText().toString().trim());
								startActivityForResult(mIntent4, 4);
								break;
						}
					}
					return true;
				}
				return false;
			}

		});

		lv_select = (ListView) findViewById(R.id.lv_select);
		// Only the list for the current flag is read and given to the adapter, through the
		// constructor overload for that kind of bean. Flag 3 reads its extra straight from the
		// intent, which is the same lookup as going through the bundle.
		switch (flag) {
			case 1:
				setTitle("本科院校");
				messProvinceBeans = (ArrayList<MessProvinceBean>) getIntent().getExtras().getSerializable("messProvinceBeans");
				mAdapter = new RegistetSelectAdapter(mContext, messProvinceBeans, 1);
				lv_select.setAdapter(mAdapter);
				break;
			case 2:
				setTitle("考研院校");

				messTargetBeans = (ArrayList<MessTargetBean>) getIntent().getExtras().getSerializable("messTargetBeans");
				mAdapter = new RegistetSelectAdapter(messTargetBeans, mContext, 2);
				lv_select.setAdapter(mAdapter);
				break;
			case 3:
				setTitle("本科专业");
				messNowmajorBeans = (ArrayList<MessNowmajorBean>)getIntent().getSerializableExtra("messNowmajorBeans");
				mAdapter = new RegistetSelectAdapter(3, messNowmajorBeans ,mContext);
				lv_select.setAdapter(mAdapter);
				break;
			case 4:
				setTitle("考研专业");

				messTargetmajorBeans = (ArrayList<MessTargetmajorBean>) getIntent().getExtras().getSerializable("messTargetmajorBeans");
				mAdapter = new RegistetSelectAdapter(mContext, 4, messTargetmajorBeans);
				lv_select.setAdapter(mAdapter);
				break;

			default:
				break;
		}
	}




	/**
	 * Only the list that matches `flag` is assigned; the others stay null, so the tap handler must
	 * index the same flag's list.
	 */
	private List<MessProvinceBean> messProvinceBeans;
	private List<MessTargetBean> messTargetBeans;
	private List<MessNowmajorBean> messNowmajorBeans;
	private List<MessTargetmajorBean> messTargetmajorBeans;
	@Override
	public void onEventMainThread(String str) {

	}

	// Pass the selection made in a child screen back to the caller
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// `data` is null when the child closes without setting a result, for example on Back, and
		// then this screen stays open. The result code is not checked, so any returned intent is
		// passed up.
		if(data != null){
			// Request codes 1–4 all forward the result and finish this screen; any other code is
			// ignored.
			switch (requestCode) {
				case 1:
					setResult(RESULT_OK, data);
					finish();
					break;
				case 2:
					setResult(RESULT_OK, data);
					finish();
					break;
				case 3:
					setResult(RESULT_OK, data);
					finish();
					break;
				case 4:
					setResult(RESULT_OK, data);
					finish();
					break;
				default:
					break;
			}
		}
	}

}
