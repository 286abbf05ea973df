/*
 * Exercises a hash-backed power-set lattice over the integers 1 to 20, once for the bit-set kind
 * and once for the hybrid-set kind. Each static case runs one chain of steps on a single instance.
 * Setup stores the factory, top, bottom and lattice in fields; adding fills the lattice; join and
 * meet then reuse both the lattice and its element count. The count checks hold only in that
 * order, since join expects exactly 25 elements on entry. Adding a set equal in value to a stored
 * one hands back the stored object and leaves the count unchanged.
 */
package test.grailtest.lattices;

import grail.lattices.interfaces.PowerSetLattice;
import grail.lattices.powerset.HashPowerLatice;
import grail.sets.factory.LatticeSetFactory;
import grail.sets.factory.SetKind;
import grail.sets.interfaces.LatticeSet;

import java.util.ArrayList;
import java.util.List;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class TestLattice extends TestCase 
{
	public TestLattice() 
	{
		super( TestLattice.class.getName() + " _" );
	}

	public TestLattice( String name ) 
	{
		// The test name is the class name plus " _" plus the label, so each static case reports as
		// the class name followed by its own label.
		super( TestLattice.class.getName() + " _" + name );
	}

	/**
	 * runTest calls the four steps in order on this one instance; they share fields, so they are
	 * not independent tests.
	 */
	static TestCase testBitSet = new TestLattice("BitSet")
	{
		public void runTest() 
		{
			SetKind kind = LatticeSetFactory.BIT_SET;
			testSetupLattice(kind);
			testAddingElements();
			testJoin();
			testMeet();
		}
	};

	static TestCase testHybridSet = new TestLattice("HybridSet")
	{
		public void runTest() 
		{
			SetKind kind = LatticeSetFactory.HYBRID_SET;
			testSetupLattice(kind);
			testAddingElements();
			testJoin();
			testMeet();
		}
	};

	/**
	 * Only the two static cases are registered, so runners that call suite() do not look up test
	 * methods by reflection.
	 */
	public static Test suite() 
	{
		TestSuite suite = new TestSuite();
		suite.addTest( testBitSet );
		suite.addTest( testHybridSet );
		return suite ;
	}

	/**
	 * This field must stay above the range lists. Field initializers run in textual order and
	 * range reads this array, so moving it lower would leave it null when those lists are built.
	 */
	private Integer[] test_range = setup_range(1, 100);
	private LatticeSetFactory factory;
	private LatticeSet top;
	private LatticeSet bottom;
	private PowerSetLattice lattice;
	
	/**
	 * Three ranges over the universe 1 to 20: 1-10 and 11-20 are disjoint, and 6-15 shares five
	 * elements with each of them.
	 */
	private List r1_10 = range(1,10);
	private List r6_15 = range(6,15);
	private List r11_20 = range(11,20);
	private List top_set = range(1,20);
	
	public void testSetupLattice(SetKind kind) 
	{
		System.out.println("\n\nKind: " + kind);
		
		factory = new LatticeSetFactory( kind, top_set );

		top = factory.getTopSet();
		bottom = factory.getEmptySet();
		
		lattice = new HashPowerLatice(top,bottom);
		
		// The new lattice holds just top and bottom, hence 2.
		Assert.assertEquals( 2, lattice.getNumberOfElements() ) ;
		
		Assert.assertEquals( top, lattice.getTOP() );
		Assert.assertEquals( bottom, lattice.getBOT() );
		
		System.out.println( lattice );
		
	}
	
	public void testAddingElements() 
	{

		// add the top and bottom elements, should be unmodified
		
		lattice.add(top);
		// Top and bottom are already stored, so these adds leave the count at 2; the later check
		// for 5 after three more sets relies on that.
		lattice.add(bottom);
	
		// add a set, it should come back unmodified
		
		LatticeSet s1_10 = factory.makeSet( r1_10 );
		// A set whose values are not yet stored is kept as given, and the same object comes back.
		LatticeSet s = (LatticeSet) lattice.add( s1_10 );
		
		Assert.assertEquals( s, s1_10 ); // same object
		
		LatticeSet s6_15 = factory.makeSet( r6_15 );
		s = (LatticeSet) lattice.add( s6_15 );
		
		Assert.assertEquals( s, s6_15 ); // same object
		
		LatticeSet s11_20 = factory.makeSet( r11_20 );
		s = (LatticeSet) lattice.add( s11_20 );
		
		Assert.assertEquals( s, s11_20 ); // same object
		
		// add the single-element sets
		
		Assert.assertEquals( 5, lattice.getNumberOfElements() ) ;
				
		Object e;
		LatticeSet tmp;
		
		// One singleton is added for each element of the universe, so the count goes from 5 to 5 +
		// 20 = 25.
		for( int i = 0; i < top_set.size(); i++ )
		{
			e = top_set.get(i);
			tmp = factory.makeSet( e );
			s = (LatticeSet) lattice.add( tmp );
		
			Assert.assertEquals( s, tmp ); // same object
		}
		
		Assert.assertEquals( 25, lattice.getNumberOfElements() ) ;

		// add the sets again, they should be in the lattice
		
		s1_10 = factory.makeSet( r1_10 );
		// A fresh set equal in value to a stored one yields the stored object, not the argument,
		// and the count stays at 25.
		s = (LatticeSet) lattice.add( s1_10 );
		
		Assert.assertFalse( s == s1_10 );
		Assert.assertTrue( s.equalValues( s1_10 ) );
		
		s6_15 = factory.makeSet( r6_15 );
		s = (LatticeSet) lattice.add( s6_15 );
		
		Assert.assertFalse( s == s6_15 ); 
		Assert.assertTrue( s.equalValues( s6_15 ) );
		
		s11_20 = factory.makeSet( r11_20 );
		s = (LatticeSet) lattice.add( s11_20 );
		
		Assert.assertFalse( s == s11_20 ); 
		Assert.assertTrue( s.equalValues( s11_20 ) );
				
		Assert.assertEquals( 25, lattice.getNumberOfElements() ) ;		
		
		for( int i = 0; i < top_set.size(); i++ )
		{
			e = top_set.get(i);
			tmp = factory.makeSet( e );
			s = (LatticeSet) lattice.add( tmp );
		
			Assert.assertFalse( s == tmp ); 
			Assert.assertTrue( s.equalValues( tmp ) );
		}
		
		Assert.assertEquals( 25, lattice.getNumberOfElements() ) ;	

	}
	
	public void testJoin() 
	{
		// test the join operation
		
		Assert.assertEquals( bottom, lattice.join(bottom,bottom) );
		// Join with bottom gives the other operand and join with top gives top, whatever the
		// order.
		Assert.assertEquals( top, lattice.join(top,top) );
		
		Assert.assertEquals( top, lattice.join(top,bottom) );
		Assert.assertEquals( top, lattice.join(bottom,top) );
		
		// create three separate sets
		
		LatticeSet s1_10 = factory.makeSet( r1_10 );
		// Keeping the returned object means the later operands are the stored instances.
		s1_10 = (LatticeSet) lattice.add( s1_10 );
		
		LatticeSet s11_20 = factory.makeSet( r11_20 );
		s11_20 = (LatticeSet) lattice.add( s11_20 );
		
		LatticeSet s6_15 = factory.makeSet( r6_15 );
		s6_15 = (LatticeSet) lattice.add( s6_15 );
		
		Assert.assertEquals( 25, lattice.getNumberOfElements() ) ;	
		
		// join 1_10 and 11_20, should get the entire set
		
		LatticeSet s1 = lattice.join(s1_10,s11_20);
		
		Assert.assertEquals( 20, s1.getSize() );
		Assert.assertTrue( s1.equalValues(top) );
		// The set tests expect equals to be false for distinct objects with equal values. This
		// check therefore requires that join returned the stored top itself, not a new 1-20 set.
		Assert.assertEquals( s1, top );	// got the top set
		
		Assert.assertEquals( 25, lattice.getNumberOfElements() ) ;	// no new sets
		
		// join 1_10 and 6_15, should get 1_15
		
		s1 = lattice.join(s1_10,s6_15);
		
		Assert.assertEquals( 15, s1.getSize() );
		Assert.assertFalse( s1.equalValues(top) );
		Assert.assertFalse( s1.equalValues(s6_15) );
		Assert.assertFalse( s1.equalValues(s1_10) );
		
		// The union 1-15 has no stored equal, so join stores it as a new element.
		Assert.assertEquals( 26, lattice.getNumberOfElements() ) ;	// one new set ( 1 to 15 )
		
		// do a nontrivial join, union of all the elements in the universe
		
		LatticeSet s = factory.makeSet( top_set.get(0) );
		s = (LatticeSet) lattice.add( s );
		
		// This loop builds the prefixes {1..k} for k = 2 to 20. Of those 19, {1..10}, {1..15} and
		// {1..20} (top) are already stored, so 16 are new: 26 + 16 = 42.
		for( int i = 1; i < top_set.size(); i++ )
		{
			LatticeSet tmp = factory.makeSet( top_set.get(i) );
			s = lattice.join( s, tmp );
		}
		
		Assert.assertFalse( s.isEmptySet() );
		Assert.assertEquals( 42, lattice.getNumberOfElements() ) ; // the sets 1 to n got added
		Assert.assertTrue( s.equalValues(top) );
		Assert.assertTrue( s.equals(top) ); // the object is the same
		
		// redo it with the sets already added
		
		s = factory.makeSet( top_set.get(0) );
		s = (LatticeSet) lattice.add( s );
		
		// Every prefix is now stored, so the same chain adds nothing and ends at the stored top.
		for( int i = 1; i < top_set.size(); i++ )
		{
			LatticeSet tmp = factory.makeSet( top_set.get(i) );
			s = lattice.join( s, tmp );
		}
		
		Assert.assertFalse( s.isEmptySet() );
		Assert.assertEquals( 42, lattice.getNumberOfElements() ) ; // no new elements
		Assert.assertTrue( s.equalValues(top) );
		Assert.assertTrue( s.equals(top) ); // the object is the same
	}
	
	public void testMeet() 
	{

		// The count is read here instead of being fixed, because it depends on what the earlier
		// steps left in the lattice.
		int size = lattice.getNumberOfElements();
		
		// test the meet operation
		
		Assert.assertEquals( bottom, lattice.meet(bottom,bottom) );
		Assert.assertEquals( top, lattice.meet(top,top) );
		
		Assert.assertEquals( bottom, lattice.meet(top,bottom) );
		Assert.assertEquals( bottom, lattice.meet(bottom,top) );
		
		// create three separate sets
		
		LatticeSet s1_10 = factory.makeSet( r1_10 );
		// These three sets are already stored from the earlier steps, so adding them must not move
		// the count.
		s1_10 = (LatticeSet) lattice.add( s1_10 );
		
		LatticeSet s11_20 = factory.makeSet( r11_20 );
		s11_20 = (LatticeSet) lattice.add( s11_20 );
		
		LatticeSet s6_15 = factory.makeSet( r6_15 );
		s6_15 = (LatticeSet) lattice.add( s6_15 );
		
		Assert.assertEquals( size, lattice.getNumberOfElements() ) ;
		
		// meet 1_10 and 11_20, should get the empty set
		
		LatticeSet s1 = lattice.meet(s1_10,s11_20);
		
		Assert.assertEquals( 0, s1.getSize() );
		Assert.assertTrue( s1.equalValues(bottom) );
		// The disjoint ranges meet at the stored bottom object, not at a new empty set.
		Assert.assertEquals( s1, bottom );	// got the bottom set
		
		Assert.assertEquals( size, lattice.getNumberOfElements() ) ;	// no new sets
		
		// meet 1_10 and 6_15, should get 6_10
		
		LatticeSet s2 = lattice.meet(s1_10,s6_15);
		
		Assert.assertEquals( 5, s2.getSize() );
		
		// No earlier step stores {6..10}; the lattice holds only singletons, prefixes, 6-15,
		// 11-20, top and bottom. The first meet therefore adds exactly one element.
		Assert.assertEquals( size+1, lattice.getNumberOfElements() ) ;	// one new set ( 6 to 10 )
		
		LatticeSet s = lattice.meet(s6_15,s1_10);
		
		Assert.assertEquals( 5, s.getSize() );
		
		// The reversed meet finds {6..10} already stored and returns that same object, so equals
		// holds.
		Assert.assertEquals( s, s2 ) ;	// same sets
		
	}
	
	
	/**
	 * This method uses sets straight from the factory without adding them to the lattice. It needs
	 * factory, top and bottom from testSetupLattice first.
	 */
	public void testIntersection() 
	{
		// create three separate sets
		
		LatticeSet s1_10 = factory.makeSet( r1_10 );

		LatticeSet s11_20 = factory.makeSet( r11_20 );

		LatticeSet s = s1_10.intersection(s11_20);
		
		Assert.assertTrue( s.isEmptySet() );
		Assert.assertEquals( 0, s.getSize() );
		Assert.assertTrue( s.equalValues(bottom) );
		// Intersection builds a new object, so equals against bottom is false even though the
		// values match.
		Assert.assertFalse( s.equals(bottom) );  // different objects
		
		LatticeSet s6_15 = factory.makeSet( r6_15 );
						
		LatticeSet s1 = s1_10.intersection(s6_15);
		
		Assert.assertFalse( s1.isEmptySet() );
		Assert.assertEquals( 5, s1.getSize() );
		Assert.assertFalse( s1.equalValues(bottom) );
		Assert.assertFalse( s1.equalValues(s6_15) );
		Assert.assertFalse( s1.equalValues(s1_10) );
		
		LatticeSet s2 = s6_15.intersection(s1_10);
		
		Assert.assertEquals( 5, s2.getSize() );
		Assert.assertTrue( s2.equalValues(s2) );
		Assert.assertTrue( s1.equalValues(s2) );
		Assert.assertTrue( s2.equalValues(s2) );
		Assert.assertFalse( s1.equals(s2) ); // different objects
		Assert.assertFalse( s2.equals(s1) ); // different objects
			
		s = bottom; // union of all elements
		
		List sets = new ArrayList();
		
		// After this loop, sets holds the prefixes {1}, {1,2}, ..., {1..20}, one per pass.
		for( int i = 0; i < top_set.size(); i++ )
		{
			Object e = top_set.get(i);
			LatticeSet tmp = factory.makeSet(e);
			s = s.union( tmp );
			sets.add(s);
		}
		
		Assert.assertTrue( s.equalValues(top) );
		Assert.assertEquals( 20, sets.size() );
		
		// the sets have one more element, intersecting them iteratively
		// will yield one element at the end
		
		s = top;  // intersection of all the elements
		
		// Walking from the largest prefix down, each intersection loses one element. At i = 19 the
		// result has 20 elements, and at i = 0 only {1} is left.
		for( int i = sets.size()-1; i >= 0; i-- )
		{
			LatticeSet tmp = (LatticeSet) sets.get(i);
			s = s.intersection( tmp );
			Assert.assertEquals( i+1, s.getSize() );
		}
		
		Assert.assertFalse( s.isEmptySet() );
		Assert.assertEquals( 1, s.getSize() );
	}

		
	/*
	 * Auxiliary methods
	 */
	private Integer[] setup_range( int min, int max)
	{
		// Index 0 holds min, so setup_range(1, 100) gives 100 boxed values with range[0] = 1.
		Integer[] range = new Integer[max-min+1];
		
		for( int i = min; i <= max; i++ )
		{
			range[i-min] = i;
		}
		
		return range;
	}
	
	private List range( int min, int max )
	{
		List l = new ArrayList();
		
		for( int i = min; i <= max; i++ )
		{
			// Element i sits at index i-1, so min must be at least 1 and max at most 100. Every
			// list draws the same Integer objects from this one array.
			l.add( test_range[i-1] );
		}
		
		return l;
	}
			
	/**
	 * Both are empty because each case builds its state in its first step instead.
	 */
	protected void setUp() {}
	protected void tearDown() {}
}
