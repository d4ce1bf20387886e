/*
 * Shows exam-information beans as rows of item_exam_infomation. It hands the list and layout to
 * CommAdapter, and convert fills each row with the title, time and collected mark.
 */
package com.callatra.adapter;

import android.content.Context;
import android.view.View;

import com.lanjiyin.yaojishi.R;
import com.callatra.bean.ExamInfomationBean;
import com.callatra.shop.adapter.CommAdapter;
import com.callatra.shop.adapter.ViewHolder;

import java.util.List;

/**
 * 考试资讯列表：标题、时间，已收藏的显示收藏标记
 */
public class ExaminfomationAdapter extends CommAdapter<ExamInfomationBean> {

    public ExaminfomationAdapter(Context context, List<ExamInfomationBean> list) {
        super(list, context, R.layout.item_exam_infomation);
    }

    @Override
    protected void convert(ViewHolder vholder, ExamInfomationBean bean, int pos) {
        vholder.setText(R.id.tv_title, bean.getTitle());
        vholder.setText(R.id.tv_time, bean.getCtime());
        // Only is_collect equal to 1 shows the mark. Any other value, such as 0, uses GONE, so the
        // mark takes no space.
        vholder.getView(R.id.iv_collect).setVisibility(bean.getIs_collect() == 1 ? View.VISIBLE : View.GONE);
    }
}
