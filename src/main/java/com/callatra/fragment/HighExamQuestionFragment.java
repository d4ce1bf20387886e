/*
 * Shows a list of high-end question-bank categories and handles unlocking them. The categories
 * come from a parent bean passed in the arguments. Tapping an unlocked item opens the practice
 * list once its opening time has passed. Tapping a locked item fetches its price and a count from
 * the server, then shows a dialog offering either purchase or share-unlock. A successful unlock
 * marks the matching beans in the shared list and redraws the adapter. The dialog field is shared
 * by showHighDialog, onClick and cancleDialog.
 */
package com.callatra.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanjiyin.yaojishi.R;
import com.callatra.activity.HighQuestionSubmitOrderActivity;
import com.callatra.activity.InviteCodeActivity;
import com.callatra.activity.PracticeModeListActivity;
import com.callatra.adapter.HighExamQustionListAdapter;
import com.callatra.bean.HighExamQuestionChildrenBean;
import com.callatra.bean.HighExamQuestionParentBean;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.http.YJYHttpUtils;
import com.callatra.widget.HighExameDialog;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 高端题库的fragment
 */

public class HighExamQuestionFragment extends BaseFragment implements View.OnClickListener{

    private ListView lv_list;
    /**
     * The adapter is built from this list and the click handler reads from it; updateUnLock
     * changes beans inside it and then asks the adapter to redraw.
     */
    private List<HighExamQuestionChildrenBean> listBean;
    private HighExamQustionListAdapter  mAdapter;
    private LayoutInflater mLayoutInflater;
    /**
     * Holds the most recently shown dialog so the close icon and the dialog buttons can dismiss
     * it; each showHighDialog call replaces it.
     */
    private HighExameDialog diloge;
    /**
     * The "0" before the point forces a leading digit and two decimals, so 0.5 formats as "0.50"
     * and 12 as "12.00".
     */
    DecimalFormat priceFormat = new DecimalFormat("#0.00");

    /**
     * Stores the parent bean under the key "bean", which onViewCreated reads back.
     */
    public static  HighExamQuestionFragment instantFragment(HighExamQuestionParentBean bean){
        HighExamQuestionFragment fragment = new HighExamQuestionFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean",bean);
        fragment.setArguments(bundle);
        return fragment;

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the fragment framework attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_high_exam_question,null);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLayoutInflater = LayoutInflater.from(getActivity());
        lv_list = (ListView) view.findViewById(R.id.lv_list);
        // Without arguments listBean keeps its field value, which is null for a fresh instance.
        Bundle bundle = getArguments();
        if(bundle != null ){

           HighExamQuestionParentBean bean = (HighExamQuestionParentBean) bundle.getSerializable("bean");
            if (bean != null){
               listBean = bean.getChildList();
            }else{
                listBean = null;
            }
        }

