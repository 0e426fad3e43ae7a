// A stand-in for the edu.davidson.tools applet framework, which no registry serves: only the
// members that balance.Balance uses.
package edu.davidson.tools;

import java.applet.Applet;
import java.util.Vector;

public class SApplet extends Applet {
  private Vector<SDataListener> dataListeners = new Vector<SDataListener>();

  //Register a listener for this applet's data sources
  public void addDataListener(SDataListener listener) {
    dataListeners.addElement(listener);
  }
}
