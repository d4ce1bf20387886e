/*
 * Shows a full-screen, dimmed popup with a single wheel offering two subjects, ordered by the
 * stored MARK preference. initData builds the two-item list with the current subject first and
 * writes MARK back. The wheel keeps the chosen item in selected, and onCliekc handles the OK,
 * cancel and outside views. OK reports the selection to the selectSubjectItem listener. If the
 * chosen subject id differs from MARK, OK also swaps two groups of stored unlock counters and has
 * ProjectApp copy a database file named from the user id and subject id.
 */
package com.callatra.activity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanjiyin.yaojishi.R;
import com.callatra.ProjectApp;
import com.callatra.bean.CawAppTypeBean;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.utils.CommonParameter;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * 选择科目
 */
public class SelectSubjectPopupWindow extends android.widget.PopupWindow {
	/**上下文*/
	private Context mContext;
	/**当前选中项的监听器*/
	private selectSubjectItem selectItem;
	/**全局的*/
	private PopupWindow pop;
	/**总的item集合*/
	private List<CawAppTypeBean> list;
	/**当前选中项*/
	private CawAppTypeBean selected;
	
	/**
	 * initData must run before the adapter is set and before list.get(0), because both read list.
	 */
	public SelectSubjectPopupWindow(final Context mContext,final selectSubjectItem selectItem) {
		super();
		this.mContext = mContext;
		this.selectItem = selectItem;
		this.pop=SelectSubjectPopupWindow.this;
		initData();
		
		View view=LayoutInflater.from(mContext).inflate(R.layout.popup_select_subject, null);
		TextView tv_cancle=(TextView) view.findViewById(R.id.tv_cancle);
		final WheelView wv_subject=(WheelView) view.findViewById(R.id.wv_subject);
		TextView tv_ok=(TextView) view.findViewById(R.id.tv_ok);
		tv_ok.setOnClickListener(new onCliekc());
		tv_cancle.setOnClickListener(new onCliekc());
		view.findViewById(R.id.ll_out).setOnClickListener(new onCliekc());
		wv_subject.setViewAdapter(new WheelViewAdapter(this.mContext));
		wv_subject.setCurrentItem(0);
		// The first entry is the current subject, so pressing OK without scrolling matches MARK
		// and skips the subject switch.
		this.selected=list.get(0);
		wv_subject.setVisibleItems(7);
		wv_subject.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				selected=list.get(newValue);
			}
		});
		//-----------------------------整体弹出框属性的配置-----------------------------------
		setContentView(view);//把布局获取到
		setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		setHeight(WindowManager.LayoutParams.MATCH_PARENT);
		setFocusable(true);// 设置弹出窗体可点击
		ColorDrawable colorDrawable = new ColorDrawable(0xA0000000);// 半透明背景
		this.setBackgroundDrawable(colorDrawable);
	}
	
	/**
	 * Anchors the popup below v; the content itself is sized MATCH_PARENT.
	 */
	public void showPopupWindow(View v){
		showAsDropDown(v);
	}
	/**
	 * 初始化数据源，当前科目排在第一位
	 */
	private void initData(){
		list=new ArrayList<CawAppTypeBean>();
		// An unset MARK reads as "Xiyao" and takes this branch, so the default order is 药学 then
		// 中药学.
		if(SharePreferencesUtils.readStrConfig(CommonParameter.MARK, mContext,"Xiyao").equals("Xiyao")){
			//添加
			if(list.size()>0){
				list.clear();//要先清空再添加
			}
			// The resolved subject is written back, so the two-argument MARK read in onCliekc
			// finds the same value.
			SharePreferencesUtils.writeStrConfig(CommonParameter.MARK, "Xiyao", mContext);
			CawAppTypeBean cawBeans=new CawAppTypeBean();
			cawBeans.setApptype("药学"); 
			cawBeans.setApptypeId("Xiyao");
			list.add(cawBeans);
			CawAppTypeBean cawBeanss=new CawAppTypeBean();
			cawBeanss.setApptype("中药学");
			cawBeanss.setApptypeId("Zhongyao");
			list.add(cawBeanss);
		}else{
			if(list.size()>0){
				list.clear();//要先清空再添加
			}
			SharePreferencesUtils.writeStrConfig(CommonParameter.MARK, "Zhongyao", mContext);
			CawAppTypeBean cawBeans=new CawAppTypeBean();
			cawBeans.setApptype("中药学");
			cawBeans.setApptypeId("Zhongyao");
			list.add(cawBeans);
			CawAppTypeBean cawBeanss=new CawAppTypeBean();
			cawBeanss.setApptype("药学");
			cawBeanss.setApptypeId("Xiyao");
			list.add(cawBeanss);
		}
	}
	/**
	 * 内部类：适配器
	 */
	class WheelViewAdapter extends AbstractWheelTextAdapter{
		protected WheelViewAdapter(Context context) {
			super(context);
		}
		@Override
		public int getItemsCount() {
			// The wheel length follows list, which initData always fills with exactly two entries.
			return list.size();
		}
		
	@Override
	protected CharSequence getItemText(int index) {
		return list.get(index).getApptype();
	}
	
}
	/**
	 * One listener serves three views; v.getId() decides whether the selection is reported.
	 */
	class onCliekc implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// This handler is shared by OK, cancel and the outside area. Only OK reports the
			// selection; cancel and the outside area change nothing.
			if(v.getId()==R.id.tv_ok){
				if(selectItem!=null){
					selectItem.onCurrentItem(selected);
				}
				pop.dismiss();
			}else{
				if(pop!=null&&pop.isShowing()){
					pop.dismiss();
				}
				// Returning here means the subject-switch block below runs only after OK.
				return;
			}
			// 科目切换时交换两套解锁状态并切换数据库
			if(selected.getApptypeId()!=null&&!selected.getApptypeId().equals(SharePreferencesUtils.readStrConfig(CommonParameter.MARK,mContext))){
				// Slots one to three are exchanged with slots four to six. For example, with one=2
				// and four=5, the result is one=5 and four=2, so each subject's counters sit in
				// the slots the other subject used.
				int oneluck = SharePreferencesUtils.readIntConfig("unlock_one",mContext, 0);
				int twoluck=SharePreferencesUtils.readIntConfig("unlock_two",mContext, 0);
				int threeluck=SharePreferencesUtils.readIntConfig("unlock_three",mContext, 0);
				int fourluck=SharePreferencesUtils.readIntConfig("unlock_four",mContext, 0);
				int fiveluck=SharePreferencesUtils.readIntConfig("unlock_five",mContext, 0);
				int sixluck=SharePreferencesUtils.readIntConfig("unlock_six",mContext, 0);
				SharePreferencesUtils.writeIntConfig("unlock_one",fourluck,mContext);
				SharePreferencesUtils.writeIntConfig("unlock_two", fiveluck,mContext);
				SharePreferencesUtils.writeIntConfig("unlock_three", sixluck,mContext);
				SharePreferencesUtils.writeIntConfig("unlock_four", oneluck,mContext);
				SharePreferencesUtils.writeIntConfig("unlock_five", twoluck,mContext);
				SharePreferencesUtils.writeIntConfig("unlock_six", threeluck,mContext);
				// The change flag is stored as "1" before the database copy starts.
				SharePreferencesUtils.writeStrConfig("login_database_is_change", "1", mContext);
				// The file name is the user_id string followed by the subject id; for user id "42"
				// choosing Zhongyao, the name is "42Zhongyao".
				ProjectApp.copyDatabaseSelfFile(mContext, false, SharePreferencesUtils.readStrConfig("user_id",mContext) + selected.getApptypeId(), "1");
			}
		}
		
	}
	/**
	 * Receives the entry that was current when OK was pressed.
	 */
	public interface selectSubjectItem{
		void onCurrentItem(CawAppTypeBean item);
	}
}