        mAdapter = new HighExamQustionListAdapter(getActivity(),listBean);
        lv_list.setAdapter(mAdapter);
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HighExamQuestionChildrenBean bean = listBean.get(position);
                // A nonzero flag means unlocked and zero means locked.
                if(bean.getIsUnlock() !=0){
                    //表示解锁
                    if(bean.getTime()> System.currentTimeMillis()/1000){
                        AlertToast("未到开通时间，敬请期待!");
                    }else {
                        Intent intent = new Intent(getActivity(), PracticeModeListActivity.class);
                        Bundle bundle = new Bundle();
                        // Type 2 and the id narrowed to int are passed to the practice list screen
                        // together with the title.
                        bundle.putInt("type",2);
                        bundle.putInt("id", (int) bean.getId());
                        bundle.putString("title", bean.getTitle());
                        intent.putExtras(bundle);
                        getActivity().startActivity(intent);
                    }

                }else{
                    //表示加锁的
                    getUnLockInfo((int) bean.getId());
                }

            }
        });


    }

    /**
     * 获取将要解锁的高端题库的信息
     */
    private void getUnLockInfo(final int cateid ){
        // The progress dialog is hidden in the error listener and after the parse in the success
        // listener.
        showProgressDialog();
        Map<String,String> map  = new HashMap<String,String>();
        map.put("cate_id",""+cateid);
        map.put("user_id", SharePreferencesUtils.readStrConfig("user_id", getActivity()));
        YJYHttpUtils.get2(getActivity(), "https://api.example/index.php/HighTest/HighTest/getCateInfo", map, new Response.Listener<String>() {
            @Override
            public void onResponse(String s, String s1) {
                // Stops if the fragment is no longer attached, because the steps below need the
                // activity for resources and dialogs.
                if (getActivity() == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // A missing code gives optString an empty string, which falls to the
                    // server-message branch.
                    if(jsonObject.optString("code").equals("200")){
                        JSONObject data = jsonObject.optJSONObject("data");
                        if(data != null){
                            // optDouble yields NaN and optInt yields 0 for missing keys. A num of
                            // 0 makes the share button lead to the invite screen.
                            double price = data.optDouble("price");
                            int num = data.optInt("num");
                            showHighDialog(price,num,cateid);
                        }else{
                            AlertToast(getActivity().getResources().getString(R.string.date_error));
                        }

                    }else{
                        //表示异常了
                        AlertToast(jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
                    AlertToast(getActivity().getResources().getString(R.string.date_error));
                    e.printStackTrace();
                }
                hideProgressDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError, String s) {
                hideProgressDialog();
            }
        });
    }


    private void showHighDialog( double price, int num ,final int cateid){
        View view = mLayoutInflater.inflate(R.layout.dialog_high_exam_question,null);

        TextView tv_price = (TextView) view.findViewById(R.id.tv_price);

        // A price of 19.9 is shown as "￥19.90/期".
        tv_price.setText("￥"+priceFormat.format(price)+"/期");

        TextView tv_times = (TextView) view.findViewById(R.id.tv_times);

        tv_times.setText( num+"次");
        view.findViewById(R.id.btn_fast_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the category id as an int extra named "cateid", then closes the dialog.
                Intent intenet = new Intent(getActivity(), HighQuestionSubmitOrderActivity.class);
                intenet.putExtra("cateid",cateid);
                getActivity().startActivity(intenet);
                cancleDialog();
            }
        });
        view.findViewById(R.id.btn_share_unlock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A positive count unlocks through the server. Otherwise the user is sent to enter
                // an invite code.
                if(num > 0 ){
                    unLockCateId(cateid);
                    cancleDialog();
                }else{
                    goActivity(InviteCodeActivity.class);
                    cancleDialog();
                }

            }
        });

        // The close icon is routed to the fragment's own onClick, which dismisses the dialog.
        view.findViewById(R.id.iv_close).setOnClickListener(this);

        diloge = new HighExameDialog(getActivity(), view, 0);
        diloge.show();
    }

    /**
     * 解锁当前的题库
     * @param cateid
     */
    private void unLockCateId(final int cateid ){
        showProgressDialog();
        Map<String,String> map  = new HashMap<String,String>();
        map.put("cate_id",""+cateid);
        map.put("user_id", SharePreferencesUtils.readStrConfig("user_id", getActivity()));

        // Sends the same cate_id and user_id parameters as the info request, this time to the
        // unlock endpoint.
        YJYHttpUtils.get2(getActivity(), "https://api.example/index.php/HighTest/HighTest/unlock", map, new Response.Listener<String>() {
            @Override
            public void onResponse(String s, String s1) {

                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if(jsonObject.optString("code").equals("200")){
                        //表示解锁成功
                        updateUnLock(cateid);
                    }else{
                        AlertToast(jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    AlertToast(getActivity().getString(R.string.date_error));
                }
                hideProgressDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError, String s) {
                hideProgressDialog();
                // Network failures show the error's message as a toast after the progress dialog
                // is hidden.
                AlertToast(volleyError.getMessage());
            }
        });
    }

    private void updateUnLock(int cateid) {
        // A null or empty list is left alone and the adapter is not notified.
        if(listBean !=null && listBean.size() > 0 ){
            for (HighExamQuestionChildrenBean bean :listBean ){
                // Every bean with a matching id is marked unlocked, so duplicates are all updated.
                if(bean.getId() ==cateid ){
                    bean.setIsUnlock(1);
                }
            }

            if(mAdapter !=null){
                mAdapter.notifyDataSetChanged();
            }

        }
    }


    @Override
    public void onClick(View view) {
        // Only the close icon is handled; any other view id does nothing.
        switch (view.getId()) {
            case R.id.iv_close:
                cancleDialog();
                break;


        }

    }

    private void cancleDialog() {
        // The field is null until the first dialog is shown, and cancel is skipped when the dialog
        // is already gone.
        if(diloge !=null && diloge.isShowing()){
            diloge.cancel();
        }
    }

}
