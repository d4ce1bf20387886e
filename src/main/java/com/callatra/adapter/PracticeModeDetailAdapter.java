/*
 * Builds one pager page per question id, showing the title, the options as a tappable list, and a
 * hidden panel with the key-point restore, explanation and correct answer. Question and option
 * data come from the lists passed in when they cover the position, otherwise from the DAO session
 * held by ProjectApp. Taps record a pending choice in userSlected, and submitting scores it into
 * questionMap, reveals the panel and re-marks each option as right, wrong or missed. Both maps
 * live on the adapter, so a page that is destroyed and rebuilt redraws from them, and callers read
 * them back through the two getters.
 */
package com.callatra.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanjiyin.yaojishi.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.callatra.ProjectApp;
import com.callatra.activity.NextPagerInteface;
import com.callatra.activity.QuestionCorrectionActivity;
import com.callatra.bean.QuestionInfoBean;
import com.callatra.bean.QuestionOptionBean;
import com.callatra.bean.QuestionOptionBeanDao;
import com.callatra.bean.UserAnserBean;
import com.callatra.utils.CommonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PracticeModeDetailAdapter extends PagerAdapter {
	/**
	 * Question ids in page order: index i is page i, and getCount is the length of this array.
	 */
	private long[] questionIds;
	private Context mContext;
	// 用户作答数据集合
	/**
	 * 题目的类型
	 */
	private int type = 0;
	/**
	 * Submitted answers keyed by question id. A saved answer here decides whether a page opens
	 * with its answer panel shown and its options locked.
	 */
	private Map<Long, UserAnserBean> questionMap;
	// 用户的选择项
	private Map<Long, String> userSlected;
	/**
	 * Page views keyed by position; instantiateItem fills it and destroyItem uses it to find the
	 * view to remove.
	 */
	private Map<Integer, View> viewMap;
	private LayoutInflater mLayoutInfalter;
	/**
	 * Optional preloaded questions indexed by page position; it may be null or shorter than
	 * questionIds.
	 */
	private List<QuestionInfoBean> mQustionInfoList;
	/**
	 * Optional preloaded options keyed by question id; an id with no entry is queried from the
	 * database instead.
	 */
	private Map<Long, List<QuestionOptionBean>> mapQuestionOptison;
	private NextPagerInteface nextPage;

	/**
	 * 
	 * @param context
	 * @param questionmap
	 *            用户所作答的数据
	 * @param questionids
	 *            需要展现的题目id
	 * @param questionlist
	 *            题目的具体内容
	 * @param optionList
	 *            选项数据
	 * @param typ
	 *            题目的类型
	 * @param nex
	 *            翻页回调
	 */
	public PracticeModeDetailAdapter(Context context,
			Map<Long, UserAnserBean> questionmap, long[] questionids,
			List<QuestionInfoBean> questionlist,
			Map<Long, List<QuestionOptionBean>> optionList, int typ,
			NextPagerInteface nex) {
		super();
		this.mContext = context;
		this.questionMap = questionmap;
		this.questionIds = questionids;
		mLayoutInfalter = LayoutInflater.from(mContext);
		userSlected = new HashMap<Long, String>();
		viewMap = new HashMap<Integer, View>();
		this.mQustionInfoList = questionlist;
		this.mapQuestionOptison = optionList;
		type = typ;
		nextPage = nex;
		// A null map becomes an empty one, so getMapAnswer and the submit handler can read and
		// write it; getQuestionMap then returns this new map, not the caller's null.
		if (questionMap == null) {
			questionMap = new HashMap<Long, UserAnserBean>();
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView(viewMap.get(position));
		viewMap.remove(position);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		QuestionInfoBean bean;
		final View view = mLayoutInfalter.inflate(
				R.layout.item_recitatioin_model, null);
		final TextView questiondetails_tv_childTitle = (TextView) view
				.findViewById(R.id.questiondetails_tv_childTitle);
		TextView tv_correction = (TextView) view
				.findViewById(R.id.tv_correction);
		final ListView listView = (ListView) view
				.findViewById(R.id.questiondetails_listView);
		ImageView iv_title = (ImageView) view.findViewById(R.id.iv_title);
		// 需要显示的数据
		// 列表中没有时从数据库加载
		if (mQustionInfoList != null && mQustionInfoList.size() > position) {
			bean = mQustionInfoList.get(position);
		} else {
			// Past the end of the list, or with no list, the question is loaded from the database
			// by id. A null result skips all the filling below and leaves the bare inflated layout
			// on the page.
			bean = ProjectApp.instance()
					.getTiKuDaoSession(mContext).getQuestionInfoBeanDao()
					.load(questionIds[position]);
		}
		if (bean != null) {
			// Only types 0 and 4 show the correction link, which opens QuestionCorrectionActivity
			// with the question id passed as a string extra.
			if (type == 0 || type == 4) {
				tv_correction.setVisibility(View.VISIBLE);
				tv_correction.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent mIntent = new Intent(mContext,
								QuestionCorrectionActivity.class);
						mIntent.putExtra("question_id", questionIds[position] + "");
						mContext.startActivity(mIntent);
					}
				});
			}
			// Question type "2" gets the multi-choice suffix. The title is prefixed with the
			// one-based page number, so position 0 shows "1.".
			if (!TextUtils.isEmpty(bean.getType())
					&& bean.getType().equals("2")) {
				// 多选题
				questiondetails_tv_childTitle.setText((position + 1) + "."
						+ bean.getTitle() + "(多选)");
			} else {
				questiondetails_tv_childTitle.setText((position + 1) + "."
						+ bean.getTitle());
			}
			if (!TextUtils.isEmpty(bean.getTitle_img())) {
				iv_title.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(bean.getTitle_img(),
						iv_title);
			}
			List<QuestionOptionBean> mQuestionOptionBean;
			// Options come from the preloaded map when it has this id; otherwise they come from a
			// database query on question_id.
			if (mapQuestionOptison != null
					&& mapQuestionOptison.get(questionIds[position]) != null) {
				mQuestionOptionBean = mapQuestionOptison
						.get(questionIds[position]);
			} else {
				mQuestionOptionBean = ProjectApp
						.getTiKuDaoSession(mContext)
						.getQuestionOptionBeanDao()
						.queryBuilder()
						.where(QuestionOptionBeanDao.Properties.Question_id
								.eq(questionIds[position])).list();
			}
			// Each pass first marks the option "1" or "0" from the pending selection. Once an
			// answer is saved, the comparison below overwrites that mark, so a saved answer wins
			// over a pending selection.
			for (int i = 0; i < mQuestionOptionBean.size(); i++) {
				QuestionOptionBean optionsBean = mQuestionOptionBean.get(i);
				String selectStr = userSlected.get(questionIds[position]);// 被选中的选项
				String userStr = getMapAnswer(position);// 用户最终保存的答案
				String answer = bean.getAnswer();
				String key = optionsBean.getKey();
				// 用户选择的答案
				if (!TextUtils.isEmpty(selectStr)) {
					if (selectStr.contains(key)) {
						optionsBean.setType("1");
					} else {
						optionsBean.setType("0");
					}
				}
				// 对比答案在保存
				if (!TextUtils.isEmpty(userStr)) {
					// An answer shorter than two characters is treated as single choice: for
					// answer "B" and saved "C", B gets "2", C gets "3" and the others "0". Longer
					// answers are matched by containment: for answer "A,C" and saved "AB", A gets
					// "2", B gets "3" (chosen but not in the answer), C gets "4" (in the answer
					// but not chosen) and D gets "0".
					if (answer != null && answer.length() < 2) {
						if (key.equals(answer) && answer.equals(userStr)) {
							optionsBean.setType("2");
						} else if ((key.equals(userStr))
								&& !(key.equals(answer))) {
							optionsBean.setType("3");
						} else if (answer.equals(key)) {
							optionsBean.setType("2");
						} else {
							optionsBean.setType("0");
						}
					} else {
						// 多选
						if (answer.contains(key) && userStr.contains(key)) {
							optionsBean.setType("2");
						} else if (answer.contains(key)
								&& !userStr.contains(key)) {
							optionsBean.setType("4");
						} else if (!answer.contains(key)
								&& userStr.contains(key)) {
							optionsBean.setType("3");
						} else if (answer.contains(key)) {
							optionsBean.setType("2");
						} else {
							optionsBean.setType("0");
						}
					}
				}
			}
			// A new options adapter and click listener are bound each time a page is built. The
			// listener shares mQuestionOptionBean with the adapter, so the type changes it makes
			// show after notifyDataSetChanged.
			QuestionOptionsAdapter adapter = new QuestionOptionsAdapter(
					mContext, mQuestionOptionBean);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new ListViewItemOnclick(position,
					bean, mQuestionOptionBean, adapter, view
							.findViewById(R.id.questiondetails_btn_pushAnswer)));
			// The restore text is rendered as HTML after a red label.
			String str = bean.getRestore();
			((TextView) view.findViewById(R.id.questiondetails_tv_content_ques))
					.setText(Html
							.fromHtml("<font  color='#E85353'>" + "[考点还原]  "
									+ "</font>" + str));
			// If the view holds fewer characters than CommonUtil.plainLength reports for the raw
			// text, the text is set again with str appended unparsed. Adding a String to the
			// Spanned label yields a plain String, so in this case the label shows without its
			// color.
			if (((TextView) view
					.findViewById(R.id.questiondetails_tv_content_ques))
					.length() < CommonUtil.plainLength(str)) {

				((TextView) view
						.findViewById(R.id.questiondetails_tv_content_ques))
						.setText(Html
								.fromHtml("<font  color='#E85353'>"
										+ "[考点还原]  " + "</font>")
								+ str);
			}
			((TextView) view.findViewById(R.id.questiondetails_tv_contents))

					.setText(Html.fromHtml("<font  color='#E85353'>"
							+ "[答案解析]  " + "</font>" + bean.getExplain()));

			view.findViewById(R.id.questiondetails_tv_contents).setVisibility(
					View.VISIBLE);
			// The explanation text gets the same fallback as the restore text above.
			if (((TextView) view.findViewById(R.id.questiondetails_tv_contents))
					.length() < CommonUtil.plainLength(bean.getExplain())) {
				((TextView) view.findViewById(R.id.questiondetails_tv_contents))
						.setText(Html
								.fromHtml("<font  color='#E85353'>"
										+ "[答案解析]  " + "</font>")
								+ bean.getExplain());
			}
			((TextView) view.findViewById(R.id.questiondetails_tv_Answer))
					.setText(Html.fromHtml("<font  color='#E85353'>"
							+ "[正确答案]  "
							+ "</font>"
							+ bean.getAnswer().replace(",", "").trim()));

			// 判断用户是否有作答数据，用于做界面的展现
			if (TextUtils.isEmpty(getMapAnswer(position))) {
				// With no saved answer, the panel stays hidden and the submit button is shown;
				// question is a final copy that the click handler can capture.
				final QuestionInfoBean question = bean;
				view.findViewById(R.id.questiondetails_layout_answer)
						.setVisibility(View.GONE);
				view.findViewById(R.id.questiondetails_btn_pushAnswer)
						.setVisibility(View.VISIBLE);
				view.findViewById(R.id.questiondetails_btn_pushAnswer)
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								List<QuestionOptionBean> mQuestionOptionBean;
								String str = userSlected
										.get(questionIds[position]);
								// An empty pending selection only shows a toast, and nothing is
								// saved.
								if (TextUtils.isEmpty(str)) {
									Toast.makeText(mContext, "请选择答案!",
											Toast.LENGTH_SHORT).show();
									return;
								}
								// Type 3 skips scoring and only asks the host to turn the page; no
								// answer is stored, and the page stays as it is.
								if (type == 3) {
									if (nextPage != null) {
										nextPage.onNextPage();
									}
								} else {
									UserAnserBean userABena = new UserAnserBean();
									// Compared with the answer's commas dropped (the local bank
									// keeps "A,C"). A multi-choice selection is built in tap order,
									// so both sides are compared with their keys sorted.
									if (CommonUtil.sortKeys(str).equalsIgnoreCase(CommonUtil.sortKeys(question.getAnswer().replace(",", "")))) {
										userABena.setIsRight(1);
									} else {
										userABena.setIsRight(0);
									}
									// The raw selection is stored as is, in tap order for multi
									// choice, which is why the marking in this class uses
									// containment rather than equality.
									userABena.setAnser(str);
									questionMap.put(questionIds[position],
											userABena);
									// Showing the panel and hiding the button also stops
									// ListViewItemOnclick from taking further taps, because it
									// checks this button's visibility.
									view.findViewById(
											R.id.questiondetails_layout_answer)
											.setVisibility(View.VISIBLE);
									view.findViewById(
											R.id.questiondetails_btn_pushAnswer)
											.setVisibility(View.GONE);
									if (mapQuestionOptison != null
											&& mapQuestionOptison
													.get(questionIds[position]) != null) {
										mQuestionOptionBean = mapQuestionOptison
												.get(questionIds[position]);
									} else {
										mQuestionOptionBean = ProjectApp
												.getTiKuDaoSession(mContext)
												.getQuestionOptionBeanDao()
												.queryBuilder()
												.where(QuestionOptionBeanDao.Properties.Question_id
														.eq(questionIds[position]))
												.list();
									}
									// This is the same marking as when the page was built, but
									// getMapAnswer now returns the answer just saved, so each
									// option gets its right, wrong or missed type.
									for (int i = 0; i < mQuestionOptionBean
											.size(); i++) {
										QuestionOptionBean optionsBean = mQuestionOptionBean
												.get(i);
										String selectStr = userSlected
												.get(questionIds[position]);// 被选中的选项
										String userStr = getMapAnswer(position);// 用户最终保存的答案
										String answer = question.getAnswer();
										String key = optionsBean.getKey();
										// 用户选择的答案
										if (!TextUtils.isEmpty(selectStr)) {
											if (selectStr.contains(key)) {
												optionsBean.setType("1");
											} else {
												optionsBean.setType("0");
											}
										}
										// 对比答案在保存
										if (!TextUtils.isEmpty(userStr)) {
											if (answer != null
													&& answer.length() < 2) {
												if (key.equals(answer)
														&& answer
																.equals(userStr)) {
													optionsBean.setType("2");
												} else if ((key
														.equals(userStr))
														&& !(key
																.equals(answer))) {
													optionsBean.setType("3");
												} else if (answer.equals(key)) {
													optionsBean.setType("2");
												} else {
													optionsBean.setType("0");
												}
											} else {
												// 多选
												if (answer.contains(key)
														&& userStr
																.contains(key)) {
													optionsBean.setType("2");
												} else if (answer
														.contains(key)
														&& !userStr
																.contains(key)) {
													optionsBean.setType("4");
												} else if (!answer
														.contains(key)
														&& userStr
																.contains(key)) {
													optionsBean.setType("3");
												} else if (answer
														.contains(key)) {
													optionsBean.setType("2");
												} else {
													optionsBean.setType("0");
												}
											}
										}
									}
									// A new adapter is bound so the list redraws with the updated
									// types.
									QuestionOptionsAdapter adapter = new QuestionOptionsAdapter(
											mContext, mQuestionOptionBean);
									listView.setAdapter(adapter);
									listView.setOnItemClickListener(new ListViewItemOnclick(
											position,
											question,
											mQuestionOptionBean,
											adapter,
											view.findViewById(R.id.questiondetails_btn_pushAnswer)));
								}
							}
						});
			} else {
				// An answered question opens with the panel visible and no submit button, so its
				// options can no longer be changed.
				view.findViewById(R.id.questiondetails_layout_answer)
						.setVisibility(View.VISIBLE);
				view.findViewById(R.id.questiondetails_btn_pushAnswer)
						.setVisibility(View.GONE);

			}
			// Type 4 always shows the panel, whatever the answer state.
			if (type == 4) {
				view.findViewById(R.id.questiondetails_layout_answer)
						.setVisibility(View.VISIBLE);
				view.findViewById(R.id.questiondetails_btn_pushAnswer)
						.setVisibility(View.GONE);
			}
		}
		((ViewPager) container).addView(view);
		// Recorded so that destroyItem can remove this exact view.
		viewMap.put(position, view);
		return view;
	}

	/**
	 * Returns the saved answer string for the page's question id, or null when none is saved; the
	 * callers' TextUtils checks treat an empty string the same as null.
	 */
	private String getMapAnswer(int position) {
		UserAnserBean bean = questionMap.get(questionIds[position]);
		return bean == null ? null : bean.getAnser();
	}

	/**
	 * Handles option taps for one page. It edits the option types and userSlected only while the
	 * page's submit button is visible.
	 */
	public class ListViewItemOnclick implements AdapterView.OnItemClickListener {
		private View btn;
		private QuestionInfoBean bean;
		private QuestionOptionsAdapter adapter;
		private List<QuestionOptionBean> mQuestionOptionBean;
		private int location;

		public ListViewItemOnclick(int location, QuestionInfoBean bean,
				List<QuestionOptionBean> mQuestionOptionBean,
				QuestionOptionsAdapter adapter, View view) {
			this.bean = bean;
			this.location = location;
			this.adapter = adapter;
			this.mQuestionOptionBean = mQuestionOptionBean;
			this.btn = view;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Once the button is hidden (after submit, or on an answered or type 4 page), taps do
			// nothing.
			if (btn.getVisibility() == View.VISIBLE) {
				// An answer of two or more characters means multi choice, where a tap toggles the
				// option. Tapping a marked key removes it from the selection, so "AC" minus C
				// gives "A". Tapping an unmarked key appends it unless it is already there, so
				// tapping A then C gives "AC".
				if (bean.getAnswer() != null && bean.getAnswer().length() >= 2) {
					String strSel = userSlected.get(questionIds[location]);
					String key = mQuestionOptionBean.get(position).getKey();
					if (!TextUtils.isEmpty(mQuestionOptionBean.get(position)
							.getType())
							&& !mQuestionOptionBean.get(position).getType()
									.equals("0")) {
						mQuestionOptionBean.get(position).setType("0");
						if (!TextUtils.isEmpty(strSel)) {
							userSlected.put(questionIds[location],
									strSel.replace(key, ""));
						}
					} else {
						mQuestionOptionBean.get(position).setType("1");
						if (TextUtils.isEmpty(strSel)) {
							userSlected.put(questionIds[location], key);
						} else if (!strSel.contains(key)) {
							userSlected.put(questionIds[location], strSel + key);
						}
					}
				} else {
					// For single choice, every option is cleared, the tapped one is marked, and
					// the selection is replaced by its key.
					for (QuestionOptionBean bean : mQuestionOptionBean) {
						bean.setType("0");
					}
					mQuestionOptionBean.get(position).setType("1");
					userSlected.put(questionIds[location],
							mQuestionOptionBean.get(position).getKey());
				}
				// Redraws the list so the new types show.
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public int getCount() {
		// Zero when there are no ids; otherwise one page per id.
		return questionIds != null && questionIds.length > 0 ? questionIds.length
				: 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself, so a page matches its key by identity.
		return view == object;
	}

	/**
	 * Returns the live map, including answers submitted on any page, so callers see later changes.
	 */
	public Map<Long, UserAnserBean> getQuestionMap() {
		return questionMap;
	}

	/**
	 * Returns the live map of pending selections: option-key strings keyed by question id.
	 */
	public Map<Long, String> getUserSelected() {
		return userSlected;
	}
}
