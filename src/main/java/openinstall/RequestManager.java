package openinstall;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Request management class<br>parameter encoding, initiate request and receive response
 */
public class RequestManager
{
    private final static KeyLabel HM_KEY = KeyLabel.of("HM");
    private static RequestManager instance;
    private final SecureEncoder secureEncoder = new SecureEncoder();
    private final PlainEncoder plainEncoder = new PlainEncoder();
    private final HttpConnector connector = new HttpConnector();
    private boolean encrypt;

    private RequestManager()
    {
    }

    public static RequestManager getInstance()
    {
        if (instance == null)
        {
            synchronized (RequestManager.class)
            {
                if (instance == null)
                {
                    instance = new RequestManager();
                }
            }
        }
        return instance;
    }

    /**
     * Build parameter string
     *
     * @param params param pairs
     * @return query string
     */
    private String buildQuery(Map params)
    {
        // Null params give an empty query.
        if (params == null)
            return "";

        // Iterates a copy of the caller's map. The order follows HashMap and is unspecified.
        Map copy = new HashMap(params);
        // The encoder is chosen on each call from the current encrypt flag.
        ParamEncoder encoder = encrypt ? secureEncoder : plainEncoder;
        StringBuilder sb = new StringBuilder();
        for (Iterator i = copy.entrySet().iterator(); i.hasNext(); )
        {
            Map.Entry entry = (Map.Entry) i.next();
            String rawKey = (String) entry.getKey();
            Object value = entry.getValue();
            // A pair is dropped when its key or value is null, or when either encodes to an empty
            // string.
            if ((rawKey == null) || (value == null))
                continue;

            String key = encoder.encodeKey(rawKey);
            if (TextUtils.isEmpty(key))
                continue;

            if (value instanceof String)
            {
                value = encoder.encodeValue((String) value);
                if (TextUtils.isEmpty((String) value))
                    continue;
                sb.append(key).append("=").append(value).append("&");
            }
            else if (value instanceof List)
            {
                // A List value repeats the key for each element, e.g. b=[x,y] gives b=x&b=y after
                // encoding. Elements must be Strings, and values of any other type are skipped.
                for (Iterator i2 = ((List) value).iterator(); i2.hasNext(); )
                {
                    String v = encoder.encodeValue((String) i2.next());
                    if (TextUtils.isEmpty(v))
                        continue;
                    sb.append(key).append("=").append(v).append("&");
                }
            }
        }
        // Removes the trailing '&'.
        if (sb.length() > 0)
            sb.setLength(sb.length() - 1);
        return sb.toString();
    }

    /**
     * initiate post request
     *
     * @param url request address
     * @param params param pairs
     * @param json post content
     * @return response
     */
    public ApiResponse post(String url, Map params, String json)
    {
        return send(url, params, json, true);
    }

    /**
     * initiate request
     *
     * @param url request address
     * @param params param pairs
     * @param content request content
     * @param post add content type and length headers or not
     * @return response
     */
    public ApiResponse send(String url, Map params, String content, boolean post)
    {
        // The post flag only adds the content headers; the connector always sends a POST with the
        // body.
        String query = buildQuery(params);
        // If UTF-8 encoding fails, the body stays empty.
        byte[] body = new byte[0];
        try
        {
            body = content.getBytes("UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }

        HashMap headers = new HashMap();
        if (post)
        {
            headers.put("content-type", "text/plain;charset=utf-8");
            headers.put("content-length", String.valueOf(body.length));
        }
        return connector.execute(url, query, body, headers);
    }

    public ApiResponse postEncoded(String url, Map params, Map content)
    {
        // The map is encoded as a query string and sent as the body without the content headers.
        String json = buildQuery(content);
        return send(url, params, json, false);
    }

    public void setEncrypt(boolean encrypt)
    {
        this.encrypt = encrypt;
    }
}
