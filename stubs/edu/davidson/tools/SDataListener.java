// A stand-in for the edu.davidson.tools applet framework, which no registry serves: only the
// members that balance.Balance uses.
package edu.davidson.tools;

public interface SDataListener {
  public void addData(SDataSource ds, int id, double[] xVal, double[] yVal);

  public void addDatum(SDataSource ds, int id, double xVal, double yVal);

  public void clearSeries(int id);

  public void deleteSeries(int id);

  public SApplet getOwner();

  public void setOwner(SApplet owner);
}
