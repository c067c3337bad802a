package com.evvalio.ring;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start on its host here: runs the splash as a launcher would, follows it into
 * MainActivity, prints what is on screen and writes target/start.png. Run with the README's start
 * command; its name keeps it out of the plain test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends HostSetup {

	@Test
	public void start() throws Exception {
		System.out.println("Screen: FirstActivity");
		Activity main = startApp();
		TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
		System.out.println("Screen: " + main.getClass().getSimpleName() + ", tab " + tabs.getCurrentTabTag());
		int[] trackNameIds = { R.id.tv1t1, R.id.tv2t1, R.id.tv3t1, R.id.tv4t1 };
		for (int id : trackNameIds) {
			System.out.println("  track: " + ((TextView) main.findViewById(id)).getText());
		}
		View screen = main.getWindow().getDecorView();
		// The decor view's laid-out size sets the bitmap size. At xhdpi (scale 2) the 360dp-wide
		// screen gives a bitmap 720 pixels wide.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		// This draw only yields real pixels because the class runs in native graphics mode.
		screen.draw(new Canvas(bitmap));
		// The directory is made first so that opening the file cannot fail on a missing target
		// folder. If it already exists, mkdirs returns false and that result is ignored.
		new File("target").mkdirs();
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			// PNG is lossless, so the quality value 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture: target/start.png");
	}
}
