/*
 * Combines the suites of four test classes into one JUnit suite, in the listed order;
 * TestAlgorithms and TestDirected are not among them.
 */
package test.grailtest;

import junit.framework.Test;
import junit.framework.TestSuite;

public class TestAll {

	public static Test suite() {
		TestSuite suite = new TestSuite("Test for test.grailtest");
		suite.addTest(TestDirectedMatrixBasedGraph1_multi.suite());
		suite.addTest(TestDirectedMatrixBasedGraph1.suite());
		suite.addTest(TestDirectedSetBasedGraph1.suite());
		suite.addTest(TestContains.suite());
		return suite;
	}

}
