/*
 * Checks the app's start under Robolectric: opening home directly must run the startup
 * initialisation, and the splash must hand over to home and then finish.
 */
package com.garderel.jplistensimple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.garderel.jplistensimple.activity.MainActivity;
import com.garderel.jplistensimple.activity.SplashActivity;
import com.garderel.jplistensimple.sqlite.DbManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends AppTest {
    @Test
    public void startRunsAppInitAndOpensHome() {
        MainActivity home = start(MainActivity.class);
        assertNotNull(home.findViewById(R.id.main_container));

        Context app = MyApplication.getInstance();
        // Startup initialisation leaves 1 under "OAID" in the "COLLECTED_PERSONAL" preferences and
        // a non-empty database file at DbManager's path.
        assertEquals(1, app.getSharedPreferences("COLLECTED_PERSONAL", Context.MODE_PRIVATE).getInt("OAID", 0));
        assertTrue(new File(DbManager.DB_PATH, DbManager.DB_NAME).length() > 0);
    }

    @Test
    public void splashOpensHomeOnceTheAppCheckAnswers() {
        SplashActivity splash = start(SplashActivity.class);
        // follow polls for up to 10 seconds for the splash's request to open home, passing over
        // any other request.
        follow(MainActivity.class);
        assertTrue(splash.isFinishing());
    }
}
