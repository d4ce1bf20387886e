/*
 * Searches the local question bank for questions whose number or stem contains a term, lists the
 * matches and opens a tapped question in SubjectQuestionDetailActivity. The term comes from the
 * "content" extra in setContentView. init runs the first query and binds the list, and the
 * keyboard's search key reruns the query with the edited text. The list field and the adapter are
 * always replaced together, so a tapped position indexes the same rows the user sees. A tap
 * fetches label data from the server, and both the success and the failure callbacks build the
 * same detail intent.
 */
package com.callatra.activity;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanjiyin.yaojishi.R;
import com.callatra.ProjectApp;
import com.callatra.adapter.SearchQuestionAdapter;
import com.callatra.bean.QuestionInfoBean;
import com.callatra.bean.QuestionInfoBeanDao;
import com.callatra.bean.SectionBean;
import com.callatra.bean.SectionBeanDao;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.http.YJYHttpUtils;
import com.callatra.utils.LogUtils;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索题
 */
public class SearchQuestionActivity extends BaseActivity {

	private ListView lv_search;
	private EditText ed_search;
	private List<QuestionInfoBean> list;
	private SearchQuestionAdapter mAdapter;
    //  search_content表示从上一页传入的搜索内容
    private String search_content="";
    ImageView  no_data;
	@Override
	public void setContentView() {
		setTitle("搜索");
        // The term is trimmed here and trimmed again in init before it is built into the LIKE
        // patterns.
        search_content=getIntent().getStringExtra("content").trim();
        setContentView(R.layout.activity_search_question);
	}

	@Override
	public void onEventMainThread(String message) {
		
	}

