/*
 * Builds one ViewPager page per question in a quiz, showing the stem, an optional image,
 * difficulty stars, the option list, and the answer and analysis texts. Each page reads the stored
 * answer records under the "submitanswer" preferences key and marks the options saved for that
 * question. Option clicks only change the selection codes on the QuestItem list, which a
 * SubCeshiAdapter renders. The submit button calls seeAnswer, which turns the selection into a
 * letter answer and saves a record. When type is 1, seeAnswer also reveals the solution on the
 * page; for other types it moves the activity's static pager forward or sends message 2 to the
 * handler.
 */
package com.callatra.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanjiyin.yaojishi.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.callatra.activity.QuestionCorrectionActivity;
import com.callatra.activity.SubQuestionCheshiActivity;
import com.callatra.activity.ViewPagerActivity;
import com.callatra.bean.QuestBean;
import com.callatra.bean.QuestItem;
import com.callatra.bean.QuestionDataStatisticsBean;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pages are rebuilt from questBeans on every instantiateItem call, and the option lists are
 * changed in place, so a page recreated later shows the selection and marks left on its items.
 */
public class SubQuestionCheshiAdapter extends PagerAdapter {

    /**
     * Holds the inflated page for each position that is currently attached, so destroyItem can
     * remove exactly the view that instantiateItem added.
     */
    private Map<Integer, View> map = new HashMap<>();
    public List<QuestBean> questBeans;// 用来做操作的题
    private Context context;// 上下文
    /**
     * Answer records loaded once in the constructor; seeAnswer adds to this list, changes it, and
     * writes it back under the same key, so the stored answers follow this copy.
     */
    List<Map<String, String>> saveList;


    private long[] list_questionid;
    private int type;
    private Handler mHandler;
    Handler handler;

    private List<QuestionDataStatisticsBean> list_QuestionDataInfoBean = new ArrayList<>();


    /**
     * Leaves handler unset, so the path in seeAnswer that sends message 2 needs the four-argument
     * constructor.
     */
    public SubQuestionCheshiAdapter(Context mContext, List<QuestBean> questBeans, int type) {
        this.context = mContext;
        this.questBeans = questBeans;
        this.type = type;
        saveList = SharePreferencesUtils.getInfo(mContext, "submitanswer");
    }

    /**
     * The handler given here receives empty message 2 once the last question has been submitted
     * and the stored record count reaches the question count.
     */
    public SubQuestionCheshiAdapter(Context mContext, List<QuestBean> questBeans, int type, Handler handler) {
        this.context = mContext;
        this.questBeans = questBeans;
        this.type = type;
        this.handler = handler;
        saveList = SharePreferencesUtils.getInfo(mContext, "submitanswer");
    }


    @Override
    public void finishUpdate(View container) {
    }

