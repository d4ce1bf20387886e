/*
 * Lists AskBarListBean entries as teacher cards and lets the user follow or unfollow each one.
 * getView binds the banner, avatar, name, header, introduction, "industry|count" line and follower
 * count. It then styles the follow button from is_follow, where "0" means not followed. A click
 * flips is_follow in the list first, then calls addAttention to send the request. On failure or a
 * non-"200" code the previous value is put back. The tag given to the constructor picks the
 * success behaviour. With "0" the rows are only refreshed. Any other value removes the bean and
 * posts an EventBus event.
 */
package com.callatra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanjiyin.yaojishi.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.callatra.bean.AskBarListBean;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.http.YJYHttpUtils;
import com.callatra.utils.CommonUtil;
import com.callatra.widget.CircleImageView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class MedicalEduBeanAdapter extends BaseAdapter{
	private List<AskBarListBean> list_AskBarListBean=new ArrayList<>();
	private Context context;
	/**
	 * Holder of the row most recently bound by getView; reassigned on every call.
	 */
	ViewHoder viewHoder=null;
	/**
	 * "0" keeps rows in place after a successful follow change; any other value removes them.
	 */
	private String tag="0";
	
	public MedicalEduBeanAdapter(Context context,List<AskBarListBean> list_AskBarListBean,String tag) {
		this.context=context;
		this.list_AskBarListBean=list_AskBarListBean;
		this.tag=tag;
	}
	
	/**
	 * Appends to the list passed to the constructor, which the adapter holds by reference, then
	 * redraws the rows.
	 */
	public void addData(List<AskBarListBean> add_list){
		this.list_AskBarListBean.addAll(add_list);
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return list_AskBarListBean.size();
	}
	@Override
	public Object getItem(int position) {
		return list_AskBarListBean.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.meadapter, null);
			viewHoder=new ViewHoder();
			viewHoder.contentimg=(ImageView) convertView.findViewById(R.id.contentimg);
			viewHoder.title3=(TextView) convertView.findViewById(R.id.title3);
			viewHoder.title=(TextView) convertView.findViewById(R.id.title);//老师名字
			viewHoder.content=(TextView) convertView.findViewById(R.id.content);
			viewHoder.tv_bottom_content=(TextView) convertView.findViewById(R.id.tv_bottom_content);//底部的文字
			viewHoder.guanzhu=(TextView) convertView.findViewById(R.id.guanzhu);//关注
			viewHoder.guanzhu_tv=(TextView) convertView.findViewById(R.id.guanzhu_tv);
			viewHoder.mycenter_icon=(CircleImageView) convertView.findViewById(R.id.mycenter_icon);
			convertView.setTag(viewHoder);
		}else{
			viewHoder=(ViewHoder) convertView.getTag();
		}
		final AskBarListBean mAskBarListBean=list_AskBarListBean.get(position);
		
    	// Banner images show the placeholder while loading, for an empty URI and on failure, and
    	// are cached in memory and on disk. The avatar below uses the loader's default options.
    	DisplayImageOptions options = new DisplayImageOptions.Builder()
    	.showImageOnLoading(R.drawable.imgplacehodel_image).showImageForEmptyUri(R.drawable.imgplacehodel_image).showImageOnFail(R.drawable.imgplacehodel_image)
    	.cacheInMemory(true)
    	.cacheOnDisc(true)
    	.build();
    	ImageLoader.getInstance().displayImage(mAskBarListBean.getBanner(),viewHoder.contentimg,options);
    	ImageLoader.getInstance().displayImage(mAskBarListBean.getAvatar(),viewHoder.mycenter_icon);
		
		viewHoder.title.setText(mAskBarListBean.getNickname());//老师名字
		viewHoder.title3.setText(mAskBarListBean.getHeader());//老师职位
		viewHoder.content.setText(mAskBarListBean.getIntroduction());//专业介绍
		
		viewHoder.tv_bottom_content.setText(mAskBarListBean.getIndustry()+"|"+mAskBarListBean.getContent_count()+"提问");//底部的文字介绍
		viewHoder.guanzhu_tv.setText(mAskBarListBean.getFollow()+"人关注");//关注人数
		
		// Both states share the white text and rounded background; only the label differs.
		if(mAskBarListBean.getIs_follow().equals("0")){
			viewHoder.guanzhu.setTextColor(context.getResources().getColor(R.color.white));
			viewHoder.guanzhu.setBackgroundResource(R.drawable.line_all_round);
			viewHoder.guanzhu.setText("+ 关注");
		}else{
			viewHoder.guanzhu.setTextColor(context.getResources().getColor(R.color.white));
			viewHoder.guanzhu.setBackgroundResource(R.drawable.line_all_round);
			viewHoder.guanzhu.setText("√ 已关注");
		}
		
		//关注
		viewHoder.guanzhu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks for which CommonUtil.isFastClick() returns true are ignored.
				boolean fastClick=CommonUtil.isFastClick();
				if(!fastClick){
					// The flag is flipped before the request, so the button can show the new state
					// at once and addAttention can derive the previous state from it.
					if(mAskBarListBean.getIs_follow().equals("0")){
						list_AskBarListBean.get(position).setIs_follow("1");
						addAttention(position);
					}else{
						list_AskBarListBean.get(position).setIs_follow("0");
						addAttention(position);
					}
				}
			}
		});
		
		return convertView;
	}
	
	/**
	 * 请求关注
	 */
	protected void addAttention(final int now_position) {
		final AskBarListBean bean=list_AskBarListBean.get(now_position);
		// Inverts the already-flipped flag to recover the state from before the click. For
		// example, "0" clicked becomes "1", so old_follow is "0".
		final String old_follow=bean.getIs_follow().equals("0")?"1":"0";
		AjaxParams params=new AjaxParams();
		// The request carries the stored token and secret plus the teacher's faq_id.
		params.put("token",SharePreferencesUtils.readStrConfig("token", context));
		params.put("secret", SharePreferencesUtils.readStrConfig("secret", context));
		params.put("faq_id", list_AskBarListBean.get(now_position).getFaq_id());//老师Id
		YJYHttpUtils.get(context,"https://app.example/index.php/Faq/index/add_follow" , params,new AjaxCallBack<String>(){
			@Override
			public void onStart() {
				super.onStart();
			}
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONObject obj=new JSONObject(t);
					// Changes are applied only when code is "200". The server message is toasted
					// whatever the code.
					if(obj.optString("code").equals("200")){
						// "200" keeps the flipped flag. Other codes fall to the else branch below,
						// which restores old_follow.
						if(tag.equals("0")){
							notifyDataSetChanged();
						}else{
							// Removes the row's bean from the list,
							// then posts the "AskBarFragment" string so subscribers can refresh.
							list_AskBarListBean.remove(bean);
							EventBus.getDefault().post("AskBarFragment");
							notifyDataSetChanged();
						}
					}else{
						bean.setIs_follow(old_follow);
						notifyDataSetChanged();
					}
					Toast.makeText(context, obj.optString("message"), Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// A network failure restores the pre-click flag and redraws, so the button matches
				// the server again.
				bean.setIs_follow(old_follow);
				notifyDataSetChanged();
			}
		});
	}
	
	/**
	 * Caches a card's views so recycled rows skip findViewById.
	 */
	private class ViewHoder{
		ImageView contentimg;
		TextView title3;
		TextView title;
		TextView content;
		TextView tv_bottom_content;
		TextView guanzhu;
		TextView guanzhu_tv;
		CircleImageView mycenter_icon;
	}
	
}
