/*
 * Shows one picked photo as a thumbnail slot, shrinks it, saves the smaller copy as a JPEG in
 * external storage and posts it with a signed request, then stores the returned URL on the
 * PickerImage. The field my_image is the shared state: setImage sets it, reset clears it, and the
 * upload callbacks compare it with the image they started for, so a stale reply changes nothing. A
 * failed upload turns the whole view into a retry button that calls setImage again. setListener
 * works only after construction, since the delete button is found in the constructor.
 */
package com.example.psygarden.view;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.psygarden.bean.PickerImage;
import com.example.psygarden.http.IApi;
import com.lanjiyin.yaojishi.R;
import com.callatra.utils.AndroidBaseUtils;
import com.callatra.utils.CameraUtil;
import com.callatra.utils.LogUtils;
import com.callatra.utils.Md5Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Map;
import java.util.TreeMap;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

public class FlexiblePublishingView extends RelativeLayout {

    /**
     * Shows the percent in arg1 of a MSG_UPDATE_PROGRESS message: 40 shows "40%", but 100 shows
     * "99%", so this text never reports completion.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_PROGRESS:
                    mTextProgress.setVisibility(View.VISIBLE);
                    mTextProgress.setText((msg.arg1 == 100 ? 99 : msg.arg1) + "%");
                    break;
            }
        }
    };
    private ImageView mImageDeleteButton;
    private ImageView mImageImage;
    private TextView mTextProgress;


    public interface IDeletable<T> {
        public void onDelete(FlexiblePublishingView view, T data);
    }
    /**
     * A tap first runs reset, which hides the button and progress text and restores the
     * placeholder, and only then notifies the listener; with a null listener the reset still
     * happens.
     */
    public void setListener(final IDeletable<PickerImage> listener){
        mImageDeleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                reset();
                if(listener!=null){
                    listener.onDelete(FlexiblePublishingView.this,my_image);
                }
            }
        });
    }
    private final static int MSG_UPDATE_PROGRESS = 1;

    /**
     * Set true when an upload starts, false on reset, on any failure reply, or on a success reply
     * for the current image.
     */
    private boolean uploading;

    private boolean imageSeted;

    private PickerImage my_image;
    private Context context;

    public FlexiblePublishingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_flexible_publishing, this);
        mImageImage = (ImageView) findViewById(R.id.view_flexible_publishing_image);
        mTextProgress = (TextView) findViewById(R.id.view_flexible_publishing_text_progress);
        mImageDeleteButton = (ImageView) findViewById(R.id.view_flexible_publishing_image_delete);

        mTextProgress.setVisibility(View.GONE);
        mImageDeleteButton.setVisibility(View.GONE);
    }

    /**
     * Because my_image becomes null, callbacks of an upload still running no longer match and
     * leave the display alone.
     */
    public void reset() {
        my_image=null;
        imageSeted = false;
        uploading = false;
        mTextProgress.setVisibility(View.GONE);
        mImageDeleteButton.setVisibility(View.GONE);
        mImageImage.setImageResource(R.drawable.bg_upload_image);
    }

    public boolean isImageSeted() {
        return imageSeted;
    }

    /**
     * 将图片压缩至480*800以下的请求图片
     * 用于网络请求，减小内存开销
     */
    private Bitmap compressImageFromFile(String srcPath) {
        // This decode only fills outWidth and outHeight; the returned bitmap is null and is
        // replaced below.
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;//只读边,不读内容
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);

        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float hh = 800f;
        float ww = 480f;
        int be = 1;//be=1表示不缩放
        // A square image is scaled by its width.
        if (w >= h && w > ww) {//如果宽度大的话根据宽度固定大小缩放
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {//如果高度高的话根据高度固定大小缩放
            be = (int) (newOpts.outHeight / hh);
        }
        if (be <= 0) be = 1;
        newOpts.inSampleSize = be;//设置缩放比例
        newOpts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        newOpts.inPurgeable = true;

        newOpts.inInputShareable = true;



        bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
        return bitmap;
    }

    public void setImage(final PickerImage image) {
        imageSeted = true;
        this.my_image=image;
        // The MediaStore micro thumbnail, looked up by the image id parsed as an integer, is shown
        // at once, before any upload work.
        Bitmap bitmap = MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(),Integer.valueOf(image.getImageId()), MediaStore.Images.Thumbnails.MICRO_KIND, null);
        mImageImage.setImageBitmap(bitmap);
        // Drops a retry handler left by an earlier uploadFailed.
        setOnClickListener(null);
        // An image already marked uploaded only gets the thumbnail and the delete button; no
        // request is sent.
        if (!image.isUploaded()) {
            uploading = true;
            // The shrunken bitmap is written to a file named by the image id, so a retry of the
            // same image rewrites the same file; that file becomes the "avatar" part.
            Bitmap zip_bitmap=compressImageFromFile(image.getPath());
            //上传
            String imgpath= CameraUtil.saveBitmap2file(zip_bitmap,new File(Environment.getExternalStorageDirectory().getAbsoluteFile() +"/circle_img" + image.getImageId() + ".jpg"));

            AjaxParams params = new AjaxParams();
            try {
                params.put("avatar",new File(imgpath));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            params.put("app_type", "xiyizonghe");
            params.put("app_id", "YOUR_APP_ID");
            params.put("t",System.currentTimeMillis()+"");
            //对参数进行排序  然后签名
            String req_str = "";
            // The TreeMap joins the parameters in key order as key=value with no separator, then
            // the signing key is appended before the MD5: params a=1 and b=2 give "a=1b=2" plus
            // the key. The sign is put in afterwards, so it is not part of the signed string.
            TreeMap<String, String> mTreeMap = new TreeMap<String, String>(params.getParam());

            for (Map.Entry<String, String> entry : mTreeMap.entrySet()) {
                req_str += entry.getKey() + "=" + entry.getValue();
            }

            String sign = Md5Util.MD5Encode(req_str + "YOUR_SIGN_KEY");
            params.put("sign", sign);
            LogUtils.e("上传图片参数", params.toString());
            FinalHttp mFinalHttp = new FinalHttp();
            // The single header carries the app version code.
            BasicHeader[] headers = new BasicHeader[1];
            try {
                headers[0]=new BasicHeader("ANDROIDYJY", ""+ AndroidBaseUtils.getAPPVersionCode(context));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            mFinalHttp.configTimeout(5000);

            mFinalHttp.post( IApi.getTestUrl(IApi.API.CIRCLE_UPLOAD_IMAGE),headers, null,params, new AjaxCallBack<String>() {

                @Override
                public void onStart() {
                    super.onStart();
                    LogUtils.e("onStart","onStart");
                    mTextProgress.setVisibility(View.VISIBLE);
                    mTextProgress.setText("上传中");
                }

                @Override
                public void onLoading(long count, long current) {
                    super.onLoading(count, current);
                    LogUtils.e("onLoading",count+" onLoading "+current);
                }

                @Override
                public void onSuccess(String   t) {
                    super.onSuccess(t);
                    LogUtils.e("onSuccess",t);
                    // The result of an image deleted or replaced meanwhile is dropped.
                    if (my_image != image) {
                        return;
                    }
                    uploading = false;
                    mTextProgress.setVisibility(View.GONE);
                    try {
                        JSONObject obj = new JSONObject(t);
                        // A "code" of "1" counts as success and the URL comes from
                        // data.avatarimage; any other code, or a body that is not JSON, goes to
                        // uploadFailed.
                        if (obj.optString("code").equals("1")) {
                            mTextProgress.setVisibility(View.GONE);
                            // 上传期间图片可能已被删除
                            if (my_image != null) {
                                my_image.setUrl(obj.optJSONObject("data").optString("avatarimage"));
                            }

                        } else {
                            uploadFailed();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        uploadFailed();

                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    LogUtils.e("onFailure",strMsg+errorNo);
                    // Only the current image shows the failure, but uploading is cleared in every
                    // case.
                    if (my_image == image) {
                        uploadFailed();
                    }
                    uploading = false;
                }
            });
        }
        mImageDeleteButton.setVisibility(View.VISIBLE);
    }

    /**
     * Null when the slot is empty; otherwise the URL the PickerImage holds, which this view sets
     * only after a successful upload.
     */
    public String getImageUploadUrl() {
        return my_image!=null?my_image.getUrl():null;
    }

    /**
     * Keeps the thumbnail, shows the retry text and makes a tap on the whole view rerun setImage
     * for the same image, which clears this handler and starts the upload again; if the image was
     * removed meanwhile the tap does nothing.
     */
    protected void uploadFailed() {
        mTextProgress.setVisibility(View.VISIBLE);
        mTextProgress.setText(getResources().getString(R.string.upload_failure_retry));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (my_image != null) {
                    setImage(my_image);
                }
            }
        });
    }

    public PickerImage getImage() {
        return my_image;
    }

}
