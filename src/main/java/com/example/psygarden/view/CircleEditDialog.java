package com.example.psygarden.view;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.callatra.db.SharePreferencesUtils;
import com.lanjiyin.yaojishi.R;

/**
 * Bottom menu of actions on a topic ("tiezi") or a comment ("pinglun"), from the arguments' flag:
 * stick and mark as elite (topics only, for an admin: pref ADMIN_CONTENT "1"; each undone when
 * already set), reply, copy, then edit and
 * delete for the signed-in author's own posts or report for others'. Taps go to the caller's
 * listener, which switches on the row ids; the cancel row closes the menu.
 */
public class CircleEditDialog extends DialogFragment {
	private String isStick, isElite;
	private View.OnClickListener onClickListener;

	public CircleEditDialog() {
		this(null, null);
	}

	/** isStick, isElite: "1" when the topic already is stuck / elite. */
	public CircleEditDialog(String isStick, String isElite) {
		this.isStick = isStick;
		this.isElite = isElite;
	}

	public void setOnClickListener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("isStick", isStick);
		outState.putString("isElite", isElite);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			isStick = savedInstanceState.getString("isStick");
			isElite = savedInstanceState.getString("isElite");
		}
		Dialog dialog = new Dialog(getActivity(), R.style.MyDialog);
		dialog.setContentView(R.layout.dialog_circle_edit);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		Bundle args = getArguments() == null ? new Bundle() : getArguments();
		boolean isTopic = "tiezi".equals(args.getString("flag"));
		String userId = SharePreferencesUtils.readStrConfig("user_id", getActivity());
		boolean isOwn = !userId.equals("") && userId.equals(args.getString("user_id"));
		TextView zhiding = (TextView) dialog.findViewById(R.id.zhiding_rl);
		TextView jiajin = (TextView) dialog.findViewById(R.id.rl_jiajin);
		zhiding.setText("1".equals(isStick) ? R.string.circle_edit_unstick : R.string.circle_edit_stick);
		jiajin.setText("1".equals(isElite) ? R.string.circle_edit_unelite : R.string.circle_edit_elite);
		boolean admin = "1".equals(SharePreferencesUtils.readStrConfig("ADMIN_CONTENT", getActivity()));
		zhiding.setVisibility(isTopic && admin ? View.VISIBLE : View.GONE);
		jiajin.setVisibility(isTopic && admin ? View.VISIBLE : View.GONE);
		dialog.findViewById(R.id.rl_edit_layout).setVisibility(isOwn ? View.VISIBLE : View.GONE);
		dialog.findViewById(R.id.rl_delete_layout).setVisibility(isOwn ? View.VISIBLE : View.GONE);
		dialog.findViewById(R.id.rl_report_layout).setVisibility(isOwn ? View.GONE : View.VISIBLE);
		int[] rows = {R.id.zhiding_rl, R.id.rl_jiajin, R.id.rl_reply_layout, R.id.rl_copy_layout,
				R.id.rl_edit_layout, R.id.rl_delete_layout, R.id.rl_report_layout};
		for (int id : rows) {
			dialog.findViewById(id).setOnClickListener(onClickListener);
		}
		dialog.findViewById(R.id.tv_circle_edit_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		return dialog;
	}
}
