/*
 * Dialog that lists customer-service contact options from a NewServiceDetailsBean and acts on a
 * tap according to the item's type code. The header text comes from the bean's content, and each
 * row shows the item's button text. A tap calls, opens a QQ chat or group through AssistUtils, or
 * opens CustomerServiceDetailsDialog for WeChat, and then this dialog closes.
 */
package com.example.psygarden.newService;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanjiyin.yaojishi.R;

import java.util.List;

public class CustomerServiceDialog extends AlertDialog {

    private TextView tv_content;
    private ListView lv_list;


    private LayoutInflater mLayoutinflater;
    private NewServiceDetailsBean detailsBean;

    private List<NewServiceDetailsBean.ListBean> listBean;

    private Activity owActivity;


    public CustomerServiceDialog(Activity owActivity, NewServiceDetailsBean detailsBean) {
        super(owActivity, R.style.MyDialog);
        this.detailsBean = detailsBean;

        mLayoutinflater = LayoutInflater.from(owActivity);
        this.owActivity = owActivity;
        // One list reference serves both the adapter and the click handler, so both index the same
        // items by position.
        listBean = detailsBean.getList();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        View view = mLayoutinflater.inflate(R.layout.dialog_customer_service, null);

        ImageView iv_cancle = (ImageView) view.findViewById(R.id.iv_cancle);
        tv_content = (TextView) view.findViewById(R.id.tv_content);
        lv_list = (ListView) view.findViewById(R.id.lv_list);

        iv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        setContentView(view);

        // Unlike the details dialog, this one closes when the user taps outside it.
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);

        tv_content.setText(detailsBean.getContent());

        lv_list.setAdapter(new ListAdapter(listBean));

        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
                // Type codes: "3" is phone, "2" QQ chat, "4" QQ group, "1" WeChat. Any other code
                // only dismisses. The kefu wx_number field also carries the phone number or QQ
                // identifier.
                if (listBean.get(position).getType().equals("3")) {//拨打电话


                    // position is final because the permission callback runs later, after
                    // onItemClick has returned.
                    PermissionManager.callPhone(owActivity, new PermissionManager.PermissionListener() {
                        @Override
                        public void success() {
                            AssistUtils.CallPhone(owActivity,listBean.get(position).getKefu().getWx_number());
                        }
                    });
                } else if (listBean.get(position).getType().equals("2")) {//跳转QQ聊天
                    AssistUtils.GoQQChat(owActivity,listBean.get(position).getKefu().getWx_number());

                } else if (listBean.get(position).getType().equals("4")) {//跳转QQ群
                    AssistUtils.GoQQGroup(owActivity,listBean.get(position).getKefu().getWx_number());

                } else if (listBean.get(position).getType().equals("1")) {//跳转微信
                    // The details dialog is a separate window, so it stays open after this dialog
                    // is dismissed below.
                    CustomerServiceDetailsDialog detailsDialog = new CustomerServiceDetailsDialog(owActivity,
                            detailsBean.getList().get(position).getKefu());
                    detailsDialog.show();
                }
                // Runs for every tap, unknown types included, right after the chosen action
                // starts.
                dismiss();
            }
        });
    }


    /**
     * Inner, non-static class, so it can read owActivity for its inflater.
     */
    public class ListAdapter extends BaseAdapter {
        private LayoutInflater mLayoutinflater;
        private List<NewServiceDetailsBean.ListBean> listBean;

        public ListAdapter(List<NewServiceDetailsBean.ListBean> listBean) {
            this.listBean = listBean;
            mLayoutinflater = LayoutInflater.from(owActivity);
        }

        @Override
        public int getCount() {
            // A null list gives zero rows.
            return listBean != null ? listBean.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            // The click handler indexes listBean directly and does not go through getItem.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // Recycled rows reuse the ViewHolder stored in their tag, so findViewById runs once
            // per inflated row.
            if (view == null) {
                view = mLayoutinflater.inflate(R.layout.item_customer_dialog, null);
                viewHolder = new ViewHolder(view);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            //填入数据
            viewHolder.tv_title.setText(listBean.get(i).getButton_text());


            return view;
        }


        class ViewHolder {
            TextView tv_title;


            public ViewHolder(View view) {
                tv_title = (TextView) view.findViewById(R.id.tv_title);

            }
        }
    }


}
