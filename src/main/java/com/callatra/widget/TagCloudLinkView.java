/*
 * Lays out a list of tags as wrapped rows inside a RelativeLayout, each tag an inflated view with
 * its text and an optional delete mark. Tags are added to mTags and drawn by drawTags. drawTags
 * does nothing until the first global layout sets mInitialized, and after that it rebuilds every
 * child from the list. Row breaks come from measuring each tag's text against the width recorded
 * in onSizeChanged. Each tag is chained to its neighbours through RelativeLayout rules on view
 * ids. Tag taps go to the select listener; delete taps remove the tag, redraw, then notify the
 * delete listener.
 */
package com.callatra.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanjiyin.yaojishi.R;
import com.callatra.activity.purchase.beans.Tag;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签云
 */
public class TagCloudLinkView extends RelativeLayout {

    //default values
    private final static int DEFAULT_TAG_LAYOUT_COLOR = Color.parseColor("#00000000");
    private final static int DEFAULT_TAG_TEXT_COLOR = Color.parseColor("#f6f6f6");
    private final static int DEFAULT_DELETABLE_TEXT_COLOR = Color.parseColor("#1a1a1a");
    private static final String DEFAULT_DELETABLE_STRING = "×";
    private static final int DEFAULT_TEXT_SIZE = 14;

    /**
     * Extra room kept at the right edge when testing whether a tag still fits on the current row.
     */
    private static final int LAYOUT_WIDTH_OFFSET = 5;
    private static final int TAG_LAYOUT_LEFT_MERGIN = 10;
    private static final int TAG_LAYOUT_TOP_MERGIN = 10;
    /**
     * Pixel padding on each side of the tag text and the delete mark; both sides count toward a
     * tag's measured width.
     */
    private static final int INNER_VIEW_PADDING = 10;


    private static final int HEIGHT_WC = LayoutParams.WRAP_CONTENT;

    /**
     * Layout inflater
     */
    private LayoutInflater mInflater;

    /**
     * The list drawn by drawTags; getTags returns this same list, so outside changes show up on
     * the next draw.
     */
    private List<Tag> mTags = new ArrayList<Tag>();

    /**
     * On tag selected listener
     */
    private OnTagSelectListener mSelectListener;

    /**
     * On tag delete listener
     */
    private OnTagDeleteListener mDeleteListener;

    /**
     * View tree observer
     */
    private ViewTreeObserver mViewTreeObserber;

    /**
     * Init checker
     */
    private boolean mInitialized = false;


    /**
     * Display
     */
    private Display mDisplay;

    /**
     * Width and height of the cloud link.
     */
    private int mWidth, mHeight;

    /**
     * Get styled params
     */
    private int mTagLayoutColor;
    private float mTagTextSize;
    private int mTagTextColor;


    /**
     * When true, each tag shows the delete mark and its measured width includes that mark.
     */
    private boolean mIsDeletable;
    private int mDeletableTextColor;
    private float mDeletableTextSize;


