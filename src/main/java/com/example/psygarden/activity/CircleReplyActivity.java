/*
 * Lets the user write a reply to a circle topic, attach up to three picked or photographed images,
 * and publish it through the API. onCreate reads the topic, label, category and optional
 * reply-target IDs from the launching intent, then sizes the image slots and wires their
 * listeners. Picking an image runs through an action sheet, a camera or gallery activity, and
 * onActivityResult, which drops each result into the first empty slot; deleting a slot shifts
 * later images left. Publishing either sends the request at once or, when the ADMIN_CONTENT
 * setting is "1", first waits for a user ID from CircleGroupCurb. The API callbacks close the
 * loading dialog and finish the activity on success.
 */
package com.example.psygarden.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.example.psygarden.bean.PickerImage;
import com.example.psygarden.http.ApiListener;
import com.example.psygarden.http.ApiRequestUtil;
import com.example.psygarden.http.ApiUtil;
import com.example.psygarden.view.ActionSheet;
import com.example.psygarden.view.FlexiblePublishingView;
import com.lanjiyin.yaojishi.R;
import com.callatra.ProjectApp;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.utils.CommonUtil;
import com.callatra.utils.LogUtils;
import com.callatra.widget.DialogLoading;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CircleReplyActivity extends BaseActivity implements View.OnClickListener, FlexiblePublishingView.IDeletable<PickerImage>, ActionSheet.ActionSheetListener, ApiListener<String> {
    private EditText etContent;
    /**
     * Four square image slots in a row; only the first three get click and delete listeners, and
     * onActivityResult fills only those three.
     */
    private FlexiblePublishingView[] fpvs = new FlexiblePublishingView[4];
    private Uri photoUri;// 拍照时返回存放照片的Uri

    /**
     * Kept from publish() so the request sent after the CircleGroupCurb result (request code 3)
     * uses the same text and images.
     */
    private String content;
    private List<String> images;
    private String cateId;
    private String topicLabelId;
    private String userCommentId;
    private String topicId;
    private String toUserId;
    private String nickname;
    private String floorNum;
    public DialogLoading loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera output Uri if the activity was recreated while the camera app was in
        // front; without it the request 2 result would find photoUri null and be dropped.
        if (savedInstanceState != null) {
            photoUri = savedInstanceState.getParcelable("photo_uri");
        }
        setTheme(R.style.ActionSheetStyleiOS7);
        loading = new DialogLoading(this);
        setContentView(R.layout.activity_circle_reply);
        Intent intent = getIntent();
        cateId = intent.getStringExtra("bbs_cate_id");
        topicId = intent.getStringExtra("topic_id");
        topicLabelId = intent.getStringExtra("topic_label_id");
        nickname = intent.getStringExtra("nickname");
        toUserId = intent.getStringExtra("to_user_id");
        floorNum = intent.getStringExtra("floor_num");
        userCommentId = intent.getStringExtra("user_comment_id");
        // Must run after the intent extras are read, because the content hint is formatted with
        // nickname.
        findViewById();
        initBackTitle(R.string.topic_reply_title);
        init();
        setListener();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("photo_uri", photoUri);
    }

    @Override
    protected void findViewById() {
        TextView tv = (TextView) findViewById(R.id.include_btn_right_tv);
        tv.setText(R.string.topic_reply_publish);
        tv.setOnClickListener(this);

        etContent = (EditText) findViewById(R.id.et_comment_content);
        etContent.setHint(getString(R.string.reply_label, nickname));
        fpvs[0] = (FlexiblePublishingView) findViewById(R.id.fpv_comment_image_0);
        fpvs[1] = (FlexiblePublishingView) findViewById(R.id.fpv_comment_image_1);
        fpvs[2] = (FlexiblePublishingView) findViewById(R.id.fpv_comment_image_2);
        fpvs[3] = (FlexiblePublishingView) findViewById(R.id.fpv_comment_image_3);

        int width = getResources().getDisplayMetrics().widthPixels;
        // Each slot is a quarter of the screen width minus 4 px, e.g. 1080 px wide gives (1080 -
        // 4) / 4 = 269 px, and the height is set to the same value to keep it square.
        int itemWidth = (int) ((width - 4) * 1.0F / 4);
        for (FlexiblePublishingView fpv : fpvs) {
            ViewGroup.LayoutParams params = fpv.getLayoutParams();
            params.width = itemWidth;
            params.height = itemWidth;
            fpv.setLayoutParams(params);
        }
    }

    @Override
    protected void setListener() {
        // Stops at index 3, so the fourth slot never responds to clicks or deletion.
        for (int i = 0; i < fpvs.length; i++) {
            if (i != 3) {
                fpvs[i].setOnClickListener(this);
                fpvs[i].setListener(this);
            } else {
                break;
            }
        }
    }

    @Override
    protected void init() {
    }

    @Override
    public void onDelete(FlexiblePublishingView view, PickerImage t) {
        // Reattaches this activity as the click handler so the emptied slot opens the picker
        // again.
        view.setOnClickListener(this);
        switch (view.getId()) {
            // Removing slot 0 shifts slot 1 into 0 and slot 2 into 1; the first slot left empty
            // stays visible as the add button and the one after it is hidden. For example, with
            // images in 0 and 1 only, slot 0 takes image 1, slot 1 becomes empty and visible, and
            // slot 2 is hidden.
            case R.id.fpv_comment_image_0:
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
            case R.id.fpv_comment_image_1:
                fpvs[1].reset();
                // Only slot 2 can follow, so its image moves up; if it is empty it is hidden,
                // leaving slot 1 as the visible empty slot.
                if (fpvs[2].isImageSeted()) {
                    view.setImage(fpvs[2].getImage());
                    fpvs[2].setOnClickListener(this);
                    fpvs[2].reset();
                } else {
                    fpvs[2].setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.fpv_comment_image_2:
                // Last managed slot, so nothing needs to shift.
                fpvs[2].reset();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Ignores taps that arrive too soon after the previous one, so a double tap does not open
        // two sheets or send two requests.
        if (CommonUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.fpv_comment_image_0:
                showPickImageSheet();
                break;
            case R.id.fpv_comment_image_1:
                showPickImageSheet();
                break;
            case R.id.fpv_comment_image_2:
                showPickImageSheet();
                break;
            case R.id.include_btn_right_tv:
                publish();
                break;
        }
    }

    private void publish() {
        content = etContent.getText().toString();
        if (TextUtils.isEmpty(content)) {
            showToast(R.string.enter_reply_content_tip);
        } else {
            images = new ArrayList<>();
            // Collects upload URLs from every slot that holds an image, in slot order.
            for (FlexiblePublishingView fpv : fpvs) {
                if (fpv.isImageSeted()) {
                    images.add(fpv.getImageUploadUrl());
                }
            }
            // Dismissed in onResponse, in onErrorResponse, or in onActivityResult when the
            // user-choosing screen returns without RESULT_OK.
            loading.show();

            // With ADMIN_CONTENT set to "1" the request is deferred: CircleGroupCurb is started
            // under request code 3, and onActivityResult sends the request once it returns.
            if(SharePreferencesUtils.readStrConfig("ADMIN_CONTENT", ProjectApp.instance()).equals("1")){

                Intent i = new Intent(getApplicationContext(), CircleGroupCurb.class);
                startActivityForResult(i, 3);

            }else{

                // No target user and no floor number means a plain comment on the topic; otherwise
                // it is a reply to userCommentId.
                if (TextUtils.isEmpty(toUserId) && TextUtils.isEmpty(floorNum)) {
                    ApiUtil.getInstance(this).sendRequest(
                            ApiRequestUtil.getTopicComment(cateId, topicLabelId, topicId, SharePreferencesUtils.readStrConfig("user_id", ProjectApp.instance()), content, images, this)
                    );
                } else {
                    ApiUtil.getInstance(this).sendRequest(
                            ApiRequestUtil.getTopicCommentReply(topicId, topicLabelId, cateId, userCommentId, SharePreferencesUtils.readStrConfig("user_id", ProjectApp.instance()), toUserId, floorNum, content, images, this)
                    );
                }
            }
        }
    }

    private void showPickImageSheet() {
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle(R.string.cancel)
                .setOtherButtonTitles(getResources().getStringArray(R.array.picture_picker_types))
                .setCancelableOnTouchOutside(true)
                .setListener(this).show();
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // Index 0 opens the camera (request 2) and index 1 the gallery (request 1), following the
        // order of picture_picker_types.
        switch (index) {
            case 0:
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                ContentValues values = new ContentValues();
                // Inserts an empty image row to obtain a Uri for the camera to write its photo
                // into; the same Uri is queried when the result comes back.
                photoUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(intent, 2);
                break;
            case 1:
                Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(i, 1);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A CircleGroupCurb screen that returns without RESULT_OK means nothing will be sent, so
        // the loading dialog from publish() is closed here.
        if (requestCode == 3 && resultCode != RESULT_OK) {
            loading.dismiss();
        }
        if (resultCode == RESULT_OK) {
            PickerImage pickerImage = null;
            if (requestCode == 1 /*PHOTO_PICK*/) {
                if (data != null) {
                    Uri selectedImage = data.getData();
                    // Reads the columns given by PickerImage.getProject() for the chosen image and
                    // builds the PickerImage from the first row.
                    Cursor cursor = this.getContentResolver().query(selectedImage, PickerImage.getProject(), null, null, null);
                    cursor.moveToFirst();
                    pickerImage = PickerImage.getPickerImage(cursor);
                    cursor.close();
                }
            } else if (requestCode == 2 /*PHOTO_REQUEST_CAREMA*/) {
                if (photoUri == null) {
                    return;
                }
                // Queries the row created before launching the camera; if it has no row,
                // pickerImage stays null and no slot changes.
                Cursor cursor = MediaStore.Images.Media.query(getContentResolver(), photoUri, PickerImage.getProject());
                if (cursor.moveToNext()) {
                    pickerImage = PickerImage.getPickerImage(cursor);
                }
                cursor.close();
            } else if(requestCode == 3){
                String userId = null;
                // Without returned data the post goes out under the stored user_id; otherwise
                // under the "id" extra returned by that screen.
                if(data == null){
                    userId = SharePreferencesUtils.readStrConfig("user_id", getApplicationContext());

                }else{
                    userId = data.getExtras().getString("id");
                }
                if (TextUtils.isEmpty(toUserId) && TextUtils.isEmpty(floorNum)) {
                    ApiUtil.getInstance(this).sendRequest(
                            ApiRequestUtil.getTopicComment(cateId, topicLabelId, topicId, userId, content, images, this)
                    );
                } else {
                    ApiUtil.getInstance(this).sendRequest(
                            ApiRequestUtil.getTopicCommentReply(topicId, topicLabelId, cateId, userCommentId, userId, toUserId, floorNum, content, images, this)
                    );
                }
            }
            if (pickerImage != null) {
                // Fills the first empty slot among the first three; with all three full the new
                // image is dropped. E.g. slot 0 filled, slot 1 empty: i = 1 takes the image and
                // slot 2 is made visible as the next add button.
                for (int i = 0; i < fpvs.length - 1; i++) {
                    FlexiblePublishingView fpv = fpvs[i];
                    if (!fpv.isImageSeted()) {
                        fpv.setImage(pickerImage);
                        if (i < 2) {
                            fpvs[i + 1].setVisibility(View.VISIBLE);
                        }
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onResponse(String result, String requestType) {
        loading.dismiss();
        LogUtils.e("圈子评论",result);
        try {
            JSONObject jsonObject = new JSONObject(result);
            // Code "1" means success: the caller gets RESULT_OK and this screen closes; any other
            // code shows the server's message and keeps the draft.
            if (jsonObject.optString("code").equals("1")) {
                showToast(R.string.reply_success);
                setResult(RESULT_OK);
                finish();
            } else {
                showToast(jsonObject.optString("message"));
            }
        } catch (Exception e) {
            showToast(R.string.reply_failure);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error, String requestType) {
        // Network or server errors keep the screen open so the user can publish again.
        loading.dismiss();
        showToast(R.string.reply_failure);
    }
}
