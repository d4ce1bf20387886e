/*
 * Shows the shop delivery addresses in a list, one ShopAddressmanagerBean per row, with delete,
 * edit and set-default controls. getView binds the name, phone and joined address text, then
 * switches the icons and label between the default and non-default look according to is_default.
 * Each of the four tappable views gets a ViewClickListener holding the row's position. Taps go to
 * the AdapterItemViewClickListener passed in, which tells the controls apart by the View it
 * receives; the adapter itself never changes the list.
 */
package com.callatra.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanjiyin.yaojishi.R;
import com.callatra.shop.bean.ShopAddressmanagerBean;

import java.util.List;

/**
 * <p/>
 * 管理商城收货地址的Adapter
 */
public class ShopAddressManagerAdapter extends BaseAdapter {

    private Context mContext;
    private List<ShopAddressmanagerBean> mList;
    private LayoutInflater mLayoutInflater;
    /**
     * May be null; ViewClickListener then ignores taps.
     */
    private AdapterItemViewClickListener viewClickListener;

    public ShopAddressManagerAdapter(Context context, List<ShopAddressmanagerBean> list, AdapterItemViewClickListener click) {
        mContext = context;
        mList = list;
        viewClickListener = click;
        mLayoutInflater = LayoutInflater.from(mContext);
    }


    @Override
    public int getCount() {

        // A null list counts as empty; getItem and getView still index mList directly.
        return mList != null && mList.size() > 0 ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ShopAddressManagerViewHolder mViewHolder = null;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_shop_addressmanager, null);
            mViewHolder = new ShopAddressManagerViewHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ShopAddressManagerViewHolder) convertView.getTag();
        }

        // Listeners are replaced on every bind, so a recycled row reports its current position,
        // not the one it was created for.
        mViewHolder.tv_delete.setOnClickListener(new ViewClickListener(position));
        mViewHolder.tv_edit.setOnClickListener(new ViewClickListener(position));
        mViewHolder.tv_set_default.setOnClickListener(new ViewClickListener(position));
        mViewHolder.iv_default_address.setOnClickListener(new ViewClickListener(position));


        ShopAddressmanagerBean bean = mList.get(position);
        // Name and phone are separated by a tab; province, city, region and detail are joined with
        // no separator.
        mViewHolder.tv_name_and_phone.setText(bean.getAddr_name() + "\t" + bean.getAddr_mobile());
        mViewHolder.tv_address.setText(bean.getAddr_province() + bean.getAddr_city() + bean.getAddr_region() + bean.getAddr_detail());
        if (bean != null) {
            // is_default 0 gives the non-default look, with grey icon and black label; any other
            // value gives the red default look. Both branches set the same six properties, so a
            // recycled row keeps nothing from its last item.
            if (bean.getIs_default() == 0) {
                mViewHolder.iv_default_address.setImageResource(R.drawable.icon_shop_address_manager_address);
                mViewHolder.iv_address.setImageResource(R.drawable.icon_address_grey);
                mViewHolder.tv_set_default.setTextColor(mContext.getResources().getColor(R.color.shop_font_black));
                mViewHolder.tv_set_default.setText("设为默认");
                mViewHolder.iv_default_address.setSelected(false);
                mViewHolder.tv_set_default.setSelected(false);
            } else {
                mViewHolder.iv_default_address.setImageResource(R.drawable.icon_shop_address_manager_address_default);
                mViewHolder.tv_set_default.setTextColor(mContext.getResources().getColor(R.color.shop_red_color));
                mViewHolder.tv_set_default.setText("默认地址");
                mViewHolder.iv_address.setImageResource(R.drawable.icon_address_red);
                mViewHolder.iv_default_address.setSelected(true);
                mViewHolder.tv_set_default.setSelected(true);
            }
        }

        return convertView;
    }

    /**
     * Looks up the row's seven child views once per inflated row; stored as the row's tag.
     */
    class ShopAddressManagerViewHolder {
        private ImageView iv_address, iv_default_address;
        private TextView tv_edit, tv_delete, tv_set_default, tv_name_and_phone, tv_address;

        public ShopAddressManagerViewHolder(View view) {

            iv_address = (ImageView) view.findViewById(R.id.iv_address);
            iv_default_address = (ImageView) view.findViewById(R.id.iv_default_address);

            tv_name_and_phone = (TextView) view.findViewById(R.id.tv_name_and_phone);
            tv_address = (TextView) view.findViewById(R.id.tv_address);

            tv_set_default = (TextView) view.findViewById(R.id.tv_set_default);
            tv_delete = (TextView) view.findViewById(R.id.tv_delete);
            tv_edit = (TextView) view.findViewById(R.id.tv_edit);


        }
    }

    /**
     * Captures the position at bind time and forwards it together with the clicked view.
     */
    class ViewClickListener implements View.OnClickListener {
        int positon;

        public ViewClickListener(int pos) {
            positon = pos;
        }

        @Override
        public void onClick(View v) {

            if (viewClickListener != null) {
                viewClickListener.onViewClick(v, positon);
            }
        }
    }

}
