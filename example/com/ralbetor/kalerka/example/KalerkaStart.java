/*
 * Runs the app once as a JUnit test so its main screen can be inspected on the desktop. The card
 * and Wi-Fi are prepared first, then Robolectric creates, starts and resumes MainActivity. The
 * decor view is walked to print what it shows, then drawn into a bitmap and written as a PNG;
 * native graphics mode is what makes that drawing produce real pixels.
 */
package com.ralbetor.kalerka.example;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralbetor.kalerka.activity.MainActivity;
import com.ralbetor.kalerka.stubs.LedCard;
import com.ralbetor.kalerka.stubs.PhoneWifi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start, with Robolectric as its host: starts the LED card stand-in, joins the phone to
 * the card's Wi-Fi KL_0281, launches MainActivity (Robolectric creates KalerkaApp from the
 * manifest), prints the main screen's texts and saves its picture as target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KalerkaStart {

	@Test
	public void start() throws Exception {
		LedCard.start();
		PhoneWifi.join(RuntimeEnvironment.getApplication(), "KL_0281");
		// The card is started and the network joined before this call, so both are in place while
		// the activity is created and resumed.
		Activity main = Robolectric.setupActivity(MainActivity.class);
		View screen = main.getWindow().getDecorView();
		print(screen);
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		// The target folder must already exist, or FileOutputStream throws and the run fails.
		try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("main screen saved as target/main-screen.png");
	}

	/**
	 * Walks the tree depth first. Hidden views and their whole subtrees are skipped. A non-empty
	 * TextView, buttons and edit fields included, prints its text. A Spinner prints its selected
	 * item in brackets and is never walked into. Any other group recurses into its children.
	 */
	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("main screen: " + ((TextView) view).getText());
		} else if (view instanceof Spinner && ((Spinner) view).getSelectedItem() != null) {
			System.out.println("main screen: [" + ((Spinner) view).getSelectedItem() + "]");
		} else if (view instanceof ViewGroup && !(view instanceof Spinner)) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
