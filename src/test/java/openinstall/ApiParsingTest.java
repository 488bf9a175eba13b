/*
 * Checks how ApiResponse and ChannelInfo turn JSON text into their fields; the Robolectric runner
 * supplies the Android org.json classes they parse with.
 */
package openinstall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiParsingTest {

    @Test
    public void responseCodeZeroIsSuccessOtherIsError() throws JSONException {
        ApiResponse ok = ApiResponse.parse("{\"code\":0,\"body\":\"b\",\"msg\":\"m\",\"config\":\"c\"}");
        assertEquals(ApiResponse.ResultStatus.SUCCESS, ok.getStatus());
        assertEquals(0, ok.getCode());
        assertEquals("b", ok.getBody());
        assertEquals("m", ok.getMessage());
        assertEquals("c", ok.getConfig());

        // A nonzero code makes the status ERROR, replaces the code with -2, builds the message as
        // "code : msg", drops the body and keeps the config.
        ApiResponse failed = ApiResponse.parse("{\"code\":5,\"msg\":\"bad\",\"body\":\"b\",\"config\":\"c\"}");
        assertEquals(ApiResponse.ResultStatus.ERROR, failed.getStatus());
        assertEquals(-2, failed.getCode());
        assertEquals("5 : bad", failed.getMessage());
        assertNull(failed.getBody());
        assertEquals("c", failed.getConfig());

        // An empty object is an error as well: with no code and no msg the message is just "-2 :
        // ".
        assertEquals("-2 : ", ApiResponse.parse("{}").getMessage());
    }

    @Test
    public void channelInfoCopiesPresentKeys() throws JSONException {
        // Null or empty text gives an object of empty strings, and keys absent from the JSON stay
        // "".
        assertEquals("", ChannelInfo.parse(null).getChannelCode());
        assertEquals("", ChannelInfo.parse("").getBind());
        ChannelInfo info = ChannelInfo.parse("{\"channelCode\":\"ch1\",\"market\":\"m\"}");
        assertEquals("ch1", info.getChannelCode());
        assertEquals("", info.getBind());
    }

    /**
     * Text that is present but not valid JSON raises JSONException.
     */
    @Test(expected = JSONException.class)
    public void malformedChannelInfoThrows() throws JSONException {
        ChannelInfo.parse("{not json");
    }
}
