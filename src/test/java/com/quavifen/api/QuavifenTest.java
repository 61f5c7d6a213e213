/*
 * Runs Quavifen and its http Client against a JDK HttpServer on a free loopback port, stopping the
 * server in finally. The first test answers every request with an empty 200 and counts the
 * requests. It then reads the first event the listener reports through a blocking queue. The
 * second test delays its reply and checks that Client.excute waits for it after clear().
 */
package com.quavifen.api;

import static org.junit.Assert.assertEquals;

import com.quavifen.api.http.Client;
import com.sun.net.httpserver.HttpServer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuavifenTest {

    /** An empty reply is retried (retry 1: two requests), then the run ends with the command's RecvNull code. */
    @Test
    public void emptyRepliesAreRetriedThenTheRunGivesUp() throws Exception {
        AtomicInteger requests = new AtomicInteger();
        // Port 0 lets the system pick a free port; read it back from getAddress().
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // A length of -1 sends headers with no body, so each reply is empty.
        http.createContext("/", ex -> { requests.incrementAndGet(); ex.sendResponseHeaders(200, -1); ex.close(); });
        http.start();
        try {
            // The property is cloned so the changes below leave the default instance as it is.
            Property property = Property.getDefaultInstance().clone();
            property.setProtocol("http");
            property.setHost("127.0.0.1");
            property.setPort(http.getAddress().getPort());
            property.setTimeout(1);
            property.setServiceID("service_1");
            property.setActionID("act_10");
            BlockingQueue<Quavifen.EvnetCode> events = new LinkedBlockingQueue<>();
            Quavifen quavifen = new Quavifen(property);
            // Each event code is queued, so the test thread can block until the first one arrives.
            quavifen.setListener((q, code) -> events.add(code), true);
            quavifen.Begin();

            // poll returns null after 10 seconds with no event, which then fails the assertion.
            Quavifen.EvnetCode code = events.poll(10, TimeUnit.SECONDS);
            assertEquals(Quavifen.EvnetCode.ErrorGetTIDCheckEnter, code);
            assertEquals(Code.ErrorTidCheckEnterRecvNull, code.getErrorCcode());
            // Two requests: the first one plus a single retry.
            assertEquals(2, requests.get());
        } finally {
            http.stop(0);
        }
    }

    /** With no timeout set (a cleared client: -1), the plain GET waits for the reply instead of giving up at once. */
    @Test
    public void aGetWithNoTimeoutWaitsForTheReply() throws Exception {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", ex -> {
            // The 300 ms delay fails a client that gives up at once.
            try { Thread.sleep(300); } catch (InterruptedException ignored) { }
            // A length of 2 matches the two bytes of "ok".
            ex.sendResponseHeaders(200, 2);
            ex.getResponseBody().write("ok".getBytes());
            ex.close();
        });
        http.start();
        try {
            // excute is called statically, so the test relies on clear() on a throwaway instance
            // to affect it.
            new Client().clear();
            assertEquals("ok", Client.excute("http://127.0.0.1:" + http.getAddress().getPort() + "/"));
        } finally {
            http.stop(0);
        }
    }
}
