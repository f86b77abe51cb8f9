/*
 * The README's example: the host's part of a program that shows a page in a
 * melralix canvas. Run it as the README says:
 *   java Example <engine library> <file, URL or HTML>
 */
import com.melralix.BrowserFactory;
import com.melralix.IMozillaBrowserCanvas;
import com.melralix.event.BrowserAdapter;
import com.melralix.event.BrowserEvent;
import com.melralix.event.NetworkAdapter;
import com.melralix.event.NetworkEvent;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;

public class Example {

	public static void main(String[] args) throws Exception {
		// System.load takes only an absolute path, so the engine library argument is resolved
		// against the working directory first.
		System.load(new File(args[0]).getAbsolutePath());
		// refreshProfile() clears the whole home directory: give it a folder of its own
		BrowserFactory.setHomeDirectory(Files.createTempDirectory("melralix").toFile());

		IMozillaBrowserCanvas canvas = BrowserFactory.spawnMozilla();
		// A count of one: the wait below ends at the first document-complete event or after 20
		// seconds.
		final CountDownLatch loaded = new CountDownLatch(1);
		canvas.addBrowserListener(new BrowserAdapter() {
			public void onURLChange(BrowserEvent e) {
				System.out.println("URL changed: " + e.getURL());
			}
			public void onTitleChange(BrowserEvent e) {
				System.out.println("title changed: " + e.getTitle());
			}
		});
		canvas.addNetworkListener(new NetworkAdapter() {
			public void onHttpResponse(NetworkEvent e) {
				System.out.println("response: " + e.getStatus() + " " + e.getStatusText());
			}
			public void onProgressChange(NetworkEvent e) {
				System.out.println("progress: " + e.getCurrentProgress() + "/" + e.getMaximumProgress());
			}
			public void onDocumentComplete(NetworkEvent e) {
				System.out.println("document complete");
				loaded.countDown();
			}
		});

		JFrame frame = new JFrame("melralix example");
		frame.getContentPane().add(canvas.getCanvas());
		frame.setSize(800, 600);
		frame.setVisible(true);

		String page = args[1];
		// Text starting with "<" is taken as markup, an existing path becomes a file: URI, and
		// anything else goes to loadURL as typed.
		if (page.startsWith("<")) {
			canvas.loadHTML(page, "");
		} else if (new File(page).exists()) {
			canvas.loadURL(new File(page).toURI().toString());
		} else {
			canvas.loadURL(page);
		}
		// The result of await is ignored, so a page that never completes is still reported after
		// 20 seconds.
		loaded.await(20, TimeUnit.SECONDS);

		System.out.println("title: " + canvas.getTitle());
		System.out.println("URL: " + canvas.getURL());
		System.out.println("elements: " + canvas.getDocument().getAll().getLength());
		// An optional third argument keeps the window open that many seconds; "5" sleeps 5000 ms.
		Thread.sleep(args.length > 2 ? Integer.parseInt(args[2]) * 1000L : 0);
		System.exit(0);
	}
}
