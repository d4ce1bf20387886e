/*
 * Opens the add-address form with is_edit "0", fills in a name and a 10-digit phone number, and
 * taps save twice to check the order of validation. The phone-length message comes first; only
 * after the number has 11 digits does the missing region get reported.
 */
package com.callatra.activity.purchase.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.callatra.shop.ShopTesting;
import com.callatra.testing.Host;
import com.lanjiyin.yaojishi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The add-address form that nothing opens yet: it checks the fields in order when started. */
@RunWith(RobolectricTestRunner.class)
public class TianjiashouhuodizhiActivityTest {

	@Test
	public void checksTheFieldsInOrder() throws Exception {
		Host.start();
		TianjiashouhuodizhiActivity form = Robolectric.buildActivity(TianjiashouhuodizhiActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), TianjiashouhuodizhiActivity.class).putExtra("is_edit", "0")).setup().get();
		((EditText) form.findViewById(R.id.tv_shouhuoren)).setText("李四");
		((EditText) form.findViewById(R.id.tv_phone)).setText("1391234567");
		// The 10-digit number stops the check before the unselected region is reached.
		Host.tap(form.findViewById(R.id.tv_baocun));
		assertEquals("手机号为11位，请输入正确的手机号", ShopTesting.toast());
		((EditText) form.findViewById(R.id.tv_phone)).setText("13912345678");
		Host.tap(form.findViewById(R.id.tv_baocun));
		assertEquals("请选择您选在的省市县", ShopTesting.toast());
	}
}
