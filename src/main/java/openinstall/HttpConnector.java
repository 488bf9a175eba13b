package openinstall;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONException;

/**
 * Http request executor
 */
public class HttpConnector
{
    private final KeyLabel key;
    private SSLSocketFactory sslSocketFactory;
    private HostnameVerifier hostnameVerifier;

    protected HttpConnector()
    {
        key = KeyLabel.of("HP");
    }

    /**
     * Only 200 responses are parsed as JSON. Other codes give FAIL with code -1 and the message
     * "code - message".
     */
    private ApiResponse readResponse(HttpURLConnection connection) throws IOException, JSONException
    {
        ApiResponse resp;
        if (HttpURLConnection.HTTP_OK == connection.getResponseCode())
        {
            InputStream is = connection.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            StringBuilder respBuilder = new StringBuilder();
            String temp;
            // readLine drops line breaks, so the body is joined into one line before parsing.
            while ((temp = reader.readLine()) != null)
                respBuilder.append(temp);
            String respStr = respBuilder.toString();
            reader.close();

            resp = ApiResponse.parse(respStr);
        }
        else
        {
            int code = connection.getResponseCode();
            String respMsg = connection.getResponseMessage();
            resp = new ApiResponse(ApiResponse.ResultStatus.FAIL, -1);
            resp.setMessage(code + " - " + respMsg);
        }
        return resp;
    }

    private void writeBody(HttpURLConnection connection, byte[] bodyBytes) throws IOException
    {
        OutputStream os = connection.getOutputStream();
        BufferedOutputStream bos = new BufferedOutputStream(os);
        bos.write(bodyBytes);
        bos.flush();
        bos.close();
    }

    /**
     * initiate request
     *
     * @param urlStr request address
     * @param queryStr query string
     * @param bodyBytes post content
     * @param headers post headers
     * @return response
     */
    public ApiResponse execute(String urlStr, String queryStr, byte[] bodyBytes, HashMap headers)
    {
        // Never throws: any exception becomes a FAIL response with code -1 and the exception text.
        // The connection is always disconnected.
        HttpURLConnection connection = null;
        try
        {
            // '?' is appended even when the query is empty.
            String urlStr2 = urlStr + "?" + queryStr;
            final URL url = new URL(urlStr2);
            connection = (HttpURLConnection) url.openConnection();
            if (connection instanceof HttpsURLConnection)
            {
                // Custom TLS settings apply only when set, and only to HTTPS connections.
                if (sslSocketFactory != null)
                    ((HttpsURLConnection) connection).setSSLSocketFactory(sslSocketFactory);
                if (hostnameVerifier != null)
                    ((HttpsURLConnection) connection).setHostnameVerifier(hostnameVerifier);
            }

            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            // Always POST, whatever the caller's post flag.
            connection.setRequestMethod("POST");
            // Only the connect timeout is set; reads use the platform default.
            connection.setConnectTimeout(10 * 1000);
            // The body must be exactly bodyBytes.length bytes, which writeBody sends.
            connection.setFixedLengthStreamingMode(bodyBytes.length);

            for (Iterator i = headers.entrySet().iterator(); i.hasNext(); )
            {
                Map.Entry entry = (Map.Entry) i.next();
                connection.setRequestProperty((String) entry.getKey(), (String) entry.getValue());
            }

            // Set after the caller's headers, so it overrides any Connection header they pass.
            connection.setRequestProperty("Connection", "close");
            connection.connect();
            writeBody(connection, bodyBytes);
            ApiResponse response = readResponse(connection);

            return response;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            ApiResponse errorResult = new ApiResponse(ApiResponse.ResultStatus.FAIL, -1);
            errorResult.setMessage(e.toString());
            return errorResult;
        }
        finally
        {
            if (connection != null)
                connection.disconnect();
        }
    }
}
