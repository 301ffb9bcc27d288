package com.garderel.jplistensimple;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start under Robolectric (start.sh runs it): the host's part, then the launcher (the splash, then home),
 * or the activity named by -Dstart.activity, saved as a PNG whose path it prints.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {
    @Test
    public void run() throws Exception {
        String name = System.getProperty("start.activity", "");
        Activity a;
        if (name.isEmpty()) {
            start(com.garderel.jplistensimple.activity.SplashActivity.class);
            a = follow(com.garderel.jplistensimple.activity.MainActivity.class);
        } else {
            if (!name.contains(".") || name.startsWith("activity.")) name = "com.garderel.jplistensimple." + name;
            a = start(Class.forName(name).asSubclass(Activity.class));
        }
        View v = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        File out = new File("target/screenshots/" + a.getClass().getSimpleName() + ".png").getAbsoluteFile();
        out.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(out)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        System.out.println("Screenshot: " + out);
    }
}
