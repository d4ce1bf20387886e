/*
 * Builds one ViewPager page per question in an answer-review view: the numbered title, a five-star
 * difficulty row derived from the correct-answer percentage, statistics, an options list, the
 * correct answer, the key point and the analysis. instantiateItem fills the page, marks the
 * correct options from the right-answer letters, then calls seeAnswer to assign each option a
 * display type and reveal the answer sections. Pages are kept in a position-keyed map so
 * destroyItem can remove exactly the view it added.
 */
package com.callatra.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanjiyin.yaojishi.R;
import com.callatra.activity.QuestionCorrectionActivity;
import com.callatra.bean.QuestBean;
import com.callatra.bean.QuestItem;
import com.callatra.utils.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Page count, titles and option data come from questBeans, and questionNumbers is indexed by the
 * same position, so it needs at least as many entries.
 */
public class MyFurrAdapter extends PagerAdapter {
    private Context context;
    public List<QuestBean> questBeans;
    /**
     * Optional second list, read only for the difficulty percentage; when null, questBeans
     * supplies that value instead.
     */
    public List<QuestBean> questBeans1;
    List<String> questionNumbers;
    /**
     * Holds the page view for each live position; an entry is added in instantiateItem and dropped
     * in destroyItem.
     */
    private Map<Integer, View> map = new HashMap<>();