    @Override
    public int getCount() {
        return questBeans.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void startUpdate(View container) {
    }

    /**
     * Returning POSITION_NONE for every object makes ViewPager destroy and recreate all pages on
     * notifyDataSetChanged, so changed data is always redrawn.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    /**
     * Returns no state, so nothing about the pages is kept across a save and restore; restoreState
     * ignores its input to match.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }

    /**
     * Looks up the view by position in map rather than using the object, then drops the entry so a
     * later instantiateItem stores a fresh view.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(map.get(position));
        map.remove(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final int location = position;

        View view = LayoutInflater.from(context).inflate(R.layout.item_myviewsubcheshi, null);
        ImageView show_imgView = view.findViewById(R.id.show_imgView);

        TextView questiondetails_tv_childTitle = view.findViewById(R.id.questiondetails_tv_childTitle);
        ListView listView = view.findViewById(R.id.questiondetails_listView);
        Button btn_pushAnswer = view.findViewById(R.id.questiondetails_btn_pushAnswer);
        LinearLayout layout_diff = view.findViewById(R.id.questiondetails_layout_diff);
        TextView tv_statistics = view.findViewById(R.id.questiondetails_tv_statistics);

        // Read fresh for each page instead of using saveList, so a page built after a submit sees
        // records saved since the adapter was created.
        List<Map<String, String>> answered_tiems = SharePreferencesUtils.getInfo(context, "submitanswer");

        questiondetails_tv_childTitle.setText((position + 1) + "." + questBeans.get(location).getTitle());

        layout_diff.removeAllViews();
        TextView tv_diff = new TextView(context);
        tv_diff.setTextSize(12);
        tv_diff.setTextColor(context.getResources().getColor(R.color.gray_font));

        /******************** 图片展示 *******************/

        try {
            // Only a non-empty image address shows a picture; any exception here, such as a null
            // title_img, is swallowed and the image view is left as it is.
            if (questBeans.get(position).getTitle_img().toString() != null && !questBeans.get(position).getTitle_img().toString().equals("")) {
                final List<String> listStr = new ArrayList<>();
                listStr.add(questBeans.get(position).getTitle_img().toString());
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.plugin_camera_no_pictures)
                        .showImageForEmptyUri(R.drawable.plugin_camera_no_pictures)
                        .showImageOnFail(R.drawable.plugin_camera_no_pictures).cacheInMemory(true)
                        .cacheOnDisc(false).build();
                // Images are cached in memory but not on disc; the placeholder drawable stands in
                // while loading, for an empty address and on failure.
                ImageLoader.getInstance().displayImage(questBeans.get(position).getTitle_img().toString(),show_imgView, options);
                // Opens the full-screen viewer with a one-item list holding this image, and the
                // start position passed as the string "0".
                show_imgView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent mIntent = new Intent(context, ViewPagerActivity.class);
                        mIntent.putExtra("position", "0");
                        mIntent.putStringArrayListExtra("list", (ArrayList<String>) listStr);
                        context.startActivity(mIntent);
                    }
                });
            }
        } catch (Exception e) {

        }
        /************** 图片展示结束 **********/

        /************************* 难度星星 start *************************/

        tv_diff.setText("难度：");
        LinearLayout.LayoutParams tv_param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        tv_param.rightMargin = 10;
        tv_diff.setLayoutParams(tv_param);
        layout_diff.addView(tv_diff);
        // Difficulty "1" to "4" gives that many yellow stars; any other value gives five. For
        // example, "3" gives three yellow stars followed by two gray ones.
        int xingxing = 0;
        if (questBeans.get(position).getDifficult().equals("1")) {
            xingxing = 1;
        } else if (questBeans.get(position).getDifficult().equals("2")) {
            xingxing = 2;
        } else if (questBeans.get(position).getDifficult().equals("3")) {
            xingxing = 3;
        } else if (questBeans.get(position).getDifficult().equals("4")) {
            xingxing = 4;
        } else {
            xingxing = 5;
        }
        // Always adds exactly five star images after the "难度：" label, so the row has a fixed width
        // whatever the difficulty.
        for (int j = 0; j < 5; j++) {
            ImageView xing = new ImageView(context);
            if (j < xingxing) {
                xing.setBackgroundResource(R.drawable.icon_star_yellow);
            } else {
                xing.setBackgroundResource(R.drawable.icon_star_gary);
            }
            layout_diff.addView(xing);
        }

        /************************* 难度星星 end *************************/
        if (type == 1) {
            view.findViewById(R.id.tv_correction).setVisibility(View.GONE);
            // The listener passes the question id as a string, built by appending an empty string
            // to getExam_topic_id().
            view.findViewById(R.id.tv_correction).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent mIntent = new Intent(context, QuestionCorrectionActivity.class);
                    mIntent.putExtra("question_id", questBeans.get(location).getExam_topic_id() + "");
                    context.startActivity(mIntent);
                }
            });
            // Only type 1 pages fill the statistics line with the overall correct-answer
            // percentage.
            tv_statistics.setText("统计：全部考生正确率" + questBeans.get(position).getRight_answer_percent() + "%");
        } else {
            view.findViewById(R.id.tv_correction).setVisibility(View.GONE);
        }


        // mItems is the question's own list, not a copy, so the codes set below and in the
        // listeners persist on the QuestBean across page rebuilds.
        final List<QuestItem> mItems = questBeans.get(location).getItems();

        if (answered_tiems != null && !answered_tiems.equals("") && answered_tiems.size() > 0) {
            try {
                for (int i = 0; i < answered_tiems.size(); i++) {
                    // A saved record matches when its exam_topic_id equals this question's id;
                    // every matching record adds its letters, so duplicates only mark the same
                    // options again.
                    if (answered_tiems.get(i).get("exam_topic_id").equals(questBeans.get(location).getExam_topic_id())) {
                        if (answered_tiems.get(i).get("user_answer").replace(",", "").trim() != null) {
                            // Commas are removed before splitting, so a stored "A,C" becomes the
                            // characters A and C.
                            char[] ch_temp = answered_tiems.get(i).get("user_answer").replace(",", "").trim().toCharArray();
                            for (char answerChar : ch_temp) {
                                // Letters below 97 are treated as uppercase and indexed from 'A'
                                // (65), others from 'a' (97): 'A' gives 0, 'C' gives 2, 'b' gives
                                // 1. A letter past the end of mItems throws and the catch stops
                                // marking any later letters.
                                if (answerChar < 97) {
                                    mItems.get(answerChar - 65).setType("1");
                                } else {
                                    mItems.get(answerChar - 97).setType("1");
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {

            }
        }

        // The adapter shares mItems with both listeners and seeAnswer, so they all change the same
        // objects and then call notifyDataSetChanged to redraw.
        final SubCeshiAdapter mAdapter = new SubCeshiAdapter(context, mItems,type);

        listView.setAdapter(mAdapter);

        TextView textView_content_right_answer = view.findViewById(R.id.questiondetails_tv_Answer);
        // The right answer is shown with commas removed, so "A,C" appears as "AC" after the
        // coloured label.
        textView_content_right_answer.setText(Html.fromHtml("<font  color='#E85353'>" + "[正确答案]  " + "</font>"
                + questBeans.get(location).getRight_answer().trim().replace(",", "").trim()));

        StringBuilder titlemore = new StringBuilder();
        String title = questiondetails_tv_childTitle.getText().toString();
        // Counts characters of the raw trimmed answer, commas included: "A" (length 1) is single
        // choice, "A,C" (length 3) gets the multi-choice suffix. The same test picks single or
        // multi selection in ListViewItemOnclick and seeAnswer.
        if (questBeans.get(location).getRight_answer().trim().length() >= 2) {
            titlemore.append(title + "(多选)");
            questiondetails_tv_childTitle.setText(titlemore);
        }

        TextView textView_content_right_kaodian = view.findViewById(R.id.questiondetails_tv_content_ques);
        textView_content_right_kaodian.setText(Html.fromHtml("<font  color='#E85353'>" + "[考点还原]  " + "</font>"
                + questBeans.get(location).getA2()));

        TextView textView_content_right_jiexi = view.findViewById(R.id.questiondetails_tv_contents);
        textView_content_right_jiexi.setText(Html.fromHtml("<font  color='#E85353'>" + "[答案解析]  " + "</font>"
                + questBeans.get(location).getA1()));


        // Marks the correct options with is_right "1", using the same letter-to-index rule as the
        // restore loop; seeAnswer relies on these marks to tell right from wrong.
        try {
            char[] ch_temp = questBeans.get(location).getRight_answer().trim().replace(",", "").trim().toCharArray();
            for (char answerChar : ch_temp) {
                if (answerChar < 97) {
                    mItems.get(answerChar - 65).setIs_right("1");
                } else {
                    mItems.get(answerChar - 97).setIs_right("1");
                }
            }
        } catch (Exception e) {

        }

        // The button listener gets this page's root view so seeAnswer can reach and show the
        // hidden answer sections of this page only.
        btn_pushAnswer.setOnClickListener(new btn_pushAnswerOnClick(questBeans.get(position), mAdapter, mItems, location, view));

        // Passes the submit button so clicks are ignored once it is no longer visible.
        listView.setOnItemClickListener(new ListViewItemOnclick(location, questBeans.get(position), mItems, mAdapter, btn_pushAnswer));
        LogUtils.d("size", "" + answered_tiems.size());
        // seeAnswer runs once when a saved record matches this question, only to recolour and
        // reveal. Value false keeps this call from saving or changing page.
        if (answered_tiems != null && !answered_tiems.equals("") && answered_tiems.size() > 0) {
            for (int i = 0; i < answered_tiems.size(); i++) {
                if (questBeans.get(location).getExam_topic_id().equals(answered_tiems.get(i).get("exam_topic_id"))) {
                    seeAnswer(location, questBeans.get(position), mItems, mAdapter, view, false);
                    break;
                }
            }
        }
        container.addView(view);
        map.put(position, view);

        return view;
    }

    /**
     * Updates the selection codes when an option row is tapped; it only reads the button's
     * visibility and never submits.
     */
    public class ListViewItemOnclick implements AdapterView.OnItemClickListener {

        private int location;
        private QuestBean bean;
        private List<QuestItem> mItems;
        private SubCeshiAdapter adapter;
        private View btn;

        public ListViewItemOnclick(int location, QuestBean bean, List<QuestItem> mQuestionOptionBean,
                                   SubCeshiAdapter adapter,
                                   View btn_pushAnswer) {
            this.bean = bean;
            this.location = location;
            this.adapter = adapter;
            this.mItems = mQuestionOptionBean;
            this.btn = btn_pushAnswer;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // In type 1, seeAnswer hides the button after submitting, so from then on taps no
            // longer change the revealed marks.
            if (btn.getVisibility() == View.VISIBLE) {
                // Multi-choice taps toggle the option: any code other than null or "0" becomes
                // "0", otherwise it becomes "1". So one tap on a blank option selects it and a
                // second tap clears it.
                if (bean.getRight_answer().trim() != null && bean.getRight_answer().trim().length() >= 2) {
                    // 多选：切换该项的选中状态

                    if (mItems.get(position).getType() != null && !mItems.get(position).getType().equals("0")) {
                        mItems.get(position).setType("0");
                    } else {
                        mItems.get(position).setType("1");
                    }

                } else {
                    // 单选：后点击的项覆盖之前点击项
                    for (QuestItem item : mItems) {
                        item.setType("0");
                    }

                    // Single choice clears every option first, so at most one item holds "1" after
                    // a tap.
                    mItems.get(position).setType("1");
                }

                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Delegates to seeAnswer with value true, which is the only call that saves a record or moves
     * the pager.
     */
    public class btn_pushAnswerOnClick implements View.OnClickListener {

        private int location;
        private QuestBean bean;
        private List<QuestItem> questItems;
        private SubCeshiAdapter adapter;
        private View view;

        public btn_pushAnswerOnClick(QuestBean bean, SubCeshiAdapter adapter, List<QuestItem> questItems,
                                     int location, View view) {
            this.bean = bean;
            this.adapter = adapter;
            this.questItems = questItems;
            this.location = location;
            this.view = view;
        }

        @Override
        public void onClick(View v) {

            seeAnswer(location, bean, questItems, adapter, view, true);
        }
    }

    /**
     * Recodes each option, builds the answer string, and, when value is true, checks correctness
     * and saves. Option codes it sets: "1" selected, "0" not selected; in type 1 also "2" for a
     * selected correct option, "3" for a selected wrong one, and for unselected correct options
     * "2" on single choice or "4" on multi choice.
     */
    private void seeAnswer(int location, QuestBean bean, List<QuestItem> mQuestItem, SubCeshiAdapter adapter,
                           View view, boolean value) {
        int i = 0;
        String user_answer = "";
        String items_no = "";
        // i counts positions in mItems, so option order decides the letters: the third option
        // gives 'C'.
        for (QuestItem questItem : mQuestItem) {
            String isSelect = questItem.getType();
            String isAnswer = questItem.getIs_right();
            if (type == 1) {

                // 是否为选择的选项
                if (isSelect != null && !isSelect.equals("") && !isSelect.equals("0")) {
                    // In type 1, a selected option is coded "2" if it is marked correct, otherwise
                    // "3".
                    if (isAnswer != null && !isAnswer.equals("") && !isAnswer.equals("0")) {
                        questItem.setType("2");
                    } else {
                        questItem.setType("3");
                    }
                    // Builds letters with a trailing comma, e.g. options 0 and 2 give "A,C,", and
                    // item ids the same way; the last comma is cut off before saving.
                    user_answer = user_answer + (char) (i + 65) + ",";
                    items_no = items_no + questItem.getExam_topic_item_id() + ",";
                } else {
                    // Unselected correct options still get a visible code in type 1, "2" for
                    // single choice and "4" for multi, so the correct answer shows next to a wrong
                    // pick.
                    if (isAnswer != null && !isAnswer.equals("") && !isAnswer.equals("0")) {
                        if (bean.getRight_answer().trim().length() < 2) {
                            questItem.setType("2");
                        } else {
                            questItem.setType("4");
                        }
                    } else {
                        questItem.setType("0");
                    }
                }
            } else {
                // 是否为选择的选项
                if (isSelect != null && !isSelect.equals("") && !isSelect.equals("0")) {
                    // For other types the loop never reveals correctness: selected options stay
                    // "1" and all others become "0", whatever is_right holds.
                    if (isAnswer != null && !isAnswer.equals("") && !isAnswer.equals("0")) {
                        questItem.setType("1");
                    } else {
                        questItem.setType("1");
                    }
                    user_answer = user_answer + (char) (i + 65) + ",";
                    items_no = items_no + questItem.getExam_topic_item_id() + ",";
                } else {
                    if (isAnswer != null && !isAnswer.equals("") && !isAnswer.equals("0")) {
                        if (bean.getRight_answer().trim().length() < 2) {
                            questItem.setType("0");
                        } else {
                            questItem.setType("0");
                        }
                    } else {
                        questItem.setType("0");
                    }
                }
            }

            i++;
        }
        LogUtils.d("user_answer", user_answer);
        // Submitting with nothing selected shows a prompt and resets every option to "0", which
        // also clears the "2" and "4" marks the loop just set in type 1, so nothing is revealed
        // and nothing is saved.
        if (user_answer.equals("") && value) {
            Toast.makeText(context, "请选择答案", Toast.LENGTH_SHORT).show();
            for (QuestItem item : mQuestItem) {
                item.setType("0");
            }
        } else {
            // On the last page the toast counts unanswered questions as question count minus
            // stored records, read before this submit is saved: 10 questions with 7 stored records
            // shows 3.
            if (value && questBeans.size() - 1 == location) {
                List<Map<String, String>> list_sub2 = SharePreferencesUtils.getInfo(context, "submitanswer");
                Toast.makeText(context, "已是最后一道题，前边还有" + (questBeans.size() - list_sub2.size()) + "题未做",
                        Toast.LENGTH_SHORT).show();

            }
            if (value) {
                String is_right;
                // Compares with commas removed and case ignored, so a choice of "A,C," matches a
                // right answer of "a,c", and so does "A,C" against "AC".
                if (user_answer.replace(",", "").trim().equalsIgnoreCase(bean.getRight_answer().trim().replace(",", "").trim())) {
                    is_right = "1";
                } else {
                    is_right = "0";
                }
                // Types other than 1 keep one record per question: a matching saved record is
                // replaced, otherwise a new one is added.
                if (type != 1) {

                    // 已答过的题替换原有记录
                    boolean is_same_exam_topic_id = false;
                    // The method returns right after the first match is removed and re-added, so
                    // the index shift caused by removing inside this loop is never reached.
                    for (int z = 0; z < saveList.size(); z++) {
                        String exam_topic_id = saveList.get(z).get("exam_topic_id");
                        if (bean.getExam_topic_id().equals(exam_topic_id)) {
                            saveList.remove(saveList.get(z));
                            is_same_exam_topic_id = true;
                            Map<String, String> user_replce = new HashMap<>();
                            user_replce.put("exam_topic_id", bean.getExam_topic_id());
                            // Cuts the trailing comma; this runs only when user_answer is
                            // non-empty, which the check above makes sure of when value is true.
                            user_replce.put("user_answer", user_answer.substring(0, user_answer.length() - 1));
                            user_replce.put("right_answer", bean.getRight_answer().trim());
                            user_replce.put("is_right", is_right);

                            user_replce.put("topic_items_id", items_no.substring(0, items_no.length() - 1));
                            user_replce.put("location", location + "");
                            saveList.add(user_replce);
                            SharePreferencesUtils.saveInfo(context, "submitanswer", saveList);
                            // Re-reads the stored list after saving, so the count includes this
                            // answer. Once all questions have records, a non-last page advances
                            // and the last page sends message 2; otherwise the pager always moves
                            // to location + 1.
                            if (SharePreferencesUtils.getInfo(context, "submitanswer").size() >= questBeans.size()) {
                                if (location < questBeans.size() - 1) {
                                    SubQuestionCheshiActivity.viewPager.setCurrentItem(location + 1);
                                } else {
                                    //跳转交卷
                                    handler.sendEmptyMessage(2);
                                }
                                return; //return 本次操作结束
                            } else {
                                SubQuestionCheshiActivity.viewPager.setCurrentItem(location + 1);
                                return;
                            }
                        }
                    }
                    if (!is_same_exam_topic_id) {
                        Map<String, String> user_replce = new HashMap<>();
                        user_replce.put("exam_topic_id", bean.getExam_topic_id());
                        user_replce.put("user_answer", user_answer.substring(0, user_answer.length() - 1));
                        user_replce.put("right_answer", bean.getRight_answer().trim());
                        user_replce.put("is_right", is_right);

                        user_replce.put("topic_items_id", items_no.substring(0, items_no.length() - 1));
                        user_replce.put("location", location + "");
                        saveList.add(user_replce);
                        SharePreferencesUtils.saveInfo(context, "submitanswer", saveList);
                        // Same completion rule as the replace path: advance while pages remain,
                        // send message 2 from the last page once the record count reaches the
                        // question count.
                        if (SharePreferencesUtils.getInfo(context, "submitanswer").size() >= questBeans.size()) {
                            if (location < questBeans.size() - 1) {
                                SubQuestionCheshiActivity.viewPager.setCurrentItem(location + 1);
                            } else {
                                //跳转交卷
                                handler.sendEmptyMessage(2);
                            }
                            return; //return 本次操作结束
                        } else {
                            SubQuestionCheshiActivity.viewPager.setCurrentItem(location + 1);
                            return;
                        }

                    }
                } else {

                    // Type 1 always appends without looking for an earlier record, so the same
                    // question can be stored more than once; it never moves the pager.
                    Map<String, String> user_replce = new HashMap<>();
                    user_replce.put("exam_topic_id", bean.getExam_topic_id());
                    user_replce.put("user_answer", user_answer.substring(0, user_answer.length() - 1));
                    user_replce.put("right_answer", bean.getRight_answer().trim());
                    user_replce.put("is_right", is_right);

                    user_replce.put("topic_items_id", items_no.substring(0, items_no.length() - 1));
                    user_replce.put("location", location + "");
                    saveList.add(user_replce);
                    SharePreferencesUtils.saveInfo(context, "submitanswer", saveList);
                }
            }

            // Type 1 redraws the options with their new codes, hides the submit button, and shows
            // the difficulty, label strip, answer and statistics sections of this page. This runs
            // both after a real submit and when a page is restored.
            if (type == 1) {
                adapter.notifyDataSetChanged();
                view.findViewById(R.id.questiondetails_btn_pushAnswer).setVisibility(View.GONE);
                view.findViewById(R.id.questiondetails_layout_diff).setVisibility(View.VISIBLE);
                view.findViewById(R.id.hsv_lable).setVisibility(View.VISIBLE);
                view.findViewById(R.id.questiondetails_layout_answer).setVisibility(View.VISIBLE);
                view.findViewById(R.id.questiondetails_tv_statistics).setVisibility(View.VISIBLE);
            }
        }
    }
}
