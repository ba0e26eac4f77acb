package jupiter.android;

import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import jupiter.jvm.text.StringUtils;

/**
 * SystemConfigurationUtils
 */
public class SystemConfigurationUtils {

    /**
     * 获取http代理host
     */
    @Nonnull
    public static String getHttpProxy() {
        return StringUtils.getNonNullString(System.getProperty("http.proxyHost"));
    }

    /**
     * 获取http代理port
     */
    public static String getHttpProxyPort() {
        return StringUtils.getNonNullString(System.getProperty("http.proxyPort"));
    }

    /**
     * @return 返回UA信息
     */
    @Nonnull
    public static String getHttpAgent() {
        return StringUtils.getNonNullString(System.getProperty("http.agent"));
    }

    public static int getTimeZoneOffsetInMillis() {
        TimeZone tz = TimeZone.getDefault();
        GregorianCalendar cal = new GregorianCalendar(tz);
        return tz.getOffset(cal.getTimeInMillis());
    }


    /**
     * 反射方法获得系统级别的设置内容
     *
     * @param key 设置内容键值
     * @return 获取内容
     */
    @Nullable
    public static String getSystemProperty(String key) {
        if (TextUtils.isEmpty(key)) return "";

        try {
            Class<?> systemPropertyClz = Class.forName("android.os.SystemProperties");

            // Attention: This method may be changed or deleted if Hidden API restrictions are enabled. It is hard to control for hidden API, but avoid high risk API can reduce exceptional shutdown caused by method.
            Method method = systemPropertyClz.getDeclaredMethod("get", String.class);
            return (String) method.invoke(systemPropertyClz, key);
        } catch (Throwable ignore) {
            return "";
        }
    }
}
