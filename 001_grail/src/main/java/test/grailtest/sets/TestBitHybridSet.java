/*
 * Checks union, intersection and construction from an array for lattice sets made by the factory,
 * over the integers 1 to 20, for both the bit-set and hybrid-set kinds. Each static case runs its
 * steps in order on one instance. testSetupFactory must come first, since it stores the factory,
 * top and bottom in fields that the later steps read. Union and intersection results are checked
 * to match in value but to be new objects, because equals here tells apart distinct objects whose
 * values are equal.
 */
package test.grailtest.sets;

import grail.sets.factory.LatticeSetFactory;
import grail.sets.factory.SetKind;
import grail.sets.interfaces.LatticeSet;

import java.util.ArrayList;
import java.util.List;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class TestBitHybridSet extends TestCase 
{
	public TestBitHybridSet() 
	{
		super( TestBitHybridSet.class.getName() + " _" );
	}

	public TestBitHybridSet( String name ) 
	{
		super( TestBitHybridSet.class.getName() + " _" + name );
	}

	static TestCase testBitSet = new TestBitHybridSet("BitSet")
	{
		public void runTest() 
		{
			SetKind kind = LatticeSetFactory.BIT_SET;
			// The operations that follow build no shared state of their own, so only the setup
			// step has to lead.
			testSetupFactory(kind);
			testUnion();
			testIntersection();
		}
	};

	static TestCase testHybridSet = new TestBitHybridSet("HybridSet")
	{
		public void runTest() 
		{
			SetKind kind = LatticeSetFactory.HYBRID_SET;
			testSetupFactory(kind);
			testUnion();
			testIntersection();
		}
	};

	/**
	 * Only the hybrid kind is run with an array argument.
	 */
	static TestCase testHybridSetFromArray = new TestBitHybridSet("HybridSetFromArray")
	{
		public void runTest() 
		{
			testSetupFactory( LatticeSetFactory.HYBRID_SET );
			testMakeSetFromArray();
		}
	};

	public static Test suite() 
	{
		TestSuite suite = new TestSuite();
		suite.addTest( testBitSet );
		suite.addTest( testHybridSet );
		suite.addTest( testHybridSetFromArray );
		return suite ;
	}

	/**
	 * The array holds 1 to 20 and must come before the range lists, whose initializers read it. As
	 * a result, range here accepts a max of at most 20.
	 */
	private Integer[] test_range = setup_range(1, 20);
	private LatticeSetFactory factory;
	private LatticeSet top;
	private LatticeSet bottom;
	
	private List r1_10 = range(1,10);
	private List r6_15 = range(6,15);
	private List r11_20 = range(11,20);
	private List top_set = range(1,20);
	
	public void testSetupFactory(SetKind kind) 
	{
		System.out.println("\n\nKind: " + kind);
		
		factory = new LatticeSetFactory( kind, top_set );

		top = factory.getTopSet();
		System.out.println("\tTop: " + top);
		
		Assert.assertFalse( top.isEmptySet() );
		Assert.assertEquals( 20, top.getSize() );
		
		// The iterator checks back up getSize: top yields at least one element and bottom yields
		// none.
		Assert.assertTrue( top.getIterator().hasNext()  ) ;
			
		bottom = factory.getEmptySet();
		System.out.println("\tBottom: " + bottom);
		
		Assert.assertTrue( bottom.isEmptySet() );
		Assert.assertEquals( 0, bottom.getSize() );
		
		Assert.assertFalse( bottom.getIterator().hasNext()  ) ;
	}
	
	/** An array gives a set of its elements, not a set holding the array. */
	public void testMakeSetFromArray() 
	{
		// Three distinct values are packed into an Object[]. A size of 3, plus containment of the
		// first value, shows the array was taken apart element by element.
		LatticeSet s = factory.makeSet( new Object[] { test_range[0], test_range[1], test_range[2] } );
		Assert.assertEquals( 3, s.getSize() );
		Assert.assertTrue( s.contains( test_range[0] ) );
	}
	
	public void testUnion() 
	{
		// create sets of Integers to test union
		
		LatticeSet s1_10 = factory.makeSet( r1_10 );
		Assert.assertFalse( s1_10.isEmptySet() );
		Assert.assertEquals( 10, s1_10.getSize() );
		
		Assert.assertTrue( s1_10.getIterator().hasNext()  ) ;
		
		LatticeSet s11_20 = factory.makeSet( r11_20 );
		LatticeSet s = s1_10.union(s11_20);
		
		Assert.assertFalse( s.isEmptySet() );
		Assert.assertEquals( 20, s.getSize() );
		// 1-10 and 11-20 are disjoint and together cover the universe, so the union has top's
		// values but is a different object.
		Assert.assertTrue( s.equalValues(top) );
		Assert.assertFalse( s.equals(top) );
		
		LatticeSet s6_15 = factory.makeSet( r6_15 );
						
		LatticeSet s1 = s1_10.union(s6_15);
		
		Assert.assertFalse( s1.isEmptySet() );
		// 1-10 and 6-15 share 6 to 10, so the union 1-15 has 10 + 10 - 5 = 15 elements.
		Assert.assertEquals( 15, s1.getSize() );
		Assert.assertFalse( s1.equalValues(top) );
		Assert.assertFalse( s1.equalValues(s6_15) );
		Assert.assertFalse( s1.equalValues(s1_10) );
		
		LatticeSet s2 = s6_15.union(s1_10);
		
		Assert.assertEquals( 15, s2.getSize() );
		Assert.assertTrue( s2.equalValues(s2) );
		Assert.assertTrue( s1.equalValues(s2) );
		Assert.assertTrue( s2.equalValues(s2) );
		Assert.assertFalse( s1.equals(s2) ); // different objects
		Assert.assertFalse( s2.equals(s1) ); // different objects
		
		s = bottom; // union of all elements
		
		for( int i = 0; i < top_set.size(); i++ )
		{
			// Each pass unions in one new singleton, so the size before the union equals i. The
			// contains checks confirm that top holds every element and bottom holds none.
			Assert.assertEquals( i, s.getSize() );
			Object e = top_set.get(i);
			LatticeSet tmp = factory.makeSet(e);
			s = s.union( tmp );
			
			Assert.assertTrue( top.contains(e) );
			Assert.assertFalse( bottom.contains(e) );
		}
		
		Assert.assertFalse( s.isEmptySet() );
		Assert.assertEquals( 20, s.getSize() );
		Assert.assertTrue( s.equalValues(top) );
		Assert.assertFalse( s.equals(top) );
	}

	public void testIntersection() 
	{
		// create three separate sets
		
		LatticeSet s1_10 = factory.makeSet( r1_10 );

		LatticeSet s11_20 = factory.makeSet( r11_20 );

		LatticeSet s = s1_10.intersection(s11_20);
		
		Assert.assertTrue( s.isEmptySet() );
		Assert.assertEquals( 0, s.getSize() );
		Assert.assertTrue( s.equalValues(bottom) );
		Assert.assertFalse( s.equals(bottom) );  // different objects
		
		LatticeSet s6_15 = factory.makeSet( r6_15 );
						
		LatticeSet s1 = s1_10.intersection(s6_15);
		
		Assert.assertFalse( s1.isEmptySet() );
		// The overlap of 1-10 and 6-15 is 6 to 10, which is five elements.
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
		
		// This loop collects the prefixes {1}, {1,2}, ..., {1..20} in sets.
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
		
		// Intersecting top with the prefixes from largest to smallest gives size i+1 at each step
		// and ends at {1}.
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
		// setup_range(1, 20) yields 20 entries, with range[0] = 1.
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
			l.add( test_range[i-1] );
		}
		
		return l;
	}
			
	protected void setUp() {}
	protected void tearDown() {}
}
