/*
 * Full-screen host for a ShopFragment built with the argument 1. It closes itself when the
 * EventBus pay-success action arrives.
 */
package com.callatra.activity;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.lanjiyin.yaojishi.R;
import com.callatra.fragment.ShopFragment;
import com.callatra.utils.EventBusAction;

public class GoodsListActivity extends BaseActivity {

	private final static String sShopFragment = "sShopFragment";


	@Override
	public void setListenerForWidget() {

	}

	@Override
	public void onEventMainThread(String action) {
		// Pay success ends this list screen, together with the shop fragment inside it.
		if (action.equals(EventBusAction.PAY_SUCCESS)) {
			finish();
		}
	}

	@Override
	public void setContentView() {
		mActionBar.hide();
		setContentView(R.layout.fragment_item_goodslist);
		// Called right after the layout is set, because the fragment is placed into
		// framlayout_main from that layout.
		goFragment(sShopFragment);
	}

	@Override
	public void init() {
	}

	/**
	 * Looks the fragment up by tag before creating it, so a fragment restored by the manager is
	 * reused instead of added twice.
	 */
	@SuppressLint("NewApi")
	public void goFragment(String tag) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fTransaction = fragmentManager
				.beginTransaction();
		Fragment fragment = fragmentManager.findFragmentByTag(tag);
		Fragment shopFragment = fragmentManager.findFragmentByTag(sShopFragment);

		if (shopFragment != null) {
			fTransaction.hide(shopFragment);
		}

		if (sShopFragment.equals(tag)) {
			if (null == fragment) {
				fragment = ShopFragment.instantFragment(1);
				fTransaction.add(R.id.framlayout_main, fragment,
						sShopFragment);
			}
		}


		fTransaction.show(fragment);
		fTransaction.commit();
	}


}
