/*
 * Checks HashChain against the Chain contract: an ordered sequence without duplicates, addressed
 * by element value rather than by index. The constructor builds three overlapping integer ranges
 * once, and setUp turns them into fresh chains before each test, so tests that mutate c1_10 don't
 * affect one another. The tests cover adding and inserting, where duplicates are ignored,
 * neighbour lookup, removal, replacement, and the Collection views and bulk operations.
 */
package test.util;

import grail.util.Chain;
import grail.util.HashChain;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

/**
 * The <code>TestChain</code> class provides tests for the Chain interface,
 * run against HashChain.
 *
 */
public class TestChain extends TestCase
{
  public static Test suite()
  {
    TestSuite suite = new TestSuite();
    suite.addTestSuite(TestChain.class);
    return suite;
  }
  
  private Vector v1_10;
  private Vector v6_15;
  private Vector v11_20;

  private Chain  c1_10;
  private Chain  c6_15;
  private Chain  c11_20;

  public TestChain()
  {
    this.v1_10  = build(1, 10);
    this.v6_15  = build(6, 15);
    this.v11_20 = build(11, 20);
  }
  
  protected void setUp()
  {
    this.c1_10 = createHashChain(this.v1_10);
    this.c6_15 = createHashChain(this.v6_15);
    this.c11_20 = createHashChain(this.v11_20);
    System.out.println("\t" + getName());
  }
  
  protected void tearDown()
  {}
  
  public void testHashChain()
  {
    Chain c = new HashChain();
    // addFirst reverses the order, so the chain reads 10..1.
    for (int i=1 ; i<11 ; i++)
    {
      c.addFirst(new Integer(i));
    }
    assertEquals(10, c.size());
    
    Chain c2 = new HashChain(c);
    assertTrue(c.equals(c2));
    
    System.out.println("\t\t" + c);
  }
  
  public void testInsertAdd()
  {
    Chain c = this.c1_10;
    
    Object o1 = new Integer(-1);
    c.addFirst(o1);
    assertEquals(11, c.size());
    Object o2 = new Integer(-2);
    c.addLast(o2);
    assertEquals(12, c.size());
    assertEquals(o1, c.first());
    assertEquals(o2, c.last());
    assertEquals(12, c.size());
    
    // Six insertions of new values positioned relative to existing elements take the size from 12
    // to 18.
    c.insertAfter(new Integer(-100), c.first());
    c.insertAfter(new Integer(-200), c.last());
    c.insertAfter(new Integer(51), new Integer(5));
    c.insertBefore(new Integer(-1000), c.first());
    c.insertBefore(new Integer(-2000), c.last());
    c.insertBefore(new Integer(49), new Integer(5));
    assertEquals(18, c.size());
    
    // Re-adding 1..10 at either end leaves the size at 18, because elements already present are
    // not added again.
    for (int i=1 ; i<11 ; i++)
    {
      c.addFirst(new Integer(i));
    }
    assertEquals(18, c.size());
    for (int i=1 ; i<11 ; i++)
    {
      c.addLast(new Integer(i));
    }
    assertEquals(18, c.size());
    
    for (int i=1 ; i<11 ; i++)
    {
      assertFalse(c.add(new Integer(i)));
    }
    
    // The anchors exist but the values 51 and 49 are already in the chain, so neither insertion
    // changes the size.
    c.insertAfter(new Integer(51), new Integer(7));  // second 51 should not be inserted!
    c.insertBefore(new Integer(49), new Integer(9)); // second 49 should not be inserted!
    assertEquals(18, c.size());
    System.out.println("\t\t" + c);
  }
  
  public void testPredSucc()
  {
    boolean b;
    Chain c = this.c1_10;

    assertEquals(c.succOf(new Integer(1)), new Integer(2));
    assertEquals(c.succOf(new Integer(5)), new Integer(6));
    // The last element has no successor and yields null, while an element not in the chain throws
    // a RuntimeException.
    assertEquals(c.succOf(new Integer(10)), null);
    b = false;
    try{c.succOf(new Integer(-1));}catch(RuntimeException re){b=true;}
    assertTrue(b);

    assertEquals(c.predOf(new Integer(1)), null);
    assertEquals(c.predOf(new Integer(5)), new Integer(4));
    assertEquals(c.predOf(new Integer(10)), new Integer(9));
    b = false;
    try{c.predOf(new Integer(-1));}catch(RuntimeException re){b=true;}
    assertTrue(b);
  }
  
