/*
 * Formats doubles as fixed-point or scientific text, left-padded with spaces to a minimum width,
 * and tests whether a string parses as a double.
 */
package balance;

public class DataFormat {
    static double ln10 = Math.log(10.0);

    public DataFormat() {
    }

    public static String formatDec(double x, int nLength, int nDecimal) {
      String s = "";
      double b;
      int i;
      
      if (x < 0) {
        s = "-";
        x = -x;
      }

      // round off
      x += Math.exp(-nDecimal * ln10) / 2;

      s = s + String.format(java.util.Locale.ROOT, "%.0f", Math.floor(x)) + ".";      
      b = x - Math.floor(x);

      for (i = 0; i < nDecimal; i++) {
        b = b * 10;
        s = s + Integer.toString((int)(Math.floor(b)));
        b = b - Math.floor(b);
      }
      // Pads on the left only; a longer result is never truncated.
      while (nLength > s.length()) {
        s = " " + s;
      }

      return s;
    }

    public static String formatSci(double x, int nLength, int nDecimal) {
      String s = "", se;
      int ex;
      double m;

      // Magnitudes below 1E-99 print as zero.
      if ((x < 1.0E-99) && (x > -1.0E-99)) {
        s = "0.";
        for (int i = 0; i < nDecimal; i++)
          s = s + "0";
        s = s + "E+00";
      } else {
        // The exponent is the floor of log10, which puts the mantissa in [1, 10); if rounding
        // would push the mantissa to 10, it is divided by 10 and the exponent is increased.
        ex = (int)(Math.floor(Math.log(Math.abs(x)) / ln10));
        m = x * Math.exp(-ex * ln10);
        if (Math.abs(m) + Math.exp(-nDecimal * ln10) / 2 >= 10) {
        // round-off
          m = m / 10;
          ex++;
        }
        s = s + formatDec(m, nLength - 5, nDecimal);
        if (ex >= 0)
          s = s + "E+";
        else {
          s = s + "E-";
          ex = Math.abs(ex);
        }
        se = Integer.toString(ex);
        // The exponent always has at least two digits, as in E+05.
        if (se.length() >= 2) {
          s = s + se;
        } else {
          s = s + "0" + se;
        }
        while (nLength > s.length()) {
          s = " " + s;
        }
      }

      return s;
    }

    public static boolean isValid(String nbr) {
      try {
        Double.valueOf(nbr).doubleValue();
      } catch (NumberFormatException e) {
        return false;
      }
      return true;
    }
  }
