/*
 * Lays out child TextViews in wrapping rows and turns them into selectable tags. onLayout places
 * each child left to right against the screen width, reapplies its status from its FlowLayoutBean
 * tag, and installs the click listener that edits selectMap. That listener works in radio mode,
 * plain multi mode, or multi mode with the last child acting as an "all" option. getSelect turns
 * selectMap into the string passed to SelectChange. An optional parent FlowLayout gates clicks,
 * and onMeasure reports the height that the last onLayout computed.
 */
package com.callatra.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.lanjiyin.yaojishi.R;
import com.callatra.utils.DensityUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Every child must be a TextView tagged with a FlowLayoutBean under R.id.good_select_view_id,
 * because the reset loops cast each child and setViewStatus dereferences the tag. Child ids are
 * the keys of selectMap, so two children with the same id collapse into one entry.
 */
public class FlowLayout extends ViewGroup {

    private Context mContext;

    /**
     * Both values are in pixels. horizontalSpacing is the gap between neighbours in a row and
     * verticalSpacing is the gap between rows.
     */
    private int horizontalSpacing = 20, verticalSpacing = 10;

    // Height computed in the last layout pass
    private int measuredHeight = 77;

    // Ids of the selected children
    private Map<Integer, Integer> selectMap;

    /**
     * Screen size in pixels, read once at construction. onLayout wraps rows against screenWidth
     * rather than this view's own width, and onMeasure uses it for a width that is not EXACTLY.
     */
    private int screenWidth;
    private int screenHeight;

    // 2 means the last child acts as the "all" option
    private int isAllSelecct = 2;

    private SelectChange mSlectChanged;
    /**
     * Defaults to true. In this mode a click clears selectMap before toggling, so the map holds at
     * most one id.
     */
    private boolean isRadioSelect = true;

    /**
     * When set, a click is honoured only while parent.getSelect() is non-empty; otherwise the
     * click resets this layout.
     */
    private FlowLayout parent;

    /**
     * Called on a parent-gated reset, before SelectChange receives "".
     */
    private ParentLayoutSelect mParentLayoutSelect;

