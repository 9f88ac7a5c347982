// Stand-in for com.commit451:nativestackblur (NativeStackBlur.process), which no registry here
// serves: a box blur in Java, one horizontal and one vertical pass, edges clamped.
package com.commit451.nativestackblur;

import android.graphics.Bitmap;

public class NativeStackBlur {

  /**
   * Returns a new ARGB_8888 bitmap of the same size; the given one is left as it is. A radius
   * below 1 returns a plain copy.
   */
  public static Bitmap process(Bitmap original, int radius) {
    Bitmap result = original.copy(Bitmap.Config.ARGB_8888, true);
    if (radius < 1) {
      return result;
    }
    int w = result.getWidth();
    int h = result.getHeight();
    int[] pixels = new int[w * h];
    result.getPixels(pixels, 0, w, 0, 0, w, h);
    int[] temp = new int[w * h];
    blur(pixels, temp, h, w, radius, w, 1);
    blur(temp, pixels, w, h, radius, 1, w);
    result.setPixels(pixels, 0, w, 0, 0, w, h);
    return result;
  }

  /**
   * Averages each line of {@code len} pixels (step {@code step}) over 2 * radius + 1 neighbours;
   * {@code lines} lines start {@code next} apart.
   */
  private static void blur(int[] in, int[] out, int lines, int len, int radius, int next, int step) {
    int div = 2 * radius + 1;
    for (int line = 0; line < lines; line++) {
      int start = line * next;
      int a = 0, r = 0, g = 0, b = 0;
      for (int i = -radius; i <= radius; i++) {
        int c = in[start + Math.min(Math.max(i, 0), len - 1) * step];
        a += c >>> 24; r += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff;
      }
      for (int i = 0; i < len; i++) {
        out[start + i * step] = (a / div) << 24 | (r / div) << 16 | (g / div) << 8 | (b / div);
        int cOut = in[start + Math.max(i - radius, 0) * step];
        int cIn = in[start + Math.min(i + radius + 1, len - 1) * step];
        a += (cIn >>> 24) - (cOut >>> 24);
        r += ((cIn >> 16) & 0xff) - ((cOut >> 16) & 0xff);
        g += ((cIn >> 8) & 0xff) - ((cOut >> 8) & 0xff);
        b += (cIn & 0xff) - (cOut & 0xff);
      }
    }
  }
}
