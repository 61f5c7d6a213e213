package com.quavifen.api;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class QuavifenTest {

    private static String send(String base, String query) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base + "/quavifen?" + query).openConnection();
        return new String(c.getInputStream().readAllBytes()).replaceAll(".*key=(K\\d+).*", "$1");
    }

    /** An empty reply is retried (retry 1: two requests), then the run ends with the command's RecvNull code. */
    @Test
    public void emptyRepliesAreRetriedThenTheRunGivesUp() throws Exception {
        AtomicInteger requests = new AtomicInteger();
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", ex -> { requests.incrementAndGet(); ex.sendResponseHeaders(200, -1); ex.close(); });
        http.start();
        try {
            Property property = Property.getDefaultInstance().clone();
            property.setProtocol("http");
            property.setHost("127.0.0.1");
            property.setPort(http.getAddress().getPort());
            property.setTimeout(1);
            property.setServiceID("service_1");
            property.setActionID("act_10");
            BlockingQueue<Quavifen.EvnetCode> events = new LinkedBlockingQueue<>();
            Quavifen quavifen = new Quavifen(property);
            quavifen.setListener((q, code) -> events.add(code), true);
            quavifen.Begin();

            Quavifen.EvnetCode code = events.poll(10, TimeUnit.SECONDS);
            assertEquals(Quavifen.EvnetCode.ErrorGetTIDCheckEnter, code);
            assertEquals(Code.ErrorTidCheckEnterRecvNull, code.getErrorCcode());
            assertEquals(2, requests.get());
        } finally {
            http.stop(0);
        }
    }

    /** Behind two keys: Continue with the position from the server, Success once the keys ahead have left. */
    @Test
    public void busyPageWaitsForItsTurnThenLetsThrough() throws Exception {
        StandInServer server = new StandInServer();
        server.setQueueCapacity(1);
        String base = server.start(0);
        try {
            String first = send(base, "opcode=1&sid=service_1&aid=act_10");
            String second = send(base, "opcode=1&sid=service_1&aid=act_10");
            Property property = Property.getDefaultInstance();
            property.setProtocol("http");
            property.setHost("127.0.0.1");
            property.setPort(Integer.parseInt(base.substring(base.lastIndexOf(':') + 1)));
            property.setTimeout(3);
            BlockingQueue<Integer> waits = new LinkedBlockingQueue<>();
            BlockingQueue<Quavifen.EvnetCode> results = new LinkedBlockingQueue<>();
            Quavifen.BEGIN("service_1", "act_10", (q, code) -> {
                if (code == Quavifen.EvnetCode.Continue) waits.add(q.getContinueData().getCurrentWaitCount());
                else if (code != Quavifen.EvnetCode.ContinueInterval) results.add(code);
            }, (Quavifen.Listener) null);

            assertEquals(Integer.valueOf(1), waits.poll(10, TimeUnit.SECONDS));
            send(base, "opcode=4&key=" + first);
            while (waits.poll(10, TimeUnit.SECONDS) != 0) { }
            send(base, "opcode=4&key=" + second);
            assertEquals(Quavifen.EvnetCode.Success, results.poll(10, TimeUnit.SECONDS));
            assertEquals(0, results.size());
        } finally {
            Quavifen.END();
            server.stop();
        }
    }
}
