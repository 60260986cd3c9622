/*
 * Calls app classes directly, with no screen involved. It checks RetrofitClient's reuse of service
 * instances per base URL and header variant, ByteStringUtil's check codes and its Unicode escaping
 * in both directions, and ResBlueTooth equality when a name is null.
 */
package com.ixrolix.minan;

import com.ixrolix.minan.config.UrlConfig;
import com.ixrolix.minan.http.RetrofitClient;
import com.ixrolix.minan.model.res.ResBlueTooth;
import com.ixrolix.minan.reqService.InfoService;
import com.ixrolix.minan.utils.ByteStringUtil;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

/**
 * 请求的组装与复用、蓝牙报文的校验位与编码
 */
public class UtilsTest extends AppCase {

    @Test
    public void servicesAreReusedPerClientAndSendTheirParameters() {
        String url = UrlConfig.getInstance().getBaseUrl();
        InfoService plain = RetrofitClient.getService(url, InfoService.class);
        // assertSame: a second getService call for the same URL and interface must hand back the
        // cached instance, not a new proxy.
        assertSame(plain, RetrofitClient.getService(url, InfoService.class));
        assertNotSame("a service with the token header is another client", plain, RetrofitClient.getHeadService(url, InfoService.class));
        // Call.request() only builds the HTTP request without executing it, so the second argument
        // can be read back as the commentId query parameter without any network traffic.
        assertEquals("7", plain.articleComment("1", "7", "好文", 3).request().url().queryParameter("commentId"));
    }

    @Test
    public void checkCodesAreTwoHexDigitsAndUnicodeRoundTrips() throws Exception {
        // A one-byte input comes back unchanged, keeping its leading zero as in 0A.
        assertEquals("80", ByteStringUtil.genarateCheckMaPwd("80"));
        assertEquals("0A", ByteStringUtil.genarateCheckMaPwd("0A"));
        // One byte is appended, and both expectations equal the XOR of the input bytes: 01^02^0C =
        // 0F and A1^B2^C3 = D0.
        assertEquals("01020C0F", ByteStringUtil.genarateCheckResult("01020C"));
        assertEquals("A1B2C3D0", ByteStringUtil.genarateCheckResult("A1B2C3"));
        // Mixes a control character, a CJK character and an accented Latin letter, so the round
        // trip covers ASCII and non-ASCII code points.
        String text = "a\n中é";
        assertEquals(text, ByteStringUtil.unicodeToString(ByteStringUtil.strToUnicode(text)));
    }

    @Test
    public void bluetoothEntriesWithoutNameCompare() {
        // A null name on one side must compare unequal rather than throw, and two null names with
        // the same address must be equal.
        assertFalse(new ResBlueTooth(null, "AA:BB", "").equals(new ResBlueTooth("MINAN", "AA:BB", "")));
        assertEquals(new ResBlueTooth(null, "AA:BB", ""), new ResBlueTooth(null, "AA:BB", ""));
    }
}
