/*
 * Simulates a laboratory balance drawn with AWT: a pan on a post, a body with feet, a sunken
 * readout and a Tare button. init reads colors, sizes, mass, noise, units, scale and precision
 * from applet parameters, or from system properties when standalone. start calls setup, which
 * builds every shape from the component bounds, fits a font to the readout and then sets isSet.
 * Until isSet is true, paint and updateDisplay draw nothing. A mass arrives through setMass,
 * addData or addDatum, and each readout redraw subtracts the tare, adds Gaussian noise, converts
 * units and formats the value with DataFormat.formatDec.
 */
package balance;

import edu.davidson.tools.SApplet;
import edu.davidson.tools.SDataListener;
import edu.davidson.tools.SDataSource;

import java.awt.Button;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Random;

public class Balance extends SApplet implements SDataListener {
  boolean isStandalone = false;

  private Color colorBkg = null;
  private Color colorPan = null;
  private Color colorBody = null;

  private int unitIn = 0;
  private int unitOut = 0;
  /**
   * Conversion factors indexed as conv[unitIn][unitOut], with both indices in the order g, mg, kg,
   * oz, lb that setUnits assigns; for example, grams in and kilograms out uses conv[0][2] = 0.001.
   */
  private double[][] conv = {{1.0,1.0E+3,0.001,0.03527,0.002204585},
                             {1.0E-3,1.0,1.0E-6,3.527E-5,2.204585E-6},
                             {1.0E+3,1.0E+6,1.0,35.27,2.204585},
                             {28.35,28350.0,0.02835,1.0,0.0625},
                             {453.6,453600.0,0.4536,16.0,1.0}};
  /**
   * Suffix appended to the readout; setUnits replaces it with a space-led form such as " g".
   */
  private String sUnit = "g";

  /**
   * Total field width passed to formatDec, which setScale sets to the integer digits plus 3 plus
   * prec.
   */
  private int len;
  private int prec;
  /**
   * Any converted reading whose absolute value exceeds this limit shows dashes instead of a
   * number.
   */
  private double maxMass = 100.0;

  /**
   * Standard deviation of the noise added on every readout redraw, so repainting the same mass can
   * show different values; it is kept non-negative.
   */
  private double stdev = 0.0;
  private Random rnd = new Random();

  /**
   * Amount subtracted from the mass, in input units, before conversion; the Tare button sets it.
   */
  private double tareMass = 0.0;

  private int wBody;
  private int hBody;
  private int panHeight = 20;
  private int wPan;
  private int hPan;
  private int panBevel;
  private Polygon pan;
  private int xPost;
  private int yPost;
  private int wPost;
  private int hPost;
  private int xBody;
  private int yBody;
  private int xFootL;
  private int xFootR;
  private int yFoot;
  private int wFoot;

  private double mass;
  private Font font;
  private FontMetrics fontMetrics;

  /**
   * Set only at the end of setup; it keeps painting away from layout fields and fontMetrics that
   * have not been computed yet.
   */
  private boolean isSet = false;
  private Rectangle bounds = null;
  /**
   * Cached Graphics that updateDisplay uses to redraw only the readout outside of paint.
   */
  private Graphics graphics = null;

  private DataFormat dataFormat = new DataFormat();

  private int xMass;
  private int yMass;
  private int wMass, hMass;
  private int xDisplay;
  private int yDisplay;
  private int wDisplay;
  private int hDisplay;
  private int xButton;
  private int yButton;
  private int wButton;
  private int hButton;
  private Button tareButton = new Button("Tare");

  //Get a parameter value
  public String getParameter(String key, String def) {
    // Standalone runs read system properties; applet runs fall back to def when the parameter is
    // absent.
    return isStandalone ? System.getProperty(key, def) :
      (getParameter(key) != null ? getParameter(key) : def);
  }

  //Construct the applet
  public Balance() {
    // Registers itself so data sources can push mass values through addData and addDatum.
    addDataListener(this);
  }

