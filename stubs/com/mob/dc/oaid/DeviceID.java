// Stand-in for the host shell SDK's DeviceID (com.mob.dc, the program that loads this plug-in), its
// device-id service: each id is a random UUID made once and kept in the app's SharedPreferences.
package com.mob.dc.oaid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class DeviceID {

    private DeviceID() {
    }

    public static void getOAID(Context context, IGetter getter) {
        String oaid;
        try {
            oaid = id(context, "oaid");
        } catch (RuntimeException e) {
            getter.onOAIDGetError(e);
            return;
        }
        getter.onOAIDGetComplete(oaid);
    }

    public static String getGUID(Context context) {
        return id(context, "guid");
    }

    private static synchronized String id(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences("mob_dc_device_id", Context.MODE_PRIVATE);
        String id = prefs.getString(key, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(key, id).apply();
        }
        return id;
    }
}
