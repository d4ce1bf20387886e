/*
 * Binds shipping addresses to rows showing the name and mobile, the joined address, and a default
 * marker. Taps on delete, edit, set-default and the default icon are forwarded, with the row's
 * position, to the AdapterItemViewClickListener given at construction. How a row looks depends
 * only on its is_default value: 0 gives the grey, unselected state, and any other value gives the
 * red, selected state labelled as the default. The adapter holds the caller's list object itself,
 * so changes to it appear once the owner calls notifyDataSetChanged.
 */
package com.callatra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanjiyin.yaojishi.R;
import com.callatra.bean.ShopAddressmanagerBean;

import java.util.List;

/**
 * 商城地址管理适配器
 */
public class ShopAddressManagerAdapter extends BaseAdapter {

    private Context mContext;
    private List<ShopAddressmanagerBean> mList;
    private LayoutInflater mLayoutInflater;
    /**
     * May be null; taps are then ignored, because ViewClickListener checks it before forwarding.
     */
    private AdapterItemViewClickListener viewClickListener;

    public ShopAddressManagerAdapter(Context context, List<ShopAddressmanagerBean> list, AdapterItemViewClickListener click) {
        this.mContext = context;
        this.mList = list;
        this.viewClickListener = click;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero rows instead of throwing.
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
        ShopAddressManagerViewHolder mViewHolder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_shop_addressmanager, null);
            mViewHolder = new ShopAddressManagerViewHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ShopAddressManagerViewHolder) convertView.getTag();
        }

        // Fresh listeners are attached on every bind, so a recycled row reports its current
        // position rather than the position it was created for.
        mViewHolder.tv_delete.setOnClickListener(new ViewClickListener(position));
        mViewHolder.tv_edit.setOnClickListener(new ViewClickListener(position));
        mViewHolder.tv_set_default.setOnClickListener(new ViewClickListener(position));
        mViewHolder.iv_default_address.setOnClickListener(new ViewClickListener(position));


        ShopAddressmanagerBean bean = mList.get(position);
        // Name and mobile are separated by a tab character.
        mViewHolder.tv_name_and_phone.setText(bean.getAddr_name() + "\t" + bean.getAddr_mobile());
        // Province, city, region and detail are concatenated with no separator between them.
        mViewHolder.tv_address.setText(bean.getAddr_province() + bean.getAddr_city() + bean.getAddr_region() + bean.getAddr_detail());

        if (bean != null) {
            // Both branches set the same five properties, icons, colour, text and selected state,
            // so a recycled row never keeps the previous address's look.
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
     * Looks up the seven child views of one address row once, when the row is created.
     */
    class ShopAddressManagerViewHolder {
        TextView tv_name_and_phone;
        TextView tv_address;
        TextView tv_set_default;
        TextView tv_delete;
        TextView tv_edit;
        ImageView iv_address, iv_default_address;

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
     * Captures the position at bind time; onClick passes on the tapped view itself, so the
     * receiver can tell which of the four controls fired.
     */
    class ViewClickListener implements View.OnClickListener {
        int positon;

        public ViewClickListener(int pos) {
            this.positon = pos;
        }

        @Override
        public void onClick(View v) {
            if (viewClickListener != null) {
                viewClickListener.onViewClick(v, positon);
            }
        }
    }
}
