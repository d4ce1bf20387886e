/*
 * Runs the screen for writing a vote post with a label, a title, body text and a growing list of
 * choices, and then publishes it. Labels for the board id cateId are loaded from the local
 * database and picked in a bottom dialog. Choice rows are CircleVoteItemView children added to
 * llVoteItemContainer. publish() checks the input and joins the choices into the options string.
 * It then sends the request at once or first opens CircleGroupCurb with request code 3, and
 * onActivityResult sends it with the fields publish() left behind.
 */
package com.example.psygarden.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.example.psygarden.activity.CircleGroupCurb;
import com.example.psygarden.bean.ResponseBase;
import com.example.psygarden.http.ApiListener;
import com.example.psygarden.http.ApiRequestUtil;
import com.example.psygarden.http.ApiUtil;
import com.example.psygarden.http.IApi;
import com.example.psygarden.utils.JsonUtil;
import com.example.psygarden.view.CircleVoteItemView;
import com.example.psygarden.view.LabelPickerView;
import com.lanjiyin.yaojishi.R;
import com.callatra.ProjectApp;
import com.callatra.bean.CircleCategoryLableBean;
import com.callatra.bean.CircleCategoryLableBeanDao;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.utils.CommonUtil;
import com.callatra.widget.DialogLoading;

import java.util.List;

public class CirclePublishVoteFragment extends BaseFragment implements ApiListener<String>, View.OnClickListener {

    public static final String TAG = CirclePublishVoteFragment.class.getSimpleName();

    private TextView tvLabel;

    private EditText etTitle;
    private EditText etContent;
    private LinearLayout llVoteItemContainer;

    private Dialog labelDialog;
    private LabelPickerView labelPickerView;
    private List<CircleCategoryLableBean> labelList1;
    private CircleCategoryLableBean currentLabel;

    //板块ID
    private String cateId;

    //投票内容
    private String title;
    private String content;
    /**
     * Every choice text followed by a comma, for example "Yes,No,". It is rebuilt on each publish
     * and reused by the code-3 path.
     */
    private String options = "";
    // 重建后待恢复的标签ID
    private String savedLabelId;
    private View view;
    public DialogLoading loading;

    ///////////////////////////////////////////////////////////////////////////
// 生命周期
///////////////////////////////////////////////////////////////////////////
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loading = new DialogLoading(getActivity());
        // On recreation the draft comes from the keys written in onSaveInstanceState, and a
        // missing options key gives "". On first creation only the board id is read from the
        // arguments.
        if (savedInstanceState != null) {
            cateId = savedInstanceState.getString("bbs_cate_id");
            title = savedInstanceState.getString("vote_title");
            content = savedInstanceState.getString("vote_content");
            options = savedInstanceState.getString("vote_options", "");
            savedLabelId = savedInstanceState.getString("vote_label_id");
        } else {
            cateId = getArguments().getString("bbs_cate_id");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("bbs_cate_id", cateId);
        outState.putString("vote_title", title);
        outState.putString("vote_content", content);
        // Choice rows are not saved as views, only this joined string from the last publish
        // attempt.
        outState.putString("vote_options", options);
        if (currentLabel != null) {
            outState.putString("vote_label_id", "" + currentLabel.getId());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_circle_publish_vote, container, false);
        findViewById();
        initData();
        // The label is matched by id after initData() has loaded labelList1. A label already
        // chosen is kept, and a saved id not found leaves the label unset.
        if (currentLabel == null && savedLabelId != null && labelList1 != null) {
            for (CircleCategoryLableBean label : labelList1) {
                if (savedLabelId.equals("" + label.getId())) {
                    currentLabel = label;
                    tvLabel.setText(label.getName());
                    break;
                }
            }
        }
        setListener();
        return view;
    }


