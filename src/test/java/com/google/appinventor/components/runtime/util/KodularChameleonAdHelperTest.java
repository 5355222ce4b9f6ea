/*
 * Robolectric tests for a static helper's layout sizes, HTML button labels, theme background,
 * external page opening, connectivity and orientation checks. Each test runs against a real
 * Activity that Robolectric builds. Shadows are used to read the intents that were started and to
 * set the active network.
 */
package com.google.appinventor.components.runtime.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The xhdpi qualifier gives a density of 2, so every pixel expectation below is twice a dp size.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class KodularChameleonAdHelperTest {
  /**
   * JUnit creates a fresh instance for each test, so every test gets its own newly set-up
   * activity.
   */
  private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

  @Test
  public void laysOutTheAdScreen() {
    assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, KodularChameleonAdHelper.layoutParams().height);
    assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, KodularChameleonAdHelper.getWebViewLayoutParams().width);
    LinearLayout.LayoutParams bar = KodularChameleonAdHelper.getControlLayoutParams(activity);
    // At density 2, 112 px is 56 dp. The bar's 48 px top margin equals the status bar height
    // checked in the next test.
    assertEquals(112, bar.height);
    assertEquals(48, bar.topMargin);
    assertEquals(112, KodularChameleonAdHelper.getButtonLayoutParams(activity).width);
  }

  @Test
  public void readsSystemBarHeightsAndFallsBackWhenTheThemeFails() {
    assertEquals(48, KodularChameleonAdHelper.getStatusBarHeight(activity));
    assertEquals(112, KodularChameleonAdHelper.getActionBarHeight(activity));
    // Only the theme lookup fails here, because the real resources are still lent. The helper must
    // therefore fall back, and the assertion expects the fallback to equal the themed value of
    // 112.
    Activity noTheme = new Activity() {
      @Override public Resources.Theme getTheme() { throw new IllegalStateException(); }
      @Override public Resources getResources() { return activity.getResources(); }
    };
    assertEquals(112, KodularChameleonAdHelper.getActionBarHeight(noTheme));
  }

  @Test
  public void showsHtmlAsButtonText() {
    Button button = new Button(activity);
    KodularChameleonAdHelper.setButtonIcon(button, "<b>&#10005;</b>");
    // Decimal 10005 is hex 2715, so the entity decodes to that one character and the bold tag adds
    // no text.
    assertEquals("\u2715", button.getText().toString());
  }

  @Test
  public void givesTheThemesSelectableBackground() {
    TypedValue value = new TypedValue();
    activity.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, value, true);
    // Drawable classes are compared rather than instances, since each getDrawable call may return
    // a new object.
    assertEquals(activity.getDrawable(value.resourceId).getClass(),
        KodularChameleonAdHelper.getSelectedItemDrawable(activity).getClass());
  }

  @Test
  public void opensTheLoadedPageOutsideAndNothingBeforeALoad() {
    WebView webView = new WebView(activity);
    KodularChameleonAdHelper.openWebpageExternal(activity, webView);
    // A fresh WebView has loaded nothing, so no activity start may be recorded.
    assertNull(shadowOf(activity).getNextStartedActivity());
    webView.loadUrl("https://ads.test/offer");
    KodularChameleonAdHelper.openWebpageExternal(activity, webView);
    Intent intent = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, intent.getAction());
    assertEquals("https://ads.test/offer", intent.getDataString());
  }

  @Test
  public void isConnectedOnlyOnAConnectedActiveNetwork() {
    ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
    shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    assertTrue(KodularChameleonAdHelper.isConnected(activity));
    shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
    assertFalse(KodularChameleonAdHelper.isConnected(activity));
    // A null active network must count as disconnected rather than throw.
    shadowOf(cm).setActiveNetworkInfo(null);
    assertFalse(KodularChameleonAdHelper.isConnected(activity));
  }

  @Test
  public void tellsPortraitFromLandscape() {
    assertTrue(KodularChameleonAdHelper.isScreenOrientationPortrait(activity));
    // New qualifiers apply only to activities built afterwards, which is why a second activity is
    // created instead of reusing the field.
    RuntimeEnvironment.setQualifiers("+land");
    Activity landscape = Robolectric.buildActivity(Activity.class).setup().get();
    assertFalse(KodularChameleonAdHelper.isScreenOrientationPortrait(landscape));
  }
}
