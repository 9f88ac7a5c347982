/*
 * Works out a two-letter lowercase country code for the device and checks it against a fixed block
 * list. getCountryCode tries the SIM country first. For CDMA phones it then tries the home
 * operator's mobile country code, read through reflection; for other phones it tries the network
 * country. Last it tries the first configured locale, and the first two-letter answer wins. When
 * every source fails or throws, it returns "md", which is on the block list, so isCountryAllowed
 * then returns false.
 */
package com.syneno.prinetro.utils;

import android.content.Context;
import android.os.Build;
import android.os.LocaleList;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SetupInterstitialAdUtil {

    private SetupInterstitialAdUtil() {
    }

    /**
     * Returns false only for "md" and "ro". The code is lowercased before the lookup, though
     * getCountryCode already returns lowercase.
     */
    public static boolean isCountryAllowed(Context context) {
        final List<String> BLACK_LIST = new ArrayList<>();
        BLACK_LIST.add("md");
        BLACK_LIST.add("ro");

        String countryCode = getCountryCode(context);
        Map<String, String> log_parms = new HashMap<>();
        log_parms.put("code", countryCode.toLowerCase());

        return !BLACK_LIST.contains(countryCode.toLowerCase());
    }

    /**
     * A null context returns the default at once.
     */
    public static String getCountryCode(Context context) {
        String countryCode = "md";

        if (context == null) {
            return countryCode;
        }

        try {
            // query first getSimCountryIso()
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                // Accepts only exactly two characters; an empty string, as on a device without a
                // SIM, falls through to the next source.
                String tmp = tm.getSimCountryIso();

                if (tmp != null && tmp.length() == 2) { // SIM country code is available
                    return tmp.toLowerCase();
                } else if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
                    // special case for CDMA Devices
                    tmp = getCountryCodeFromCdmaOperator();
                } else {
                    // otherwise use the network country
                    tmp = tm.getNetworkCountryIso();
                }

                // The CDMA branch returns uppercase codes such as "US", which are lowercased here.
                if (tmp != null && tmp.length() == 2) { // network country code is available
                    return tmp.toLowerCase();
                }
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                LocaleList lcList = context.getResources().getConfiguration().getLocales();
                // An empty locale list returns the default without checking further.
                if (lcList.isEmpty()) return countryCode;
                countryCode = lcList.get(0).getCountry();
            } else {
                countryCode = context.getResources().getConfiguration().locale.getCountry();
            }

            // A locale country that is empty or not two characters long falls through to the
            // default.
            if (countryCode != null && countryCode.length() == 2) {
                return countryCode.toLowerCase();
            }
        } catch (Exception e) {
            // fall back to the default code
        }
        return "md";
    }

    /**
     * Reads the ro.cdma.home.operator.numeric system property through reflection, because
     * SystemProperties is a hidden class, and maps its first three digits to an uppercase country
     * code. Any exception, a null value, a value shorter than three characters or an unlisted
     * prefix returns "md".
     */
    private static String getCountryCodeFromCdmaOperator() {
        String tmp;
        String countryCode = "md";
        try {
            final Class<?> SystemProperties = Class.forName("android.os.SystemProperties");

            if (SystemProperties == null) {
                return countryCode;
            }

            final Method get = SystemProperties.getMethod("get", String.class);
            if (get == null) {
                return countryCode;
            }

            // Method.invoke ignores the receiver for a static method, so passing the Class object
            // works.
            tmp = (String) get.invoke(SystemProperties, "ro.cdma.home.operator.numeric");
            if (tmp == null) {
                return countryCode;
            }

            if (tmp.length() >= 3) {
                // For example, a property of "310260" gives mcc "310" and thus "US".
                String mcc = tmp.substring(0, 3);

                switch (mcc) {
                    case "330":
                        countryCode = "PR";
                        break;
                    case "310":
                    case "311":
                    case "312":
                    case "316":
                        countryCode = "US";
                        break;
                    case "283":
                        countryCode = "AM";
                        break;
                    case "460":
                        countryCode = "CN";
                        break;
                    case "455":
                        countryCode = "MO";
                        break;
                    case "414":
                        countryCode = "MM";
                        break;
                    case "619":
                        countryCode = "SL";
                        break;
                    case "450":
                        countryCode = "KR";
                        break;
                    case "634":
                        countryCode = "SD";
                        break;
                    case "434":
                        countryCode = "UZ";
                        break;
                    case "232":
                        countryCode = "AT";
                        break;
                    case "204":
                        countryCode = "NL";
                        break;
                    case "262":
                        countryCode = "DE";
                        break;
                    case "247":
                        countryCode = "LV";
                        break;
                    case "255":
                        countryCode = "UA";
                        break;
                    // Unlisted prefixes keep the lowercase default "md", unlike the uppercase
                    // mapped cases.
                    default:
                        break;
                }
            }

            return countryCode;
        } catch (Exception ex) {
            return countryCode;
        }
    }
}
