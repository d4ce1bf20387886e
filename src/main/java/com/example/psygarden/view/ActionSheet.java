/*
 * Bottom-sheet DialogFragment that is built in code: one button per title, with a cancel button
 * last. The Builder writes straight into a new sheet's fields and then shows it. A choice tap
 * clears isCancel and reports its index before dismissing, and every dismissal ends in onDismiss,
 * which reports whether the sheet was cancelled.
 */
package com.example.psygarden.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lanjiyin.yaojishi.R;

/**
 * Sheet of choices at the bottom of the screen with a cancel button under them. A choice tells
 * the listener its index; closing in any way tells onDismiss whether it was a cancel.
 */
public class ActionSheet extends DialogFragment implements View.OnClickListener {
	private static final String TAG = "actionSheet";
	private String cancelButtonTitle;
	/**
	 * Defaults to an empty array, so with no titles set the sheet shows only the cancel button.
	 */
	private String[] otherButtonTitles = new String[0];
	private boolean cancelableOnTouchOutside;
	private ActionSheetListener mListener;
	/**
	 * Starts true and is cleared only by a choice tap. Back, an outside touch and the cancel
	 * button all therefore report a cancel.
	 */
	private boolean isCancel = true;

	public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
		return new Builder(context, fragmentManager);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The dialog is built with the R.style.MyDialog theme.
		Dialog dialog = new Dialog(getActivity(), R.style.MyDialog);
		LinearLayout panel = new LinearLayout(getActivity());
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setBackgroundColor(getResources().getColor(R.color.gray_bg));
		for (int i = 0; i < otherButtonTitles.length; i++) {
			panel.addView(createButton(otherButtonTitles[i], i));
		}
		// The cancel button gets tag -1. If no cancel title was set, cancelButtonTitle is null and
		// the button shows no text.
		panel.addView(createButton(cancelButtonTitle, -1));
		dialog.setContentView(panel);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		// The window is set to full width and to wrap its content's height, and the gravity above
		// anchors it to the bottom edge.
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
		return dialog;
	}

	private Button createButton(String title, int index) {
		Button button = new Button(getActivity());
		button.setText(title);
		// The index is stored as the button's tag; onClick reads it back to tell which button was
		// pressed.
		button.setTag(index);
		button.setOnClickListener(this);
		return button;
	}

	@Override
	public void onClick(View v) {
		// Unboxing is safe because every button gets an Integer tag in createButton.
		int index = (Integer) v.getTag();
		if (index >= 0) {
			isCancel = false;
			if (mListener != null) {
				// The listener hears the choice before dismiss(), so onOtherButtonClick always
				// comes before onDismiss(…, false).
				mListener.onOtherButtonClick(this, index);
			}
		}
		dismiss();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// This runs for every way of closing, including a dismiss() from onClick; the listener may
		// be null.
		super.onDismiss(dialog);
		if (mListener != null) {
			mListener.onDismiss(this, isCancel);
		}
	}

	public static class Builder {
		private final FragmentManager fragmentManager;
		private final Context context;
		/**
		 * One sheet per Builder; each setter writes its field directly, so calling a setter again
		 * replaces the earlier value.
		 */
		private final ActionSheet sheet = new ActionSheet();

		Builder(Context context, FragmentManager fragmentManager) {
			this.context = context;
			this.fragmentManager = fragmentManager;
		}

		public Builder setCancelButtonTitle(int resId) {
			// The title is resolved from the resource id at once, using the Builder's context.
			sheet.cancelButtonTitle = context.getString(resId);
			return this;
		}

		public Builder setOtherButtonTitles(String... titles) {
			sheet.otherButtonTitles = titles;
			return this;
		}

		public Builder setCancelableOnTouchOutside(boolean cancelable) {
			sheet.cancelableOnTouchOutside = cancelable;
			return this;
		}

		public Builder setListener(ActionSheetListener listener) {
			sheet.mListener = listener;
			return this;
		}

		/**
		 * The sheet is added under the tag "actionSheet" and returned so the caller can dismiss it
		 * later.
		 */
		public ActionSheet show() {
			sheet.show(fragmentManager, TAG);
			return sheet;
		}
	}

	/**
	 * onDismiss comes last on every close; onOtherButtonClick comes only for the choice buttons,
	 * with their zero-based index.
	 */
	public interface ActionSheetListener {
		void onDismiss(ActionSheet actionSheet, boolean isCancel);

		void onOtherButtonClick(ActionSheet actionSheet, int index);
	}
}