    /**
     * Create new tag cloud link view
     *
     * @param ctx   Context
     * @param attrs Attribute set
     */
    public TagCloudLinkView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        initialize(ctx, attrs, 0);
    }

    /**
     * Create new tag cloud link view
     *
     * @param ctx      Context
     * @param attrs    Attribute set
     * @param defStyle Default style
     */
    public TagCloudLinkView(Context ctx, AttributeSet attrs, int defStyle) {
        super(ctx, attrs, defStyle);
        initialize(ctx, attrs, defStyle);
    }

    /**
     * Initialize view
     *
     * @param ctx      Context
     * @param attrs    Attribute set
     * @param defStyle Default style
     */
    private void initialize(Context ctx, AttributeSet attrs, int defStyle) {

        mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mDisplay = ((WindowManager) ctx.getSystemService(
                Context.WINDOW_SERVICE)).getDefaultDisplay();
        mViewTreeObserber = getViewTreeObserver();
        // Fires on every layout pass, but the flag limits drawing to the first one; later tag
        // changes need drawTags or remove to appear.
        mViewTreeObserber.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!mInitialized) {
                    mInitialized = true;

                    drawTags();
                }
            }
        });

        // Text sizes default to 14sp converted to pixels, which is why drawTags applies them in
        // pixel units.
        TypedArray typeArray = ctx.obtainStyledAttributes(
                attrs, R.styleable.TagCloudLinkView, defStyle, defStyle);

        mTagLayoutColor = typeArray.getColor(
                R.styleable.TagCloudLinkView_tagLayoutColor, DEFAULT_TAG_LAYOUT_COLOR);
        mTagTextSize = typeArray.getDimension(
                R.styleable.TagCloudLinkView_tagTextSize, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE,
                        ctx.getResources().getDisplayMetrics()));
        mIsDeletable = typeArray.getBoolean(
                R.styleable.TagCloudLinkView_isDeletable, false);
        mDeletableTextColor = typeArray.getColor(
                R.styleable.TagCloudLinkView_deletableTextColor, DEFAULT_TAG_TEXT_COLOR);
        mDeletableTextSize = typeArray.getDimension(
                R.styleable.TagCloudLinkView_deletableTextSize, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE,
                        ctx.getResources().getDisplayMetrics()));
        typeArray.recycle();

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        mWidth = w;
        mHeight = h;
    }

    public int width() {
        return mWidth;
    }

    public int height() {
        return mHeight;
    }

    /**
     * Add tag to list
     *
     * @param tag Tag
     */
    public void add(Tag tag) {
        // Only stores the tag; nothing is drawn until drawTags runs.
        mTags.add(tag);
    }

    /**
     * Draw tags onto view
     */
    public void drawTags() {

        // Skips all work before the first global layout, so calls made earlier draw nothing.
        if (mInitialized) {

            removeAllViews();
            // total is the width used on the current row, starting from the horizontal padding.
            float total = getPaddingLeft() + getPaddingRight();
            // View ids start at 1 and follow list order, so index - 1 is the previous tag's id;
            // pindex holds the id of the tag that starts the current row.
            int index = 1;
            int pindex = index;
            int listIndex = 0;
            for (final Tag tag : mTags) {


                // position is fixed at draw time, and the click handlers report it until the next
                // redraw.
                final int position = listIndex;
                View tagLayout = mInflater.inflate(R.layout.tag, null);
                tagLayout.setId(index);

                TextView tagView = (TextView) tagLayout.findViewById(R.id.tag_txt);
                tagView.setText(tag.getText());
                tagView.setPadding(INNER_VIEW_PADDING, INNER_VIEW_PADDING, INNER_VIEW_PADDING, INNER_VIEW_PADDING);
                tagView.setTextColor(getResources().getColor(R.color.color_new));
                tagView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTagTextSize);

                tagView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mSelectListener != null) {
                            mSelectListener.onTagSelected(tag, position);
                        }
                    }
                });

                // Width is the measured text plus padding on both sides, using the text size set
                // just above.
                float tagWidth = tagView.getPaint().measureText(tag.getText()) + INNER_VIEW_PADDING * 2;

                TextView deletableView = (TextView) tagLayout.findViewById(R.id.delete_txt);
                if (mIsDeletable) {
                    deletableView.setVisibility(View.VISIBLE);
                    deletableView.setText(DEFAULT_DELETABLE_STRING);
                    deletableView.setPadding(INNER_VIEW_PADDING, INNER_VIEW_PADDING, INNER_VIEW_PADDING, INNER_VIEW_PADDING);
                    deletableView.setTextColor(mDeletableTextColor);
                    deletableView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDeletableTextSize);
                    deletableView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mDeleteListener != null) {
                                final Tag targetTag = tag;
                                // Removes and redraws before notifying, so the listener sees the
                                // list without the tag; position is the tag's former index.
                                remove(position);
                                mDeleteListener.onTagDeleted(targetTag, position);

                            }
                        }
                    });
                    tagWidth += deletableView.getPaint().measureText(DEFAULT_DELETABLE_STRING) + INNER_VIEW_PADDING * 2;
                } else {
                    deletableView.setVisibility(View.GONE);
                }

                RelativeLayout.LayoutParams tagParams = new RelativeLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, HEIGHT_WC);
                tagParams.setMargins(0,0,0,0);

                // Example with width 300, no padding and tags 120 wide: the first fits (125),
                // total 120; the second fits (245), gains a 10 margin, total 250; the third fails
                // (375), goes below the row's first tag with a 10 top margin, and starts a new row
                // at total 120.
                if (mWidth <= total + tagWidth + LAYOUT_WIDTH_OFFSET) {
                    tagParams.addRule(RelativeLayout.BELOW, pindex);
                    tagParams.topMargin = TAG_LAYOUT_TOP_MERGIN;
                    total = getPaddingLeft() + getPaddingRight();
                    pindex = index;
                } else {
                    // On the same row, the tag lines up with the row's first tag and sits right of
                    // the previous tag. Only tags after the first get the left margin, which is
                    // added to total after the fit test.
                    tagParams.addRule(RelativeLayout.ALIGN_TOP, pindex);
                    tagParams.addRule(RelativeLayout.RIGHT_OF, index - 1);
                    if (index > 1) {
                        tagParams.leftMargin = TAG_LAYOUT_LEFT_MERGIN;
                        total += TAG_LAYOUT_LEFT_MERGIN;
                    }
                }

                total += tagWidth;

                addView(tagLayout, tagParams);

                index++;
                listIndex++;

            }

        }
    }

    /**
     * Get tags
     *
     * @return Tag list
     */
    public List<Tag> getTags() {
        // Returns the live list itself.
        return mTags;
    }

    /**
     * Remove tag from list
     *
     * @param position Tag position
     */
    public void remove(int position) {
        // A position outside the list makes List.remove throw IndexOutOfBoundsException; the
        // redraw rebuilds every position and id.
        mTags.remove(position);
        drawTags();
    }

    /**
     * Set on tag selected listener
     *
     * @param selectListener On tag selected listener
     */
    public void setOnTagSelectListener(OnTagSelectListener selectListener) {
        mSelectListener = selectListener;
    }

    /**
     * Interface on tag selected listener
     */
    public static interface OnTagSelectListener {
        public void onTagSelected(Tag tag, int position);
    }

    public void setOnTagDeleteListener(OnTagDeleteListener deleteListener) {
        mDeleteListener = deleteListener;
    }

    public interface OnTagDeleteListener {
        public void onTagDeleted(Tag tag, int position);
    }


}