    ///////////////////////////////////////////////////////////////////////////
// 初始化
///////////////////////////////////////////////////////////////////////////
    @Override
    protected void findViewById() {
        tvLabel = (TextView) view.findViewById(R.id.tv_classify);
        etTitle = (EditText) view.findViewById(R.id.et_vote_title);
        etContent = (EditText) view.findViewById(R.id.et_vote_content);
        llVoteItemContainer = (LinearLayout) view.findViewById(R.id.ll_vote_items);

        // All click listeners are set here, which is why setListener() is left empty.
        view.findViewById(R.id.tv_add_vote_item).setOnClickListener(this);
        view.findViewById(R.id.iv_arraw_classify).setOnClickListener(this);
        tvLabel.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // All labels whose Cate_id equals cateId. An empty list makes showLabelPicker return at
        // once.
        labelList1 = ProjectApp.getDaoSession(getActivity()).getCircleCategoryLableBeanDao().queryBuilder().where(CircleCategoryLableBeanDao.Properties.Cate_id.eq(cateId)).list();
    }

    @Override
    protected void setListener() {
    }

    ///////////////////////////////////////////////////////////////////////////
// 发表调查
///////////////////////////////////////////////////////////////////////////
    @Override
    public void onResponse(String response, String requestType) {
        loading.dismiss();
        // Only the reply to the publish URL is handled. Vote posts go through the same topic
        // publish API, told apart by the type argument "1".
        if (TextUtils.equals(requestType, IApi.getTestUrl(IApi.API.CIRCLE_CLASSIFY_LIST))) {

        } else if (TextUtils.equals(requestType, IApi.getTestUrl(IApi.API.CIRCLE_PUBLISH_TOPIC))) {
            // An error reply shows its message and keeps the screen open. Success returns
            // RESULT_OK and closes the activity.
            ResponseBase reply = (ResponseBase) JsonUtil.getObject(response, ResponseBase.class);
            if (reply.isError()) {
                showToast(reply.getMessage());
                return;
            }
            showToast(R.string.topic_publish_success);
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error, String requestType) {
        loading.dismiss();
    }

    ///////////////////////////////////////////////////////////////////////////
// 选择标签
///////////////////////////////////////////////////////////////////////////
    public void showLabelPicker() {
        if (labelList1 == null || labelList1.size() == 0) {
            return;
        }
        if (labelPickerView == null) {
            labelPickerView = new LabelPickerView(getActivity());
            labelPickerView.setData(labelList1);
        }

        // A new Dialog is built on each call while the picker view is reused, so the picker is
        // first removed from its old parent before it is set as content.
        labelDialog = new Dialog(getActivity(), R.style.LabelPickerDialog);
        if (labelPickerView.getParent() != null) {
            ((ViewGroup) labelPickerView.getParent()).removeAllViews();
        }

        labelDialog.setContentView(labelPickerView);

        Window window = labelDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawableResource(R.color.dialog_transparent_bg);
        labelDialog.show();
        Button btn_sure = (Button) labelPickerView.findViewById(R.id.view_wheeltime_sure_btn);
        Button btn_cancel = (Button) labelPickerView.findViewById(R.id.view_wheeltime_cancel_btn);
        btn_sure.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
    }

    ///////////////////////////////////////////////////////////////////////////
// OnClick
///////////////////////////////////////////////////////////////////////////
    @Override
    public void onClick(View v) {
        // Taps that come too close together are dropped, so one tap cannot add two choice rows or
        // open two dialogs.
        if (CommonUtil.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.tv_classify://选择分类
            case R.id.iv_arraw_classify://箭头
                showLabelPicker();
                break;
            case R.id.tv_add_vote_item://添加选项
                addVoteItem();
                break;
            case R.id.view_wheeltime_cancel_btn://选择器取消
                labelDialog.dismiss();
                break;
            case R.id.view_wheeltime_sure_btn://选择器确定
                // The label under the picker wheel becomes the post label and its name is shown.
                currentLabel = labelPickerView.getCurrentLabel();
                tvLabel.setText(currentLabel.getName());
                labelDialog.dismiss();
                break;
            default:
                break;
        }
    }

    ///////////////////////////////////////////////////////////////////////////
// 添加投票选项
///////////////////////////////////////////////////////////////////////////
    private void addVoteItem() {
        // The new row goes in just before the last two children of the container, and the hint is
        // formatted with count - 2. For example, with 4 children it gets hint argument 2 and index
        // 2, and the container grows to 5.
        int count = llVoteItemContainer.getChildCount();

        CircleVoteItemView itemView = new CircleVoteItemView(getActivity());
        itemView.setHint(getResources().getString(R.string.vote_item_hint, count - 2));

        llVoteItemContainer.addView(itemView, count - 2);

        //达到上限后隐藏添加按钮
        if (llVoteItemContainer.getChildCount() >= 13) {
            // Once the container holds 13 children, the add button and the bottom divider inside
            // it are hidden, so no more rows can be added.
            llVoteItemContainer.findViewById(R.id.tv_add_vote_item).setVisibility(View.GONE);
            llVoteItemContainer.findViewById(R.id.view_divider_vote_item_bottom).setVisibility(View.GONE);
        }
    }


    ///////////////////////////////////////////////////////////////////////////
// 发布
///////////////////////////////////////////////////////////////////////////
    public void publish() {
        if (currentLabel == null) {
            showToast(R.string.select_label_tip);
            return;
        }
        // The title must be 1 to 50 characters after trimming. The content must be 1 to 10000.
        title = etTitle.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            showToast(R.string.enter_title_hint);
            return;
        } else {
            if (title.length() > 50) {
                showToast("标题不能超过50字");
                return;
            }
        }

        content = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast(R.string.enter_content_hint);
            return;
        } else {
            if (content.length() > 10000) {
                showToast("正文内容最多10000字");
                return;
            }
        }

