package openinstall;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通信相应
 */
public class ApiResponse
{
    /**
     * With the no-arg constructor, status stays null and code stays 0 until they are set.
     */
    private ResultStatus status;
    private int code;
    private String message;
    private String body;
    private String config;

    public ApiResponse()
    {
    }

    public ApiResponse(ResultStatus status, int code)
    {
        this.status = status;
        this.code = code;
    }

    public enum ResultStatus
    {
        SUCCESS, FAIL, ERROR
    }

    /**
     * Only code 0 is SUCCESS, with body and msg copied. Any other code, including a missing one
     * (default -2), gives ERROR with code -2. The server's code is kept only in the message, e.g.
     * "5 : text". config is read whatever the code.
     */
    public static ApiResponse parse(String json) throws JSONException
    {
        ApiResponse resp = new ApiResponse();
        JSONObject object = new JSONObject(json);
        String key;
        key = "config";
        if (object.has(key) && !object.isNull(key))
            resp.setConfig(object.optString(key));
        key = "code";
        int code = object.optInt(key, -2);
        if (code == 0)
        {
            resp.setStatus(ResultStatus.SUCCESS);
            resp.setCode(0);
            key = "body";
            if (object.has(key) && !object.isNull(key))
                resp.setBody(object.optString(key));
            key = "msg";
            if (object.has(key) && !object.isNull(key))
                resp.setMessage(object.optString(key));
        }
        else
        {
            resp.setStatus(ResultStatus.ERROR);
            resp.setCode(-2);
            // optString yields an empty string when msg is absent.
            resp.setMessage(code + " : " + object.optString("msg"));
        }
        return resp;
    }

    public ResultStatus getStatus()
    {
        return status;
    }

    public void setCode(int code)
    {
        this.code = code;
    }

    public void setStatus(ResultStatus status)
    {
        this.status = status;
    }

    public int getCode()
    {
        return code;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    public String getMessage()
    {
        return message;
    }

    public void setBody(String body)
    {
        this.body = body;
    }

    public String getBody()
    {
        return body;
    }

    public void setConfig(String config)
    {
        this.config = config;
    }

    public String getConfig()
    {
        return config;
    }
}
