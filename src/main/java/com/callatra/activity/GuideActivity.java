/*
 * Shows a five-page swipeable introduction on a first launch, and sends returning users straight
 * to WelcomeActivity based on the stored first_into_app flag. While the pages are built, two
 * asynchronous GET requests fetch unlock states and startup settings. Most results go into shared
 * preferences, while the notice values and web_url are kept in fields of this activity. A red dot
 * follows the pager by sliding across a spacing that is measured after layout. The start button on
 * the last page opens a privacy dialog: agreeing and getting storage permission sets the flag and
 * opens HomePageActivity with the values held in the fields, and declining closes the activity.
 */
package com.callatra.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanjiyin.yaojishi.R;
import com.callatra.bean.TiKuShareBean;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.http.YJYHttpUtils;
import com.callatra.utils.CommonParameter;
import com.callatra.utils.CommonUtil;
import com.callatra.utils.DensityUtils;
import com.callatra.utils.LogUtils;
import com.callatra.utils.PermissionManager;
import com.callatra.utils.TableUtils;
import com.callatra.widget.AlphaButton;
import com.callatra.widget.PrivacyProtocolDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuideActivity extends Activity implements View.OnClickListener {
	protected static final String TAG = GuideActivity.class.getSimpleName();
	private ViewPager mViewPager;
	private ArrayList<ImageView> mImageList;
	private LinearLayout llPointGroup;
	private View viewRedPoint;
	/**
	 * Distance in pixels between the left edges of the first two indicator dots. It stays 0 until
	 * the first global layout pass measures it, so the red dot does not move before then.
	 */
	private int mPointWidth; // 圆点的间距
	private AlphaButton btnStart;
	private PrivacyProtocolDialog dialog;
	/**
	 * These three are only read when building the HomePageActivity intent. Nothing in this class
	 * assigns them, so they are passed on as empty strings.
	 */
	private String is_force_update = "";
	private String message = "";
	private String app_link = "";
	private String web_url = "";
	/**
	 * The notice values are overwritten from the startup response if it arrives before the user
	 * agrees. Otherwise the defaults of empty, 1 and 0 are forwarded.
	 */
	private String notice_url = "";
	private int notice_times = 1;
	private Long notice_second = 0L ;
	private Timer mTimer;
	/**
	 * Replaced as a whole by the parsed chapter list in getTikuLock, not appended to.
	 */
	private List<TiKuShareBean> mShareSubjectList=new ArrayList<>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//去除标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The flag is written only after privacy agreement and a granted storage permission. A
		// user who declined therefore sees the guide again on the next launch.
		if(SharePreferencesUtils.readBooleanConfig("first_into_app",false,GuideActivity.this)) {
			startActivity(new Intent(this, WelcomeActivity.class));
			finish();
		}else {
			setContentView(R.layout.activity_guide);
			initViews();
		}
	}

	/**
	 * 初始化View
	 */
	private void initViews() {
		// 获取分享的题库板块解锁状态
		getTikuLock();
		mViewPager = (ViewPager) findViewById(R.id.view_pager);
		llPointGroup = (LinearLayout) findViewById(R.id.ll_point_group);
		viewRedPoint = findViewById(R.id.view_red_point);
		btnStart = (AlphaButton) findViewById(R.id.btn_start);
		btnStart.setOnClickListener(this);

		//获取启动页图片
		getAdPic();

		// initData must fill mImageList and add the dots before the adapter is attached, and
		// before the layout listener reads the first two dots.
		initData();

		mViewPager.setAdapter(new GuideAdapter());

		// Dot positions are only known after layout, so the spacing is read in the first global
		// layout callback. The listener then removes itself so the spacing is measured once.
		viewRedPoint.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						viewRedPoint.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);

						// This needs at least two dots. With 10dp dots and a 10dp left margin on
						// every dot after the first, the second dot starts 20dp, converted to
						// pixels, after the first.
						mPointWidth = llPointGroup.getChildAt(1).getLeft()
								- llPointGroup.getChildAt(0).getLeft(); // 获取圆点间的距离=第二个圆点left值-第一个圆点left值
						System.out.println("间距: " + mPointWidth);
					}
				});

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// The start button shows only on the last page (index 4 of 5) and is hidden again
				// when the user swipes back.
				if (position == mImageList.size() - 1) {
					btnStart.setVisibility(View.VISIBLE);
				} else {

					btnStart.setVisibility(View.GONE);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

				// 更新小红点位置
				int leftMargin = (int) (mPointWidth * (position + positionOffset));
				// The red dot's left margin moves smoothly between dots. With a spacing of 40 px,
				// position 1 and offset 0.5 give 40 * 1.5 = 60 px, halfway between the second and
				// third dot.
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewRedPoint
						.getLayoutParams(); // 获取布局参数, 宽高, 由父控件决定.
				lp.leftMargin = leftMargin;
				viewRedPoint.setLayoutParams(lp); // 重新设置布局参数
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		// The dialog is created once here and only shown from onClick. Its listener either
		// continues to the home page or closes the activity.
		dialog = new PrivacyProtocolDialog(GuideActivity.this, new PrivacyProtocolDialog.OnPrivacyProtocolClickListener() {
			@Override
			public void agree(Boolean isAgree) {
				if (isAgree) {
					// The flag is written and HomePageActivity started only inside the success
					// callback. The guide is not marked as seen unless storage permission is
					// granted.
					PermissionManager.storage(GuideActivity.this, new PermissionManager.PermissionListener() {
						@Override
						public void success() {
							SharePreferencesUtils.writeBooleanConfig("first_into_app",true,GuideActivity.this);
							Intent intent = new Intent(GuideActivity.this, HomePageActivity.class);
							// web_url and the notice values are whatever getAdPic stored by this
							// moment. If that request has not finished or did not succeed, the
							// initial values are sent.
							intent.putExtra("url", web_url);
							intent.putExtra("isshow", false);
							intent.putExtra("title","药师题库");
							intent.putExtra("is_force_update", is_force_update);
							intent.putExtra("message", message);
							intent.putExtra("app_link", app_link);
							intent.putExtra("notice", notice_url);
							intent.putExtra("notice_times", notice_times);
							intent.putExtra("notice_second", notice_second);
							startActivity(intent);
							finish();
						}
					});
				} else {
					finish();
				}
			}
		});
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// The number of resources here sets both the page count and the dot count. The spacing
		// measurement needs at least two.
		int[] imageResIDs = new int[]{
				R.drawable.guide1,
				R.drawable.guide2,
				R.drawable.guide3,
				R.drawable.guide4,
				R.drawable.guide5,
		};

		mImageList = new ArrayList<ImageView>();

		for (int i = 0; i < imageResIDs.length; i++) {
			ImageView image = new ImageView(this);
			image.setBackgroundResource(imageResIDs[i]);// 通过设置背景,可以让宽高填充全屏
			mImageList.add(image);

			// 初始化小圆点
			View point = new View(this);
			point.setBackgroundResource(R.drawable.shape_guide_point_default);// 更改shape

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					DensityUtils.dp2px(this, 10), DensityUtils.dp2px(this, 10));
			// Every dot after the first gets a 10dp left margin, which together with the 10dp
			// width makes the measured spacing 20dp in pixels.
			if (i != 0) {
				params.leftMargin = DensityUtils.dp2px(this, 10);// 设置左边距
			}
			point.setLayoutParams(params);// 需要指定父控件的to 布局参数

			llPointGroup.addView(point);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_start:
				// Only the start button is registered with this listener. It opens the privacy
				// dialog instead of leaving directly.
				dialog.show();
				break;

			default:
				break;
		}
	}

	private void checkVersion() {

	}

	/**
	 * 获取广告图片
	 */
	private void getAdPic() {

		AjaxParams params = new AjaxParams();
		// The screen size is sent as width and height joined by an underscore, for example
		// 1080_1920.
		params.put("resolution", CommonUtil.getScreenWidth(GuideActivity.this) + "_" + CommonUtil.getScreenHeight(GuideActivity.this));

		YJYHttpUtils.get(GuideActivity.this, "https://pharmacist.example/index.php/home/index/start", params, new AjaxCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				checkVersion();
			}

			@Override
			public void onSuccess(String success) {
				super.onSuccess(success);
				try {
					JSONObject obj = new JSONObject(success);
					// Only a code of "200" is processed. Any other code leaves all fields and
					// preferences untouched and does not call checkVersion.
					if (obj.optString("code").equals("200")) {
						JSONObject jsonObject = new JSONObject(obj.optString("data"));
						//首页热点链接
						if (!SharePreferencesUtils.readStrConfig(CommonParameter.MARK, GuideActivity.this, "").equals("Zhongyao")) {
							if (jsonObject.optJSONObject("xiyao_notice") != null) {
								JSONObject notice_obj = jsonObject.optJSONObject("xiyao_notice");
								notice_url = notice_obj.optString("web_url");
								notice_times = notice_obj.optInt("times");
								notice_second = notice_obj.optLong("second");
							}
						} else {
							if (jsonObject.optJSONObject("zhongyao_notice") != null) {
								JSONObject notice_obj = jsonObject.optJSONObject("zhongyao_notice");
								notice_url = notice_obj.optString("web_url");
								notice_times = notice_obj.optInt("times");
								notice_second = notice_obj.optLong("second");
							}
						}
						// An empty or missing share value falls back to a fixed share page, so the
						// preference is set whenever this point is reached.
						if (jsonObject.optString("share").equals("")) {
							SharePreferencesUtils.writeStrConfig("share", "http://share.example/zhiyeyaoshi/index.html", GuideActivity.this);
						} else {
							SharePreferencesUtils.writeStrConfig("share", jsonObject.optString("share"), GuideActivity.this);
						}

						if (jsonObject.optString("share2").equals("")) {
							SharePreferencesUtils.writeStrConfig("share2", "http://share.example/zhiyeyaoshi/index.html", GuideActivity.this);
						} else {
							SharePreferencesUtils.writeStrConfig("share2", jsonObject.optString("share2"), GuideActivity.this);
						}

						SharePreferencesUtils.writeIntConfig("xi_submit_answer_limit", jsonObject.optInt("xiyao_answer_count"), GuideActivity.this);
						SharePreferencesUtils.writeIntConfig("zhong_submit_answer_limit", jsonObject.optInt("zhongyao_answer_count"), GuideActivity.this);
						LogUtils.d("url", obj.optString("data"));
						SharePreferencesUtils.writeStrConfig("is_moldtest_show", jsonObject.optString("moldtest"), GuideActivity.this);
						//分享
						JSONArray mShareArray = new JSONArray(jsonObject.optString("share_array"));
						for (int i = 0; i < mShareArray.length(); i++) {
							switch (i) {
								case 0:
									SharePreferencesUtils.writeStrConfig("share_title", mShareArray.getString(i), GuideActivity.this);
									break;
								case 1:
									SharePreferencesUtils.writeStrConfig("share_content", mShareArray.getString(i), GuideActivity.this);
									break;
								case 2:
									SharePreferencesUtils.writeStrConfig("share_img_url", mShareArray.getString(i), GuideActivity.this);
									break;
							}
						}

						JSONArray mShareArray2 = new JSONArray(jsonObject.optString("share_array2"));
						for (int i = 0; i < mShareArray2.length(); i++) {
							switch (i) {
								case 0:
									SharePreferencesUtils.writeStrConfig("share_title2", mShareArray2.getString(i), GuideActivity.this);
									break;
								case 1:
									SharePreferencesUtils.writeStrConfig("share_content2", mShareArray2.getString(i), GuideActivity.this);
									break;
								case 2:
									SharePreferencesUtils.writeStrConfig("share_img_url2", mShareArray2.getString(i), GuideActivity.this);
									break;
							}
						}

						if (jsonObject.optString("share").equals("")) {
							SharePreferencesUtils.writeStrConfig("share", "http://share.example/zhiyeyaoshi/index.html", GuideActivity.this);
						} else {
							SharePreferencesUtils.writeStrConfig("share", jsonObject.optString("share"), GuideActivity.this);
						}

						//保存解锁状态题组
						JSONArray xiyaoUnlock = new JSONArray(obj.optJSONObject("data").optString("xiyao_unlock"));
						JSONArray zhongyaoUnlock = new JSONArray(obj.optJSONObject("data").optString("zhongyao_unlock"));
						if (SharePreferencesUtils.readStrConfig(CommonParameter.MARK, getApplicationContext()).equals("Xiyao")) {
							for (int i = 0; i < xiyaoUnlock.length(); i++) {
								switch (i) {
									case 1:
										SharePreferencesUtils.writeIntConfig("unlock_pub_one", xiyaoUnlock.optInt(i), getApplicationContext());
										break;
									case 2:
										SharePreferencesUtils.writeIntConfig("unlock_pub_two", xiyaoUnlock.optInt(i), getApplicationContext());
										break;
									case 3:
										SharePreferencesUtils.writeIntConfig("unlock_pub_three", xiyaoUnlock.optInt(i), getApplicationContext());
										break;
								}
							}
						} else {
							for (int i = 0; i < zhongyaoUnlock.length(); i++) {
								switch (i) {
									case 1:
										SharePreferencesUtils.writeIntConfig("unlock_pub_one", zhongyaoUnlock.optInt(i), getApplicationContext());
										break;
									case 2:
										SharePreferencesUtils.writeIntConfig("unlock_pub_two", zhongyaoUnlock.optInt(i), getApplicationContext());
										break;
									case 3:
										SharePreferencesUtils.writeIntConfig("unlock_pub_three", zhongyaoUnlock.optInt(i), getApplicationContext());
										break;
								}
							}
						}
						// web_url is set last. A JSON error earlier in this block leaves it empty,
						// so HomePageActivity then receives an empty url.
						web_url = jsonObject.optString("url");
						checkVersion();
					}
				} catch (JSONException e) {
					// A parse error still calls checkVersion, as the failure path does.
					e.printStackTrace();
					checkVersion();
				}
			}
		});
	}
	/**
	 * 获取分享的题库板块解锁状态
	 */
	private void getTikuLock(){
		AjaxParams params = new AjaxParams();

		// No parameters are sent, and a failure is ignored, so unlock states keep whatever was
		// stored before.
		YJYHttpUtils.get(GuideActivity.this, "https://pharmacist.example/index.php/home/index/unlock_list", params, new AjaxCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(String success) {
				super.onSuccess(success);
				try {
					// 解析数据,装配list
					JSONObject obj = new JSONObject(success);

					if (obj.optString("code").equals("200")) {
						// If data is missing, optJSONObject returns null and the resulting
						// exception is caught below, leaving preferences as they were.
						JSONObject data =obj.optJSONObject("data");
						if(!data.optString("list_chapter").equals("")){
							//做缓存
							SharePreferencesUtils.writeStrConfig("list_chapter", data.optString("list_chapter"), GuideActivity.this);
							mShareSubjectList=new Gson().fromJson(data.optString("list_chapter"),new TypeToken<List<TiKuShareBean>>(){}.getType());
							if (mShareSubjectList.size()>0){
								for (int j=0;j<mShareSubjectList.size();j++){
									// Each chapter's unlock value is stored under a prefix plus
									// its id, and the prefix depends on whether TableUtils returns
									// 1. For example, id 7 gives CommonParameter.XiYao followed by
									// 7.
									if (TableUtils.getXiYaoOrZhongYao(GuideActivity.this)==1){
										SharePreferencesUtils.writeStrConfig(CommonParameter.XiYao+mShareSubjectList.get(j).getId(), mShareSubjectList.get(j).getIs_unlock(), GuideActivity.this);
									}else {
										SharePreferencesUtils.writeStrConfig(CommonParameter.ZhongYao+mShareSubjectList.get(j).getId(), mShareSubjectList.get(j).getIs_unlock(), GuideActivity.this);
									}
								}
							}
						}
					}
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * The pages are the prebuilt ImageViews themselves. instantiateItem adds the stored view and
	 * returns it as the key, which isViewFromObject compares by identity.
	 */
	class GuideAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mImageList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		// 初始化item布局
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(mImageList.get(position));
			return mImageList.get(position);
		}

		// 销毁item
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removing the view lets the same ImageView be added again when its page is revisited,
			// because a view can have only one parent.
			container.removeView((ImageView) object);
		}

	}
}
