package com.melralix;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.swing.JFrame;

/**
 * The host's part that every test needs: the engine stand-in loaded, a
 * scratch folder for a home directory, a canvas shown in a frame.
 */
public final class TestHost {

	/**
	 * Guarded by the class lock of the synchronized method.
	 */
	private static boolean loaded;

	/** Loads the engine stand-in that the build made, once per JVM. */
	public static synchronized void loadEngine() {
		if (loaded) return;
		// The property melralix.engine overrides the path; System.load() needs an absolute path.
		System.load(new File(System.getProperty("melralix.engine", "target/libmelralixengine.so")).getAbsolutePath());
		// Set only after a successful load, so a failed load is tried again on the next call.
		loaded = true;
	}

	/** A new empty folder; refreshProfile() may clear it. */
	public static File scratchFolder() throws IOException {
		File dir = Files.createTempDirectory("melralix-test").toFile();
		// deleteOnExit() removes the folder only if it is empty at exit.
		dir.deleteOnExit();
		return dir;
	}

	/** Shows the component in a frame of its own, as a host does. */
	public static JFrame show(Component component) {
		JFrame frame = new JFrame();
		frame.getContentPane().add(component);
		frame.setSize(640, 480);
		frame.setVisible(true);
		return frame;
	}

	/** Waits up to ten seconds for a condition the engine's callbacks make true. */
	public static boolean waitFor(Condition condition) throws InterruptedException {
		// 500 polls of 20 ms make ten seconds. The check after the loop counts the final state.
		for (int i = 0; i < 500 && !condition.holds(); i++) {
			Thread.sleep(20);
		}
		return condition.holds();
	}

	public interface Condition {
		boolean holds();
	}
}