  //Initialize the applet
  public void init() {
    String _unitInput;
    String _unitOutput;
    int _prec;
    int _scale;

    String tmp;

    try {
      tmp = getParameter("BGColor", "");
      // If the value cannot be decoded, colorBkg stays null, and setup then adopts the component's
      // existing background.
      colorBkg = Color.decode(tmp);
    } catch (NumberFormatException e) {
      colorBkg = null;
    } catch (Exception e) {
      e.printStackTrace();
      colorBkg = null;
    }

    try {
      tmp = getParameter("PanColor", "#C0C0C0");
      colorPan = Color.decode(tmp);
    } catch (NumberFormatException e) {
      colorPan = new Color(0xC0, 0xC0, 0xC0);
    } catch (Exception e) {
      e.printStackTrace();
      colorPan = new Color(0xC0, 0xC0, 0xC0);
    }

    try {
      tmp = getParameter("BodyColor", "#E0C000");
      colorBody = Color.decode(tmp);
    } catch (NumberFormatException e) {
      colorBody = new Color(0xE0, 0xC0, 0);
    } catch (Exception e) {
      e.printStackTrace();
      colorBody = new Color(0xE0, 0xC0, 0);
    }

    try {
      tmp = getParameter("BodyWidth", "0");
      wBody = Integer.parseInt(tmp);
    } catch(Exception e) {
      e.printStackTrace();
      wBody = 0;
    }
    // Negative sizes are clamped to zero, and setup treats zero as a request for an automatic
    // size.
    if (wBody < 0)
      wBody = 0;

    try {
      tmp = getParameter("BodyHeight", "0");
      hBody = Integer.parseInt(tmp);
    } catch(Exception e) {
      e.printStackTrace();
      hBody = 0;
    }
    if (hBody < 0)
      hBody = 0;

    try {
      tmp = getParameter("PanWidth", "0");
      wPan = Integer.parseInt(tmp);
    } catch(Exception e) {
      e.printStackTrace();
      wPan = 0;
    }
    if (wPan < 0)
      wPan = 0;


    try {
      tmp = getParameter("Mass", "0.0");
      mass = Double.valueOf(tmp).doubleValue();
    } catch(Exception e) {
      e.printStackTrace();
      mass = 0.0;
    }

    try {
      tmp = getParameter("StandardDeviation", "0.0");
      stdev = Double.valueOf(tmp).doubleValue();
    } catch(Exception e) {
      e.printStackTrace();
      stdev = 0.0;
    }
    // A negative parameter acts as its magnitude.
    stdev = Math.abs(stdev);

    try {
      tmp = getParameter("InputUnit", "gram");
      // The unit name is kept as given; setUnits ignores names it does not recognize and keeps the
      // previous unit.
      _unitInput = tmp;
    } catch(Exception e) {
      e.printStackTrace();
      _unitInput = "gram";
    }

    try {
      tmp = getParameter("DisplayUnit", "gram");
      _unitOutput = tmp;
    } catch(Exception e) {
      e.printStackTrace();
      _unitOutput = "gram";
    }

    try {
      tmp = getParameter("Precision", "2");
      _prec = Integer.parseInt(tmp);
    } catch(Exception e) {
      e.printStackTrace();
      _prec = 2;
    }

    try {
      tmp = getParameter("Scale", "2");
      _scale = Integer.parseInt(tmp);
    } catch(Exception e) {
      e.printStackTrace();
      _scale = 2;
    }

    // Both calls end in updateDisplay, which draws nothing yet because isSet is still false.
    setScale(_scale, _prec);
    setUnits(_unitInput, _unitOutput);

    try {
      jbInit();
    } catch(Exception e) {
      e.printStackTrace();
    }
  }

