/*
 * JUnit 3 tests for LatticeSet values built by a LatticeSetFactory: creation from single values,
 * collections and arrays, removal of duplicates, equality and hash codes, and union and
 * intersection. They run on a 20-element universe and on a 2000-element one. Each test first calls
 * setup, which rebuilds the factory and the shared top and bottom fields from a chosen universe.
 * All element lists draw their Integer objects from one shared array, test_range, so equal values
 * in different lists are also the same instance.
 */
package grail.generic_power_lattice.tests;

import grail.generic_power_lattice.LatticeSet;
import grail.generic_power_lattice.LatticeSetFactory;
import grail.generic_power_lattice.SetKind;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class TestLatticeSet extends TestCase {

	/**
	 * Builds the suite by reflection from every public test method of this class, after printing a
	 * start marker.
	 */
	public static Test suite() {
		System.out.println("\nStart TestLatticeSet");
		return new TestSuite( TestLatticeSet.class);
	}

	/**
	 * Fixed at HYBRID_SET, so setup always takes its first branch; assigning another kind here
	 * switches every test to the factory constructor that takes the universe.
	 */
	private SetKind kind = SetKind.HYBRID_SET;
	private LatticeSetFactory<Integer> factory;
	private LatticeSet<Integer> top;
	private LatticeSet<Integer> bottom;
	/**
	 * Must stay declared before the range lists below, because range() reads test_range while
	 * fields initialise in declaration order; moved later, it would still be null and range()
	 * would throw a NullPointerException.
	 */
	private final Integer[] test_range = setup_range( 1, 2000);
	private final List<Integer> r1_10 = range( 1, 10);
	private final List<Integer> r6_15 = range( 6, 15);
	private final List<Integer> r11_20 = range( 11, 20);
	private final List<Integer> top_set = range( 1, 20);
	private final List<Integer> r1_1000 = range( 1, 1000);
	private final List<Integer> r501_1500 = range( 501, 1500);
	private final List<Integer> r1001_2000 = range( 1001, 2000);
	private final List<Integer> top_set_Large = range( 1, 2000);

	/**
	 * Runs before each test method and prints its name, which makes the console output line up
	 * with the suite marker.
	 */
	protected void setUp() throws Exception {
		System.out.println( getName());
	}

	protected void tearDown() throws Exception {
		super.tearDown();
	}

	/**
	 * For bit and hybrid kinds the factory is built with the kind alone, and top is simply a set
	 * created from top_elements. Other kinds receive the universe in the constructor and supply
	 * top themselves. In both cases bottom comes from the factory, so top and bottom always belong
	 * to the returned factory.
	 */
	private LatticeSetFactory<Integer> setup( List<Integer> top_elements){
		LatticeSetFactory<Integer> fact;
		if( (kind == SetKind.BIT_SET) ||
			(kind == SetKind.HYBRID_SET)){
			fact = new LatticeSetFactory<Integer>( kind);
			top = fact.create( top_elements);
		} else {
			fact = new LatticeSetFactory<Integer>( kind, top_elements);
			top = fact.getTop();
		}
		bottom = fact.getBottom();
		return fact;
	}

	public void testSetupFactory() {
		System.out.println( "\tKind: " + kind);

		factory = setup( top_set);

		System.out.println( "\tTop: " + top);
		assertEquals( 20, top.size());
		assertTrue( top.iterator().hasNext());
		System.out.println( "\tBottom: " + bottom);
		assertEquals( 0, bottom.size());
		assertFalse( bottom.iterator().hasNext());
	}

	public void testCreate() {
		factory = setup( top_set);

		// An empty input must give a set equal to bottom; this test checks only equality, not
		// identity.
		LatticeSet<Integer> empty = factory.create( new ArrayList<Integer>());
		assertTrue( empty.isEmpty());
		assertEquals( 0, empty.size());
		assertFalse( empty.iterator().hasNext());
		assertTrue( empty.equals( bottom));

		// Index 7 of test_range holds the value 8, which lies inside the 1..20 universe.
		Integer n = test_range[7];
		LatticeSet<Integer> s = factory.create( n);
		assertFalse( s.isEmpty());
		assertEquals( 1, s.size());
		assertTrue( s.contains( n));
		Iterator<Integer> it = s.iterator();
		assertTrue( it.hasNext());
		Integer N = it.next();
		assertEquals( n,N);
		assertFalse( it.hasNext());

		Set<Integer> nSet = new HashSet<Integer>();
		nSet.add( n);
		LatticeSet<Integer> sN = factory.create( nSet);
		assertFalse( sN.isEmpty());
		assertEquals( 1, sN.size());
		assertTrue( sN.contains( n));
		it = sN.iterator();
		assertTrue( it.hasNext());
		assertEquals( n, it.next());
		assertFalse( it.hasNext());
		// A single value and a one-element HashSet holding it must give equal sets with equal hash
		// codes.
		assertEquals( s.hashCode(), sN.hashCode());
		assertTrue( s.equals( sN));

		LatticeSet<Integer> s2 = factory.create( r6_15);
		Iterator<Integer> it2 = s2.iterator();
		Assert.assertEquals( 10, s2.size());
		assertFalse( s2.isEmpty());
		// Calling next once per expected element and then expecting hasNext to be false shows that
		// the iterator yields exactly size() elements.
		for (int i = 0; i < r6_15.size(); i ++) {
			Integer nn = r6_15.get( i);
			assertTrue( s2.contains( nn));
			assertNotNull( it2.next());
		}
		assertFalse( it2.hasNext());
	}

	public void testDuplicatedCreate() {
		factory = setup( top_set);
		// This local list shadows the field of the same name with an equal list.
		List<Integer> r1_10 = range( 1, 10);
		List<Integer> dup1_10 = duplicated_range( 1, 10);
		// duplicated_range repeats the range three times, so 10 values become 30 entries; create
		// must collapse them back to 10.
		assertEquals( 3 * r1_10.size(), dup1_10.size());

		LatticeSet<Integer> s1_10 = factory.create( r1_10);
		LatticeSet<Integer> d1_10 = factory.create( dup1_10);
		assertEquals( 10, d1_10.size());
		assertEquals( s1_10, d1_10);
		Integer[] arr = dup1_10.toArray( new Integer[]{});
		// The array overload of create must remove duplicates in the same way as the collection
		// overload.
		d1_10 = factory.create( arr);
		assertEquals( 10, d1_10.size());
		assertEquals( s1_10, d1_10);
	}

	public void testEquals() {
		factory = setup( top_set);
		List<LatticeSet<Integer>> v1 = new ArrayList<LatticeSet<Integer>>();
		v1.add( factory.create( new ArrayList<Integer>()));
		v1.add( factory.create( top_set));
		v1.add( factory.create( r1_10));
		v1.add( factory.create( r6_15));
		v1.add( factory.create( r11_20));
		// Each list holds 25 sets: empty, full, three ranges and 20 singletons.
		for (int i = 0; i < top_set.size(); i ++) v1.add( factory.create( top_set.get( i)));

		List<LatticeSet<Integer>> v2 = new ArrayList<LatticeSet<Integer>>();
		v2.add( factory.create( new ArrayList<Integer>()));
		v2.add( factory.create( top_set));
		v2.add( factory.create( r1_10));
		v2.add( factory.create( r6_15));
		v2.add( factory.create( r11_20));
		for (int i = 0; i < top_set.size(); i ++) v2.add( factory.create( top_set.get( i)));

		// The two lists are built independently, so matching sets must be distinct objects that
		// are still equal and hash alike.
		for (int i = 0; i < v1.size(); i++) {
			LatticeSet<Integer> s1 = v1.get( i);
			LatticeSet<Integer> s2 = v2.get( i);
			assertNotSame( s1, s2);
			assertTrue( s1.equals( s2));
			assertEquals( s1.hashCode(), s2.hashCode());
		}
	}

	public void testUnion() {
		factory = setup( top_set);

		LatticeSet<Integer> s1_10 = factory.create( r1_10);
		LatticeSet<Integer> s11_20 = factory.create( r11_20);
		// Disjoint halves 1..10 and 11..20 cover the universe, so the union equals top, but it
		// must be a new object and not top itself.
		LatticeSet<Integer> s = s1_10.union( s11_20);
		assertFalse( s.isEmpty());
		assertEquals( 20, s.size());
		assertTrue( s.equals( top));
		assertNotSame( s, top);

		LatticeSet<Integer> s6_15 = factory.create( r6_15);
		// 1..10 with 6..15 overlaps on 6..10, giving 10 + 10 - 5 = 15 elements.
		LatticeSet<Integer> s1  = s1_10.union( s6_15);
		assertFalse( s1.isEmpty());
		assertEquals( 15, s1.size());
		assertFalse( s1.equals( top));
		assertFalse( s1.equals( s6_15));
		assertFalse( s1.equals( s1_10));
		// Reversing the operands must give an equal but separate set, which checks that union is
		// commutative.
		LatticeSet<Integer> s2  = s6_15.union( s1_10);
		assertEquals( 15, s2.size());
		assertTrue( s2.equals( s2));
		assertTrue( s1.equals( s2));
		assertTrue( s2.equals( s2));
		assertNotSame( s1, s2);

		s = bottom;
		// Before the i-th singleton is added the running union holds exactly i elements; for
		// example, at i = 3 it holds {1, 2, 3}.
		for (int i = 0; i < top_set.size(); i++) {
			assertEquals( i, s.size());
			Integer e = top_set.get( i);
			LatticeSet<Integer> tmp = factory.create( e);
			s = s.union( tmp);
			assertTrue( top.contains( e));
			assertFalse( bottom.contains( e));
		}
		assertFalse( s.isEmpty());
		assertEquals( 20, s.size());
		assertTrue( s.equals( top));
		assertNotSame( s, top);
	}

	public void testIntersection() {
		factory = setup( top_set);

		LatticeSet<Integer> s1_10 = factory.create( r1_10);
		LatticeSet<Integer> s11_20 = factory.create( r11_20);
		// Disjoint ranges intersect to a new empty set that must equal bottom and share its hash
		// code.
		LatticeSet<Integer> s = s1_10.intersection( s11_20);
		assertTrue( s.isEmpty());
		assertEquals( 0, s.size());
		assertEquals( s.hashCode(), bottom.hashCode());
		assertTrue( s.equals( bottom));
		assertNotSame( s, bottom);

		LatticeSet<Integer> s6_15 = factory.create( r6_15);
		// 1..10 and 6..15 share 6..10, so the result has 5 elements.
		LatticeSet<Integer> s1  = s1_10.intersection( s6_15);
		assertFalse( s1.isEmpty());
		assertEquals( 5, s1.size());
		assertFalse( s1.equals( bottom));
		assertFalse( s1.equals( s6_15));
		assertFalse( s1.equals( s1_10));
		LatticeSet<Integer> s2  = s6_15.intersection( s1_10);
		assertEquals( 5, s2.size());
		assertTrue( s2.equals( s2));
		assertTrue( s1.equals( s2));
		assertTrue( s2.equals( s2));
		assertNotSame( s1, s2);

		s = bottom;
		List<LatticeSet<Integer>> sets = new ArrayList<LatticeSet<Integer>>();
		// sets.get(i) ends up holding the first i + 1 elements of the universe, from {1} up to the
		// full set.
		for (int i = 0; i < top_set.size(); i++) {
			Integer e = top_set.get( i);
			LatticeSet<Integer> tmp = factory.create( e);
			s = s.union( tmp);
			sets.add( s);
		}
		assertTrue( s.equals( top));
		assertEquals( 20, sets.size());

		s = top;
		// Walking back from the largest prefix, each intersection shrinks top to exactly that
		// prefix, so its size is i + 1; the last step leaves {1}.
		for (int i = sets.size() - 1; i >= 0; i--) {
			LatticeSet<Integer> tmp = sets.get( i);
			s = s.intersection( tmp);
			assertEquals( i + 1, s.size());
		}
		assertFalse( s.isEmpty());
		assertEquals( 1, s.size());
	}

	public void testCreateLarge() {
		factory = setup( top_set_Large);

		LatticeSet<Integer> empty = factory.create( new ArrayList<Integer>());
		assertTrue( empty.isEmpty());
		assertEquals( 0, empty.size());
		assertFalse( empty.iterator().hasNext());
		assertTrue( empty.equals( bottom));
		// Unlike the small test, this one also requires that create returns a new object rather
		// than bottom itself.
		assertNotSame( empty, bottom);

		// Index 777 holds the value 778, inside the 1..2000 universe.
		Integer n = test_range[ 777];
		LatticeSet<Integer> s = factory.create( n);
		assertFalse( s.isEmpty());
		assertEquals( 1, s.size());
		assertTrue( s.contains( n));
		Iterator<Integer> it = s.iterator();
		assertTrue( it.hasNext());
		// assertSame requires the iterator to hand back the very Integer instance that was
		// inserted, not just an equal value.
		assertSame( n, it.next());
		assertFalse( it.hasNext());

		Set<Integer> nSet = new HashSet<Integer>();
		nSet.add( n);
		LatticeSet<Integer> sN = factory.create( nSet);
		assertFalse( sN.isEmpty());
		assertEquals( 1, sN.size());
		assertTrue( sN.contains( n));
		it = sN.iterator();
		assertTrue( it.hasNext());
		assertSame( n, it.next());
		assertFalse( it.hasNext());
		assertEquals( s.hashCode(), sN.hashCode());
		assertTrue( s.equals( sN));

		LatticeSet<Integer> s2 = factory.create( r501_1500);
		Iterator<Integer> it2 = s2.iterator();
		// 501..1500 has 1000 elements and overlaps both halves of the universe.
		Assert.assertEquals( 1000, s2.size());
		assertFalse( s2.isEmpty());
		for (int i = 0; i < r501_1500.size(); i ++) {
			Integer nn = r501_1500.get( i);
			assertTrue( s2.contains( nn));
			assertNotNull( it2.next());
		}
		assertFalse( it2.hasNext());
	}

	public void testDuplicatedCreateLarge() {
		factory = setup( top_set_Large);
		List<Integer> r1_1000 = range( 1, 1000);
		// Three copies of 1..1000 give 3000 entries, and create must reduce them to 1000.
		List<Integer> dup1_1000 = duplicated_range( 1, 1000);
		assertEquals( 3 * r1_1000.size(), dup1_1000.size());

		LatticeSet<Integer> s1_1000 = factory.create( r1_1000);
		LatticeSet<Integer> d1_1000 = factory.create( dup1_1000);
		assertEquals( 1000, d1_1000.size());
		assertEquals( s1_1000, d1_1000);
		Integer[] arr = dup1_1000.toArray( new Integer[]{});
		d1_1000 = factory.create( arr);
		assertEquals( 1000, d1_1000.size());
		assertEquals( s1_1000, d1_1000);
	}

	public void testEqualValuesLarge() {
		factory = setup( top_set_Large);

		List<LatticeSet<Integer>> v1 = new ArrayList<LatticeSet<Integer>>();
		v1.add( factory.create( new ArrayList<Integer>()));
		v1.add( factory.create( top_set_Large));
		v1.add( factory.create( r1_1000));
		v1.add( factory.create( r501_1500));
		v1.add( factory.create( r1001_2000));
		// 2005 sets are built per list: five fixed ones plus a singleton for each of the 2000
		// values.
		for (int i = 0; i < top_set_Large.size(); i ++) v1.add( factory.create( top_set_Large.get( i)));

		List<LatticeSet<Integer>> v2 = new ArrayList<LatticeSet<Integer>>();
		v2.add( factory.create( new ArrayList<Integer>()));
		v2.add( factory.create( top_set_Large));
		v2.add( factory.create( r1_1000));
		v2.add( factory.create( r501_1500));
		v2.add( factory.create( r1001_2000));
		for (int i = 0; i < top_set_Large.size(); i ++) v2.add( factory.create( top_set_Large.get( i)));

		for (int i = 0; i < v1.size(); i++) {
			LatticeSet<Integer> s1 = v1.get( i);
			LatticeSet<Integer> s2 = v2.get( i);
			assertNotSame( s1, s2);
			assertTrue( s1.equals( s2));
			assertEquals( s1.hashCode(), s2.hashCode());
		}
	}

	public void testUnionLarge() {
		factory = setup( top_set_Large);

		LatticeSet<Integer> s1_1000 = factory.create( r1_1000);
		LatticeSet<Integer> s1001_2000 = factory.create( r1001_2000);
		LatticeSet<Integer> s = s1_1000.union( s1001_2000);
		assertFalse( s.isEmpty());
		assertEquals( 2000, s.size());
		assertTrue( s.equals( top));
		assertNotSame( s, top);

		LatticeSet<Integer> s501_1500 = factory.create( r501_1500);
		// The union of 1..1000 and 501..1500 is 1..1500, which is 1000 + 1000 - 500 = 1500
		// elements.
		LatticeSet<Integer> s1  = s1_1000.union( s501_1500);
		assertFalse( s1.isEmpty());
		assertEquals( 1500, s1.size());
		assertFalse( s1.equals( top));
		assertFalse( s1.equals( s501_1500));
		assertFalse( s1.equals( s1_1000));
		LatticeSet<Integer> s2  = s501_1500.union( s1_1000);
		assertEquals( 1500, s2.size());
		assertTrue( s2.equals( s2));
		assertTrue( s1.equals( s2));
		assertTrue( s2.equals( s2));
		assertNotSame( s1, s2);

		s = bottom;
		// Adding singletons one at a time runs 2000 unions and checks after each one that the size
		// has grown by exactly one.
		for (int i = 0; i < top_set_Large.size(); i++) {
			assertEquals( i, s.size());
			Integer e = top_set_Large.get( i);
			LatticeSet<Integer> tmp = factory.create( e);
			s = s.union( tmp);
			assertTrue( top.contains( e));
			assertFalse( bottom.contains( e));
		}
		assertFalse( s.isEmpty());
		assertEquals( 2000, s.size());
		assertTrue( s.equals( top));
		assertNotSame( s, top);
	}

	public void testIntersectionLarge() {
		factory = setup( top_set_Large);

		LatticeSet<Integer> s1_1000 = factory.create( r1_1000);
		LatticeSet<Integer> s1001_2000 = factory.create( r1001_2000);
		LatticeSet<Integer> s = s1_1000.intersection( s1001_2000);
		assertTrue( s.isEmpty());
		assertEquals( 0, s.size());
		assertEquals( s.hashCode(), bottom.hashCode());
		assertTrue( s.equals( bottom));
		assertNotSame( s, bottom);

		LatticeSet<Integer> s501_1500 = factory.create( r501_1500);
		// The two ranges overlap on 501..1000, which is 500 elements.
		LatticeSet<Integer> s1  = s1_1000.intersection( s501_1500);
		assertFalse( s1.isEmpty());
		assertEquals( 500, s1.size());
		assertFalse( s1.equals( bottom));
		assertFalse( s1.equals( s501_1500));
		assertFalse( s1.equals( s1_1000));
		LatticeSet<Integer> s2  = s501_1500.intersection( s1_1000);
		assertEquals( 500, s2.size());
		assertTrue( s2.equals( s2));
		assertTrue( s1.equals( s2));
		assertTrue( s2.equals( s2));
		assertNotSame( s1, s2);

		s = bottom;
		List<LatticeSet<Integer>> sets = new ArrayList<LatticeSet<Integer>>();
		for (int i = 0; i < top_set_Large.size(); i++) {
			Integer e = top_set_Large.get( i);
			LatticeSet<Integer> tmp = factory.create( e);
			s = s.union( tmp);
			sets.add( s);
		}
		assertTrue( s.equals( top));
		assertEquals( 2000, sets.size());

		s = top;
		// As in the small test, the descending prefix intersections shrink the set from 2000
		// elements down to {1}.
		for (int i = sets.size() - 1; i >= 0; i--) {
			LatticeSet<Integer> tmp = sets.get( i);
			s = s.intersection( tmp);
			assertEquals( i + 1, s.size());
		}
		assertFalse( s.isEmpty());
		assertEquals( 1, s.size());
	}

	/**
	 * Fills an array of max - min + 1 distinct Integer objects, storing value i at index i - min;
	 * with 1..2000 this puts value v at index v - 1.
	 */
	private Integer[] setup_range( int min, int max){
		Integer[] range = new Integer[max - min + 1];
		// new Integer gives each value its own object instead of a cached box. All lists then
		// share these instances, which the identity checks depend on.
		for (int i = min; i <= max; i++) range[i - min] = new Integer( i);
		return range;
	}

	/**
	 * Reads test_range[i - 1], so min must be at least 1 and max at most 2000; values outside that
	 * range throw ArrayIndexOutOfBoundsException.
	 */
	private List<Integer> range( int min, int max){
		List<Integer> l = new ArrayList<Integer>();
		for (int i = min; i <= max; i++) l.add( test_range[i - 1]);
		return l;
	}

	/**
	 * Appends the same min..max run three times in ascending order, so the list has three times as
	 * many entries and every value appears three times.
	 */
	private List<Integer> duplicated_range( int min, int max){
		List<Integer> l = new ArrayList<Integer>();
		for (int i = min; i <= max; i++) l.add( test_range[i - 1]);
		for (int i = min; i <= max; i++) l.add( test_range[i - 1]);
		for (int i = min; i <= max; i++) l.add( test_range[i - 1]);
		return l;
	}
}
