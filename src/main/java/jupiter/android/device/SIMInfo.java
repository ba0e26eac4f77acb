/*
 * Immutable snapshot of SIM identifiers, built by two static factories. read collects the IMEI and
 * IMSI when TelephonyUtils reports the permission, plus the MCC and MNC parsed from the SIM
 * operator code. readOperatorInfo collects only the MCC and MNC. Any failed read leaves its fields
 * as "". The private constructor replaces nulls with "" and derives operator by looking up the MCC
 * and MNC in MobileOperator.
 */
package jupiter.android.device;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import jupiter.jvm.collections.CollectionUtils;
import jupiter.jvm.text.StringUtils;

/**
 * SIM card info
 */
public class SIMInfo {

    /**
     * Mobile Country Code
     */
    @Nonnull
    public final String MCC;

    /**
     * Mobile Network Code
     */
    @Nonnull
    public final String MNC;

    /**
     * International Mobile Equipment Identity
     */
    @Nonnull
    public final String IMEI;

    /**
     * International Mobile Subscriber Identity
     */
    @Nonnull
    public final String IMSI;

    /**
     * Null when the MCC and MNC match no MobileOperator entry, which includes the case where both
     * are empty.
     */
    @Nullable
    public final MobileOperator operator;

    /**
     * Exceptions are caught separately around the identifier reads and the operator read, so a
     * failing IMEI or IMSI read does not stop MCC and MNC parsing. If getDeviceId succeeds and
     * getSubscriberId throws, the IMEI keeps its value and the IMSI stays "".
     */
    @SuppressWarnings("deprecation")
    public static SIMInfo read(Context context) {
        TelephonyManager manager = TelephonyUtils.getTelephonyManager(context);
        String mcc = "";
        String mnc = "";
        String imei = "";
        String imsi = "";
        if (manager != null) {
            try {
                if (TelephonyUtils.checkReadIMEIPermission(context)) {
                    try {
                        imei = manager.getDeviceId();
                        imsi = manager.getSubscriberId();
                    } catch (Throwable ignore) {
                        // ignore
                    }
                }
                try {
                    String networkOperator = manager.getSimOperator();
                    if (!TextUtils.isEmpty(networkOperator)) {
                        // The first three characters are the MCC and the rest is the MNC, so
                        // "12345" gives MCC "123" and MNC "45". A code shorter than four
                        // characters leaves both fields empty.
                        if (networkOperator.length() >= 4) {
                            mcc = networkOperator.substring(0, 3);
                            mnc = networkOperator.substring(3);
                        }
                    }
                } catch (Throwable ignore) {
                    // ignore
                }
            } catch (Throwable ignore) {
                // ignore
            }
        }
        return new SIMInfo(imei, imsi, mcc, mnc);
    }

    /**
     * Skips the IMEI permission check and the identifier reads, so IMEI and IMSI are always "" in
     * the result.
     */
    public static SIMInfo readOperatorInfo(Context context) {
        TelephonyManager manager = TelephonyUtils.getTelephonyManager(context);
        String mcc = "";
        String mnc = "";
        String imei = "";
        String imsi = "";
        if (manager != null) {
            try {
                String networkOperator = manager.getSimOperator();
                if (!TextUtils.isEmpty(networkOperator)) {
                    if (networkOperator.length() >= 4) {
                        mcc = networkOperator.substring(0, 3);
                        mnc = networkOperator.substring(3);
                    }
                }
            } catch (Throwable ignore) {
                // ignore
            }
        }
        return new SIMInfo(imei, imsi, mcc, mnc);
    }

    private SIMInfo(@Nullable String IMEI, @Nullable String IMSI, @Nullable String MCC, @Nullable String MNC) {
        this.MNC = StringUtils.getNonNullString(MNC);
        this.MCC = StringUtils.getNonNullString(MCC);
        this.IMEI = StringUtils.getNonNullString(IMEI);
        this.IMSI = StringUtils.getNonNullString(IMSI);
        // Runs after the null-to-"" normalisation above, so the lookup never compares against
        // null.
        this.operator = parseOperator(this.MCC, this.MNC);
    }

    @Override
    public String toString() {
        return "SIMInfo{" +
                "MCC='" + MCC + '\'' +
                ", MNC='" + MNC + '\'' +
                ", IMEI='" + IMEI + '\'' +
                ", IMSI='" + IMSI + '\'' +
                '}';
    }

    /**
     * Scans linearly and returns the first operator whose mcc equals the MCC and whose mncArray
     * holds the MNC. Matching is exact string equality, so "1" and "01" differ. Any exception
     * yields null.
     */
    @Nullable
    private static MobileOperator parseOperator(@Nonnull String mcc, @Nonnull String mnc) {
        try {
            MobileOperator[] operators = MobileOperator.values();
            if (CollectionUtils.isArrayNullOrEmpty(operators)) {
                return null;
            }
            for (MobileOperator op : operators) {
                if (!op.mcc.equals(mcc)) {
                    continue;
                }
                for (String opmnc : op.mncArray) {
                    if (opmnc.equals(mnc)) {
                        return op;
                    }
                }
            }
            return null;
        } catch (Throwable ignore) {
            return null;
        }
    }

}
