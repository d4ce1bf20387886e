package com.callatra;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.callatra.bean.DaoMaster;
import com.callatra.bean.DaoMasterPCC;
import com.callatra.bean.DaoSession;
import com.callatra.bean.DaoSessionPCC;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.utils.CommonParameter;
import com.callatra.utils.TableUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The application: the activity stack, the request queue, image loading and the local databases
 * (the question bank, the signed-in user's records, and the provinces and postage). The
 * databases and prefs are opened on the application itself, so a caller may pass a fragment's
 * null getActivity().
 */
public class ProjectApp extends Application {

	/** Per-user database while nobody is signed in. */
	private static final String DEFAULT_DATABASE = "appvendor";
	private static final String TIKU_DATABASE = "tiku";
	private static final String PCC_DATABASE = "province_city_country";

	private static ProjectApp instance;

	public static boolean isForeground = false;

	private final List<Activity> activities = new ArrayList<Activity>();
	private RequestQueue requestQueue;
	private final Map<String, DaoSession> tiKuDaoSessions = new HashMap<String, DaoSession>();
	private DaoSession daoSession;
	private DaoMasterPCC daoMasterPcc;
	private DaoSessionPCC daoSessionPcc;

	public static ProjectApp instance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	/** Finishes every activity added with addActivity. */
	public void finishall() {
		for (Activity activity : activities) {
			activity.finish();
		}
		activities.clear();
	}

	/** Finishes every activity and ends the process. */
	public void exit() {
		finishall();
		Process.killProcess(Process.myPid());
	}

	public static synchronized RequestQueue getRequestQueue() {
		if (instance.requestQueue == null) {
			instance.requestQueue = Volley.newRequestQueue(instance);
		}
		return instance.requestQueue;
	}

	/** The current bank's questions (MARK: 药学 in tiku, 中药学 in tikuZhongyao); each starts empty and the app fills it by its sync with the server. */
	public static synchronized DaoSession getTiKuDaoSession(Context context) {
		String name = TableUtils.getXiYaoOrZhongYao(instance) == 1 ? TIKU_DATABASE : TIKU_DATABASE + CommonParameter.ZhongYao;
		if (!instance.tiKuDaoSessions.containsKey(name)) {
			instance.tiKuDaoSessions.put(name, new DaoMaster(new DaoMaster.DevOpenHelper(instance, name, null)
					.getWritableDatabase()).newSession());
		}
		return instance.tiKuDaoSessions.get(name);
	}

	/**
	 * The records of the signed-in user (answers, wrong questions, favourites, notes, circles), in
	 * the database file named by pref login_database_uid. It is reopened whenever pref
	 * login_database_is_change is "1" (set at sign-in, sign-out and bank switch).
	 */
	public static synchronized DaoSession getDaoSession(Context context) {
		if (instance.daoSession == null
				|| "1".equals(SharePreferencesUtils.readStrConfig(CommonParameter.LOGIN_DATABASE_IS_CHANGE, instance))) {
			if (instance.daoSession != null) {
				instance.daoSession.getDatabase().close();
			}
			String name = SharePreferencesUtils.readStrConfig(CommonParameter.LOGIN_DATABASE_UID, instance);
			if (name.equals("")) {
				name = DEFAULT_DATABASE;
			}
			instance.daoSession = new DaoMaster(new DaoMaster.DevOpenHelper(instance, name, null)
					.getWritableDatabase()).newSession();
			SharePreferencesUtils.writeStrConfig(CommonParameter.LOGIN_DATABASE_IS_CHANGE, "0", instance);
		}
		return instance.daoSession;
	}

	/**
	 * Switches the per-user records to the database file dbName (user id + bank, e.g. "42Xiyao"),
	 * opened by the next getDaoSession and created empty the first time. No database ships with
	 * the app, so there is nothing to copy: replace and flag change nothing.
	 */
	public static synchronized void copyDatabaseSelfFile(Context context, boolean replace, String dbName, String flag) {
		SharePreferencesUtils.writeStrConfig(CommonParameter.LOGIN_DATABASE_UID, dbName, instance);
		SharePreferencesUtils.writeStrConfig(CommonParameter.LOGIN_DATABASE_IS_CHANGE, "1", instance);
	}

	/** Provinces, cities and counties, and postage. */
	public static synchronized DaoMasterPCC getDaoMasterPcc(Context context) {
		if (instance.daoMasterPcc == null) {
			instance.daoMasterPcc = new DaoMasterPCC(new DaoMasterPCC.DevOpenHelper(instance, PCC_DATABASE, null)
					.getWritableDatabase());
		}
		return instance.daoMasterPcc;
	}

	public static synchronized DaoSessionPCC getDaoSessionPcc(Context context) {
		if (instance.daoSessionPcc == null) {
			instance.daoSessionPcc = getDaoMasterPcc(context).newSession();
		}
		return instance.daoSessionPcc;
	}
}
