/*
 * Answers connectivity questions through the ConnectivityManager of the application instance.
 * isNetworkAvailable passes straight to NetworkUtils.isConnected, and getNetworkType sorts the
 * active network into the TYPE_ constants. Each call looks the service up again, so nothing is
 * kept between calls and no call order matters.
 */
package vi.com.viproject.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import vi.com.viproject.app.App;

/**
 * 网络状态工具类
 */
public final class NetworkType {

    private NetworkType() {
    }

    public static boolean isNetworkAvailable() {
        return NetworkUtils.isConnected();
    }

    public static final class NetworkUtils {
        public static final int TYPE_NONE = 0;
        public static final int TYPE_WIFI = 1;
        public static final int TYPE_2G3G = 2;
        public static final int TYPE_4G = 3;

        private NetworkUtils() {
        }

        private static ConnectivityManager manager() {
            return (ConnectivityManager) App.Companion.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        }

        public static boolean isConnected() {
            ConnectivityManager cm = manager();
            // A missing service and a missing active network both count as not connected.
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        }

        /**
         * -1 when the connectivity service is missing; a fixed (non-mobile) network counts as TYPE_WIFI.
         */
        public static int getNetworkType() {
            ConnectivityManager cm = manager();
            if (cm == null) return -1;
            NetworkInfo info = cm.getActiveNetworkInfo();
            // A network that is known but not connected gives TYPE_NONE (0), not the -1 of a
            // missing service.
            if (info == null || !info.isConnected()) return TYPE_NONE;
            if (info.getType() != ConnectivityManager.TYPE_MOBILE) return TYPE_WIFI;
            int subtype = info.getSubtype();
            // Only the LTE and NR subtypes give TYPE_4G. Every other mobile subtype, UMTS
            // included, falls to TYPE_2G3G.
            return subtype == TelephonyManager.NETWORK_TYPE_LTE || subtype == TelephonyManager.NETWORK_TYPE_NR ? TYPE_4G : TYPE_2G3G;
        }
    }
}
