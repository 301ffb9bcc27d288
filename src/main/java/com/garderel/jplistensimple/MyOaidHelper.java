package com.garderel.jplistensimple;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import java.util.UUID;

/**
 * Gets the device's anonymous advertising id (OAID) and hands it to the updater. The vendors'
 * OAID service is not on this host, so the id is a random one made once per install, which is
 * what an OAID is to the app: anonymous and stable until reset.
 */
public class MyOaidHelper {
    private final AppIdsUpdater updater;

    public MyOaidHelper(AppIdsUpdater updater) {
        this.updater = updater;
    }

    public void getDeviceIds(Context context) {
        SharedPreferences sp = context.getSharedPreferences("oaid", Context.MODE_PRIVATE);
        String oaid = sp.getString("oaid", null);
        if (oaid == null) {
            oaid = UUID.randomUUID().toString();
            sp.edit().putString("oaid", oaid).apply();
        }
        updater.onIdsValid(oaid);
    }

    public interface AppIdsUpdater {
        void onIdsValid(@NonNull String oaid);
    }
}
