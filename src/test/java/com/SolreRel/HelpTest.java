/*
 * Checks that the help tab loads a help page chosen by the default locale. For US English,
 * simplified Chinese and traditional Chinese, it launches the app, opens help, and compares the
 * WebView's last URL with the expected asset. It also checks that the asset's text contains that
 * language's word for help.
 */
package com.SolreRel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.util.Locale;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {
	/**
	 * Locale.setDefault changes the whole JVM, so the starting locale is saved here and restored
	 * after each test.
	 */
	private final Locale locale = Locale.getDefault();

	@Before
	public void setUp() {
		Host.setUp();
	}

	@After
	public void tearDown() {
		Locale.setDefault(locale);
	}

	@Test
	public void helpLoadsThePageForTheLocale() throws Exception {
		Locale[] locales = { Locale.US, Locale.SIMPLIFIED_CHINESE, Locale.TRADITIONAL_CHINESE };
		String[] pages = { "about_en.html", "about_ch.html", "about_ch_TW.html" };
		String[] words = { "Help", "帮助", "說明" };
		for (int i = 0; i < locales.length; i++) {
			Locale.setDefault(locales[i]);
			MainActivity main = Host.launch().get();
			main.findViewById(R.id.all_bottom_help).performClick();
			HelpActivity help = (HelpActivity) MainTabsTest.shown(main);

			WebView web = (WebView) help.findViewById(R.id.h_webView);
			String url = shadowOf(web).getLastLoadedUrl();
			assertEquals("file:///android_asset/" + pages[i], url);
			try (InputStream page = help.getAssets().open(pages[i])) {
				// With "\A" as the delimiter, the whole stream is read as a single token.
				String text = new Scanner(page, "UTF-8").useDelimiter("\\A").next();
				assertTrue(pages[i], text.contains(words[i]));
			}
		}
	}
}
