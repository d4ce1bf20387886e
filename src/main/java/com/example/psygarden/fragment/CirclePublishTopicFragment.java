/*
 * Runs the screen for writing a topic post with a label, a title, body text and up to three
 * pictures, and then publishes it. Labels for the board id in cateId are loaded from the local
 * database, and the user picks one in a bottom dialog. Pictures come from the camera or the
 * gallery through startActivityForResult and fill the image slots from left to right. publish()
 * checks the input and shows the loading dialog. It then either sends the request at once or first
 * opens CircleGroupCurb with request code 3 and sends the request from onActivityResult. The
 * fields title, content, images and cateId are written by publish() and read again by the code-3
 * path, so they must be set before that page returns.
 */
package com.example.psygarden.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.example.psygarden.activity.CircleGroupCurb;
import com.example.psygarden.bean.ResponseBase;
import com.example.psygarden.bean.PickerImage;
import com.example.psygarden.http.ApiListener;
import com.example.psygarden.http.ApiRequestUtil;
import com.example.psygarden.http.ApiUtil;
import com.example.psygarden.http.IApi;
import com.example.psygarden.utils.JsonUtil;
import com.example.psygarden.view.ActionSheet;
import com.example.psygarden.view.FlexiblePublishingView;
import com.example.psygarden.view.LabelPickerView;
import com.lanjiyin.yaojishi.R;
import com.callatra.ProjectApp;
import com.callatra.bean.CircleCategoryLableBean;
import com.callatra.bean.CircleCategoryLableBeanDao;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.utils.CommonUtil;
import com.callatra.widget.DialogLoading;

import java.util.ArrayList;
import java.util.List;

