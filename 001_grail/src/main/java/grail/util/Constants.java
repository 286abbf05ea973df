/*
 * Holds process-wide settings in a lazily created singleton. The first call to s fixes
 * isSynchronized, and arguments passed to later calls are ignored.
 */
package grail.util;

/**
 * Base for the all the constants in the framework.
 * 
 */
public class Constants {

  public final boolean isSynchronized;

  private static Constants m_instance = null;

  private Constants(boolean isSynch) {
    isSynchronized = isSynch;
  }

  /**
   * If the first call passes no argument, isSynchronized defaults to false.
   */
  public static Constants s(boolean ... options) {
    if (m_instance == null) {
      boolean isSynch;
      if(options.length > 0) {
        isSynch = options[0];
      } else {
        isSynch = false;
      }
      m_instance = new Constants(isSynch);
    }
    return m_instance;
  }
  
}