	@Override
	public void setListenerForWidget() {
		lv_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A tap does nothing here unless isLogin returns true; only then is the server
				// request made.
				if (isLogin()){
                    getQuestionData(position);
                }
			}
		});
	}

    protected void getQuestionData(final int position) {

        AjaxParams params = new AjaxParams();
        params.put("token", SharePreferencesUtils.readStrConfig("token", mContext));
        params.put("secret", SharePreferencesUtils.readStrConfig("secret", mContext));
        // The id is taken from the current list, which is the same list the adapter shows, so
        // position maps to the tapped row.
        params.put("question_id", "" + list.get(position).getQuestion_id());

        YJYHttpUtils.get(mContext, "https://api.example/index.php/Operation/Label/get", params, new AjaxCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                hideProgressDialog();

                // The detail screen takes an array of ids plus a start position, so one id wrapped
                // in an array with position 0 opens just that question.
                long[] list_questionid = {list.get(position).getQuestion_id()};

                Intent mIntent = new Intent(mContext, SubjectQuestionDetailActivity.class);
                mIntent.putExtra("position", 0);
                mIntent.putExtra("list", list_questionid);
                // An empty string passes no server data; unlike the success path, no "from" extra
                // is sent.
                mIntent.putExtra("json_question_data", "");
                mIntent.putExtra("chapter_id", list.get(position).getChapter_id());
                mIntent.putExtra("subject_name",getChapterTitle(list.get(position)));

                // Only the first section with this chapter id is used; with no match, chapter_name
                // falls back to an empty string.
                List<SectionBean> mList = ProjectApp.getTiKuDaoSession(mContext).getSectionBeanDao()
                        .queryBuilder().where(SectionBeanDao.Properties.Chapter_id.eq(list.get(position).getChapter_id())).list();
                SectionBean mSectionBean = mList.isEmpty() ? null : mList.get(0);
                if (mSectionBean != null) {
                    mIntent.putExtra("chapter_name", mSectionBean.getTitle());
                } else {
                    mIntent.putExtra("chapter_name", "");
                }
                startActivity(mIntent);
            }

            @Override
            public void onSuccess(String t) {
                LogUtils.e(TAG, t);
                String json_question_data = "";
                try {
                    JSONObject obj = new JSONObject(t);
                    // Data is kept only when the code field is "200"; any other code or a JSON
                    // parse error leaves it empty, and the detail screen still opens.
                    if (obj.optString("code").equals("200")) {
                        json_question_data = obj.optString("data");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                long[] list_questionid = {list.get(position).getQuestion_id()};
                Intent mIntent = new Intent(mContext, SubjectQuestionDetailActivity.class);
                mIntent.putExtra("position", 0);
                mIntent.putExtra("from","search");
                mIntent.putExtra("list", list_questionid);
                mIntent.putExtra("json_question_data", json_question_data);
                mIntent.putExtra("chapter_id", list.get(position).getChapter_id());
                mIntent.putExtra("subject_name",getChapterTitle(list.get(position)));

                List<SectionBean> mList = ProjectApp.getTiKuDaoSession(mContext).getSectionBeanDao()
                        .queryBuilder().where(SectionBeanDao.Properties.Chapter_id.eq(list.get(position).getChapter_id())).list();
                SectionBean mSectionBean = mList.isEmpty() ? null : mList.get(0);
                if (mSectionBean != null) {
                    mIntent.putExtra("chapter_name", mSectionBean.getTitle());
                } else {
                    mIntent.putExtra("chapter_name", "");
                }
                startActivity(mIntent);

                // The dialog is hidden after the activity is started, whereas the failure path
                // hides it first.
                hideProgressDialog();
            }
        });
    }

    /**
     * The title comes from the section whose key is the question's chapter_parent_id. If no such
     * section exists, the question's year is put before the fixed exam suffix. A null bean keeps
     * the default title.
     */
    private String getChapterTitle(QuestionInfoBean questonBean) {
        String title="药学职称考试真题";
        if(questonBean!=null) {
            SectionBean sectionBean = ProjectApp.getTiKuDaoSession(mContext).getSectionBeanDao().load(Long.valueOf(questonBean.getChapter_parent_id()));
            if (sectionBean != null) {
                title = sectionBean.getTitle();
            } else {
                title = questonBean.getYear() + "年药学职称考试真题";
            }
        }
        return title;
    }

    @Override
	public void init() {
		QueryBuilder<QuestionInfoBean> qb = ProjectApp.getTiKuDaoSession(mContext)
				.getQuestionInfoBeanDao().queryBuilder();
		lv_search = (ListView) findViewById(R.id.lv_search);
		no_data=(ImageView) findViewById(R.id.no_data);
		// Each side is wrapped in %, so term "12" matches a number or a stem containing "12"
		// anywhere. An empty term gives "%%", which matches every non-null value.
		list = qb.where(qb.or(QuestionInfoBeanDao.Properties.Number.like("%" + search_content.trim() + "%"),
						QuestionInfoBeanDao.Properties.Title.like("%" + search_content.trim() + "%"))).list();
        // The placeholder image shows only when the query returns no rows.
        if(list.size()==0){
            no_data.setVisibility(View.VISIBLE);
        }else{
            no_data.setVisibility(View.GONE);
        }
        // The adapter receives the search term as well as the rows.
        mAdapter = new SearchQuestionAdapter(mContext, list,search_content);
        lv_search.setAdapter(mAdapter);

		ed_search = (EditText) findViewById(R.id.ed_search);
		ed_search.setText(search_content);
		ed_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// 软键盘搜索键：按题号或题干重新查询
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					InputMethodManager imm = (InputMethodManager) v
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					// The keyboard is hidden before the new query runs.
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(
								v.getApplicationWindowToken(), 0);

					}
                    // Empty text keeps the previous results. Text of only spaces passes this check
                    // and, once trimmed, searches with an empty term.
                    if(!ed_search.getText().toString().equals("")){
                        QueryBuilder<QuestionInfoBean> qb = ProjectApp.getTiKuDaoSession(mContext)
                                .getQuestionInfoBeanDao().queryBuilder();
                        list = qb.where(qb.or(QuestionInfoBeanDao.Properties.Number.like("%"+ed_search.getText().toString().trim()+"%"),
                                QuestionInfoBeanDao.Properties.Title.like("%"+ed_search.getText().toString().trim()+"%"))).list();
                        if(list.size()==0){
                            no_data.setVisibility(View.VISIBLE);
                        }else{
                            no_data.setVisibility(View.GONE);
                        }
                        // The list field was reassigned just above, so the click handler and this
                        // new adapter share the same rows.
                        mAdapter = new SearchQuestionAdapter(mContext, list,ed_search.getText().toString().trim());
                        lv_search.setAdapter(mAdapter);
                    }
					// The search action is consumed even when nothing was queried.
					return true;
				}
				// Any other editor action returns false, so the default handling still applies.
				return false;
			}
		});
	}

}
