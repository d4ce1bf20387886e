/*
 * Represents one picked image. It is built from a media-store cursor row, which gives its id and
 * file path, and it counts as uploaded once setUrl stores the address returned for it.
 */
package com.example.psygarden.bean;

import android.database.Cursor;
import android.provider.MediaStore;

/**
 * 从相册或相机取得的一张图片：媒体库中的 id 和文件路径，上传后得到的地址
 */
public class PickerImage {
    private String imageId;
    private String path;
    private String url;

    /** 查询媒体库时要取的列：_id、_data */
    public static String[] getProject() {
        // These are the two columns that getPickerImage reads, so the cursor must be queried with
        // at least this projection.
        return new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
    }

    /** 由游标当前行（按 getProject 的列查询）生成 */
    public static PickerImage getPickerImage(Cursor cursor) {
        PickerImage image = new PickerImage();
        // getColumnIndexOrThrow throws IllegalArgumentException when the cursor lacks the column,
        // so a cursor queried without getProject() fails here.
        image.imageId = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
        image.path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
        return image;
    }

    public String getImageId() {
        return imageId;
    }

    public String getPath() {
        return path;
    }

    /** 已上传即已有地址 */
    public boolean isUploaded() {
        // Upload state is derived only from url; setUrl(null) marks the image as not uploaded
        // again.
        return url != null;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
