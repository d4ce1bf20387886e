/*
 * Shared base for fragments that supplies short toasts, one reusable loading dialog, activity
 * navigation and a login check. The dialog lives in a single field: every show call first runs
 * initProgressDialog, which dismisses any visible dialog and builds a new one, and
 * hideProgressDialog dismisses whatever is showing. isLogin reads a stored user id and opens the
 * login screen when it is empty. Several helpers call getActivity(), so they expect the fragment
 * to be attached.
 */
package com.callatra.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.callatra.ProjectApp;
import com.callatra.activity.LoginActivity;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.widget.DialogLoading;

@SuppressLint("NewApi")
public class BaseFragment extends Fragment {
	private DialogLoading mLoadingDig=null;
	public String TAG="";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Class.toString gives "class " plus the full class name, so each subclass logs under its
		// own name.
		TAG=this.getClass().toString();	
		Log.e("testtest","=====Fragment====="+TAG);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		 return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();

	};

	protected void onRestoreInstanceState(final Bundle savedInstanceState) {

	};
	/**
     * 弹出Toast消息
     * @param msg
     */
    public void AlertToast(String msg){
        Toast.makeText(ProjectApp.instance().getApplicationContext(), msg,Toast.LENGTH_SHORT).show();
        
    }
    /**
     * 弹出Toast消息
     * @param msgid
     */
    public void AlertToast(int msgid){
    	// The id is resolved through the host activity's resources, so unlike the String overload
    	// this one needs an attached activity.
    	Toast.makeText(ProjectApp.instance().getApplicationContext(), this.getActivity().getResources().getString(msgid),Toast.LENGTH_SHORT).show();
    }
    /**
     * 初始化加载等待
     */
	private void initProgressDialog(){
		// Dismissing first keeps a dialog from staying on screen with no field left to dismiss it.
		if(mLoadingDig!=null&&mLoadingDig.isShowing()){
			mLoadingDig.dismiss();
		}
		mLoadingDig = new DialogLoading(getActivity());
		mLoadingDig.setCanceledOnTouchOutside(false);
	}
	public void showProgressDialog(){
		initProgressDialog();
	    mLoadingDig.show();
	}
	   /**
	    * 显示加载等待
	    * @param msgText
	    */
	 public void showProgressDialog(int msgText){
		 initProgressDialog();
		 mLoadingDig.show(getResources().getString(msgText));
	 }
	    /**
	     * 显示加载等待
	     * @param msgText
	     */
	 public void showProgressDialog(String msgText){		 
		 initProgressDialog();	
		 mLoadingDig.show(msgText);
	 }

	public void hideProgressDialog(){
		// The null check lets hide run safely before any show.
		if(mLoadingDig!=null&&mLoadingDig.isShowing()){
			mLoadingDig.dismiss();
		}
	}
	/**
	 * 进入指定的activity
	 */
	public void goActivity(Class<?> activity) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), activity);
		startActivity(intent);	
			
	}
	/**
	 * 是否登陆
	 */
	public boolean isLogin(){
		boolean isuserId=false;
	// The empty default makes a missing key count as logged out.
	String keyId=SharePreferencesUtils.readStrConfig("user_id",getActivity(), "");
	if(!(keyId.equals(""))) {
		isuserId = true;
	}else {
			// A false result has already started LoginActivity, so callers should not start it
			// again.
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			startActivity(intent);
		}
		return  isuserId;
	}
}
