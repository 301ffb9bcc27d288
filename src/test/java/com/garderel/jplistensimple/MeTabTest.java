/*
 * Tests the home screen's "Me" tab signed out and signed in: the entries that need an account send
 * the user to sign in, the signed-in user's name shows, and signing out clears the collected words
 * and grammar.
 */
package com.garderel.jplistensimple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.garderel.jplistensimple.activity.LoginActivity;
import com.garderel.jplistensimple.activity.LogoutUserActivity;
import com.garderel.jplistensimple.activity.MainActivity;
import com.garderel.jplistensimple.manager.AccountManager;
import com.garderel.jplistensimple.sqlite.dao.GrammarDao;
import com.garderel.jplistensimple.sqlite.dao.WordDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MeTabTest extends AppTest {
    @Test
    public void meTabAsksToSignInWhenSignedOut() {
        MainActivity home = meTab();
        assertEquals(home.getString(R.string.me_login_hint), ((TextView) home.findViewById(R.id.tv_username)).getText().toString());
        // Signed out, each of these three entries asks for the login screen, and follow fails the
        // test if no such request comes within 10 seconds.
        click(home, R.id.user_info);
        follow(LoginActivity.class);
        click(home, R.id.rl_collect_all);
        follow(LoginActivity.class);
        click(home, R.id.rl_tongji);
        follow(LoginActivity.class);
    }

    @Test
    public void meTabShowsTheUserAndSignsOut() {
        registerByEmail("goro", "secret5");
        // Drops one queued screen request that registration leaves behind, before the Me tab is
        // opened.
        nextActivity();
        MainActivity home = meTab();
        assertEquals("goro", ((TextView) home.findViewById(R.id.tv_username)).getText().toString());
        click(home, R.id.txt_unregist);
        follow(LogoutUserActivity.class);
        // One collected word and one collected grammar point are made first, so the checks after
        // logout show that logging out cleared them.
        new WordDao(home).collect(1, true);
        GrammarDao.getInstance().addCollectionData(GrammarDao.getInstance().getAllGrammar().get(0));
        click(home, R.id.logout_button);
        assertFalse(AccountManager.newInstance().isLogin());
        assertTrue(new WordDao(home).getCollectWord().isEmpty());
        assertTrue(GrammarDao.getInstance().getCollectedGrammar().isEmpty());
        assertEquals(home.getString(R.string.me_login_hint), ((TextView) home.findViewById(R.id.tv_username)).getText().toString());
    }

    @Test
    public void updateCheckSaysUpToDate() {
        MainActivity home = meTab();
        click(home, R.id.rl_updateLesson);
        // waitForToast keeps running the main thread until the latest toast reads exactly this
        // text.
        waitForToast("更新完成");
    }
}
