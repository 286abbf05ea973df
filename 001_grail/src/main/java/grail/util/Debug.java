package grail.util;

import java.io.PrintStream;

/**
 * Basic stream handling for messages for Error & output.
 * TODO: Make it thread safe.
 * 
 */
public class Debug {
	/**
	 * debug controls the err methods and output controls the out methods. Both start on and write
	 * to the standard streams.
	 */
	private static boolean debug = true;
	private static boolean output = true;
	private static PrintStream out = System.out;
	private static PrintStream err = System.err;

  /**
   * Although this is an instance method, it replaces the static streams, so it redirects messages
   * for every caller in the program. Passing null makes later prints throw NullPointerException
   * while their flag is on.
   */
  public void setPrintStreams(PrintStream outP, PrintStream errP) {
    out = outP;
    err = errP;
  }
  

  
  /**
   * Sets a global debug mode.
   * True means debug message are output on
   * {@link java.lang.System#err err}.
   * False means debug mode is turned off.
   * 
   * @param debugOn whether is debug mode is on or not
   * 
   * @see #getDebug()
   * @see #setOutput(boolean)
   */
  public static void setDebug(boolean debugOn) {
  	debug = debugOn;
  }

  
  /**
   * @return the global state of the debug mode
   * 
   * @see #setDebug(boolean)
   * @see #getOutput()
   */
  public static boolean getDebug() {
    return debug;
  }
  
  
  /**
   * Sets a global output mode.
   * True means everything is shown.
   * False means a lot of the outputs are turned off.
   * 
   * @param outputON whether is output mode is on or not
   * 
   * @see #getOutput()
   * @see #setDebug(boolean)
   */
  public static void setOutput(boolean outputON) {
  	output = outputON;
  }

  
  /**
   * @return the global state of the output mode
   * 
   * @see #setOutput(boolean)
   * @see #getDebug()
   */
  public static boolean getOutput() {
    return output;
  }

  /**
   * Prints c.name + ": " +msg to "out" stream.~<br>
   * If output mode is turned off this command has no effect.
   * 
   * @param c       The class
   * @param msg     The message
   * 
   * @see #getOutput()
   */
  public static void println(Class c, String msg) {
    if (output) {
      // c must not be null, since its getName() forms the prefix, for example "grail.util.Debug:
      // msg".
      out.println(c.getName() + ": " + msg);
    }
  }
  
  /**
   * Prints constant string to "out" stream ~<br> 
   * If output mode is turned off this command has no effect.
   * 
   * @param msg The message
   * 
   * @see #getOutput()
   */
  public static void println(String msg) {
    if (output) {
      out.println(msg);
    }
  }
  
  /**
   * Prints c.name + ": " +msg to "out" stream ~<br> 
   * If output mode is turned off this command has no effect.
   * 
   * @param c       The class
   * @param msg     The message
   * 
   * @see #getOutput()
   */
  public static void print(Class c, String msg) {
    if (output) {
      // No line break is added, so the next message continues on the same line.
      out.print(c.getName() + ": " + msg);
    }
  }
  
  /**
   * Prints constant string to "out" stream ~<br> 
   * If output mode is turned off this command has no effect.
   * 
   * @param msg The message
   * 
   * @see #getOutput()
   */
  public static void print(String msg) {
    if (output) {
      out.print(msg);
    }
  }  
  
  /**
   * Prints "ERROR in " + c.name + ": " +msg to "err" stream.<br>
   * If debug mode is turned off this command has no effect.
   * 
   * @param c       The class
   * @param msg     The message
   * 
   * @see #getDebug()
   */
  public static void printErrMessage(Class c, String msg) {
    if (debug) {
      // No line break is added; printlnErrMessage ends the line.
      err.print("ERROR in " + c.getName() + ": " + msg);
    }
  }
  
  /**
   * Prints constant string to "err" stream ~<br> 
   * If debug mode is turned off this command has no effect.
   * 
   * @param msg The message
   * 
   * @see #getDebug()
   */
  public static void printErrMessage(String msg) {
    if (debug) {
      err.print(msg);
    }
  }
  
  
  /**
   * Prints "ERROR in " + c.name + ": " +msg + newLine to "err" stream.<br>
   * If debug mode is turned off this command has no effect.
   * 
   * @param c       The class
   * @param msg     The message
   * 
   * @see #getDebug()
   */
  public static void printlnErrMessage(Class c, String msg) {
    if (debug) {
      err.println("ERROR in " + c.getName() + ": " + msg);
    }
  }
  
  
  /**
   * Prints constant string + newLine to "err" stream ~<br> 
   * If debug mode is turned off this command has no effect.
   * 
   * @param msg The message
   * 
   * @see #getDebug()
   */
  public static void printlnErrMessage(String msg) {
    if (debug) {
      err.println(msg);
    }
  }

}
