/*
 * Exercises the LatticeSet implementation that LatticeSetFactory produces for the hybrid set kind.
 * The universe is 20 Integers, or 2000 Integers in the Large variants. setUp builds a factory from
 * top_set before each test and caches its top and bottom, and each Large test replaces all three
 * with ones built from top_set_Large. Every element list is a slice of the shared test_range
 * array, so the same Integer objects reach both the factory universe and each created set. The
 * tests check that create, union and intersection keep size, contains and iteration consistent.
 * They also check that equalValues and hashValue compare contents while equals tells apart sets
 * that were built separately.
 */
package test.power_lattice;

import grail.power_lattice.LatticeSet;
import grail.power_lattice.LatticeSetFactory;
import grail.power_lattice.SetKind;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class TestLatticeSet extends TestCase
{
    
    /**
     * JUnit 3 entry point: TestSuite collects each public test method of this class by reflection,
     * and the banner marks where this class's console output begins.
     */
    public static Test suite() {
	System.out.println("\nStart TestLatticeSet");
	return new TestSuite(TestLatticeSet.class);
    }

    /**
     * Every factory in this class, including the ones rebuilt by the Large tests, is created with
     * this kind.
     */
    private SetKind kind = LatticeSetFactory.HYBRID_SET;
    
    private LatticeSetFactory factory;
    private LatticeSet top, bottom;
    
    /**
     * Must stay declared above the lists below, because field initializers run in textual order
     * and range reads test_range. Moving it down would leave it null and make construction fail.
     */
    private final Integer[] test_range = setup_range(1,2000);
    /**
     * 1..10 and 11..20 are disjoint halves of top_set, and 6..15 overlaps each half in five
     * elements, so the tests expect a union of size 15 and an intersection of size 5.
     */
    private final List r1_10 = range(1,10);
    private final List r6_15 = range(6,15);
    private final List r11_20 = range(11,20);
    private final List top_set = range(1,20);
    
    /**
     * 1..1000 and 501..1500 share 501..1000, so their union has 1500 elements and their
     * intersection has 500.
     */
    private final List r1_1000 = range(1,1000);
    private final List r501_1500 = range(501,1500);
    private final List r1001_2000 = range(1001,2000);
    private final List top_set_Large = range(1,2000);
    
    /**
     * Runs before each test and reassigns factory, top and bottom, so a Large test's replacements
     * do not carry over into the small tests.
     */
    protected void setUp() throws Exception {
	System.out.println(getName());
	
	factory = new LatticeSetFactory(kind,top_set);
	
	top = factory.getTop();
	bottom = factory.getBottom();
    }

    protected void tearDown() throws Exception {
	super.tearDown();
    }
    
    public void testSetupFactory() {
	System.out.println("\tKind: "+kind);
	System.out.println("\tTop: "+top);	
	assertEquals(20,top.size());
	assertTrue(top.iterator().hasNext());
	
	System.out.println("\tBottom: "+bottom);
	assertEquals(0,bottom.size());
	assertFalse(bottom.iterator().hasNext());
    }
    
    public void testCreate() {
	// The set built from an empty list matches bottom in content, yet equals returns false, so
	// equals is not a content comparison for these sets.
	LatticeSet empty = factory.create(new ArrayList());
	assertTrue(empty.isEmpty());
	assertEquals(0,empty.size());
	assertFalse(empty.iterator().hasNext());
	assertTrue(empty.equalValues(bottom));
	assertFalse(empty.equals(bottom));
		
	// test_range[7] holds Integer 8, which lies inside the 1..20 universe.
	Integer n = test_range[7];
	LatticeSet s = factory.create(n);	
	assertFalse(s.isEmpty());
	assertEquals(1,s.size());
	
	assertTrue(s.contains(n));
	Iterator it = s.iterator();
	assertTrue(it.hasNext());	
	Integer N = (Integer) it.next();
	assertEquals(n,N);
	assertFalse(it.hasNext());
	
	Set nSet = new HashSet();
	nSet.add(n);
	LatticeSet sN = factory.create(nSet);	
	assertFalse(sN.isEmpty());
	assertEquals(1,sN.size());
	
	assertTrue(sN.contains(n));
	it = sN.iterator();
	assertTrue(it.hasNext());	
	assertEquals(n,it.next());
	assertFalse(it.hasNext());

	// Passing a single element directly and passing a one-element Set must give content-equal sets
	// with the same hashValue.
	assertEquals(s.hashValue(),sN.hashValue());
	assertTrue(s.equalValues(sN));
	

	LatticeSet s2 = factory.create(r6_15);
	Iterator it2 = s2.iterator();
	Assert.assertEquals(10,s2.size());
	assertFalse(s2.isEmpty());
	
	// next is called exactly size times without checking hasNext, then exhaustion is asserted, so
	// the iterator must yield exactly ten non-null elements.
	for(int i = 0; i < r6_15.size(); i++)
	{
	    Integer nn = (Integer)r6_15.get(i);
	    assertTrue(s2.contains(nn));
	    assertNotNull(it2.next());
	}
	assertFalse(it2.hasNext());
    }
    
    public void testEqualValues() {
	List v1 = new ArrayList();
	v1.add(factory.create(new ArrayList()));
	v1.add(factory.create(top_set));
	v1.add(factory.create(r1_10));
	v1.add(factory.create(r6_15));
	v1.add(factory.create(r11_20));
	for(int i = 0; i < top_set.size(); i++)
	v1.add(factory.create(top_set.get(i)));
	
	List v2 = new ArrayList();
	v2.add(factory.create(new ArrayList()));
	v2.add(factory.create(top_set));
	v2.add(factory.create(r1_10));
	v2.add(factory.create(r6_15));
	v2.add(factory.create(r11_20));
	for(int i = 0; i < top_set.size(); i++)
	v2.add(factory.create(top_set.get(i)));
	
	// Each pair at one index comes from the same input through two separate create calls, so the
	// two are distinct objects that must still agree in content and hashValue.
	for(int i = 0; i < v1.size(); i++)
	{
	    LatticeSet s1 = (LatticeSet) v1.get(i);
	    LatticeSet s2 = (LatticeSet) v2.get(i);
	    assertNotSame(s1,s2);
	    assertTrue(s1.equalValues(s2));
	    assertEquals(s1.hashValue(),s2.hashValue());
	}
    }
    
    public void testUnion() {
	LatticeSet s1_10 = factory.create(r1_10);	
	LatticeSet s11_20 = factory.create(r11_20);
	LatticeSet s = s1_10.union(s11_20);	
	assertFalse(s.isEmpty());
	assertEquals(20,s.size());
	assertTrue(s.equalValues(top));
	// The union of the two disjoint halves covers all 20 elements, but it is a new object and not
	// top itself.
	assertFalse(s.equals(top));
		
	LatticeSet s6_15 = factory.create(r6_15);
	LatticeSet s1 = s1_10.union(s6_15);
	assertFalse(s1.isEmpty());
	assertEquals(15,s1.size());
	assertFalse(s1.equalValues(top));
	assertFalse(s1.equalValues(s6_15));
	assertFalse(s1.equalValues(s1_10));
	
	// Reversing the operands checks commutativity by content: 6..15 union 1..10 is also 1..15.
	LatticeSet s2 = s6_15.union(s1_10);	
	assertEquals(15,s2.size());
	assertTrue(s2.equalValues(s2));
	assertTrue(s1.equalValues(s2));
	assertTrue(s2.equalValues(s2));
	assertFalse(s1.equals(s2));
	assertFalse(s2.equals(s1));
	
	// Grows s from bottom one singleton at a time, so before step i it holds i elements (0 at i=0,
	// 19 at i=19). The bottom.contains check confirms the unions never alter bottom.
	s = bottom;	
	for(int i = 0; i < top_set.size(); i++)
	{
	    assertEquals(i,s.size());
	    Object e = top_set.get(i);
	    LatticeSet tmp = factory.create(e);
	    s = s.union(tmp);
	    assertTrue(top.contains(e));
	    assertFalse(bottom.contains(e));
	}
	
	assertFalse(s.isEmpty());
	assertEquals(20,s.size());
	assertTrue(s.equalValues(top));
	assertFalse(s.equals(top));
    }
    
    public void testIntersection() {
	LatticeSet s1_10 = factory.create(r1_10);	
	LatticeSet s11_20 = factory.create(r11_20);
	LatticeSet s = s1_10.intersection(s11_20);	
	assertTrue(s.isEmpty());
	assertEquals(0,s.size());
	// An empty intersection must hash the same as bottom.
	assertEquals(s.hashValue(),bottom.hashValue());
	assertTrue(s.equalValues(bottom));
	assertFalse(s.equals(bottom));
		
	LatticeSet s6_15 = factory.create(r6_15);
	LatticeSet s1 = s1_10.intersection(s6_15);
	assertFalse(s1.isEmpty());
	assertEquals(5,s1.size());
	assertFalse(s1.equalValues(bottom));
	assertFalse(s1.equalValues(s6_15));
	assertFalse(s1.equalValues(s1_10));
	
	LatticeSet s2 = s6_15.intersection(s1_10);	
	assertEquals(5,s2.size());
	assertTrue(s2.equalValues(s2));
	assertTrue(s1.equalValues(s2));
	assertTrue(s2.equalValues(s2));
	assertFalse(s1.equals(s2));
	assertFalse(s2.equals(s1));
	
	// After each union, sets gains the prefix {1..i+1}, so it ends with 20 nested sets running
	// from {1} to the full universe.
	s = bottom;
	List sets = new ArrayList();
	for(int i = 0; i < top_set.size(); i++)
	{
	    Object e = top_set.get(i);
	    LatticeSet tmp = factory.create(e);
	    s = s.union(tmp);
	    sets.add(s);
	}
	assertTrue(s.equalValues(top));
	assertEquals(20,sets.size());
	
	// Walks the prefixes from largest to smallest. At index i, s is top intersected with {1..20}
	// down to {1..i+1}, which is {1..i+1}, so size is i+1: 20 at i=19 and 1 at i=0.
	s = top;	
	for(int i = sets.size()-1; i >= 0; i--)
	{
	    LatticeSet tmp = (LatticeSet)sets.get(i);
	    s = s.intersection(tmp);
	    assertEquals(i+1,s.size());
	}
	assertFalse(s.isEmpty());
	assertEquals(1,s.size());
    }
    
    public void testCreateLarge() {
	// Replaces the factory from setUp with one over 1..2000 for this test. top and bottom must be
	// fetched again, since the fields still point at the old factory's sets.
	factory = new LatticeSetFactory(kind,top_set_Large);
	
	top = factory.getTop();
	bottom = factory.getBottom();
	
	LatticeSet empty = factory.create(new ArrayList());
	assertTrue(empty.isEmpty());
	assertEquals(0,empty.size());
	assertFalse(empty.iterator().hasNext());
	assertTrue(empty.equalValues(bottom));
	assertFalse(empty.equals(bottom));
		
	// test_range[777] is Integer 778. The assertSame checks below need the set to return the very
	// instance it was given, which holds because test_range supplied both the universe and this
	// element.
	Integer n = test_range[777];
	LatticeSet s = factory.create(n);	
	assertFalse(s.isEmpty());
	assertEquals(1,s.size());
	
	assertTrue(s.contains(n));
	Iterator it = s.iterator();
	assertTrue(it.hasNext());	
	assertSame(n,it.next());
	assertFalse(it.hasNext());
	
	Set nSet = new HashSet();
	nSet.add(n);
	LatticeSet sN = factory.create(nSet);	
	assertFalse(sN.isEmpty());
	assertEquals(1,sN.size());
	
	assertTrue(sN.contains(n));
	it = sN.iterator();
	assertTrue(it.hasNext());	
	assertSame(n,it.next());
	assertFalse(it.hasNext());

	assertEquals(s.hashValue(),sN.hashValue());
	assertTrue(s.equalValues(sN));
		
	LatticeSet s2 = factory.create(r501_1500);	
	Iterator it2 = s2.iterator();
	Assert.assertEquals(1000,s2.size());
	assertFalse(s2.isEmpty());	
	// Same exact-count iterator pattern as the small test, here with 1000 elements.
	for(int i = 0; i < r501_1500.size(); i++)
	{
	    Integer nn = (Integer)r501_1500.get(i);
	    assertTrue(s2.contains(nn));
	    
	    assertNotNull(it2.next());
	}
	assertFalse(it2.hasNext());
    }
    
    public void testEqualValuesLarge() {
	factory = new LatticeSetFactory(kind,top_set_Large);
	
	top = factory.getTop();
	bottom = factory.getBottom();
	
	List v1 = new ArrayList();
	v1.add(factory.create(new ArrayList()));
	v1.add(factory.create(top_set_Large));
	v1.add(factory.create(r1_1000));
	v1.add(factory.create(r501_1500));
	v1.add(factory.create(r1001_2000));
	// Adds 2000 singletons after the five range sets, so 2005 pairs are compared.
	for(int i = 0; i < top_set_Large.size(); i++)
	v1.add(factory.create(top_set_Large.get(i)));
	
	List v2 = new ArrayList();
	v2.add(factory.create(new ArrayList()));
	v2.add(factory.create(top_set_Large));
	v2.add(factory.create(r1_1000));
	v2.add(factory.create(r501_1500));
	v2.add(factory.create(r1001_2000));
	for(int i = 0; i < top_set_Large.size(); i++)
	v2.add(factory.create(top_set_Large.get(i)));
	
	for(int i = 0; i < v1.size(); i++)
	{
	    LatticeSet s1 = (LatticeSet) v1.get(i);
	    LatticeSet s2 = (LatticeSet) v2.get(i);
	    assertNotSame(s1,s2);
	    assertTrue(s1.equalValues(s2));
	    assertEquals(s1.hashValue(),s2.hashValue());
	}
    }
    
    public void testUnionLarge() {
	factory = new LatticeSetFactory(kind,top_set_Large);
	
	top = factory.getTop();
	bottom = factory.getBottom();
	
	LatticeSet s1_1000 = factory.create(r1_1000);	
	LatticeSet s1001_2000 = factory.create(r1001_2000);
	LatticeSet s = s1_1000.union(s1001_2000);	
	assertFalse(s.isEmpty());
	assertEquals(2000,s.size());
	assertTrue(s.equalValues(top));
	assertFalse(s.equals(top));
		
	LatticeSet s501_1500 = factory.create(r501_1500);
	LatticeSet s1 = s1_1000.union(s501_1500);
	assertFalse(s1.isEmpty());
	assertEquals(1500,s1.size());
	assertFalse(s1.equalValues(top));
	assertFalse(s1.equalValues(s501_1500));
	assertFalse(s1.equalValues(s1_1000));
	
	LatticeSet s2 = s501_1500.union(s1_1000);	
	assertEquals(1500,s2.size());
	assertTrue(s2.equalValues(s2));
	assertTrue(s1.equalValues(s2));
	assertTrue(s2.equalValues(s2));
	assertFalse(s1.equals(s2));
	assertFalse(s2.equals(s1));
	
	s = bottom;	
	for(int i = 0; i < top_set_Large.size(); i++)
	{
	    // The running union must hold exactly i elements before step i, up to 1999 before the last
	    // step.
	    assertEquals(i,s.size());
	    Object e = top_set_Large.get(i);
	    LatticeSet tmp = factory.create(e);
	    s = s.union(tmp);
	    assertTrue(top.contains(e));
	    assertFalse(bottom.contains(e));
	}
	
	assertFalse(s.isEmpty());
	assertEquals(2000,s.size());
	assertTrue(s.equalValues(top));
	assertFalse(s.equals(top));
    }
    
    public void testIntersectionLarge() {
	factory = new LatticeSetFactory(kind,top_set_Large);
	
	top = factory.getTop();
	bottom = factory.getBottom();
	
	LatticeSet s1_1000 = factory.create(r1_1000);	
	LatticeSet s1001_2000 = factory.create(r1001_2000);
	// The disjoint halves 1..1000 and 1001..2000 must intersect to an empty set that hashes like
	// bottom.
	LatticeSet s = s1_1000.intersection(s1001_2000);	
	assertTrue(s.isEmpty());
	assertEquals(0,s.size());
	assertEquals(s.hashValue(),bottom.hashValue());
	assertTrue(s.equalValues(bottom));
	assertFalse(s.equals(bottom));
		
	LatticeSet s501_1500 = factory.create(r501_1500);
	LatticeSet s1 = s1_1000.intersection(s501_1500);
	assertFalse(s1.isEmpty());
	assertEquals(500,s1.size());
	assertFalse(s1.equalValues(bottom));
	assertFalse(s1.equalValues(s501_1500));
	assertFalse(s1.equalValues(s1_1000));
	
	LatticeSet s2 = s501_1500.intersection(s1_1000);	
	assertEquals(500,s2.size());
	assertTrue(s2.equalValues(s2));
	assertTrue(s1.equalValues(s2));
	assertTrue(s2.equalValues(s2));
	assertFalse(s1.equals(s2));
	assertFalse(s2.equals(s1));
	
	s = bottom;
	List sets = new ArrayList();
	for(int i = 0; i < top_set_Large.size(); i++)
	{
	    Object e = top_set_Large.get(i);
	    LatticeSet tmp = factory.create(e);
	    s = s.union(tmp);
	    sets.add(s);
	}
	assertTrue(s.equalValues(top));
	assertEquals(2000,sets.size());
	
	s = top;	
	// Same descending trace as the small test: intersecting down to prefix index i leaves
	// {1..i+1}, from 2000 elements to 1.
	for(int i = sets.size()-1; i >= 0; i--)
	{
	    LatticeSet tmp = (LatticeSet)sets.get(i);
	    s = s.intersection(tmp);
	    assertEquals(i+1,s.size());
	}
	assertFalse(s.isEmpty());
	assertEquals(1,s.size());
    }
    
    /**
     * @returns an array like [min..max] as Integers
     */    
    private Integer[] setup_range(int min, int max) {
	// For min=1 and max=2000 the array has 2000 slots, and slot i-min holds i, so slot 0 holds 1.
	Integer[] range = new Integer[max-min+1];
	for(int i = min; i <= max; i++)
          range[i-min] = new Integer(i);	    
	return range;
    }
    
    /**
     * Returns a new list of the cached Integer objects for min..max. The index i-1 assumes
     * test_range starts at 1, so min must be at least 1 and max at most 2000.
     */
    private List range(int min, int max)
    {
	List l = new ArrayList();
	for(int i = min; i <= max; i++)
	{
	    l.add(test_range[i-1]);
	}
	return l;
    }
    
}
