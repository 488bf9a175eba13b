package openinstall;

import android.text.TextUtils;

/**
 * API host retrieval
 */
public abstract class ApiHosts
{
    private static String apiHost;
    private static String statHost;
    private static String reportHost;

    /**
     * Each getter falls back to a built-in default when its field is null or empty. The report
     * default holds two names separated by '|'.
     */
    public static String getApiHost()
    {
        return TextUtils.isEmpty(apiHost) ? "api2.openinstall.io" : apiHost;
    }

    public static String getStatHost()
    {
        return TextUtils.isEmpty(statHost) ? "stat2.openinstall.io" : statHost;
    }

    public static String getReportHost()
    {
        return TextUtils.isEmpty(reportHost) ? "openinstall.io|openlink.cc" : reportHost;
    }
}
