package openinstall;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Channel parameters (market, channel code, bind) parsed from JSON
 */
public class ChannelInfo implements Serializable
{
    /**
     * Fields start empty, so absent keys leave empty strings rather than null.
     */
    private String market = "";
    private String channelCode = "";
    private String bind = "";

    public void setMarket(String market)
    {
        this.market = market;
    }

    public void setChannelCode(String channelCode)
    {
        this.channelCode = channelCode;
    }

    public void setBind(String bind)
    {
        this.bind = bind;
    }

    public String getChannelCode()
    {
        return channelCode;
    }

    public String getBind()
    {
        return bind;
    }

    /**
     * Null or empty input gives an instance with all fields empty, while malformed JSON throws
     * JSONException. Only keys that are present are copied.
     */
    public static ChannelInfo parse(String json) throws JSONException
    {
        ChannelInfo ci = new ChannelInfo();
        if (!TextUtils.isEmpty(json))
        {
            JSONObject object = new JSONObject(json);
            String key = "market";
            if (object.has(key))
                ci.setMarket(object.optString(key));
            key = "channelCode";
            if (object.has(key))
                ci.setChannelCode(object.optString(key));
            key = "bind";
            if (object.has(key))
                ci.setBind(object.optString(key));
        }
        return ci;
    }
}
