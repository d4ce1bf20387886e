/*
 * Base for the app's fragments: each startActivity call plays a right-in, left-out animation pair.
 * Subclasses must supply view lookup, listener and data setup steps. Long toasts can be shown from
 * text or a string resource id.
 */
package com.example.psygarden.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.lanjiyin.yaojishi.R;

public abstract class BaseFragment extends Fragment {
	
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		getActivity().overridePendingTransition(R.anim.bamboy_right_in,
				R.anim.bamboy_n_left_out);
	}

	/**
	 * 子类初始化方法
	 */
	protected abstract void findViewById();

	protected abstract void setListener();

	protected abstract void initData();

	public void showToast(String toast) {
		Toast.makeText(getActivity(), toast, Toast.LENGTH_LONG).show();
	}

	public void showToast(int resId) {
		Toast.makeText(getActivity(), resId, Toast.LENGTH_LONG).show();
	}

}
