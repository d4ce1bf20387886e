/*
 * Shows a full-screen popup where the user picks one subject and then one or more of its
 * disciplines, and it keeps a selection line and a summed price up to date. The constructor
 * inflates the layout and builds one label per subject. It also fills the discipline row with the
 * first subject's children. Label clicks go through two listener classes that edit two shared
 * HashSets. Each such click then calls the internal selChanged, which redraws the text and price,
 * and passes the same sets to the caller's optional listener.
 */
package com.callatra.activity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lanjiyin.yaojishi.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.callatra.bean.ShopTheDisciplineLableBean;
import com.callatra.bean.ShopTheSubjectLableBean;
import com.callatra.utils.CommonUtil;

import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class SlectSubjectPopupWindow extends PopupWindow {
    /**
     * Dismisses only while showing; the same class is attached to both close views.
     */
    class ClosePopupCliclistener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if(popupWindow!=null&&popupWindow.isShowing()){
                popupWindow.dismiss();
            }
        }
    }
    private Context mContext;
    private List<ShopTheSubjectLableBean> subjectsList;
    /**
     * Holds this instance so the inner close listener can dismiss the popup.
     */
    private PopupWindow popupWindow;
    private String title = "";
    private String imageUrl = "";
    private String price = "";
    private View.OnClickListener onClick;
    /**
     * Always two decimals, so a sum of 12.5 is shown as "12.50".
     */
    private DecimalFormat priceFormat = new DecimalFormat("#0.00");
    /**
     * One shared params instance gives every label except the first in a row a left margin; the
     * margin is set in the constructor before any label is built.
     */
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    /**
     * The price argument is the text shown until both a subject and a discipline are chosen;
     * activitySlectChanged and click may be null.
     */
    public SlectSubjectPopupWindow(Context context, List<ShopTheSubjectLableBean> subjectlist, String title, final String imageUrl, String price, SlectChanged activitySlectChanged, View.OnClickListener click) {
        super(context);
        mContext = context;
        subjectsList = subjectlist;
        popupWindow = this;
        this.title = title;
        this.imageUrl = imageUrl;
        this.price = price;
        this.onClick = click;
        this.activitySlectChanged = activitySlectChanged;
        this.lp.setMargins(CommonUtil.dip2px(mContext, 18), 0, 0, 0);
        // Both sets must exist before any label listener or addDisciplineView runs.
        subjectSelector = new HashSet<>();
        disciplineSelector = new HashSet<>();

        View view = LayoutInflater.from(mContext).inflate(R.layout.popup_slect_subject, null);
        view.findViewById(R.id.ll_close).setOnClickListener(new ClosePopupCliclistener());
        view.findViewById(R.id.iv_close_popup).setOnClickListener(new ClosePopupCliclistener());

        // The buy button only forwards to the caller's listener and does nothing if none was
        // given.
        view.findViewById(R.id.btn_buy2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClick != null) {
                    onClick.onClick(v);
                }
            }
        });
        tv_slected = (TextView) view.findViewById(R.id.tv_slected);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_price = (TextView) view.findViewById(R.id.tv_price);
        iv_shop_image = (ImageView) view.findViewById(R.id.iv_shop_image);
        tv_title.setText(title);
        tv_price.setText(price);
        ImageLoader.getInstance().displayImage(imageUrl, iv_shop_image);
        // With both sets non-empty, each subject name is followed by "·" and each discipline name
        // by "/", and each discipline's getSlectPricce is summed. Subject A with X at 10.0 and Y
        // at 5.5 gives "A·X/Y" and 15.50. HashSet order is unspecified, so the name order can
        // vary. If either set is empty, the prompt and the original price come back.
        selChanged = new SlectChanged() {
            @Override
            public void selectChanged(HashSet<ShopTheSubjectLableBean> subject, HashSet<ShopTheDisciplineLableBean> discipline) {
                double selectPrice = 0;
                if (subject.size() > 0 && discipline.size() > 0) {
                    String text = "已选择:";
                    Iterator<ShopTheSubjectLableBean> sub = subject.iterator();
                    while (sub.hasNext()) {
                        ShopTheSubjectLableBean subBean = sub.next();
                        text = text + subBean.getSname() + "·";
                    }
                    Iterator<ShopTheDisciplineLableBean> dis = discipline.iterator();
                    while (dis.hasNext()) {
                        ShopTheDisciplineLableBean disBean = dis.next();
                        text = text + disBean.getCname() + "/";
                        selectPrice = selectPrice+disBean.getSlectPricce();
                    }
                    // Only the final "/" is cut; the "·" after the subject stays.
                    if(text!=null&&text.lastIndexOf("/")==text.length()-1){
                        text = text.substring(0,text.length()-1);
                    }
                    tv_slected.setText(text);
                    tv_price.setText(Html.fromHtml("<font color = '#404040'>价格:</font>" + "￥" + priceFormat.format(selectPrice)));
                } else {
                    tv_slected.setText("请选择科目及学科");
                    tv_price.setText(Html.fromHtml("<font color='#404040'>价格:</font>" + price));
                }
            }
        };

        ll_subject = (LinearLayout) view.findViewById(R.id.ll_subject);
        ll_discipline = (LinearLayout) view.findViewById(R.id.ll_discipline);
        // A null or empty list leaves both rows empty.
        if (subjectsList != null && subjectsList.size() > 0) {
            for (int i = 0; i < subjectlist.size(); i++) {
                TextView cb_table = new TextView(new ContextThemeWrapper(mContext, R.style.shop_slect_the_table_style), null, 0);
                cb_table.setGravity(Gravity.CENTER);
                cb_table.setBackgroundResource(R.drawable.shop_select_defaule);
                ShopTheSubjectLableBean bean = subjectlist.get(i);
                cb_table.setText(bean.getSname());
                cb_table.setTag(R.id.tag_shop_the_table_subject_id, bean);
                if (i != 0) {
                    cb_table.setLayoutParams(lp);
                }
                cb_table.setOnClickListener(new SubjectOnCheckedChangeListener());
                ll_subject.addView(cb_table);
            }
            // The first subject's disciplines are shown while no subject is selected yet, so
            // clicking them only raises the toast in DisciplineSelectChange.
            List<ShopTheDisciplineLableBean> child = subjectlist.get(0).getChild();
            addDisciplineView(child);
        }

        // Full-size, focusable and outside-touchable, with a translucent black backdrop behind the
        // content.
        setContentView(view);
        setOutsideTouchable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        ColorDrawable colorDrawable = new ColorDrawable(0xA0000000);
        setBackgroundDrawable(colorDrawable);
    }

    /**
     * Keeps at most one subject selected. Clicking the selected subject unmarks it, empties both
     * sets and unmarks every discipline label, but the discipline row stays built. Clicking
     * another subject unmarks all subject labels, marks this one and rebuilds the discipline row
     * for its children.
     */
    class SubjectOnCheckedChangeListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Discipline choices are dropped on every subject click, whichever branch runs.
            disciplineSelector.clear();
            if (v.isSelected()) {
                setNoSelected(v);
                subjectSelector.remove(v.getTag(R.id.tag_shop_the_table_subject_id));
                disciplineSelector.clear();
                for (int i = 0; i < ll_discipline.getChildCount(); i++) {
                    setNoSelected(ll_discipline.getChildAt(i));
                }
            } else {
                if (subjectSelector.size() > 0) {
                    for (int i = 0; i < ll_subject.getChildCount(); i++) {
                        TextView tv = (TextView) ll_subject.getChildAt(i);
                        setNoSelected(tv);

                    }
                    subjectSelector.clear();
                }
                setSlected(v);
                ShopTheSubjectLableBean lableBean = (ShopTheSubjectLableBean) v.getTag(R.id.tag_shop_the_table_subject_id);
                // The row is rebuilt before the subject is added; addDisciplineView clears
                // disciplineSelector again.
                addDisciplineView(lableBean.getChild());
                subjectSelector.add(lableBean);
            }
            // The popup's own text and price update first, then the caller gets the same live sets
            // rather than copies.
            selChanged.selectChanged(subjectSelector, disciplineSelector);
            setOnActivityChangeListener();
        }
    }

    private HashSet<ShopTheSubjectLableBean> subjectSelector;
    private HashSet<ShopTheDisciplineLableBean> disciplineSelector;
    private TextView tv_slected;
    private TextView tv_title;
    private TextView tv_price;
    private ImageView iv_shop_image;

    private SlectChanged selChanged;

    /**
     * Receives the live selection sets; changes to them affect the popup's state.
     */
    public interface SlectChanged {
        public void selectChanged(HashSet<ShopTheSubjectLableBean> subject, HashSet<ShopTheDisciplineLableBean> discipline);
    }

    private SlectChanged activitySlectChanged;

    /**
     * Skipped when no caller listener was given.
     */
    private void setOnActivityChangeListener() {
        if (activitySlectChanged != null) {
            activitySlectChanged.selectChanged(subjectSelector, disciplineSelector);
        }
    }

    private LinearLayout ll_subject;
    private LinearLayout ll_discipline;

    /**
     * Replaces every discipline label and empties the discipline selection. Each new label carries
     * its bean as a tag, which the listeners read back. A null or empty list leaves the row blank.
     */
    private void addDisciplineView(List<ShopTheDisciplineLableBean> child) {
        ll_discipline.removeAllViews();
        disciplineSelector.clear();
        if (child != null && child.size() > 0) {
            for (int i = 0; i < child.size(); i++) {
                TextView cb_table = new TextView(new ContextThemeWrapper(mContext, R.style.shop_slect_the_table_style), null, 0);
                cb_table.setGravity(Gravity.CENTER);
                cb_table.setBackgroundResource(R.drawable.shop_select_defaule);
                ShopTheDisciplineLableBean bean = child.get(i);
                cb_table.setText(bean.getCname());
                cb_table.setTag(R.id.tag_shop_the_table_discipline_id, bean);
                if (i != 0) {
                    cb_table.setLayoutParams(lp);
                }
                cb_table.setOnClickListener(new DisciplineSelectChange());
                ll_discipline.addView(cb_table,i);
            }
        }
    }

    /**
     * Toggles one discipline, but only once a subject is selected; otherwise it shows a short
     * toast and leaves the state unchanged. Deselecting removes the bean directly, while selecting
     * goes through addDiscipLineSlector.
     */
    class DisciplineSelectChange implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if(subjectSelector!=null&&subjectSelector.size()>0){
                if(v.isSelected()){
                    setNoSelected(v);
                    disciplineSelector.remove(v.getTag(R.id.tag_shop_the_table_discipline_id));
                }else{
                    setSlected(v);
                    addDiscipLineSlector((ShopTheDisciplineLableBean) v.getTag(R.id.tag_shop_the_table_discipline_id));
                }
                selChanged.selectChanged(subjectSelector, disciplineSelector);
                setOnActivityChangeListener();
            }else{
                Toast.makeText(mContext,"请选择科目",Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Finds the selected subject's index in subjectsList and falls back to 0 if none matches. When
     * that subject has more than four children, the child at index 4 acts as a combined choice.
     * Picking it clears the others. Picking any other child removes it, and reaching exactly four
     * others collapses them into it. With [a,b,c,d,e], picking a, b, c and then d leaves only {e}.
     */
    private void addDiscipLineSlector(ShopTheDisciplineLableBean bean) {
        int i = 0;
        for (int j = 0; j < subjectsList.size(); j++) {
            if(subjectSelector.contains(subjectsList.get(j))){
                i = j;
                break;
            }
        }

        List<ShopTheDisciplineLableBean> childe = subjectsList.get(i).getChild();
        if(childe.size()>4){
            ShopTheDisciplineLableBean allBean = childe.get(4);
            // Reference comparison works because the tag holds the same object taken from the
            // child list.
            if(allBean == bean){
                disciplineSelector.clear();
                disciplineSelector.add(bean);
            }else{
                disciplineSelector.add(bean);
                if(disciplineSelector.contains(allBean)){
                    disciplineSelector.remove(allBean);
                }
                if(disciplineSelector.size()==4){
                    disciplineSelector.clear();
                    disciplineSelector.add(allBean);
                }
            }
            // Labels are re-marked from the set because the clear steps above can drop choices
            // whose labels are still marked.
            for (int j = 0; j < ll_discipline.getChildCount(); j++) {
                View childView = ll_discipline.getChildAt(j);
                ShopTheDisciplineLableBean beans = (ShopTheDisciplineLableBean) childView.getTag(R.id.tag_shop_the_table_discipline_id);
                if (disciplineSelector.contains(beans)) {
                    setSlected(childView);
                } else {
                    setNoSelected(childView);
                }
            }
        }else{
            // With four or fewer children, choices simply accumulate and no label is re-marked.
            disciplineSelector.add(bean);
        }
    }

    /**
     * Casts to TextView, so it only suits the labels built here; the marked state is what the
     * listeners read through isSelected.
     */
    private void setSlected(View v) {
        v.setSelected(true);
        ((TextView) v).setTextColor(mContext.getResources().getColor(R.color.shop_red_color));
        v.setBackgroundResource(R.drawable.shop_select_selected);
    }

    /**
     * Restores the default colour and background, and isSelected then reports false.
     */
    private void setNoSelected(View v) {
        v.setSelected(false);
        ((TextView) v).setTextColor(mContext.getResources().getColor(R.color.shop_font_black));
        v.setBackgroundResource(R.drawable.shop_select_defaule);
    }
}
