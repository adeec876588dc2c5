/*
 * Tests of the transport's rules. The payload codec round-trips text and marks its output with a
 * header. validateMessage accepts only a JSON object with code 0 and throws the server's msg
 * otherwise. ApiResponse reports failures with fixed messages. Some codes also broadcast a
 * token-expired action, which the tests count among the application's sent broadcasts.
 */
package cn.fendedex.assistant.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import cn.fendedex.assistant.http.base.BaseService;
import cn.fendedex.assistant.http.base.request.ApiResponse;
import cn.fendedex.assistant.util.codec.PayloadCodec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.List;

/** The rules the transport rests on: the codec, validateMessage and ApiResponse. */
@RunWith(RobolectricTestRunner.class)
public class TransportTest {
    /**
     * Action of the broadcast sent when the server reports an expired login; broadcasts() filters
     * on it.
     */
    private static final String TOKEN_EXPIRED = "cn.fendedex.assistant.action.TOKEN_EXPIRED";

    @Test
    public void codecRoundTripAndHeaderCheck() {
        String text = "{\"service\":\"app.init\",\"name\":\"梦幻西游\"}";
        byte[] encoded = PayloadCodec.encode(text.getBytes(StandardCharsets.UTF_8));
        // hasHeader tells encoded payloads apart from plain JSON, which must not pass, and it
        // returns false for null.
        assertTrue(PayloadCodec.hasHeader(encoded));
        StringBuffer out = new StringBuffer();
        assertTrue(PayloadCodec.decode(encoded, out));
        assertEquals(text, out.toString());

        assertFalse(PayloadCodec.hasHeader(null));
        assertFalse(PayloadCodec.hasHeader("{\"code\":0}".getBytes(StandardCharsets.UTF_8)));
        // Flipping bits in a middle byte must either make decode fail or yield different text; the
        // assertion accepts both outcomes.
        byte[] broken = encoded.clone();
        broken[broken.length / 2] ^= 0x55;
        StringBuffer none = new StringBuffer();
        assertFalse(PayloadCodec.decode(broken, none) && text.equals(none.toString()));
    }

    @Test
    public void validateMessageCodes() throws Exception {
        // Empty text, an empty object and an array are rejected by returning false, not by
        // throwing.
        assertFalse(BaseService.validateMessage(""));
        assertFalse(BaseService.validateMessage("{}"));
        assertFalse(BaseService.validateMessage("[]"));
        assertTrue(BaseService.validateMessage("{\"code\":0,\"msg\":\"ok\",\"data\":{}}"));
        // Code 1 throws with msg as the exception message and sends no broadcast. Code 501 below
        // throws too and also sends exactly one broadcast.
        try {
            BaseService.validateMessage("{\"code\":1,\"msg\":\"密码错误\"}");
            fail();
        } catch (Exception e) {
            assertEquals("密码错误", e.getMessage());
        }
        assertTrue(broadcasts().isEmpty());
        try {
            BaseService.validateMessage("{\"code\":501,\"msg\":\"登录已过期\"}");
            fail();
        } catch (Exception e) {
            assertEquals("登录已过期", e.getMessage());
        }
        assertEquals(1, broadcasts().size());
    }

    @Test
    public void apiResponseFailures() throws Exception {
        ApiResponse ok = new ApiResponse("app.init", "{\"id\":1,\"code\":0,\"msg\":\"\",\"data\":{\"si\":\"x\"}}");
        assertTrue(ok.isSuccess());
        assertEquals("x", ok.getData().getString("si"));

        // A body without id counts as failure with the generic bad-data message, even though code
        // is 0.
        ApiResponse missingId = new ApiResponse("app.init", "{\"code\":0,\"msg\":\"\",\"data\":{}}");
        assertFalse(missingId.isSuccess());
        assertEquals("服务器返回数据异常", missingId.getMsg());

        // failure builds the result used when no body arrived, carrying the no-response message.
        ApiResponse none = ApiResponse.failure("game.x");
        assertFalse(none.isSuccess());
        assertEquals("网络没有响应，请稍后再试", none.getMsg());

        assertTrue(broadcasts().isEmpty());
        // Code 502 also triggers the expired broadcast when parsed by ApiResponse.
        ApiResponse expired = new ApiResponse("gift.get_gift", "{\"id\":1,\"code\":502,\"msg\":\"过期\",\"data\":{}}");
        assertFalse(expired.isSuccess());
        assertEquals(1, broadcasts().size());
    }

    /**
     * Collects only the token-expired intents among everything the application broadcast during
     * the test.
     */
    private static List<Intent> broadcasts() {
        Application app = RuntimeEnvironment.getApplication();
        List<Intent> found = new java.util.ArrayList<Intent>();
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (TOKEN_EXPIRED.equals(i.getAction())) {
                found.add(i);
            }
        }
        return found;
    }
}
