package com.example.psygarden;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.callatra.testing.Host;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * The host's media store as its gallery and camera apps leave it: image rows of _id and _data (the
 * file). pick() does what a user does in an image slot: choose 拍照 or 从相册选择 in the sheet, then
 * take or pick a picture (a small PNG), the host handing the result back.
 */
public class Pictures extends ContentProvider {

	private static final byte[] PNG = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAACgAAAAeCAIAAADRv8uKAAAAKklEQVR42u3NMQ0AAAgDsAmb/yALGXA06d9MeyJisVgsFovFYrFYLP4bL9HP3EyYzxBrAAAAAElFTkSuQmCC", Base64.DEFAULT);
	private static final Map<Long, File> ROWS = new HashMap<>();

	/** Taps the slot, then the sheet's choice ("拍照" or "从相册选择"), and answers as the camera or gallery app. */
	public static void pick(Activity host, View slot, String choice) throws IOException {
		Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
		Host.tap(slot);
		Host.tap(button((ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView(), choice));
		ShadowActivity.IntentForResult asked = shadowOf(host).getNextStartedActivityForResult();
		Intent answer = null;
		if (MediaStore.ACTION_IMAGE_CAPTURE.equals(asked.intent.getAction())) {
			Uri out = asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			Files.write(ROWS.get(ContentUris.parseId(out)).toPath(), PNG);
		} else {
			File picture = File.createTempFile("gallery", ".png");
			Files.write(picture.toPath(), PNG);
			answer = new Intent().setData(row(picture));
		}
		shadowOf(host).receiveResult(asked.intent, Activity.RESULT_OK, answer);
	}

	private static View button(ViewGroup group, String text) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View v = group.getChildAt(i);
			if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
				return v;
			}
			View found = v instanceof ViewGroup ? button((ViewGroup) v, text) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static synchronized Uri row(File file) {
		long id = ROWS.size() + 1;
		ROWS.put(id, file);
		return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	/** A new, empty image row (the camera writes its photo to the row's file). */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		try {
			return row(File.createTempFile("camera", ".jpg"));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		File file = ROWS.get(ContentUris.parseId(uri));
		MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
		if (file != null) {
			cursor.addRow(new Object[] {ContentUris.parseId(uri), file.getPath()});
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return "image/png";
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