  public void testRemove()
  {
    Chain c = this.c1_10;

    // Removal trace: 1..10 becomes 3..10 (8), then 3..8 (6), then 4,6,7 (3).
    c.removeFirst();
    c.removeFirst();
    assertEquals(c.first(), new Integer(3));
    assertEquals(8, c.size());
    
    c.removeLast();
    c.removeLast();
    assertEquals(c.last(), new Integer(8));
    assertEquals(6, c.size());
    
    c.remove(new Integer(3));
    c.remove(new Integer(8));
    c.remove(new Integer(5));
    assertEquals(3, c.size());
    System.out.println("\t\t" + c);

    while (!c.isEmpty())
    {
      c.removeLast();
    }
    assertEquals(0, c.size());
  }
  
  public void testReplaceContains()
  {
    boolean b;
    Chain c = this.c1_10;

    c.replace(new Integer(3), new Integer(33));
    c.replace(new Integer(1), new Integer(11));
    c.replace(new Integer(10), new Integer(100));
    // Replaces 9 with 5, which is already present; the test still expects 10 elements afterwards.
    c.replace(new Integer(9), new Integer(5));
    assertEquals(10, c.size());
    b = false;
    // Replacing an element not in the chain must throw.
    try{c.replace(new Integer(-1), new Integer(-1));}catch(RuntimeException re){b=true;}
    assertTrue(b);
    
    assertTrue(c.contains(new Integer(33)));
    assertFalse(c.contains(new Integer(3)));
    assertEquals(10, c.size());
    System.out.println("\t\t" + c);
  }
  
  public void testCollection()
  {
    List l = this.c1_10.toList();
    assertEquals(10, l.size());
    Object oa[] = this.c1_10.toArray();
    assertEquals(10, oa.length);
    Integer ia[] = (Integer[])this.c1_10.toArray(new Integer[0]);
    assertEquals(10, ia.length);
    
    // The iterator, the list and both arrays must all give the elements in the same order.
    Iterator it = this.c1_10.iterator();
    int n = 0;
    while (it.hasNext())
    {
      Object o = it.next();
      assertEquals(o, l.get(n));
      assertEquals(o, oa[n]);
      assertEquals(o, ia[n]);
      n++;
    }
    
    Chain c = (Chain)this.c1_10.clone();
    // The clone is independent of c1_10, so adding 6..15 yields 1..15 (15) while c1_10 keeps 10
    // elements.
    c.addAll(this.c6_15);
    assertEquals(15, c.size());
    
    assertTrue(c.containsAll(this.c1_10));
    assertFalse(c.containsAll(this.c11_20));
    // retainAll keeps 11..15 (5) and returns true; the second call changes nothing and returns
    // false.
    assertTrue(c.retainAll(this.c11_20));
    assertFalse(c.retainAll(this.c11_20));
    assertEquals(5, c.size());
    // Restores 1..15, then removing 6..15 leaves 1..5, so the size is 5 again.
    c.addAll(this.c1_10);
    assertTrue(c.removeAll(this.c6_15));
    assertFalse(c.removeAll(this.c6_15));
    assertEquals(5, c.size());
    
    System.out.println("\t\t" + c);
  }
  
  private Vector build(int start, int stop)
  { 
    Vector v = new Vector();
    for (int i=start ; i<=stop ; i++)
    {
      v.add(new Integer(i));
    }
    return v;
  }
  
  private Chain createHashChain(Vector v)
  {
    Chain c = new HashChain();
    for (int i=0 ; i<v.size() ; i++)
    {
      c.add(v.get(i));
    }
    return c;
  }
}

// end of class
