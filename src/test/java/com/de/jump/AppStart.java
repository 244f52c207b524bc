package com.de.jump;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.de.jump.mvp.account.ServerScreenTest;
import com.de.jump.mvp.account.login.LoginActivity;
import com.de.jump.mvp.account.set.SetUserInfoActivity;
import com.de.jump.mvp.activity.LoadingActivity;
import com.de.jump.mvp.activity.MainActivity;
import com.de.jump.mvp.jump.completed.BleCompletedActivity;
import com.de.jump.mvp.jump.scan.BleScanActivity;
import com.de.jump.mvp.jump.train.JumpCountActivity;
import com.zenderio.blelogic.utils.BleDevicesMode;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.TestScheduler;
import me.weyye.hipermission.PermissionActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import rope.StandInRope;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import kotlin.sequences.SequencesKt;

/**
 * Starts the app under Robolectric and goes through it as a person would, with the backend
 * stand-in (JumpServer on a loopback port; jump.server points the app at it) and the stand-in rope:
 * launcher, login with the code the server prints, first profile, the main screen's tabs, rope
 * scan, a count session to its target, results. Prints each screen's visible texts and saves a PNG
 * of it in target/screens. Not a test (surefire's patterns skip it): {@code mvn -B test -Dtest=AppStart}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppStart extends ServerScreenTest {
    private static final String PHONE = "13800000000";
    private final Application app = RuntimeEnvironment.getApplication();
    /** The app's Rx timers run on this clock, moved on with the main looper. */
    private final TestScheduler clock = new TestScheduler();
    private int shots;

    @Test
    public void start() throws Exception {
        new File("target/screens").mkdirs();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0)); // voice clips
        StandInRope.nearPhone(app);
        System.out.println("Backend stand-in at " + getServer().url() + "; rope " + StandInRope.NAME + " next to the phone");

        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        show(Robolectric.buildActivity(LoadingActivity.class, launcher).setup().get(), "");
        run(1000);

        LoginActivity login = open(LoginActivity.class, 1000);
        login.<EditText>findViewById(R.id.editLoginPhone).setText(PHONE);
        click(login, R.id.tvLoginCode);
        waitFor(() -> getServer().smsCode(PHONE) != null); // the server prints it on its console
        login.<EditText>findViewById(R.id.editLoginCode).setText(getServer().smsCode(PHONE));
        show(login, ": filled in");
        click(login, R.id.tvLogin);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);

        if (shadowOf(app).peekNextStartedActivity().getComponent().getClassName().equals(SetUserInfoActivity.class.getName())) {
            SetUserInfoActivity form = open(SetUserInfoActivity.class, 1000);
            float unit = 10 * app.getResources().getDisplayMetrics().density; // one step of the rulers
            click(form, R.id.checkboxGirl);
            drag(form.findViewById(R.id.scaleWheelViewHeight), -55 * unit); // 165 cm
            drag(form.findViewById(R.id.scaleWheelViewWeight), -15 * unit); // 55 kg
            run(500);
            show(form, ": filled in");
            click(form, R.id.tvUserSubmit);
            waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        }

        MainActivity main = open(MainActivity.class, 1000);
        // HiPermission asks Android through its PermissionActivity; the person allows each one
        Intent ask = shadowOf(app).getNextStartedActivity();
        String[] asked = ask.getStringArrayExtra("permissions");
        shadowOf(app).grantPermissions(asked);
        PermissionActivity answer = Robolectric.buildActivity(PermissionActivity.class, ask).setup().get();
        shadowOf(app).getNextStartedActivity(); // Android's permission dialog
        answer.onRequestPermissionsResult(0x4850, asked, new int[asked.length]);
        System.out.println("== PermissionActivity: " + String.join(", ", asked) + ": allowed");
        ViewGroup tabs = main.findViewById(R.id.tabBottombarMain);
        for (int i = 3; i >= 0; i--) {
            tabs.getChildAt(i).performClick();
            run(1000);
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f.getId() == R.id.layoutHome && !f.isHidden()) show(main, ": tab " + i + ", " + f.getClass().getSimpleName());
            }
        }

        click(main, R.id.tvTrainBinding);
        BleScanActivity scan = open(BleScanActivity.class, 1000);
        RecyclerView ropes = scan.findViewById(R.id.recyclerViewBleScan);
        ropes.findViewHolderForAdapterPosition(0).itemView.performClick();
        run(500);
        System.out.println("   rope tapped: saved " + BleDevicesMode.getBleAddress(app) + ", scan screen closed: " + scan.isFinishing());

        click(main, R.id.layoutTrainCount);
        JumpCountActivity session = open(JumpCountActivity.class, 1500); // the saved rope connects
        click(session, R.id.btn_start);
        run(7000); // the countdown, then the first jumps
        show(session, ": counting");
        for (int s = 0; s < 300 && shadowOf(app).peekNextStartedActivity() == null; s++) run(500);
        open(BleCompletedActivity.class, 1000);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()); // the badges won
        Dialog badges = ShadowDialog.getLatestDialog();
        run(500);
        show(badges.getWindow().getDecorView(), "BleCompletedActivity: " + badges.getClass().getSimpleName());
    }

    @After
    public void reset() {
        RxJavaPlugins.reset();
        System.clearProperty("robolectric.bindRealServices");
    }

    /** Moves the looper and the Rx clock on by ms, giving the server's replies time to come. */
    private void run(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 50) {
            clock.advanceTimeBy(50, TimeUnit.MILLISECONDS);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(1);
        }
    }

    /** Brings the activity the app started last to the front, lets it settle for ms and shows it. */
    private <T extends Activity> T open(Class<T> type, long ms) throws Exception {
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) throw new IllegalStateException("not " + type + ": " + intent);
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        run(ms);
        show(activity, "");
        return activity;
    }

    private void show(Activity activity, String note) throws Exception {
        show(activity.getWindow().getDecorView(), activity.getClass().getSimpleName() + note);
    }

    /** Prints the visible texts of root and saves it as target/screens/NN-title.png. */
    private void show(View root, String title) throws Exception {
        System.out.println("== " + title);
        for (View v : SequencesKt.asIterable(views(root))) {
            if (v instanceof TextView && v.isShown() && !((TextView) v).getText().toString().trim().isEmpty()) {
                System.out.println("   " + ((TextView) v).getText().toString().replace('\n', ' '));
            }
        }
        File png = new File("target/screens", String.format("%02d-%s.png", ++shots, title.replaceAll("\\W+", "-")));
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   saved " + png.getPath());
    }
}
