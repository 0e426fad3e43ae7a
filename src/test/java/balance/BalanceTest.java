/*
 * Drives the Balance applet end to end: each test starts it through main with system properties,
 * changes it through setters, the tare button or data-listener calls, and checks the text paint
 * draws. Every test must call start first, since readout and close use the fields it fills.
 */
package balance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import edu.davidson.tools.SDataSource;
import java.awt.Button;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.util.HashSet;
import java.util.Set;
import javax.swing.DebugGraphics;
import org.junit.After;
import org.junit.Test;

public class BalanceTest {
  private Frame frame;
  private Balance balance;

  // Starts the balance as a user does, through main with system properties.
  private void start(String... _props) {
    for (int i = 0; i < _props.length; i += 2)
      System.setProperty(_props[i], _props[i + 1]);
    Balance.main(new String[0]);
    for (int i = 0; i < _props.length; i += 2)
      System.clearProperty(_props[i]);
    for (Frame _frame : Frame.getFrames())
      if (_frame.isVisible() && _frame.getComponent(0) instanceof Balance) {
        frame = _frame;
        balance = (Balance) _frame.getComponent(0);
      }
  }

  // The readout as paint draws it.
  private String readout() {
    final String[] _text = new String[1];
    // The overridden drawString keeps only the last string drawn, held in a one-slot array because
    // the anonymous class cannot assign a local.
    Graphics _g = new DebugGraphics(new BufferedImage(300, 260, BufferedImage.TYPE_INT_RGB).getGraphics()) {
      public void drawString(String s, int x, int y) {
        _text[0] = s;
      }
    };
    balance.paint(_g);
    return _text[0].trim();
  }

  @After
  public void close() {
    frame.dispose();
  }

  @Test
  public void startShowsMassInDisplayUnit() {
    start("Mass", "12.345", "InputUnit", "g", "DisplayUnit", "oz", "Precision", "3");
    assertEquals("0.435 oz", readout());
  }

  @Test
  public void setUnitsConvertsAndKeepsUnknownUnits() {
    start();
    balance.setMass(0.1);
    // 0.1 lb is 45.36 g, and the test expects unit names to be matched regardless of case.
    balance.setUnits("Pounds", "G");
    assertEquals("45.36 g", readout());
    // Unrecognised names leave the units and readout unchanged.
    balance.setUnits("stone", "furlong");
    assertEquals("45.36 g", readout());
  }

  @Test
  public void setScaleSetsPrecisionAndRange() {
    start("Mass", "5");
    balance.setScale(1, 3);
    assertEquals("5.000 g", readout());
    balance.setMass(12.345);
    // A mass outside the set range reads as dashes.
    assertEquals("- - - -", readout());
  }

  @Test
  public void tareZeroesTheReadout() {
    start("Mass", "50");
    Button _tare = (Button) balance.getComponent(0);
    for (ActionListener _l : _tare.getActionListeners())
      _l.actionPerformed(new ActionEvent(_tare, ActionEvent.ACTION_PERFORMED, "Tare"));
    assertEquals("0.00 g", readout());
    balance.setMass(62.5);
    assertEquals("12.50 g", readout());
    balance.setMass(0);
    // Readings are relative to the tared 50 g: 62.5 g shows 12.50 g and 0 g shows -50.00 g.
    assertEquals("-50.00 g", readout());
  }

  @Test
  public void dataSourceSetsTheMass() {
    start();
    SDataSource _source = new SDataSource() {};
    balance.addDatum(_source, 1, 0.0, 5.0);
    assertEquals("5.00 g", readout());
    balance.addData(_source, 1, new double[] {0.0, 1.0}, new double[] {7.0, 8.0});
    // With several points, only the first y value, 7.0, shows.
    assertEquals("7.00 g", readout());
  }

  // The distinct readouts of five paints.
  private int readouts() {
    Set<String> _seen = new HashSet<String>();
    for (int i = 0; i < 5; i++)
      _seen.add(readout());
    return _seen.size();
  }

  @Test
  public void standardDeviationAddsNoise() {
    start("Mass", "50");
    balance.setStandardDeviation(1.0);
    // With noise, five paints should not all match; with none, every paint gives the same text.
    assertTrue(readouts() > 1);
    balance.setStandardDeviation(0.0);
    assertEquals(1, readouts());
  }
}