  //Component initialization
  private void jbInit() throws Exception {
    // With no layout manager, the tare button is placed only by the setBounds call in setup.
    setLayout(null);

    tareButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        tareButton_actionPerformed(e);
      }
    });

    add(tareButton);
  }

  //Start the applet
  public void start() {
    // Layout is recomputed from the current bounds on every start, and the old cached Graphics is
    // disposed before a new one is taken.
    setup();
    if (graphics != null) graphics.dispose();
    graphics = this.getGraphics();
  }

  //Stop the applet
  public void stop() {
  }

  //Clean up resources
  public void destroy() {
    if (graphics != null) graphics.dispose();
  }

  //Get Applet information
  public String getAppletInfo() {
    return "Balance.class  version 1.0  Copyright 2000  Pat Example";
  }

  //Get parameter info
  public String[][] getParameterInfo() {
    //This information is returned in response to a
    //call to its getParameterInfo() method.
    String[][] pinfo =
      {
      {"BGColor",      "String",  "Integer value for the background color"},
      {"BodyColor",    "String",  "Integer value for the color of the body"},
      {"BodyHeight",   "int",     "Height in pixels of the body"},
      {"BodyWidth",    "int",     "Width in pixels of the balance body"},
      {"DisplayUnit",  "String",  "Unit for displayed masses"},
      {"InputUnit",    "String",  "Unit for input masses"},
      {"Mass",         "double",  "Mass "},
      {"PanColor",     "String",  "Integer value for the color of the pan"},
      {"PanWidth",     "int",     "Width in pixels of the pan"},
      {"Precision",    "int",     "Number of decimal places displayed"},
      {"Scale",        "int",     "Maximum mass is 10^scale"},
      {"StandardDeviation",    "double",  "Standard deviation for mass measurements"}
      };
      return pinfo;
  }

  //AddData()
  public void addData(SDataSource ds, int id, double[] xVal, double[] yVal) {
    // Only the first y value is used as the mass; the x values are ignored.
    mass = yVal[0];
    updateDisplay();
  }

  //AddDatum()
  public void addDatum(SDataSource ds, int id, double xVal, double yVal) {
    mass = yVal;
    updateDisplay();
  }

  //ClearSeries()
  public void clearSeries(int id) {
  }

  //DeleteSeries()
  public void deleteSeries(int id) {
  }

  public SApplet getOwner() {
    return this;
  }

  /**
   * Draws the filled pan, post and rounded body, then their black outlines and the feet, then a
   * two-pixel bevel around the readout with light top and left edges and dark bottom and right
   * edges, and finally the value.
   */
  public void paint(Graphics g) {
    if (isSet) {
      g.setColor(colorPan);
      g.fillPolygon(pan);
      g.fillRect(xPost, yPost, wPost, hPost);

      g.setColor(colorBody);
      g.fillRoundRect(xBody, yBody, wBody, hBody, hPost, hPost);

      g.setColor(Color.black);
      g.drawPolygon(pan);
      g.drawRect(xPost, yPost, wPost, hPost);
      g.drawRoundRect(xBody, yBody, wBody, hBody, hPost, hPost);
      // A 180-degree arc starting at 180 degrees fills the lower half of a circle with diameter
      // wFoot.
      g.fillArc(xFootL, yFoot, wFoot, wFoot, 180, 180);
      g.fillArc(xFootR, yFoot, wFoot, wFoot, 180, 180);

      g.setColor(Color.lightGray);
      g.fillRect(xDisplay, yDisplay, wDisplay, hDisplay);
      g.setColor(Color.white);
      g.drawLine(xDisplay, yDisplay, xDisplay+wDisplay, yDisplay);  // Top
      g.drawLine(xDisplay, yDisplay, xDisplay, yDisplay+hDisplay);  // Left
      g.drawLine(xDisplay-1, yDisplay-1, xDisplay+wDisplay+1, yDisplay-1);
      g.drawLine(xDisplay-1, yDisplay-1, xDisplay-1, yDisplay+hDisplay+1);
      g.setColor(Color.darkGray);
      g.drawLine(xDisplay, yDisplay+hDisplay,
                 xDisplay+wDisplay, yDisplay+hDisplay);  // Bottom
      g.drawLine(xDisplay+wDisplay, yDisplay,
                 xDisplay+wDisplay, yDisplay+hDisplay);  // Right
      g.setColor(Color.black);
      g.drawLine(xDisplay-1, yDisplay+hDisplay+1,
                 xDisplay+wDisplay+1, yDisplay+hDisplay+1);  // Bottom
      g.drawLine(xDisplay+wDisplay+1, yDisplay-1,
                 xDisplay+wDisplay+1, yDisplay+hDisplay+1);  // Right
      paintValue(g, mass, len, prec);
    }
  }

  //SetMass()
  public void setMass(double _mass) {
    mass = _mass;
    updateDisplay();
  }

  public void setOwner(SApplet owner) {
  }

  /**
   * Clamps the scale to 0..3, so maxMass is 1, 10, 100 or 1000, and clamps the precision to 0..4.
   * For example, scale 2 and precision 2 give maxMass 100 and len 2+3+2 = 7, which fits "-100.00";
   * the extra 3 covers the sign, the decimal point and the leading digit.
   */
  public void setScale(int _scale, int _precision) {
    if (_scale < 0) {
      len = 0;
      maxMass = 1;
    } else if (_scale > 3) {
      len = 3;
      maxMass = 1000;
    } else {
      len = _scale;
      maxMass = Math.pow(10, _scale);
    }
    if (_precision < 0)
      prec = 0;
    else if (_precision > 4)
      prec = 4;
    else
      prec = _precision;
    len = len + 3 + prec;
    updateDisplay();
  }

  public void setStandardDeviation(double _stdev) {
    stdev = Math.abs(_stdev);
  }

  /**
   * Unit names match case-insensitively as an abbreviation, singular or plural. An unrecognized
   * name leaves that index, and for display the suffix, unchanged.
   */
  public void setUnits(String _unitInput, String _unitDisplay) {
    String _value;

    _value = _unitInput.toLowerCase();
    if (_value.equals("g")
        || _value.equals("gram")
        || _value.equals("grams"))
      unitIn = 0;
    else if (_value.equals("mg")
        || _value.equals("milligram")
        || _value.equals("milligrams"))
      unitIn = 1;
    else if (_value.equals("kg")
        || _value.equals("kilogram")
        || _value.equals("kilograms"))
      unitIn = 2;
    else if (_value.equals("oz")
        || _value.equals("ounce")
        || _value.equals("ounces"))
      unitIn = 3;
    else if (_value.equals("lb")
        || _value.equals("pound")
        || _value.equals("pounds"))
      unitIn = 4;

    _value = _unitDisplay.toLowerCase();
    if (_value.equals("g")
        || _value.equals("gram")
        || _value.equals("grams")) {
      unitOut = 0;
      sUnit = " g";
    } else if (_value.equals("mg")
        || _value.equals("milligram")
        || _value.equals("milligrams")) {
      unitOut = 1;
      sUnit = " mg";
    } else if (_value.equals("kg")
        || _value.equals("kilogram")
        || _value.equals("kilograms")) {
      unitOut = 2;
      sUnit = " kg";
    } else if (_value.equals("oz")
        || _value.equals("ounce")
        || _value.equals("ounces")) {
      unitOut = 3;
      sUnit = " oz";
    } else if (_value.equals("lb")
        || _value.equals("pound")
        || _value.equals("pounds")) {
      unitOut = 4;
      sUnit = " lb";
    }
    updateDisplay();
  }

  /**
   * Redraws only the readout through the cached Graphics, so new masses appear without a full
   * repaint.
   */
  public void updateDisplay() {
    if (isSet) {
      if (graphics == null)
        graphics = this.getGraphics();
      paintValue(graphics, mass, len, prec);
    }
  }

  private void paintValue(Graphics g, double _mass, int _len, int _prec) {
    String _sMass;
    byte[] _bMass;
    int _xOffset;
    // Example: a mass of 12.5 g with a 2.5 g tare, zero stdev and ounces out gives (12.5 - 2.5) *
    // 0.03527 = 0.3527 oz.
    double _m = (_mass - tareMass + stdev * rnd.nextGaussian()) * conv[unitIn][unitOut];

    // The limit is checked after conversion, so maxMass is in display units.
    if (Math.abs(_m) <= maxMass)
      _sMass = DataFormat.formatDec(_m, _len, _prec) + sUnit;
    else
      _sMass = "- - - -";

    // The width of the previous text is unknown, so the whole readout box is cleared before
    // drawing. The text is right-aligned by the leftover width _xOffset.
    _bMass = _sMass.getBytes();
    _xOffset = wMass - fontMetrics.bytesWidth(_bMass, 0, _bMass.length);
    g.setColor(Color.lightGray);
    g.fillRect(xMass, yMass-fontMetrics.getAscent(), wMass, hMass);
    g.setColor(Color.black);
    g.drawString(_sMass, xMass+_xOffset, yMass);
  }

  /**
   * Derives all geometry from the bounds, stacked from the top as pan (height hPan), post (hPost)
   * and body (hBody), with the feet hanging below.
   */
  private void setup() {
    int[] _x = new int[5];
    int[] _y = new int[5];
    int _tmp;
    char[] _tare = {'T','a','r','e'};
    // Sample of a wide readout, used only to size the font.
    char[] _mass = {'-','0','0','0','0','.','0','0','0','0',' ','o','z'};

    bounds = this.getBounds();

    if (colorBkg == null)
      colorBkg = this.getBackground();
    else
      this.setBackground(colorBkg);

    // If the requested pan and body do not fit the height, both revert to automatic sizing.
    if ((2 * hPan + hBody) > bounds.height) {
      hPan = 0;
      hBody = 0;
    }

    if (hPan == 0 && hBody == 0) {            // If both are zero
      // Example: a height of 210 gives hPan 30, hPost 15, wFoot 30 and hBody 150, which stack to
      // 195 pixels.
      hPan = bounds.height / 7;               // set reasonable defaults
      hPost = hPan / 2;
      wFoot = hPan;
      hBody = 5 * hPan;
    } else if (hPan == 0) {
      hPan = (bounds.height - hBody) / 2;
      hPost = hPan / 2;
      wFoot = hPan;
    } else if (hBody == 0) {
      hPost = hPan / 2;
      wFoot = hPan;
      hBody = 5 * hPan;
      if ((2 * hPan + hBody) >= bounds.height)
        hBody = bounds.height - 2 * hPan;
    }

    // A zero or oversized width falls back to the full width minus one; the pan then defaults to
    // four fifths of the body.
    if (wBody >= bounds.width || wBody == 0)
      wBody = bounds.width - 1;
    if (wPan >= bounds.width || wPan == 0)
      wPan = wBody * 4 / 5;

    // Pan
    panBevel = hPan / 3;
    wPost = wPan / 6;
    _x[0] = (bounds.width - wPan) / 2;
    _y[0] = hPan;
    _x[1] = _x[0] + wPan;
    _y[1] = hPan;
    _x[2] = _x[1] - panBevel;
    _y[2] = 0;
    _x[3] = _x[0] + panBevel;
    _y[3] = 0;
    _x[4] = _x[0];
    _y[4] = _y[0];
    pan = new Polygon(_x, _y, 5);

    // Post
    xPost = (bounds.width - wPost) / 2;
    yPost = hPan;

    // Body
    xBody = (bounds.width - wBody) / 2;
    yBody = hPan + hPost;

    // Feet
    xFootL = xBody + wFoot;
    xFootR = xBody + wBody - 2 * wFoot;
    yFoot = yBody + hBody - wFoot / 2;

    // Display
    hDisplay = hBody / 4;
    wDisplay = wBody * 3 / 5;
    _tmp = (hBody - 2 * hDisplay) / 5;
    if (_tmp < 0) {
      System.out.println("Balance.class:  Insufficient space for display and button.");
      _tmp = 0;
    }
    xDisplay = (bounds.width - wDisplay) / 2;
    yDisplay = yBody + 2 * _tmp;

    // Button
    hButton = hDisplay;
    wButton = wBody / 5;
    xButton = (bounds.width - wButton) / 2;
    yButton = yBody + 3 * _tmp + hDisplay;
    tareButton.setBounds(xButton, yButton, wButton, hButton);

    // Mass readout
    wMass = 4 * wDisplay / 5;
    hMass = 4 * hDisplay / 5;
    font = this.getFont();
    fontMetrics = this.getFontMetrics(font);
    _tmp = font.getSize();
    while (fontMetrics.charsWidth(_mass, 0, _mass.length) < wMass
           && fontMetrics.getHeight() < hMass) {
      _tmp++;
      font = new Font(font.getName(), font.getStyle(), _tmp);
      fontMetrics = this.getFontMetrics(font);
    }
    while (fontMetrics.charsWidth(_mass, 0, _mass.length) > wMass
           || fontMetrics.getHeight() > hMass) {
      if (_tmp < 6)
        break;
      _tmp--;
      font = new Font(font.getName(), font.getStyle(), _tmp);
      fontMetrics = this.getFontMetrics(font);
    }
    // The readout area is reset to the sample's measured size so that centering uses the real text
    // extent.
    wMass = fontMetrics.charsWidth(_mass, 0, _mass.length);
    hMass = fontMetrics.getHeight();
    xMass = (bounds.width - wMass) / 2;
    // The baseline is placed so the text line is centered vertically in the display.
    yMass = yDisplay + (hDisplay + hMass) / 2 - fontMetrics.getDescent();
    this.setFont(font);

    isSet = true;
  }

  //Main method
  public static void main(String[] args) {
    Balance _applet = new Balance();
    _applet.isStandalone = true;
    Frame _frame = new Frame("Balance");
    _frame.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        System.exit(0);
      }
    });
    _frame.add(_applet);
    _applet.init();
    // Sets the frame size before the frame is shown, because start depends on the resulting
    // bounds.
    _frame.setSize(300, 260);
    _frame.setVisible(true);
    // setup() lays the balance out from the applet's bounds, which it has only once shown.
    _applet.start();
  }

  /**
   * Records the current raw mass, so later readings show the difference from it, plus noise.
   */
  void tareButton_actionPerformed(ActionEvent e) {
    tareMass = mass;
    updateDisplay();
  }
}
