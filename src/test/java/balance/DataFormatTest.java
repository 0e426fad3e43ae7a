/*
 * Checks fixed and scientific formatting and the numeric test on strings; the middle argument is a
 * minimum width padded with leading spaces, the last the number of decimals.
 */
package balance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DataFormatTest {
  @Test
  public void formatDecRoundsAndPads() {
    assertEquals("1.24", DataFormat.formatDec(1.2351, 0, 2));
    // 2.5 rounds up to 3, and the point is kept even with no decimals.
    assertEquals("3.", DataFormat.formatDec(2.5, 0, 0));
    assertEquals("  1.50", DataFormat.formatDec(1.5, 6, 2));
    // A width smaller than the text does not truncate it.
    assertEquals("123.4", DataFormat.formatDec(123.44, 3, 1));
    assertEquals("-1.23", DataFormat.formatDec(-1.234, 0, 2));
    assertEquals("-50.00", DataFormat.formatDec(-50.0, 0, 2));
  }

  @Test
  public void formatSciWritesMantissaAndExponent() {
    assertEquals("1.23E+04", DataFormat.formatSci(12345, 0, 2));
    assertEquals("1.23E-03", DataFormat.formatSci(0.00123, 0, 2));
    // Rounding carries into the exponent: 99999 gives 1.00E+05, not 10.00E+04.
    assertEquals("1.00E+05", DataFormat.formatSci(99999, 0, 2));
    assertEquals("-1.00E+05", DataFormat.formatSci(-99999, 0, 2));
    assertEquals("0.00E+00", DataFormat.formatSci(0, 0, 2));
    assertEquals("  1.5E+02", DataFormat.formatSci(150, 9, 1));
  }

  @Test
  public void isValidTellsNumbers() {
    assertTrue(DataFormat.isValid("-1.5E3"));
    assertFalse(DataFormat.isValid("ten"));
  }
}
