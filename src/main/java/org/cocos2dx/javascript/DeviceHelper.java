/*
 * Gathers device identifiers and hardware details and hands them to the script layer as one map.
 * init starts a background task that stores the advertising ID in the static AdId. getDeviceInfo
 * later reads AdId along with values it looks up on the spot (phone ID, Android ID, wlan0 MAC,
 * build fields, network type) and sends them under GET_DEVICE_INFO. Because the fetch is
 * asynchronous, adid stays empty until the task has finished, so init needs to run first.
 */
package org.cocos2dx.javascript;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DeviceHelper {

    /**
     * Written by GetGaID and read by getDeviceInfo; it stays "" until the fetch completes and is
     * set back to "" when the user has limited ad tracking.
     */
    private static String AdId = "";

    public static String getAndroidId() {
        return Settings.Secure.getString(AppActivity.app.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void init() {
        new DeviceHelper.GetGaID().execute();
    }

    /**
     * Chooses an identifier by API level and permission. On API 29+ it returns the Android ID.
     * Below that, it returns "" without READ_PHONE_STATE, the IMEI (API 26+) or device ID when
     * getDeviceId is non-null, and the Android ID otherwise.
     */
    public static String getIMEI() {
        Context context = AppActivity.app;
        if (Build.VERSION.SDK_INT >= 29) return getAndroidId();
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int hasReadPhoneStatePermission = context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
        if (hasReadPhoneStatePermission != PackageManager.PERMISSION_GRANTED) return "";
        if (tm.getDeviceId() != null) {
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                return tm.getImei();
            } else {
                return tm.getDeviceId();
            }
        } else {
            return Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }
    }

    private static String getMacAddress() {
        return getMacFromHardware();
    }

    /**
     * 根据wifi信息获取本地mac
     */
    private static String getMacDefault(Context context) {
        String mac = "";
        if (context == null) {
            return mac;
        }

        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi == null) {
            return mac;
        }
        WifiInfo info = null;
        try {
            info = wifi.getConnectionInfo();
        } catch (Exception e) {
        }
        if (info == null) {
            return mac;
        }
        String macAddress = info.getMacAddress();
        if (!TextUtils.isEmpty(macAddress)) {
            // A fixed locale keeps the casing independent of the device language.
            mac = macAddress.toUpperCase(Locale.ENGLISH);
        }
        return mac;
    }

    /**
     * 从系统文件读取 wlan0 的 MAC 地址
     */
    private static String getMacFromFile() {
        try {
            BufferedReader reader = new BufferedReader(new FileReader(new File("/sys/class/net/wlan0/address")));
            // Only the first line is returned: null if the file is empty, "" if it cannot be
            // opened or read.
            return reader.readLine();
        } catch (IOException ex) {
            ex.printStackTrace();
            return "";
        }
    }

    /**
     * 以编程方式获取MAC地址
     */
    private static String getMacFromHardware() {
        try {
            ArrayList<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                // Only the first interface named wlan0, in any letter case, is used; if none
                // matches, the loop ends and "" is returned.
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;
                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }
                StringBuilder mac = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte becomes two uppercase hex digits and a colon, with negative bytes
                    // printed unsigned. So {0x1A, (byte) 0xAB} gives "1A:AB:", and the trailing
                    // colon is then removed to give "1A:AB".
                    mac.append(String.format("%02X:", b));
                }
                if (mac.length() > 0) {
                    mac.deleteCharAt(mac.length() - 1);
                }
                return mac.toString();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Runs on the calling thread and delivers the map through JsbHelper.callbackToTs instead of
     * returning it.
     */
    public static void getDeviceInfo() {
        Map<String, Object> result = new HashMap<>();
        result.put("adid", AdId);
        result.put("imei", getIMEI());
        result.put("android_id", getAndroidId());
        result.put("appsflyer_id", AppsFlyerLib.getInstance().getAppsFlyerUID(AppActivity.app));
        result.put("device_token", MessageHelper.deviceToken);
        result.put("mac_address", getMacAddress());
        result.put("device_model", android.os.Build.MODEL);
        result.put("device_name", android.os.Build.DEVICE);
        result.put("os_version", android.os.Build.VERSION.RELEASE);
        result.put("network_type", JsbHelper.getNetWorkType());

        JsbHelper.callbackToTs("GET_DEVICE_INFO", result);
    }

    public static class GetGaID extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            // The advertising ID lookup blocks, so it runs off the main thread; after an IO or
            // Play services error, the previous AdId is returned unchanged.
            try {
                AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(AppActivity.app.getApplicationContext());
                boolean isLimitAdTrackingEnabled = info.isLimitAdTrackingEnabled();
                if (isLimitAdTrackingEnabled) {
                    return "";
                }
                AdId = info.getId();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (GooglePlayServicesNotAvailableException e) {
                e.printStackTrace();
            } catch (GooglePlayServicesRepairableException e) {
                e.printStackTrace();
            }
            return AdId;
        }

        @Override
        protected void onPostExecute(String aString) {
            // AdId ends up as whatever doInBackground returned: the ID, "" when tracking is
            // limited, or the earlier value after an error.
            AdId = aString;
        }
    }
}
