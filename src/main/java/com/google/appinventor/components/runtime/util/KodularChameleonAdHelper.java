/*
 * Static helpers that build layout parameters, sizes, a touch-feedback background and actions for
 * a full-screen ad view with a top control bar. getControlLayoutParams sizes the bar to the
 * theme's action bar height and pushes it below the status bar with a top margin.
 * getButtonLayoutParams gives buttons that same height as their width. The size lookups catch
 * failures and fall back to fixed dp values, and no state is shared, so methods can be called in
 * any order.
 */
package com.google.appinventor.components.runtime.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

public class KodularChameleonAdHelper {

  public static LinearLayout.LayoutParams layoutParams() {
    return new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
  }

  /**
   * Example: with a 24 px status bar and a 56 px action bar, the bar is full width and 56 px tall,
   * and it starts 24 px from the top.
   */
  public static LinearLayout.LayoutParams getControlLayoutParams(Activity context) {
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT, KodularChameleonAdHelper.getActionBarHeight(context));
    lp.setMargins(0, KodularChameleonAdHelper.getStatusBarHeight(context), 0, 0);
    return lp;
  }

  /**
   * Width equals the control bar height, and the height fills the parent, so inside that bar each
   * button is square.
   */
  public static LinearLayout.LayoutParams getButtonLayoutParams(Activity context) {
    return new LinearLayout.LayoutParams(
        KodularChameleonAdHelper.getActionBarHeight(context),
        LinearLayout.LayoutParams.MATCH_PARENT);
  }

  public static ViewGroup.LayoutParams getWebViewLayoutParams() {
    return new ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
  }

  /**
   * The string is parsed as HTML and shown as button text, not loaded as an image; API 24 and
   * above need the explicit legacy mode flag.
   */
  public static void setButtonIcon(Button button, String imageURL) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      button.setText(Html.fromHtml(imageURL, Html.FROM_HTML_MODE_LEGACY));
    } else {
      button.setText(Html.fromHtml(imageURL));
    }
  }

  /**
   * Any failure while resolving the theme attribute yields null, so callers must handle a missing
   * background.
   */
  public static Drawable getSelectedItemDrawable(Activity context) {
    Drawable selectableItemBackground = null;
    try {
      int[] attrs = new int[] { android.R.attr.selectableItemBackground };
      TypedArray ta = context.obtainStyledAttributes(attrs);
      selectableItemBackground = ta.getDrawable(0);
      ta.recycle();
    } catch (Exception e) {
      return null;
    }
    return selectableItemBackground;
  }

  public static int getStatusBarHeight(Activity context) {
    int result = 0;
    try {
      int resourceId = context.getResources().getIdentifier(
          "status_bar_height", "dimen", "android");
      // A lookup that finds no such resource returns 0, so the height stays 0 here instead of
      // using the 25 dp fallback.
      if (resourceId > 0) {
        result = context.getResources().getDimensionPixelSize(resourceId);
      }
    } catch (Exception e) {
      result = KodularUnitUtil.DpToPixels(context, 25);
    }
    return result;
  }

  public static int getActionBarHeight(Activity context) {
    int result = 0;
    try {

      Resources.Theme theme = context.getTheme();

      int[] actionBarSizeAttr = new int[]{android.R.attr.actionBarSize};
      TypedArray a = theme.obtainStyledAttributes(actionBarSizeAttr);
      // Defaults to 0 if the theme lacks the attribute; the fractional pixel value is truncated
      // toward zero.
      result = (int) a.getDimension(0, 0);
      a.recycle();

    } catch (Exception e) {
      result = KodularUnitUtil.DpToPixels(context, 56);
    }
    return result;
  }

  public static void openWebpageExternal(Activity context, WebView webView) {
    try {
      Intent i = new Intent(Intent.ACTION_VIEW);
      // A null URL, or no app able to handle the intent, throws; the catch below only logs it.
      i.setData(Uri.parse(webView.getUrl()));
      context.startActivity(i);
      Log.i("Kodular Chameleon Ad", "Open chameleon ad in external browser now");
    } catch (Exception e) {
      Log.e("Kodular Chameleon Ad", "" + e.getMessage());
    }
  }

  public static boolean isConnected(Activity activity) {
    ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo info = cm.getActiveNetworkInfo();
    // A null NetworkInfo means there is no active network, so the device counts as offline.
    return info != null && info.isAvailable() && info.isConnected();
  }

  public static boolean isScreenOrientationPortrait(Activity context) {
    // Square and undefined orientations both count as not portrait.
    return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
  }
}
