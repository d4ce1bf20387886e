/*
 * Fetches the customer-service configuration with a parameterless GET. On a code of "200" it
 * parses the data object into NewServiceDetailsBean and shows CustomerServiceDialog over the given
 * activity. Every other outcome shows a toast with the server's message or the failure text.
 */
package com.example.psygarden.newService;

import android.app.Activity;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.callatra.http.YJYHttpUtils;
import com.callatra.utils.LogUtils;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class GetNewServiceUtils {

    public static void getNewServiceDetails(final Activity activity) {
        AjaxParams params = new AjaxParams();
        YJYHttpUtils.get(activity, "https://pharmacist.example/index.php/home/index/getNewService", params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    LogUtils.d("testtest", "新客服 数据------>" + s);
                    JSONObject jsonObject = new JSONObject(s);

                    // optString returns an empty string when code is missing, and that case falls
                    // to the final branch.
                    if (jsonObject.optString("code").equals("200")) {
                        // data is read with getString, so a missing key throws JSONException,
                        // which is only logged.
                        NewServiceDetailsBean serviceDetails = new Gson().fromJson(jsonObject.getString("data"), new TypeToken<NewServiceDetailsBean>() {
                        }.getType());

                        CustomerServiceDialog customerServiceDialog = new CustomerServiceDialog(activity, serviceDetails);
                        customerServiceDialog.show();
                    } else if (jsonObject.optString("code").equals("204")) {
                        Toast.makeText(activity, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A body that is not JSON lands here, and the user sees nothing.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                Toast.makeText(activity, strMsg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onStart() {
                super.onStart();
            }

        });
    }


}