    public MyFurrAdapter(Context context, List<QuestBean> questBeans, List<String> questionNumbers) {
        this.context = context;
        this.questBeans = questBeans;
        this.questionNumbers = questionNumbers;
    }
    public MyFurrAdapter(Context context, List<QuestBean> questBeans, List<String> questionNumbers, List<QuestBean> questBeans1) {
        this.context = context;
        this.questBeans = questBeans;
        this.questionNumbers = questionNumbers;
        this.questBeans1 = questBeans1;
        // questBeans1 must be non-null and non-empty here, because its first element is read for
        // logging.
        LogUtils.e("小星星1",questBeans1.get(0).right_answer_percent);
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


    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes ViewPager destroy and rebuild every page on
        // notifyDataSetChanged, instead of keeping stale pages.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        // No pager state is saved, so the restoreState call above receives nothing from this
        // adapter.
        return null;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(map.get(position));
        // Dropping the entry keeps the map to live pages only; a later instantiateItem for this
        // position stores a fresh view.
        map.remove(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position)
    {
        // The layout is inflated without a parent, and container.addView attaches it at the end of
        // this method.
        View view = LayoutInflater.from(context).inflate(R.layout.item_myviewsubcheshi, null);
        TextView questiondetails_tv_childTitle = view.findViewById(R.id.questiondetails_tv_childTitle);
        ListView listView = view.findViewById(R.id.questiondetails_listView);
        Button button = view.findViewById(R.id.questiondetails_btn_pushAnswer);
        LinearLayout layout_diff = view.findViewById(R.id.questiondetails_layout_diff);
        TextView tv_statistics = view.findViewById(R.id.questiondetails_tv_statistics);


        String stringLocation = questionNumbers.get(position);

        String questionTitle = questBeans.get(position).getTitle();

        questiondetails_tv_childTitle.setText(stringLocation + "." + questionTitle);


        layout_diff.removeAllViews();
        TextView textView = new TextView(context);
        textView.setTextSize(12);
        textView.setTextColor(context.getResources().getColor(R.color.gray_font));
        textView.setText("难度：");
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = 10;
        textView.setLayoutParams(layoutParams);
        layout_diff.addView(textView);
        // The percentage comes from questBeans1 at the same position when that list exists; a null
        // or non-numeric string makes Double.parseDouble throw.
        String rightPercentText = (questBeans1 != null ? questBeans1 : questBeans).get(position).right_answer_percent ;
        LogUtils.e("小星星1",rightPercentText);
        double rightPercent = Double.parseDouble(rightPercentText);
        LogUtils.e("小星星",rightPercent+"");
        // the higher the correct rate, the fewer difficulty stars
        int star = 0;
        // Limits are strict, so 85 gives 2 stars, an exact 95 also gives 2, and 30 or below gives
        // 5.
        if (rightPercent > 95) {
            star = 1;
        } else if (rightPercent > 80) {
            star = 2;
        } else if (rightPercent > 60) {
            star = 3;
        } else if (rightPercent > 30) {
            star = 4;
        } else {
            star = 5;
        }
        // Always adds five images: the first star images are yellow and the rest grey, e.g. star 3
        // gives three yellow and two grey.
        for (int m = 0; m < 5; m++) {
            ImageView imageView = new ImageView(context);
            if (m < star) {
                imageView.setBackgroundResource(R.drawable.icon_star_yellow);
            } else {
                imageView.setBackgroundResource(R.drawable.icon_star_gary);
            }
            layout_diff.addView(imageView);
        }

        view.findViewById(R.id.tv_correction).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(context, QuestionCorrectionActivity.class);
                //当前题目ID
                mIntent.putExtra("question_id", "" + questBeans.get(position).getExam_topic_id());
                context.startActivity(mIntent);
            }
        });




        tv_statistics.setText("统计：全部考生正确率" + questBeans.get(position).getRight_answer_percent() + "%");


        List<QuestItem> mQuestItem = questBeans.get(position).getItems();
        SubCeshiAdapter mAdapter = new SubCeshiAdapter(context, mQuestItem, 3);

        listView.setAdapter(mAdapter);
        TextView resultText = view.findViewById(R.id.questiondetails_tv_Answer);
        resultText.setText(Html.fromHtml("<font  color='#E85353'>[正确答案]  </font>"
                + questBeans.get(position).getRight_answer().replace(",", "").trim()));
        TextView tv_content_ques = view.findViewById(R.id.questiondetails_tv_content_ques);
        tv_content_ques.setText(Html.fromHtml("<font  color='#E85353'>[考点还原]  </font>"
                + questBeans.get(position).getA2()));

        TextView textView1 = view.findViewById(R.id.questiondetails_tv_contents);
        textView1.setText(Html.fromHtml("<font  color='#E85353'>[答案解析]  </font>"
                + questBeans.get(position).getA1()));

        // mark the correct options: 'A'/'a' -> item 0, 'B'/'b' -> item 1, ...
        try {
            char[] mCharArray = questBeans.get(position).getRight_answer()
                    .replace(",", "")
                    .trim()
                    .toCharArray();
            int mCharArray_size = mCharArray.length;
            for (int i = 0; i < mCharArray_size; i++) {
                // Codes below 'a' are treated as capitals: 'C' gives 67-65=2, and 'c' gives
                // 99-97=2 on the other branch, both marking the third option. An index outside the
                // list throws, and the empty catch leaves any later letters unmarked.
                if (mCharArray[i] < 'a') {
                    mQuestItem.get(mCharArray[i] - 65).setIs_right("1");
                } else {
                    mQuestItem.get(mCharArray[i] - 97).setIs_right("1");
                }
            }
        } catch (Exception e) {
        }
        // Called at once, so each page opens already in the revealed-answer state.
        seeAnswer(position, questBeans.get(position), mQuestItem, mAdapter, view, false);

        container.addView(view);
        map.put(position, view);
        return view;
    }

    /**
     * Sets each option's type from whether it was chosen (type not null, not empty, not "0") and
     * whether it is right: chosen and right becomes "2", chosen and wrong becomes "3", right but
     * not chosen becomes "2" or "4", and everything else becomes "0". The loop overwrites each
     * type it reads, so this pass works on the choices made before it runs.
     */
    private void seeAnswer(int location, QuestBean question, List<QuestItem> mQuestItem,
                           SubCeshiAdapter mAdapter, View rootView, boolean mIsAnswerTrue) {
        int i = 0;
        String user_answer = "";
        for (QuestItem b : mQuestItem) {
            String isSelect = b.getType();
            String isAnswer = b.getIs_right();
            if (null != isSelect && !isSelect.equals("") && !isSelect.equals("0")) {
                if (null != isAnswer && !isAnswer.equals("") && !isAnswer.equals("0")) {
                    b.setType("2");
                } else {
                    b.setType("3");
                }
                // Builds letters from the option index, e.g. index 1 appends "B,".
                user_answer = user_answer + (char) (i + 65) + ",";
            } else {
                if (null != isAnswer && !isAnswer.equals("") && !isAnswer.equals("0")) {
                    // Checks the raw right answer, commas included: "B" has length 1 and gives
                    // "2", while "A,C" gives "4".
                    if (question.getRight_answer().length() < 2) {
                        b.setType("2");
                    } else {
                        b.setType("4");
                    }
                } else {
                    b.setType("0");
                }
            }
            i++;
        }

        // Redraws the options list with the new types.
        mAdapter.notifyDataSetChanged();

        // Hides the submit button and shows difficulty, labels, answer and statistics, so the page
        // has no unanswered state.
        rootView.findViewById(R.id.questiondetails_btn_pushAnswer).setVisibility(View.GONE);
        rootView.findViewById(R.id.questiondetails_layout_diff).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.hsv_lable).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.questiondetails_layout_answer).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.questiondetails_tv_statistics).setVisibility(View.VISIBLE);
    }

}
