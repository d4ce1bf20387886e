/*
 * Tabbed "my circle" screen that puts four topic fragments in a `NoScrollViewPager`. The fragments
 * are my topics, my replies, replies to me and my collection. Each of the four header rows calls
 * `setCurrentSelected` with its index. That method recolours the tab texts and underlines and
 * moves the pager to the matching page. The tab views and the fragments share the same 0 to 3
 * index order, so reordering one list means reordering them all.
 */
package com.callatra.activity;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanjiyin.yaojishi.R;
import com.callatra.adapter.MyViewPagerFragment;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.fragment.MyCollectTopicsFragment;
import com.callatra.fragment.MyTopicsFragment;
import com.callatra.fragment.ReplyTopicsFragment;
import com.callatra.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class MyCircleNewActivity extends BaseActivity implements View.OnClickListener {
    private NoScrollViewPager viewPager;
    private MyViewPagerFragment pageAdapter;
    private List<Fragment> listFragment;
    /**
     * `textList`, `imageList` and `viewList` are filled in the same tab order as `listFragment`.
     * `setCurrentSelected` indexes `textList`, `viewList` and the pager with one number.
     */
    private List<TextView> textList;
    private List<ImageView> imageList;
    private List<View> viewList;
    
    /**
     * Starts at -1 so the first `setCurrentSelected(0)` from `init` passes the change check and
     * paints tab 0.
     */
    private int currentTable = -1;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_my_circle_new);

    }

    @Override
    public void init() {
        setTitle("我的圈子");
        findViewById(R.id.rl_table_my).setOnClickListener(this);
        findViewById(R.id.rl_table_my_to).setOnClickListener(this);
        findViewById(R.id.rl_table_to_my).setOnClickListener(this);
        findViewById(R.id.rl_table_collect).setOnClickListener(this);
        textList = new ArrayList<TextView>();
        imageList = new ArrayList<ImageView>();
        viewList = new ArrayList<View>();
        listFragment = new ArrayList<Fragment>();
        textList.add((TextView)findViewById(R.id.tv_table_my));
        textList.add((TextView)findViewById(R.id.tv_table_my_to));
        textList.add((TextView)findViewById(R.id.tv_table_to_my));
        textList.add((TextView)findViewById(R.id.tv_table_collect));
        imageList.add((ImageView)findViewById(R.id.iv_table_my));
        imageList.add((ImageView)findViewById(R.id.iv_table_my_to));
        imageList.add((ImageView)findViewById(R.id.iv_table_to_my));
        imageList.add((ImageView)findViewById(R.id.iv_table_collect));
        viewList.add(findViewById(R.id.view_line_my));
        viewList.add(findViewById(R.id.view_line_my_to));
        viewList.add(findViewById(R.id.view_line_to_my));
        viewList.add(findViewById(R.id.view_line_collect));
        // Fragment order fixes the page index: 0 my topics, 1 replies with type "1", 2 replies
        // with type "2", 3 collection. The user id is read once here.
        listFragment.add(MyTopicsFragment.instantFragment(SharePreferencesUtils.readStrConfig("user_id", mContext)));  //我的帖子
        listFragment.add(ReplyTopicsFragment.instantFragment("1", SharePreferencesUtils.readStrConfig("user_id", mContext))); //我的回复
        listFragment.add(ReplyTopicsFragment.instantFragment("2", SharePreferencesUtils.readStrConfig("user_id", mContext))); //回复我的
        listFragment.add(MyCollectTopicsFragment.instantFragment()); //我的收藏
        viewPager = (NoScrollViewPager) findViewById(R.id.viewpager);
        viewPager.setNoScroll(true);
        pageAdapter = new MyViewPagerFragment(getSupportFragmentManager(), listFragment);
        viewPager.setAdapter(pageAdapter);
        // A limit of 4 keeps every other page alive alongside the visible one, so switching tabs
        // does not recreate the fragments.
        viewPager.setOffscreenPageLimit(listFragment.size());
        setCurrentSelected(0);
    }

    @Override
    public void setListenerForWidget() {

    }

    /**
     * Re-selecting the current tab returns at once. Otherwise every tab is reset to black text and
     * a white underline, then the chosen tab is painted red. An index outside 0 to 3 would throw
     * from `List.get`.
     */
    private void setCurrentSelected(int table) {
        if (table != currentTable) {
            currentTable = table;
            for (TextView text : textList) {
                text.setTextColor(getResources().getColor(R.color.shop_font_black));
            }
            for (View view : viewList) {
                view.setBackgroundColor(getResources().getColor(R.color.white));
            }
            textList.get(currentTable).setTextColor(getResources().getColor(R.color.shop_red_color));
            viewList.get(currentTable).setBackgroundColor(getResources().getColor(R.color.shop_red_color));
            // Passing false jumps straight to the page without a smooth scroll.
            viewPager.setCurrentItem(currentTable,false);            
        }
    }

    @Override
    public void onEventMainThread(String event) {

    }

    @Override
    public void onClick(View v) {
        // Maps each header row to its page index. Ids not listed here are ignored.
        switch (v.getId()) {
            case R.id.rl_table_my:
                setCurrentSelected(0);
                break;
            case R.id.rl_table_my_to:
                setCurrentSelected(1);
                break;
            case R.id.rl_table_to_my:
                setCurrentSelected(2);
                break;
            case R.id.rl_table_collect:
                setCurrentSelected(3);
                break;
        }
    }
}
