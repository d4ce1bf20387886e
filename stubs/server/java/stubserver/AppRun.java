// The README's start command, the host's part: Robolectric runs the app's launcher against the stub server.
package stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanjiyin.yaojishi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The README's start command (mvn -B -q test -Dtest=AppRun): the host's part. It starts the stub
 * server, launches the app's launcher activity under Robolectric as a new user would (guide,
 * privacy dialog, agree, home) and then a later launch (splash, home), printing each screen's
 * visible texts and writing a PNG of it under target/screens/; then it opens the other four tabs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppRun {

	private final File out = new File("target/screens");
	private int shot;

	@Test
	public void run() throws Exception {
		StubServer.start();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		out.mkdirs();

		System.out.println("== First launch");
		Activity guide = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		show("guide", guide.getWindow().getDecorView());
		((ViewPager) guide.findViewById(R.id.view_pager)).setCurrentItem(4);
		settle(1);
		show("guide-last-page", guide.getWindow().getDecorView());
		tap(guide.findViewById(R.id.btn_start));
		Dialog privacy = ShadowDialog.getLatestDialog();
		show("privacy-dialog", privacy.getWindow().getDecorView());
		tap(privacy.findViewById(R.id.tv_agree));
		Activity home = launch(shadowOf(guide).getNextStartedActivity());
		settle(5);
		show("home", home.getWindow().getDecorView());

		System.out.println("== Later launch");
		Activity again = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		Activity welcome = launch(shadowOf(again).getNextStartedActivity());
		settle(3);
		show("splash", welcome.getWindow().getDecorView());
		tap(welcome.findViewById(R.id.llay_jump));
		Activity home2 = launch(shadowOf(welcome).getNextStartedActivity());
		settle(5);
		show("home-later", home2.getWindow().getDecorView());
		int[] tabs = {R.id.rl_circle, R.id.rl_live_video, R.id.rl_shop, R.id.rl_personal_center};
		String[] names = {"circle-tab", "courses-tab", "shop-tab", "me-tab"};
		for (int i = 0; i < tabs.length; i++) {
			tap(home2.findViewById(tabs[i]));
			settle(3);
			show(names[i], home2.getWindow().getDecorView());
		}
	}

	@SuppressWarnings("unchecked")
	private Activity launch(Intent intent) throws Exception {
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		System.out.println("-- " + type.getSimpleName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Lets replies arrive and frames draw: runs the main looper through about this many seconds. */
	private void settle(int seconds) throws InterruptedException {
		for (int i = 0; i < seconds * 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
		}
	}

	private void tap(View v) throws InterruptedException {
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		v.performClick();
		settle(1);
	}

	/** Prints the screen's visible texts and writes it as a PNG. */
	private void show(String name, View root) throws Exception {
		StringBuilder texts = new StringBuilder();
		collect(root, texts);
		System.out.println("[" + name + "]" + texts);
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File(out, String.format("%02d-%s.png", ++shot, name));
		try (FileOutputStream stream = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		}
		System.out.println("   wrote " + png);
	}

	private static void collect(View v, StringBuilder texts) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			texts.append(" | ").append(((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), texts);
			}
		}
	}
}
