package com.garderel.jplistensimple;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.startup.InitializationProvider;

import org.junit.After;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import localserver.LocalServer;

/**
 * What the tests share: the local server (started before the app, so that the app's URLs point at
 * it), the host's part of a start, and a user's taps and waits.
 */
public abstract class AppTest {
    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    /**
     * The host's part at the end of a run: the process ends, so the next test starts without the
     * singletons this one made (Robolectric keeps the app's classes loaded between tests).
     */
    @After
    public void endProcess() throws Exception {
        com.garderel.jplistensimple.sqlite.DBOpenHelper.getInstance(RuntimeEnvironment.getApplication()).close();
        clear(androidx.startup.AppInitializer.class, "sInstance");
        clear(org.greenrobot.eventbus.EventBus.class, "defaultInstance");
        clear(com.garderel.jplistensimple.sqlite.DBOpenHelper.class, "instance");
        clear(com.garderel.jplistensimple.sqlite.DbManager.class, "wordDbManager");
        clear(com.garderel.jplistensimple.manager.AccountManager.class, "instance");
        com.example.oralshow.sqlite.OralSqliteOpenHelper.getDB(RuntimeEnvironment.getApplication()).close();
        clear(com.example.oralshow.sqlite.OralSqliteOpenHelper.class, "instance");
        com.zaldenix.share.ShareExecutor.getInstance().setRealExecutor(null);
    }

    private static void clear(Class<?> c, String field) throws Exception {
        java.lang.reflect.Field f = c.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** The manifest's startup provider, then the screen. */
    public static <T extends Activity> T start(Class<T> activity) {
        return start(activity, null);
    }

    public static <T extends Activity> T start(Class<T> activity, Intent intent) {
        Robolectric.setupContentProvider(InitializationProvider.class, "com.garderel.jplistensimple.androidx-startup");
        T a = (intent == null ? Robolectric.buildActivity(activity) : Robolectric.buildActivity(activity, intent)).setup().get();
        ShadowLooper.idleMainLooper();
        return a;
    }

    /** Runs the main thread until the condition holds, as the app waits for the server. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    public static void click(Activity a, int id) {
        View v = a.findViewById(id);
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The next screen the app opened, or null. */
    public static Intent nextActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Opens the screen the app asked for, as the system would (other requests are passed over). */
    public static <T extends Activity> T follow(Class<T> activity) {
        T a = Robolectric.buildActivity(activity, asked(activity)).setup().get();
        ShadowLooper.idleMainLooper();
        return a;
    }

    /** The app's request to open the screen (other requests are passed over). */
    public static Intent asked(Class<? extends Activity> activity) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            for (Intent next = nextActivity(); next != null && found[0] == null; next = nextActivity()) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(activity.getName())) found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Registers by e-mail, which signs the new user in. */
    public static void registerByEmail(String name, String password) {
        com.garderel.jplistensimple.activity.RegistActivityByEmail reg = start(com.garderel.jplistensimple.activity.RegistActivityByEmail.class);
        type(reg, R.id.et_userName, name);
        type(reg, R.id.et_pwd, password);
        type(reg, R.id.et_pwd_again, password);
        type(reg, R.id.et_email, name + "@example.com");
        click(reg, R.id.cb_choice);
        click(reg, R.id.btn_regist);
        waitFor(() -> com.garderel.jplistensimple.manager.AccountManager.newInstance().isLogin());
    }


    /** The host's part of recording: Robolectric's recorder writes nothing, so the "microphone" does. */
    public static void speak(String path, boolean silent) {
        byte[] audio = new byte[4000];
        for (int i = 0; i < audio.length; i++) audio[i] = silent ? 0 : (byte) (Math.sin(i * 1.3) * 120);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(path)) {
            out.write(audio);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The host's part of playing: Robolectric's MediaPlayer plays only sources it was told of. */
    public static void knowMedia(String url, int durationMs) {
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(
                org.robolectric.shadows.util.DataSource.toDataSource(RuntimeEnvironment.getApplication(), android.net.Uri.parse(url)),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(durationMs, 0));
    }

    /** The host's part of binding: Robolectric connects a bound service only when told which. */
    public static <S extends android.app.Service> S bindable(Class<S> service) {
        S s = Robolectric.setupService(service);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(RuntimeEnvironment.getApplication(), service), s.onBind(null));
        return s;
    }

    /** The home screen on its "Me" tab. */
    public static com.garderel.jplistensimple.activity.MainActivity meTab() {
        com.garderel.jplistensimple.activity.MainActivity home = start(com.garderel.jplistensimple.activity.MainActivity.class);
        com.google.android.material.tabs.TabLayout tabs = home.findViewById(R.id.main_tabs);
        tabs.selectTab(tabs.getTabAt(1));
        ShadowLooper.idleMainLooper();
        return home;
    }
}
