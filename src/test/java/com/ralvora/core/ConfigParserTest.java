/*
 * Fetches the all-config response over HttpURLConnection, parses it with ConInfoParser and checks
 * the contents. It checks the sizes of the five category lists, one sq name and URL, and one mys
 * URL.
 */
package com.ralvora.core;

import static org.junit.Assert.assertEquals;

import com.ralvora.model.ConInfoListEntity;
import com.ralvora.parse.ConInfoParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.StubServer;

/** The category config as the server sends it, read by ConInfoParser into the five lists. */
@RunWith(RobolectricTestRunner.class)
public class ConfigParserTest {

    @Test
    public void parsesTheServersConfig() throws Exception {
        // Started before the request, which succeeds only if StubServer answers this host.
        StubServer.ensureStarted();
        HttpURLConnection c = (HttpURLConnection) new URL(
                "http://www.music-site.example/codeindex.php?d=android&c=allconfig&m=mbconfig").openConnection();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            // Copies the whole body, and the try-with-resources block closes the stream
            // afterwards.
            in.transferTo(body);
        }
        // The body is decoded as UTF-8 so that the Chinese names compare equal below.
        ConInfoListEntity config = (ConInfoListEntity) new ConInfoParser().parse(body.toString("UTF-8")).getEntity();
        // Expected counts are yp 10, sq 10, pno 10, indC 2 and mys 4. A change to the server's
        // config data must update them.
        assertEquals(10, config.getYp().size());
        assertEquals(10, config.getSq().size());
        assertEquals(10, config.getPno().size());
        assertEquals(2, config.getIndC().size());
        assertEquals(4, config.getMys().size());
        assertEquals("达人", config.getSq().get(1).getName());
        assertEquals("http://www.pianoapp.example/codeindex.php?c=sqdaren&m=getDarenLb", config.getSq().get(1).getUrl());
        assertEquals("http://www.pianoapp.example/codeindex.php?d=android&c=payment&m=getff", config.getMys().get(3).getUrl());
    }
}