public class CirclePublishTopicFragment extends BaseFragment implements ApiListener<String>, View.OnClickListener, ActionSheet.ActionSheetListener,
        FlexiblePublishingView.IDeletable<PickerImage> {


    private TextView tvLabel;

    /**
     * Four image slots, but only indexes 0 to 2 get click and delete listeners or receive picked
     * pictures. All four are still scanned for upload URLs in publish().
     */
    private FlexiblePublishingView[] fpvs = new FlexiblePublishingView[4];
    private EditText etTitle;
    private EditText etContent;

    public static final String TAG = CirclePublishTopicFragment.class.getSimpleName();

    private Dialog labelDialog;
    private LabelPickerView labelPickerView;
    private List<CircleCategoryLableBean> labelList1;
    private CircleCategoryLableBean currentLabel;
    /**
     * Board id. It comes from the fragment arguments on first creation and from the saved state
     * after recreation. It filters the labels and is sent with the post.
     */
    private String cateId;

    //需要上传的图片
    private List<String> images;
    /**
     * Set by publish() and read again when the code-3 page returns, so the request sends the text
     * that was checked.
     */
    private String title;
    private String content;
    // 重建后待恢复的标签ID
    private String savedLabelId;


    /**
     * Shown by publish(). It is dismissed by either network callback, or by onActivityResult when
     * the code-3 page returns without RESULT_OK.
     */
    public DialogLoading loading;
    private View view;

    ///////////////////////////////////////////////////////////////////////////
// 生命周期
///////////////////////////////////////////////////////////////////////////
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loading = new DialogLoading(getActivity());
        // On recreation the draft is read back from the keys written in onSaveInstanceState.
        // Otherwise only the board id is needed, and getArguments() must then be non-null.
        if (savedInstanceState != null) {
            cateId = savedInstanceState.getString("bbs_cate_id");
            title = savedInstanceState.getString("topic_title");
            content = savedInstanceState.getString("topic_content");
            images = savedInstanceState.getStringArrayList("topic_images");
            // Only the id is kept here, because the label list is loaded later in onCreateView.
            // The match back to a label object happens there.
            savedLabelId = savedInstanceState.getString("topic_label_id");
        } else {
            cateId = getArguments().getString("bbs_cate_id");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("bbs_cate_id", cateId);
        outState.putString("topic_title", title);
        outState.putString("topic_content", content);
        // A copy is stored because putStringArrayList needs an ArrayList. When images is null the
        // key is left out, and the restore gives null.
        if (images != null) {
            outState.putStringArrayList("topic_images", new ArrayList<String>(images));
        }
        // The id is turned into a string so that onCreateView can compare it with "" +
        // label.getId() from the freshly loaded list.
        if (currentLabel != null) {
            outState.putString("topic_label_id", "" + currentLabel.getId());
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_circle_publish_topic, container, false);
        findViewById();
        initData();
        // This runs after initData() so that labelList1 is filled. The currentLabel == null check
        // keeps a label already chosen when only the view is rebuilt. If the saved id is no longer
        // in the list, the label text stays unset.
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
        fpvs[0] = (FlexiblePublishingView) view.findViewById(R.id.fpv_image_0);
        fpvs[1] = (FlexiblePublishingView) view.findViewById(R.id.fpv_image_1);
        fpvs[2] = (FlexiblePublishingView) view.findViewById(R.id.fpv_image_2);
        fpvs[3] = (FlexiblePublishingView) view
                .findViewById(R.id.fpv_image_3);
        etTitle = (EditText) view.findViewById(R.id.et_topic_title);
        etContent = (EditText) view
                .findViewById(R.id.et_topic_content);

        //调整图片控件的大小
        int screenWidth = getResources().getDisplayMetrics().widthPixels;

        for (FlexiblePublishingView fpv : fpvs) {
            // Each slot is made square with a quarter of (screen width - 4) pixels. For example,
            // 1080 px gives 1076 / 4 = 269 px each way.
            int w = (int) ((screenWidth - 4) * 1.0f / 4);
            ViewGroup.LayoutParams params = fpv.getLayoutParams();
            params.width = w;
            params.height = w;
            fpv.setLayoutParams(params);
        }

    }

    @Override
    protected void initData() {
        // All labels whose Cate_id equals cateId. The list may be empty, and showLabelPicker then
        // does nothing.
        labelList1 = ProjectApp.getDaoSession(getActivity()).getCircleCategoryLableBeanDao().queryBuilder().where(CircleCategoryLableBeanDao.Properties.Cate_id.eq(cateId)).list();
    }

    @Override
    protected void setListener() {
        tvLabel.setOnClickListener(this);

        view.findViewById(R.id.iv_arraw_classify).setOnClickListener(this);

        for (int i = 0; i < fpvs.length; i++) {
            // The last slot gets no listeners, so tapping it never opens the picture sheet and it
            // can never be deleted.
            if (i != fpvs.length - 1) {
                fpvs[i].setOnClickListener(this);
                fpvs[i].setListener(this);
            }
        }

    }

    ///////////////////////////////////////////////////////////////////////////
// 上传帖子
///////////////////////////////////////////////////////////////////////////
    @Override
    public void onResponse(String response, String requestType) {
        loading.dismiss();
        // requestType is compared with the test URL of each API, so only the publish reply is
        // handled. loading was already dismissed above for any reply.
        if (TextUtils.equals(requestType, IApi.getTestUrl(IApi.API.CIRCLE_CLASSIFY_LIST))) {

        } else if (TextUtils.equals(requestType, IApi.getTestUrl(IApi.API.CIRCLE_PUBLISH_TOPIC))) {
            // An error reply only shows its message and keeps the screen open for a retry. Success
            // returns RESULT_OK to the calling activity and closes it.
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
// 标签选择器
///////////////////////////////////////////////////////////////////////////
    public void showLabelPicker() {
        // With no labels for this board there is nothing to pick, so the dialog is never shown.
        if (labelList1 == null || labelList1.size() == 0) {
            return;
        }
        // The picker view is built once and reused, so its data is set only the first time.
        if (labelPickerView == null) {
            labelPickerView = new LabelPickerView(getActivity());
            labelPickerView.setData(labelList1);
        }

        // A new Dialog is made on every call. The reused picker must first be removed from the old
        // dialog's container, because a view with a parent cannot be added again.
        labelDialog = new Dialog(getActivity(), R.style.LabelPickerDialog);
        if (labelPickerView.getParent() != null) {
            ((ViewGroup) labelPickerView.getParent()).removeAllViews();
        }

        labelDialog.setContentView(labelPickerView);

        Window window = labelDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawableResource(R.color.dialog_transparent_bg);
        labelDialog.show();
        // The buttons are looked up inside the picker view and sent to onClick, which reads the
        // picked label or dismisses labelDialog.
        Button btn_sure = (Button) labelPickerView.findViewById(R.id.view_wheeltime_sure_btn);
        Button btn_cancel = (Button) labelPickerView.findViewById(R.id.view_wheeltime_cancel_btn);
        btn_sure.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
    }

    ///////////////////////////////////////////////////////////////////////////
// OnClick 事件处理
///////////////////////////////////////////////////////////////////////////
    @Override
    public void onClick(View v) {
        // Taps that come too close together are dropped before any case is handled, so one tap
        // cannot open two dialogs or sheets.
        if (CommonUtil.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.tv_classify:
            case R.id.iv_arraw_classify:
                showLabelPicker();
                break;
            case R.id.fpv_image_0:
                showPickImageSheet();
                break;
            case R.id.fpv_image_1:
                showPickImageSheet();
                break;
            case R.id.fpv_image_2:
                showPickImageSheet();
                break;
            case R.id.view_wheeltime_cancel_btn:
                labelDialog.dismiss();
                break;
            case R.id.view_wheeltime_sure_btn:
                // The label currently under the picker wheel becomes the post label. publish()
                // refuses to run while it is null.
                currentLabel = labelPickerView.getCurrentLabel();
                tvLabel.setText(currentLabel.getName());
                labelDialog.dismiss();
                break;
            default:
                break;
        }
    }


    ///////////////////////////////////////////////////////////////////////////
// 获取图片 ( 拍照或相册 )
///////////////////////////////////////////////////////////////////////////
    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    private Uri photoUri;

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        switch (index) {
            case 0:
                Intent intentPhoto = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // An empty MediaStore row is inserted to get a Uri for the camera to write into.
                // photoUri is kept so that request code 2 can query it afterwards.
                ContentValues values = new ContentValues();
                photoUri = getActivity().getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                intentPhoto.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(intentPhoto, 2);
                break;
            case 1:
                Intent i = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Request code 1 means a gallery pick and 2 means a camera capture.
                // onActivityResult tells them apart by these codes.
                startActivityForResult(i, 1);
                break;
            default:

                break;
        }
    }

    private void showPickImageSheet() {
        ActionSheet.createBuilder(getActivity(), getFragmentManager())
                .setCancelButtonTitle(R.string.cancel)
                .setOtherButtonTitles(
                        getResources().getStringArray(R.array.picture_picker_types))
                .setCancelableOnTouchOutside(true).setListener(this).show();
    }

    ///////////////////////////////////////////////////////////////////////////
// 选取图片后的回调 ( 拍照或相册 )
///////////////////////////////////////////////////////////////////////////
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than OK is dropped. Only the code-3 page needs cleanup, because
        // publish() showed the loading dialog before opening it.
        if (resultCode != Activity.RESULT_OK) {
            if (requestCode == 3) {
                loading.dismiss();
            }
            return;
        }

        PickerImage pickerImage = null;
        if (requestCode == 1) {
            if (data != null) {
                Uri selectedImage = data.getData();
                Cursor cursor = getActivity().getContentResolver().query(
                        selectedImage, PickerImage.getProject(), null, null, null);
                // The chosen Uri is queried with PickerImage's column set, and the first row
                // becomes the picked image.
                cursor.moveToFirst();
                pickerImage = PickerImage.getPickerImage(cursor);
                cursor.close();
            }
        } else if (requestCode == 2) {
            if (photoUri == null) {
                return;
            }
            Cursor cursor = MediaStore.Images.Media
                    .query(getActivity().getContentResolver(), photoUri,
                            PickerImage.getProject());
            // For a camera shot, the row is read only if the query returns one. Otherwise
            // pickerImage stays null and no slot is filled.
            if (cursor.moveToNext()) {
                pickerImage = PickerImage.getPickerImage(cursor);
            }

            cursor.close();
        } else if (requestCode == 3) {
            // 口令页面回传的用户ID，没有回传时使用自己的ID
            String user_id = "";
            // The code-3 page may return a user id in the "id" extra. With no data, the stored id
            // of the current user is used.
            if (data != null) {
                Bundle b = data.getExtras();
                user_id = b.getString("id");
            } else {
                user_id = SharePreferencesUtils.readStrConfig("user_id",
                        ProjectApp.instance());
            }

            // This sends the post from the fields publish() set, with "0" as the type argument and
            // null options. Its reply reaches onResponse or onErrorResponse.
            ApiUtil.getInstance(getActivity()).sendRequest(
                    ApiRequestUtil.getCirclePublishTopic(cateId, "" + currentLabel.getId(), "0", user_id, title, content, images, null, this)
            );
            return;
        }

        // The picture goes into the first empty slot among indexes 0 to 2, and the next slot is
        // revealed. For example, with slots 0 and 1 full it lands in slot 2, and nothing more is
        // shown because i is 2.
        if (pickerImage != null) {
            for (int i = 0; i < fpvs.length - 1; i++) {
                FlexiblePublishingView fpv = fpvs[i];
                if (!fpv.isImageSeted()) {
                    fpv.setImage(pickerImage);
                    if (i < 2) {
                        fpvs[i + 1].setVisibility(View.VISIBLE);
                    }
                    return;
                }
            }
        }
    }

    @Override
    public void onDelete(FlexiblePublishingView view, PickerImage t) {
        // The deleted slot gets its click listener back so that it can open the picture sheet
        // again.
        view.setOnClickListener(this);
        // Deleting moves later pictures one slot left, so pictures stay packed from slot 0 and
        // exactly one empty slot stays visible after them. For example, with A, B, C in slots 0 to
        // 2, deleting A leaves B and C in slots 0 and 1, with slot 2 empty and visible.
        switch (view.getId()) {
            case R.id.fpv_image_0:
                fpvs[0].reset();
                if (fpvs[1].isImageSeted()) {
                    view.setImage(fpvs[1].getImage());
                    fpvs[1].setOnClickListener(this);
                    fpvs[1].reset();
                    if (fpvs[2].isImageSeted()) {
                        fpvs[1].setImage(fpvs[2].getImage());
                        fpvs[2].setOnClickListener(this);
                        fpvs[2].reset();
                        fpvs[2].setVisibility(View.VISIBLE);
                    } else {
                        fpvs[2].setVisibility(View.INVISIBLE);
                    }

                } else {
                    fpvs[1].setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.fpv_image_1:
                // Slot 2's picture, if any, moves into slot 1. Otherwise the now-empty slot 1 is
                // the visible empty slot, and slot 2 is hidden.
                fpvs[1].reset();
                if (fpvs[2].isImageSeted()) {
                    view.setImage(fpvs[2].getImage());
                    fpvs[2].setOnClickListener(this);
                    fpvs[2].reset();
                } else {
                    fpvs[2].setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.fpv_image_2:
                // Slot 2 is the last slot that takes pictures, so clearing it leaves it visible as
                // the empty slot.
                fpvs[2].reset();
                break;
            default:
                break;
        }

    }


    ///////////////////////////////////////////////////////////////////////////
// 发表帖子
///////////////////////////////////////////////////////////////////////////
    public void publish() {
        if (currentLabel == null) {
            showToast(R.string.select_label_tip);
            return;
        }
        // The title must be 1 to 30 characters after trimming. Content below must be 1 to 10000
        // characters.
        title = etTitle.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            showToast(R.string.enter_title_hint);
            return;
        } else {
            if (title.length() > 30) {
                showToast("标题不能超过30字");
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
        // The list is rebuilt on each publish from every slot that holds a picture, in slot order.
        // It is kept in the field for the code-3 path.
        images = new ArrayList<String>();
        for (FlexiblePublishingView fpv : fpvs) {
            if (fpv.isImageSeted()) {
                images.add(fpv.getImageUploadUrl());
            }
        }

        // Shown before either path; it is closed in onResponse or onErrorResponse, or when the code
        // 3 page returns without OK.
        loading.show();
        ///////////////////////////发帖先弹出口令/////////////////////////////////
        if (SharePreferencesUtils.readStrConfig("ADMIN_CONTENT", ProjectApp.instance()).equals("1")) {
            // When the stored ADMIN_CONTENT flag is "1", the CircleGroupCurb page comes first. The
            // post is sent from onActivityResult with request code 3, using the user id that page
            // returns.
            Intent intent = new Intent(getActivity(), CircleGroupCurb.class);
            startActivityForResult(intent, 3);

        } else {
            ///////////////////////////不需要口令，使用自己的ID////////////////////////////////
            ApiUtil.getInstance(getActivity()).sendRequest(
                    ApiRequestUtil.getCirclePublishTopic(cateId, "" + currentLabel.getId(), "0", SharePreferencesUtils.readStrConfig("user_id",
                            ProjectApp.instance()), title, content, images, null, this)
            );
        }
    }
}
