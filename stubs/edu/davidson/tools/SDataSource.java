// A stand-in for the edu.davidson.tools applet framework, which no registry serves: the type of a
// data source that feeds an SDataListener.
package edu.davidson.tools;

public interface SDataSource {
}