        // Choices are collected in container order, and only CircleVoteItemView children count.
        // Any empty choice stops publishing with a toast before the loading dialog appears.
        options = "";
        int count = llVoteItemContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View itemView = llVoteItemContainer.getChildAt(i);
            if (itemView instanceof CircleVoteItemView) {
                CircleVoteItemView voteItemView = (CircleVoteItemView) itemView;
                if (TextUtils.isEmpty(voteItemView.getContent())) {
                    showToast(R.string.enter_all_vote_item);
                    return;
                } else {
                    // A comma follows every choice, including the last, so two choices "A" and "B"
                    // give "A,B,".
                    options += voteItemView.getContent() + ",";
                }
            }
        }

        // Dismissed by onResponse or onErrorResponse once the request, sent here or from
        // onActivityResult, finishes.
        loading.show();

        ///////////////////////////发帖先弹出口令/////////////////////////////////
        if (SharePreferencesUtils.readStrConfig("ADMIN_CONTENT", ProjectApp.instance()).equals("1")) {
            // When ADMIN_CONTENT is "1", the CircleGroupCurb page opens first, and the post is
            // sent from onActivityResult for request code 3.
            Intent intent = new Intent(getActivity(), CircleGroupCurb.class);
            startActivityForResult(intent, 3);

        } else {
            ///////////////////////////不需要口令，使用自己的ID////////////////////////////////
            ApiUtil.getInstance(getActivity()).sendRequest(
                    ApiRequestUtil.getCirclePublishTopic(cateId, "" + currentLabel.getId(), "1", SharePreferencesUtils.readStrConfig("user_id",
                            ProjectApp.instance()), title, content, null, options, this)
            );
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 3 sends the vote with the type argument "1" and the stored options. This path does
        // not check resultCode.
        switch (requestCode) {
            case 3:
                // 口令页面回传的用户ID，没有回传时使用自己的ID
                String user_id = "";
                // The code-3 page may return a user id in the "id" extra. Without data, the stored
                // id of the current user is used.
                if (data != null) {
                    Bundle b = data.getExtras();
                    user_id = b.getString("id");
                } else {
                    user_id = SharePreferencesUtils.readStrConfig("user_id",
                            ProjectApp.instance());
                }

                ApiUtil.getInstance(getActivity()).sendRequest(
                        ApiRequestUtil.getCirclePublishTopic(cateId, "" + currentLabel.getId(), "1", user_id, title, content, null, options, this)
                );

                break;
            default:
                break;
        }
    }
}
