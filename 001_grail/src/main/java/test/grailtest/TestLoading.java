package test.grailtest;

import grail.interfaces.GraphInterface;
import grail.util.GraphLoadSave;
import grail.util.yEd.Displayer;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

/**
 * This is the test class for loading a saved graph and displaying it.
 */

public class TestLoading extends TestCase {

	private GraphInterface dataGraph = null;

    /**
     * Sets the test fixture.
     * Called before every test case method.
     */
	protected void setUp() {
	}
    
    /**
     * Tears down the test fixture.
     * Called after every test case method.
     */
	protected void tearDown() {
	}
	
	/**
	 * Test for loading a graph and displaying it from the loaded file
	 */
	
	public void testLoadGraph() {
		GraphLoadSave gls = new GraphLoadSave();
		// No path is given, so the file name is read back after loading and passed to the
		// displayer.
		dataGraph = gls.load(null);
		String myPath = gls.getLoadFileName();
		
		Displayer disp = new Displayer();
		disp.setFile(myPath);
		disp.display(dataGraph);
	}
	
	/**
	 * Lets this test run without a JUnit runner.
	 */
	public static void main(String[] args) {
		TestLoading test = new TestLoading();
		test.testLoadGraph();
	}


    public static Test suite() {
		return new TestSuite(TestLoading.class);
	}
	
}
