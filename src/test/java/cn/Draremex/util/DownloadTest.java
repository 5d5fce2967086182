/*
 * Serves a random 300 KB file from a local HTTP server that answers only POST requests. The first
 * test follows GameApp.Down into ProgressAppDown and checks the saved bytes, the progress bar and
 * the installer intent. The second test covers HttpTool's null returns and its plain stream save.
 */
package cn.Draremex.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.Draremex.zjs.MainActivity;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

	private final byte[] apk = new byte[300 * 1024];
	private HttpServer server;
	private String url;

	@Before
	public void serve() throws Exception {
		// A fixed seed gives the same bytes on every run.
		new Random(7).nextBytes(apk);
		// Port 0 lets the system choose a free port, which is read back into url below.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/zjs.apk", exchange -> {
			exchange.getRequestBody().readAllBytes();
			boolean post = "POST".equals(exchange.getRequestMethod());
			// A length of -1 sends no body, so a GET gets a bare 405.
			exchange.sendResponseHeaders(post ? 200 : 405, post ? apk.length : -1);
			try (OutputStream out = exchange.getResponseBody()) {
				if (post) {
					out.write(apk);
				}
			}
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort();
		// Marks external storage as mounted for the code that saves under HttpTool.getSDPath.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void stop() {
		server.stop(0);
	}

	@Test
	public void downSavesTheUpdateShowingProgressAndInstallsIt() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		GameApp.Down(url + "/zjs.apk");
		Intent intent = shadowOf(main).getNextStartedActivity();
		ProgressAppDown down = Robolectric.buildActivity(ProgressAppDown.class, intent).setup().get();
		ViewGroup layout = (ViewGroup) ((ViewGroup) down.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(layout.getChildAt(0) instanceof TextView);
		ProgressBar bar = (ProgressBar) layout.getChildAt(1);

		// Pumps the main looper until ProgressAppDown finishes, which happens after the save.
		EngineLog.until(down::isFinishing, "the download to finish");
		File saved = new File(HttpTool.getSDPath(), "zjs.apk");
		assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
		// The bar's maximum is 300 for 300 × 1024 bytes, so it counts kilobytes; only a lower
		// bound is checked on its final progress.
		assertEquals(300, bar.getMax());
		assertTrue(bar.getProgress() >= 100);
		Intent install = shadowOf(down).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(saved), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	@Test
	public void httpToolErrorPathsAndPlainSave() throws Exception {
		// /missing is not a registered context, so the server answers 404 and getHttpEntity gives
		// null, as it does for a null URL.
		assertNull(HttpTool.getHttpEntity(url + "/missing"));
		assertNull(HttpTool.getHttpEntity(null));

		File plain = new File(HttpTool.getSDPath(), "plain.bin");
		HttpTool.save(new ByteArrayInputStream(apk), plain.getPath());
		assertArrayEquals(apk, Files.readAllBytes(plain.toPath()));
	}
}
