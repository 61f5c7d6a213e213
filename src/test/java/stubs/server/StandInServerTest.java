package stubs.server;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class StandInServerTest {
    private final StandInServer server = new StandInServer();
    private String base;

    @Before
    public void setUp() throws Exception {
        base = server.start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private JsonElement call(String method, String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        c.setRequestMethod(method);
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) { out.write(json.getBytes(StandardCharsets.UTF_8)); }
        }
        assertEquals(200, c.getResponseCode());
        JsonObject body = JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        assertEquals(200, body.get("code").getAsInt());
        return body.get("data");
    }

    @Test
    public void savedPeriodAndReadFlagComeBackInLaterAnswers() throws Exception {
        assertEquals(0, call("GET", "/dortalor/api/v1/periods", null).getAsJsonObject().getAsJsonArray("daysList").size());
        call("POST", "/dortalor/api/v1/periods", "[{\"periodStartDate\":\"2025-03-01T00:00:00Z\",\"interval\":5},"
                + "{\"periodStartDate\":\"2025-03-30T00:00:00Z\",\"interval\":4}]");
        JsonObject calendar = call("GET", "/dortalor/api/v1/periods", null).getAsJsonObject();
        JsonObject first = calendar.getAsJsonArray("daysList").get(0).getAsJsonObject();
        assertEquals("2025-03-01T00:00:00Z", first.get("periodStartDate").getAsString());
        assertEquals("2025-03-05T00:00:00Z", first.get("periodEndDate").getAsString());
        assertEquals(29, first.get("effectiveCycle").getAsInt());
        assertEquals(2, calendar.getAsJsonArray("daysList").size());

        String list = "/m/push/api/v1/member/pushes?linkType=all&page=0";
        JsonObject item = call("GET", list, null).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals(false, item.get("isClicked").getAsBoolean());
        call("POST", "/m/push/api/v1/member/pushes/click", "{\"pushSndSeq\":\"" + item.get("pushSeq").getAsString() + "\"}");
        assertEquals(true, call("GET", list, null).getAsJsonArray().get(0).getAsJsonObject().get("isClicked").getAsBoolean());
    }
}
