/*
 * Starts the app inside Robolectric the way a device would. It creates the app's data folder so
 * device files can be written, marks external storage as mounted, and starts the activity the
 * manifest names as launcher. The start test then draws that activity's window into a bitmap and
 * writes it as a PNG under target. Other tests reuse launch as their entry point.
 */
package com.Ralviza;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as a phone would: Android's part (the app's data folder, a mounted card), then
 * the manifest's launcher activity; saves a picture of its screen. Run: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	public static Activity launch() throws Exception {
		new File("/data/data/com.Ralviza/").mkdirs();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Context app = RuntimeEnvironment.getApplication();
		// The launcher comes from the package manager, not a class name, so the test follows the
		// manifest.
		Intent main = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<?> launcher = Class.forName(main.getComponent().getClassName());
		// setup takes the activity through create, start and resume.
		return Robolectric.buildActivity(launcher.asSubclass(Activity.class), main).setup().get();
	}

	@Test
	public void start() throws Exception {
		View screen = launch().getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File png = new File("target/screen.png");
		FileOutputStream out = new FileOutputStream(png);
		assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
		out.close();
		System.out.println("Screen of the app: " + png.getAbsolutePath());
	}
}
