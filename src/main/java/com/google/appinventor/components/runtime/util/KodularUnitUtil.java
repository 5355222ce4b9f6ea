package com.google.appinventor.components.runtime.util;

import android.content.Context;

/**
 * Unit conversions for the Kodular components.
 */
public class KodularUnitUtil {

  /** Density-independent pixels to screen pixels at the context's display density. */
  public static int DpToPixels(Context context, int dp) {
    // Math.round takes the nearest whole pixel: at density 2.0, 56 dp gives 112 px, and at density
    // 1.5, 3 dp (4.5) gives 5 px.
    return Math.round(dp * context.getResources().getDisplayMetrics().density);
  }
}
