package app.quavifen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.ralrivan.TestWaits.waitFor;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import app.databinding.LottieLoadingBinding;
import com.quavifen.api.Quavifen;
import com.ralrivan.R;
import java.net.URL;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class WaitingQueueControllerTest {

    /** Sends a queue command to the stand-in server; returns the key of its reply. */
    private static String send(String base, String query) throws Exception {
        String reply = new String(new URL(base + "/quavifen?" + query).openStream().readAllBytes());
        return reply.replaceAll(".*key=(K\\d+).*", "$1");
    }

    /** Behind two keys on a line that admits one: the waiting dialog shows the server's position 1, then closes and lets the user through. */
    @Test
    public void busyPageShowsTheWaitingDialogUntilItsTurn() throws Exception {
        StandInServer server = new StandInServer();
        server.setQueueCapacity(1);
        String base = server.start(0);
        System.setProperty("ralrivan.server", base);
        try {
            String first = send(base, "opcode=1&sid=service_1&aid=act_10");
            String second = send(base, "opcode=1&sid=service_1&aid=act_10");
            // Firebase Sessions' lifecycle messages throw under Robolectric (its service binds with no binder) and
            // Crashlytics' handler would end the process unless a default handler is there: print them instead.
            Thread.setDefaultUncaughtExceptionHandler((t, e) -> e.printStackTrace());
            AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            WaitingQueueController controller = new WaitingQueueController(activity);
            controller.initProperty();
            Quavifen.GET().setProperty(null); // as at the app's start: the run takes the settings just made
            controller.checkServiceDelay();

            Quavifen run = Quavifen.GET();
            waitFor(800, Duration.ZERO, () -> shown(activity) && run.getContinueData().getCurrentWaitCount() == 1);
            assertTrue(shown(activity));
            LottieLoadingBinding binding = DataBindingUtil.findBinding(dialog(activity).requireView());
            assertEquals(activity.getString(R.string.waiting_title_format, "1"), binding.textView7.getText().toString());

            send(base, "opcode=4&key=" + first);
            waitFor(800, Duration.ZERO, () -> run.getContinueData().getCurrentWaitCount() == 0);
            assertTrue(shown(activity));
            send(base, "opcode=4&key=" + second);
            waitFor(800, Duration.ZERO, () -> controller.getStateFlowData().getValue());
            assertTrue(controller.getStateFlowData().getValue());
            assertFalse(shown(activity));
        } finally {
            Quavifen.END();
            System.clearProperty("ralrivan.server");
            server.stop();
        }
    }

    private static Fragment dialog(AppCompatActivity activity) {
        return activity.getSupportFragmentManager().findFragmentByTag("QuavifenWaitingDialog");
    }

    private static boolean shown(AppCompatActivity activity) {
        return dialog(activity) != null && dialog(activity).isAdded();
    }
}
