/*
 * Exercises ArrayPurifier, which is expected to hand back one canonical instance for each distinct
 * array content. Each test feeds it a set of original arrays, then fresh arrays with equal
 * content, then the originals again. The first pass must return the argument itself, and the later
 * passes must return the stored original. The size is checked after each pass to show that equal
 * arrays are not counted twice. Arrays of different lengths stay distinct.
 */
package test.util;

import grail.util.ArrayPurifier;

import java.util.Vector;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class TestArrayPurifier extends TestCase
{
  public static Test suite()
  {
    TestSuite suite = new TestSuite();
    suite.addTestSuite(TestArrayPurifier.class);
    return suite;
  }
  
  /**
   * Integers 0..1004 shared by every built array, so equal arrays also hold identical Integer
   * objects.
   */
  private Vector ints;
  private Vector pairs;
  private Vector tripples;

  protected void setUp()
  {
    // Must run before buildValues, because buildArray reads this.ints.
    this.ints      = setupIntgers(1000, 5);
    this.pairs     = buildValues(20, 2);
    this.tripples  = buildValues(1000, 3);
    System.out.println("\t" + getName());
  }
  
  protected void tearDown()
  {}

  public void testPairs()
  {
    ArrayPurifier pur = new ArrayPurifier();
    for (int i=0 ; i<this.pairs.size() ; i++)
    {
      Integer[] a = (Integer[])this.pairs.get(i);
      // First sighting of each pair: the purifier stores it and returns the same reference.
      Integer[] old = (Integer[])pur.purify(a);
      assertTrue(a == old);
    }
    assertEquals(this.pairs.size(), pur.size());
    for (int i=0 ; i<this.pairs.size() ; i++)
    {
      // A new array with the same content as pairs[i], e.g. i=4 gives {4,5}.
      Integer[] a = buildArray(i,2);
      Integer[] old = (Integer[])pur.purify(a);
      assertFalse(a == old);
      assertTrue(this.pairs.get(i) == (Integer[])old);
    }
    assertEquals(this.pairs.size(), pur.size());
    for (int i=0 ; i<this.pairs.size() ; i++)
    {
      Integer[] a = (Integer[])this.pairs.get(i);
      Integer[] old = (Integer[])pur.purify(a);
      assertTrue(a == old);
    }
    assertEquals(this.pairs.size(), pur.size());
    System.out.println("\t\t" + pur.toString());
  }
  
  public void testTripples()
  {
    ArrayPurifier pur = new ArrayPurifier();
    for (int i=0 ; i<this.tripples.size() ; i++)
    {
      Integer[] a = (Integer[])this.tripples.get(i);
      Integer[] old = (Integer[])pur.purify(a);
      assertTrue(a == old);
    }
    assertEquals(this.tripples.size(), pur.size());
    for (int i=0 ; i<this.tripples.size() ; i++)
    {
      Integer[] a = buildArray(i, 3);
      Integer[] old = (Integer[])pur.purify(a);
      assertFalse(a == old);
      assertTrue(this.tripples.get(i) == (Integer[])old);
    }
    assertEquals(this.tripples.size(), pur.size());
    for (int i=0 ; i<this.tripples.size() ; i++)
    {
      Integer[] a = (Integer[])this.tripples.get(i);
      Integer[] old = (Integer[])pur.purify(a);
      assertTrue(a == old);
    }
    assertEquals(this.tripples.size(), pur.size());
    // Pairs share their leading elements with triples, e.g. {4,5} vs {4,5,6}, yet the size must
    // grow by 20, so length distinguishes entries.
    for (int i=0 ; i<this.pairs.size() ; i++)
    {
      Integer[] a = (Integer[])this.pairs.get(i);
      Integer[] old = (Integer[])pur.purify(a);
      assertTrue(a == old);
    }
    assertEquals(this.pairs.size()+this.tripples.size(), pur.size());
    System.out.println("\t\t" + pur.toString());
  }
  
  private Vector setupIntgers(int number, int size)
  {
    Vector v = new Vector();
    // Builds number+size values so that buildArray(number-1, size) still stays in range: for 1000
    // and 5, the highest index read is 999+2=1001 < 1005.
    for (int i=0 ; i<(number+size) ; i++)
    {
      v.add(new Integer(i));
    }
    return v;
  }
  
  private Vector buildValues(int number, int size)
  {
    Vector v = new Vector();
    for (int i=0 ; i<number ; i++)
    {
      Object[] ia = buildArray(i, size);
      v.add(ia);
    }
    return v;
  }
  
  /**
   * Returns the size consecutive integers starting at pos, e.g. buildArray(4,3) gives {4,5,6};
   * pos+size-1 must be below ints.size().
   */
  private Integer[] buildArray(int pos, int size)
  {
    Integer[] ia = new Integer[size];
    for (int j=0 ; j<size ; j++)
    {
      ia[j] = (Integer)this.ints.get(pos+j);
    }
    return ia;
  }
}

// end of class
