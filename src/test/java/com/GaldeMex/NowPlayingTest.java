/*
 * Checks the path from an ICY stream to the screen against a real HTTP server on the loopback
 * interface. The service's metadata thread reads titles and a cover address from that server, and
 * the posted refresh updates the activity's views. Each connection is answered on its own thread
 * according to its path: the cover image, a plain stream without metadata, or a metadata stream.
 * Two latches let the test hold back the second title and learn that the plain stream was
 * requested. The server and reader run on real threads while the looper runs on simulated time, so
 * every wait advances both clocks.
 */
package com.GaldeMex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.GaldeMex.activities.MainActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.listeners.ImageTransform;
import service.ServiceHolder;

/** Plays from a small ICY server on 127.0.0.1 that sends two titles and a cover. */
@RunWith(RobolectricTestRunner.class)
public class NowPlayingTest {
    /**
     * Holds the second metadata block until the first title and cover have been checked.
     */
    private final CountDownLatch sendSecondTitle = new CountDownLatch(1);
    /**
     * Counted down when /plain is requested, so the test knows the stream was opened.
     */
    private final CountDownLatch streamRequested = new CountDownLatch(1);
    private ServerSocket server;
    private MainActivity activity;
    private String base;

    @Before
    public void start() throws Exception {
        // Port 0 takes any free port; the socket listens on loopback only, with a backlog of 5.
        server = new ServerSocket(0, 5, java.net.InetAddress.getLoopbackAddress());
        base = "http://127.0.0.1:" + server.getLocalPort();
        Thread serving = new Thread(this::serve);
        // A daemon thread, so a thread still blocked in accept never keeps the JVM running.
        serving.setDaemon(true);
        serving.start();
        activity = AppStart.launch().get();
        // The play at start plays the default stream; the tests then switch to this server's.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    @After
    public void close() throws Exception {
        // Stopping clears mediaPlayer, so the metadata thread leaves at its next block. Closing
        // the server socket makes accept throw, which ends serve.
        ServiceHolder.service.stop();
        server.close();
    }

    private void serve() {
        try {
            while (true) {
                Socket socket = server.accept();
                new Thread(() -> answer(socket)).start();
            }
        } catch (Exception closed) {
            // The test is over.
        }
    }

    private void answer(Socket socket) {
        try (socket; OutputStream out = socket.getOutputStream()) {
            // The request line is method, path and version, so element 1 is the path; the headers
            // are never read.
            String path = new BufferedReader(new InputStreamReader(socket.getInputStream())).readLine().split(" ")[1];
            if (path.equals("/cover.png")) {
                // Any PNG serves as the cover; the file path is relative to the working directory.
                byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/ic_play.png"));
                out.write(("HTTP/1.0 200 OK\r\nContent-Type: image/png\r\nContent-Length: " + png.length + "\r\n\r\n").getBytes());
                out.write(png);
            } else if (path.equals("/plain")) {
                // This response has no icy-metaint header, so readMetadata finds 0 and returns,
                // which the second test relies on.
                streamRequested.countDown();
                out.write("HTTP/1.0 200 OK\r\nContent-Type: audio/mpeg\r\n\r\n".getBytes());
                out.write(new byte[64]);
            } else {
                // With icy-metaint 8, every block is 8 audio bytes, then a length byte, then the
                // metadata, which is the layout writeBlock produces.
                out.write("HTTP/1.0 200 OK\r\nContent-Type: audio/mpeg\r\nicy-metaint: 8\r\n\r\n".getBytes());
                writeBlock(out, "StreamTitle='Primeira faixa';StreamUrl='" + base + "/cover.png';");
                // Waits for the test's signal, but goes on by itself after 10 seconds.
                sendSecondTitle.await(10, TimeUnit.SECONDS);
                // This block has only StreamTitle, so the cover address must survive from the
                // previous block.
                writeBlock(out, "StreamTitle='Segunda faixa';");
            }
        } catch (Exception closed) {
            // The client went away.
        }
    }

    private static void writeBlock(OutputStream out, String metadata) throws Exception {
        byte[] text = metadata.getBytes(StandardCharsets.UTF_8);
        // Rounds up to whole 16-byte units. The second title's text is 13 + 13 + 2 = 28 bytes,
        // giving 2 units and 32 padded bytes.
        int blocks = (text.length + 15) / 16;
        byte[] padded = new byte[blocks * 16];
        System.arraycopy(text, 0, padded, 0, text.length);
        // The 8 audio bytes that icy-metaint announces come first.
        out.write(new byte[8]);
        // write(int) sends only the low byte, so one block can hold at most 255 units, or 4080
        // bytes.
        out.write(blocks);
        out.write(padded);
        out.flush();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of 20 ms, about 10 seconds, before the assertion reports the failure.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idleFor(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Lets real and simulated time pass alike, so other threads' work reaches the screen. */
    private static void idleFor(long millis) throws InterruptedException {
        // Real sleep lets the server and metadata threads run; the looper then runs what they
        // posted, such as refresh.
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String track() {
        return MainActivity.nowPlayingText.getText().toString();
    }

    private static Bitmap shown(ImageView view) {
        // Null when the view shows nothing or shows a drawable that is not a bitmap.
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
    }

    @Test
    public void showsEachTitleAndTheCoverFromTheStream() throws Exception {
        // Any path other than /cover.png and /plain gets the metadata stream.
        activity.streamUrl = base + "/stream";
        // Registers the url with the shadow media player so that play accepts it.
        AppStart.acceptStream(activity.streamUrl);
        activity.playButton.performClick();
        waitFor(() -> track().equals("Primeira faixa"));
        // Both views get their cover from the first block's StreamUrl.
        waitFor(() -> shown(MainActivity.coverImage) != null && shown(MainActivity.backgroundImage) != null);
        ImageView background = MainActivity.backgroundImage;
        // The background's bitmap must match the view's exact size.
        assertEquals(background.getWidth(), shown(background).getWidth());
        assertEquals(background.getHeight(), shown(background).getHeight());
        sendSecondTitle.countDown();
        waitFor(() -> track().equals("Segunda faixa"));

        // 200 by 100 into 100 by 100: scale = min(100/200, 100/100) = 0.5, giving 100 by 50 with
        // nothing cropped.
        Bitmap fitted = new ImageTransform().transform(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888), 100, 100);
        assertEquals(100, fitted.getWidth());
        assertEquals(50, fitted.getHeight());
    }

    @Test
    public void streamWithoutMetadataAndEmptyCoverLeaveTheScreenAsItWas() throws Exception {
        // A known text that proves nothing overwrites it.
        MainActivity.nowPlayingText.setText("Rádio");
        activity.streamUrl = base + "/plain";
        AppStart.acceptStream(activity.streamUrl);
        activity.playButton.performClick();
        // Ensures the stream has been requested before the checks below run.
        assertTrue(streamRequested.await(10, TimeUnit.SECONDS));
        // Leaves room for a refresh to be posted and run, if one were coming.
        idleFor(200);
        // Playback goes on even though the stream carries no metadata.
        assertTrue(ServiceHolder.service.isPlaying());
        assertEquals("Rádio", track());

        // An empty address loads nothing, so both images stay without a drawable.
        MainActivity.loadCoverArt("");
        idleFor(200);
        assertNull(MainActivity.coverImage.getDrawable());
        assertNull(MainActivity.backgroundImage.getDrawable());
    }
}