    public FlowLayout(Context context) {
        super(context);
        initView(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        selectMap = new HashMap<Integer, Integer>();
        initScreenParams(context);
    }

    /**
     * @param isall 2 if the last child is an "all" option
     */
    public void setIsAllSelect(int isall) {
        isAllSelecct = isall;
    }

    /**
     * The callback receives getSelect() after each accepted click, even when the selection did not
     * change, and "" after a click that clears the row because the parent has nothing selected.
     */
    public void setIsRadioSelect(boolean isRadio, SelectChange select) {
        isRadioSelect = isRadio;
        this.mSlectChanged = select;
    }

    /**
     * Sets the layout whose selection must exist before this one can be selected.
     *
     * @param flayout
     * @param paren
     */
    public void setParentFlowLayout(FlowLayout flayout, ParentLayoutSelect paren) {
        parent = flayout;
        mParentLayoutSelect = paren;
    }

    /**
     * selectMap is cleared together with the children because its keys are child ids. Stale keys
     * would otherwise show up in getSelect and count toward the size check that switches to the
     * "all" option.
     */
    public void clearAllView() {
        removeAllViews();
        selectMap.clear();
    }

    /**
     * Example with screenWidth 1080 at density 3: the limit is 1080 - 78 = 1002. Children 400 px
     * wide go to 0..400, then 420..820, and the third wraps because 820 + 400 > 1002.
     * The wrap check runs before the gap is added, so a row can end up to horizontalSpacing past
     * the limit. The y step uses the height of the child that starts the new row.
     */
    @Override
    protected void onLayout(boolean b, int left, int top, int right, int bottom) {
        int viewCount = getChildCount();
        // Children are placed in this view's own coordinates, so rows start at 0 whatever left is.
        int mPointPostX = 0;
        int mPointPostY = 0;
        int viewH = 0;
        for (int j = 0; j < viewCount; j++) {
            View view = getChildAt(j);
            final int childId = view.getId();
            final int viewHeight = view.getMeasuredHeight();
            final int viewWidth = view.getMeasuredWidth();
            // After the loop, viewH holds the last child's height, which the total height below
            // relies on.
            viewH = viewHeight;
            // A 26 dp margin is taken off the screen width. It is converted for each child, but
            // the value stays the same.
            final int withPx = DensityUtil.dip2px(mContext, 26);
            if (mPointPostX + viewWidth >(screenWidth - withPx)) {
                mPointPostX = 0;
                // The first child never moves down a row, even when it alone is wider than the
                // limit.
                if (j != 0)
                    mPointPostY += viewHeight + verticalSpacing;
            } else if (j != 0) {
                mPointPostX += horizontalSpacing;
            }

            if (view instanceof TextView) {
                // The bean's stored status is reapplied on every layout pass, so status set on
                // beans before a layout shows up in the colors.
                Object object = view.getTag(R.id.good_select_view_id);
                if (object != null && object instanceof FlowLayoutBean) {
                    FlowLayoutBean flowLayoutBean = (FlowLayoutBean) object;
                    setViewStatus((TextView) view, flowLayoutBean.getStatus());
                }

                final TextView cb = (TextView) view;
                // The listener is replaced on each layout pass. It captures this child's childId.
                cb.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Object object = v.getTag(R.id.good_select_view_id);
                        if (object != null && object instanceof FlowLayoutBean) {
                            FlowLayoutBean flowLayoutBean = (FlowLayoutBean) object;
                            // Gray items never change the selection. They only show the bean's
                            // content as a toast, and only when that content is non-empty.
                            if (flowLayoutBean.getStatus() == FlowLayoutStatus.GRAY_STATUS) {
                                if (!TextUtils.isEmpty(flowLayoutBean.getContent())) {
                                    Toast.makeText(mContext, flowLayoutBean.getContent(), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // Nothing selected in the parent layout: reset and notify
                                if (parent != null && TextUtils.isEmpty(parent.getSelect())) {
                                    selectMap.clear();
                                    for (int i = 0; i < getChildCount(); i++) {
                                        TextView cb = (TextView) getChildAt(i);
                                        setViewStatus(cb, FlowLayoutStatus.NO_SELECTOR);
                                    }
                                    // mParentLayoutSelect is told first, then SelectChange
                                    // receives the empty string.
                                    if (mParentLayoutSelect != null) {
                                        mParentLayoutSelect.selectPranet();
                                    }
                                    if (mSlectChanged != null) {
                                        mSlectChanged.selectStr("");
                                    }
                                } else {
                                    // Radio mode clears selectMap before the toggle. Clicking an
                                    // unselected item leaves just that id, and clicking the
                                    // selected one leaves the map empty.
                                    if (isRadioSelect) {
                                        selectMap.clear();
                                        if (flowLayoutBean.getStatus() == FlowLayoutStatus.NO_SELECTOR) {
                                            for (int i = 0; i < getChildCount(); i++) {
                                                TextView cb = (TextView) getChildAt(i);
                                                setViewStatus(cb, FlowLayoutStatus.NO_SELECTOR);
                                            }
                                            setViewStatus(cb, FlowLayoutStatus.SELECTOR);
                                            selectMap.put(childId, 1);
                                        } else {
                                            if (selectMap.containsKey(childId))
                                                selectMap.remove(childId);
                                            setViewStatus(cb, FlowLayoutStatus.NO_SELECTOR);
                                        }
                                    } else {
                                        if (isAllSelecct == 2) {
                                            // The last child is the "all" option
                                            int lastId = getChildAt(getChildCount() - 1).getId();
                                            // Clicking "all" first resets every single option,
                                            // then toggles "all" itself.
                                            if (cb.getId() == lastId) {
                                                selectMap.clear();
                                                for (int i = 0; i < getChildCount() - 1; i++) {
                                                    TextView cbSon = (TextView) getChildAt(i);
                                                    setViewStatus(cbSon, FlowLayoutStatus.NO_SELECTOR);
                                                }
                                                if (flowLayoutBean.getStatus() == FlowLayoutStatus.NO_SELECTOR) {
                                                    selectMap.put(childId, 1);
                                                    setViewStatus(cb, FlowLayoutStatus.SELECTOR);
                                                } else {
                                                    if (selectMap.containsKey(childId)) {
                                                        selectMap.remove(childId);
                                                        setViewStatus(cb, FlowLayoutStatus.NO_SELECTOR);
                                                    }
                                                }
                                            } else {
                                                // Picking a single option while "all" is selected
                                                // drops "all". The map then held only lastId, so
                                                // clearing it loses nothing else.
                                                if (selectMap.containsKey(lastId)) {
                                                    selectMap.clear();
                                                    TextView cbCount = (TextView) getChildAt(viewCount - 1);
                                                    setViewStatus(cbCount, FlowLayoutStatus.NO_SELECTOR);
                                                }
                                                if (flowLayoutBean.getStatus() == FlowLayoutStatus.NO_SELECTOR) {
                                                    selectMap.put(childId, 1);
                                                    setViewStatus(cb, FlowLayoutStatus.SELECTOR);
                                                    // All single options selected: switch to the "all" option
                                                    if (selectMap.size() == viewCount - 1) {
                                                        // Example with 4 children: selecting the third
                                                        // single option makes the size 3, which equals 4 -
                                                        // 1. The singles are then reset and only lastId
                                                        // stays selected.
                                                        selectMap.clear();
                                                        for (int i = 0; i < getChildCount() - 1; i++) {
                                                            TextView cb = (TextView) getChildAt(i);
                                                            setViewStatus(cb, FlowLayoutStatus.NO_SELECTOR);
                                                        }
                                                        TextView cbCount = (TextView) getChildAt(viewCount - 1);
                                                        setViewStatus(cbCount, FlowLayoutStatus.SELECTOR);
                                                        selectMap.put(lastId, 1);
                                                    }
                                                } else {
                                                    if (selectMap.containsKey(childId)) {
                                                        selectMap.remove(childId);
                                                        setViewStatus(cb, FlowLayoutStatus.NO_SELECTOR);
                                                    }
                                                }
                                            }
                                        } else {
                                            // Plain multi mode: each click toggles only the
                                            // clicked item.
                                            if (flowLayoutBean.getStatus() == FlowLayoutStatus.NO_SELECTOR) {
                                                selectMap.put(childId, 1);
                                                setViewStatus((TextView) v, FlowLayoutStatus.SELECTOR);
                                            } else {
                                                if (selectMap.containsKey(childId)) {
                                                    selectMap.remove(childId);
                                                    setViewStatus((TextView) v, FlowLayoutStatus.NO_SELECTOR);
                                                }
                                            }
                                        }

                                    }

                                    // Sends the string getSelect builds after the toggle, such as
                                    // "all" or "7,5".
                                    if (mSlectChanged != null)
                                        mSlectChanged.selectStr(getSelect());

                                }
                            }
                        }
                    }
                });
            }
            // The child is placed at the computed position using its size from the last measure
            // pass. mPointPostX then advances by its width, and the gap is added on the next
            // iteration.
            view.layout(mPointPostX, mPointPostY, mPointPostX + viewWidth,
                    mPointPostY + viewHeight);
            mPointPostX += viewWidth;
        }
        // Height of the content: the top of the last row plus the last child's height. onMeasure
        // reports it when the height is not EXACTLY, so a changed height asks for a new measure
        // (posted: a request made inside onLayout is cleared when the layout pass ends).
        int lastHeight = measuredHeight;
        // Example: two rows of 60 px children give 60 + 10 + 60 = 130. With no children, viewH
        // stays 0 and the height becomes 0. That skips the re-layout below and later makes
        // onMeasure fall back to 77.
        measuredHeight = mPointPostY + viewH;
        if (measuredHeight != lastHeight && measuredHeight != 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
        this.postInvalidate();
    }


    /**
     * Applies the colors and background for the given status. A gray item stays gray when reset
     * to NO_SELECTOR, since nothing but the bean's own data makes it selectable.
     *
     * @param textView
     * @param status
     */
    private void setViewStatus(TextView textView, FlowLayoutStatus status) {
        final FlowLayoutBean flowBean = (FlowLayoutBean) textView.getTag(R.id.good_select_view_id);
        if (status == FlowLayoutStatus.NO_SELECTOR && flowBean.getStatus() == FlowLayoutStatus.GRAY_STATUS) {
            status = FlowLayoutStatus.GRAY_STATUS;
        }
        // The resolved status is written back to the bean. Later clicks and the "all" check in
        // getSelect read the bean, not selectMap.
        if (status == FlowLayoutStatus.SELECTOR) {

            textView.setTextColor(mContext.getResources().getColor(R.color.shop_red_color));
            textView.setBackgroundResource(R.drawable.shop_select_selected);
            flowBean.setStatus(FlowLayoutStatus.SELECTOR);
        } else if (status == FlowLayoutStatus.GRAY_STATUS) {
            textView.setTextColor(mContext.getResources().getColor(R.color.shop_font_grey));
            textView.setBackgroundResource(R.drawable.shop_selector_gray);
            flowBean.setStatus(FlowLayoutStatus.GRAY_STATUS);
        } else {

            textView.setTextColor(mContext.getResources().getColor(R.color.shop_font_black));
            textView.setBackgroundResource(R.drawable.shop_select_defaule);
            flowBean.setStatus(FlowLayoutStatus.NO_SELECTOR);
        }
    }


    /**
     * Both touch overrides only delegate. Clicks on items are handled by the listeners set in
     * onLayout.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Returns "all" when isAllSelecct is 2 and the last child's bean is SELECTOR. Otherwise it
     * returns the ids in selectMap. Each id is prepended, so the result runs in reverse HashMap
     * iteration order: keys iterated as 3 then 5 give "5,3," before manageResult. An empty layout
     * gives "".
     */
    public String getSelect() {
        String s = "";
        if (getChildCount() > 0) {
            if (isAllSelecct == 2) {
                View view = getChildAt(getChildCount() - 1);
                FlowLayoutBean flowLayoutBean = (FlowLayoutBean) ((TextView) view).getTag(R.id.good_select_view_id);
                if (flowLayoutBean.getStatus() == FlowLayoutStatus.SELECTOR) {
                    s = "all";
                } else {
                    for (Map.Entry<Integer, Integer> entry : selectMap.entrySet()) {
                        s = entry.getKey() + "," + s;
                    }
                }
            } else {
                for (Map.Entry<Integer, Integer> entry : selectMap.entrySet()) {
                    s = entry.getKey() + "," + s;
                }
            }
        }
        return manageResult(s);
    }

    /**
     * Drops the trailing comma that getSelect leaves and trims the result, so "5,3," becomes
     * "5,3". An empty or null input returns "" at once.
     */
    private String manageResult(String s) {
        if (TextUtils.isEmpty(s)) return "";
        while (s.contains(",,")) {
            s.replace(",,", "");
            s.replace(" ", "");
        }
        if (s.lastIndexOf(",") == s.length() - 1) {
            s = s.substring(0, s.length() - 1);
        }
        s = s.trim();
        return s;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int widthModel = MeasureSpec.getMode(widthMeasureSpec);
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
        int heightModel = MeasureSpec.getMode(heightMeasureSpec);
        int flowLayoutWidthSize = 0;

        int flowLayoutHeightSize = 0;

        // Children must be measured here so that onLayout can read their measured sizes.
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        // The 77 px default stays until a layout pass produces a nonzero height.
        if (measuredHeight == 0) {
            measuredHeight = 77;
        }
        flowLayoutWidthSize = parentWidth;
        flowLayoutHeightSize = measuredHeight;
        // Width is the spec's size when EXACTLY, otherwise the screen width minus left and right
        // padding. Height is the spec's size when EXACTLY, otherwise the height saved by the last
        // onLayout.
        setMeasuredDimension((widthModel != MeasureSpec.EXACTLY) ? (screenWidth - getPaddingLeft() - getPaddingRight()) : flowLayoutWidthSize,
                             (heightModel != MeasureSpec.EXACTLY) ? flowLayoutHeightSize : parentHeight);
    }


    /**
     * Called only from initView, so the pixel size of the default display is captured once per
     * instance.
     */
    private void initScreenParams(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display localDisplay = wm.getDefaultDisplay();
        screenHeight = localDisplay.getHeight();
        screenWidth = localDisplay.getWidth();
    }

    public interface SelectChange {
        void selectStr(String string);
    }

    public interface ParentLayoutSelect {
        void selectPranet();
    }

}
