/*
 * Starts the launcher activity, follows the intent it starts into the main menu, lets the menu
 * settle and draws its decor view into target/start.png. Native graphics mode makes the drawing
 * produce real pixels. The order matters: pause the choreographer, build the menu, clear the pulse
 * animation, then resume it.
 */
package com.caldara.game.portugues.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import app.quiz2.res.Ids;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Not a test: README's start command. Starts the launcher as Android does, follows it to the screen
 * it opens and saves a picture of that screen to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartShot {

	@Test
	public void start() throws Exception {
		Activity splash = Robolectric.buildActivity(InicioActivity.class).setup().get();
		// The launcher's own intent is reused, so the menu gets the same extras it would on a real
		// start.
		Intent next = shadowOf(splash).getNextStartedActivity();
		// The menu's main button pulses without end; the choreographer is held while it starts and
		// the pulse is stopped, else the looper never goes idle (see MenuPrincipalActivityTest).
		ShadowChoreographer.setPaused(true);
		Activity screen = Robolectric.buildActivity(MenuPrincipalActivity.class, next).setup().get();
		screen.findViewById(Ids.mainButton).clearAnimation();
		ShadowChoreographer.setPaused(false);
		// Two seconds of virtual time let pending layout and drawing run before the capture.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		View v = screen.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size; createBitmap throws if either size is
		// 0.
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		// The path is relative to the working directory, and FileOutputStream fails if target does
		// not exist.
		try (FileOutputStream o = new FileOutputStream("target/start.png")) {
			b.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
	}
}
