/*
 * Backs a list of system messages, each row showing time, nickname, content and an avatar loaded
 * by ImageLoader, with a checkbox visible only in delete mode. Selection lives in the selected map
 * keyed by message id. selectCount is kept beside the map and reported to the
 * OnSelectedChangeListener after each change made through setSelected, selectAll or clearSelector.
 * Tapping a checkbox does not change the selection; it forwards the view and position to the
 * registered AdapterItemViewClickListener, so selection changes arrive through setSelected.
 * Turning delete mode on or off clears every selection.
 */
package com.callatra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lanjiyin.yaojishi.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.callatra.bean.SystemMessageBean;
import com.callatra.utils.LogUtils;
import com.callatra.widget.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SystemMessageAdapter extends BaseAdapter {
    private List<SystemMessageBean> mList;
    private Context context;
    private Map<String, Boolean> selected;// 保持ID和状态
    private LayoutInflater layoutInflater;
    private boolean isDelete = false;
    /**
     * Updated by setSelected, selectAll and clearSelector rather than recomputed from the map.
     */
    private int selectCount = 0;
    private OnSelectedChangeListener changeListener;
    private AdapterItemViewClickListener adapterItemViewClick;

    /**
     * Every message id starts unselected. A null list leaves the map empty and getCount returns 0,
     * and messages that share an id share one entry.
     */
    public SystemMessageAdapter(List<SystemMessageBean> list, Context context) {
        mList = list;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        selected = new HashMap<String, Boolean>();
        if (mList != null) {
            for (int i = 0; i < list.size(); i++) {
                selected.put(list.get(i).getMessage_id(), false);
            }

        }
    }

    /**
     * @Description: TODO(设置选择状态改变监听)
     */
    public void setOnSelectedChangeListener(OnSelectedChangeListener listener) {
        changeListener = listener;
    }

    /**
     * @Description: TODO(设置点击某个view时的监听)
     */
    public void setOnItemClickListener(AdapterItemViewClickListener itemclick) {
        this.adapterItemViewClick = itemclick;
    }

    /**
     * Entering or leaving delete mode resets every id to false and the count to 0, then redraws so
     * the checkboxes show or hide.
     */
    public void setIsDelete(boolean isdelete) {
        this.isDelete = isdelete;
        clearSelector();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    /**
     * @Description: TODO(选择框状态改变监听回调接口)
     */
    public interface OnSelectedChangeListener {
        void onSelectCountChangeListener(int selectCount);
    }

    private void changeListener() {
        if (changeListener != null) {
            changeListener.onSelectCountChangeListener(selectCount);
        }
    }

    public interface OnCheckChangeListener {
        void checkChangeListener(int index, boolean isSelected);
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = layoutInflater.inflate(R.layout.item_system_message, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Visibility is set before the try block, so it still applies when binding the bean fails.
        if (isDelete) {
            viewHolder.cb_selected.setVisibility(View.VISIBLE);
        } else {
            viewHolder.cb_selected.setVisibility(View.GONE);
        }
        try {
            SystemMessageBean bean = mList.get(i);
            if (bean != null) {

                // A recycled row must have its checkbox reset: outside delete mode it is always
                // unchecked, and an id missing from the map counts as unselected.
                if (isDelete) {
                    Boolean b = selected.get(bean.getMessage_id());
                    if (b != null && b) {
                        viewHolder.cb_selected.setChecked(true);
                    } else {
                        viewHolder.cb_selected.setChecked(false);
                    }
                } else {
                    viewHolder.cb_selected.setChecked(false);
                }

                viewHolder.tv_time.setText(bean.getCtime());
                viewHolder.tv_name.setText(bean.getNickname());
                viewHolder.tv_content.setText(bean.getContent());
                ImageLoader.getInstance().displayImage(bean.getAvatar(), viewHolder.civ_header);
                // Only forwards the click with the row index; the checked state drawn here is
                // redrawn from the map on the next bind.
                viewHolder.cb_selected.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (adapterItemViewClick != null) {
                            adapterItemViewClick.onViewClick(view, i);
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Any exception, such as an index past the end of the list, is logged, and the row is
            // returned still showing whatever it held before.
            LogUtils.e("testtest", " =====SystemMessageAdapter exception===== " + e.getMessage());
        }

        return view;
    }


    /**
     * @Fields viewHolder : TODO(ViewHolder缓存类)
     */
    class ViewHolder {

        TextView tv_time; // 时间
        CheckBox cb_selected; // 选择框
        CircleImageView civ_header; // 头像
        TextView tv_name; // 姓名
        TextView tv_content; // 评论内容

        public ViewHolder(View view) {
            this.tv_time = (TextView) view.findViewById(R.id.tv_time);
            this.cb_selected = (CheckBox) view.findViewById(R.id.cb_selected);
            this.civ_header = (CircleImageView) view.findViewById(R.id.civ_header);
            this.tv_name = (TextView) view.findViewById(R.id.tv_name);
            this.tv_content = (TextView) view.findViewById(R.id.tv_content);
        }
    }

    /**
     * The count moves by one on every call without checking the stored value, so two calls with
     * true for one id add two; callers must pass only real changes.
     */
    public void setSelected(String id, boolean isselect) {
        selected.put(id, isselect);
        if (isselect) {
            selectCount++;
        } else {
            selectCount--;
        }
        changeListener();
    }

    /**
     * Rebuilds the map rather than flipping values, so ids of messages no longer in the list also
     * disappear.
     */
    private void clearSelector() {
        selected.clear();
        if (mList != null) {
            for (int i = 0; i < mList.size(); i++) {
                selected.put(mList.get(i).getMessage_id(), false);
            }
        }
        selectCount = 0;
        changeListener();
        notifyDataSetChanged();
    }

    /**
     * Returns the live map, so callers see later changes and their edits act on this adapter.
     */
    public Map<String, Boolean> getSelected() {
        return selected;
    }

    /**
     * For example, with 4 messages every id is set to true and selectCount becomes 4; a null list
     * gives 0.
     */
    public void selectAll() {
        selected.clear();
        if (mList != null) {
            for (int i = 0; i < mList.size(); i++) {
                selected.put(mList.get(i).getMessage_id(), true);
            }
            selectCount = mList.size();
        } else {
            selectCount = 0;
        }
        changeListener();
        notifyDataSetChanged();
    }

}
