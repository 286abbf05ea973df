/*
 * Tests the sorted array set directly, without the factory, covering empty sets, clones, and union
 * of empty, disjoint and overlapping inputs. setUp gives each run a fresh set and tearDown drops
 * it, though each test method also builds its own. suite() registers four static cases whose
 * runTest each call one method, so test methods are not found by reflection. Throughout, equals is
 * expected to be false for distinct objects, while equalValues is true when the elements match.
 */
package test.grailtest.sets;

import grail.sets.arraybased.SortedArraySet;

import java.util.ArrayList;
import java.util.List;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class TestSortedArraySet extends TestCase 
{
	private SortedArraySet set;
	
	public TestSortedArraySet() 
	{
		super( TestSortedArraySet.class.getName() + " _" );
	}

	public TestSortedArraySet( String name ) 
	{
		super( TestSortedArraySet.class.getName() + " _" + name );
	}
		
	/**
	 * JUnit calls this before every runTest and tearDown after it, and that includes the static
	 * cases.
	 */
	protected void setUp()
	{
		set = new SortedArraySet();
	}
	
	protected void tearDown()
	{
		set = null;
	}
	
	public void testEmptySet() 
	{
		set = new SortedArraySet();
		// equals(null) must return false rather than throw.
		Assert.assertFalse( set.equals(null) );
		Assert.assertTrue( set.isEmptySet() );
		Assert.assertEquals( 0, set.getSize() ) ;
		
		Assert.assertFalse( set.getIterator().hasNext()  ) ;
		
		// The union of two empty sets must still be empty and its iterator must yield nothing.
		SortedArraySet ss = (SortedArraySet) new SortedArraySet().union( set );
		Assert.assertFalse( ss.equals(null) );
		Assert.assertTrue( ss.isEmptySet() );
		Assert.assertEquals( 0, ss.getSize() ) ;
		
		Assert.assertFalse( ss.getIterator().hasNext()  ) ;
		
		System.out.println("testEmptySet:"  + set.toString() );
	}
	
	public void testNonEmptySet() 
	{
		set = new SortedArraySet( range(1,10) );
		Assert.assertFalse( set.equals(null) );
		Assert.assertFalse( set.isEmptySet() );
		Assert.assertEquals( 10, set.getSize() ) ;
		
		Assert.assertTrue( set.getIterator().hasNext()  ) ;
		
		// The clone is a separate object, so equals is false, yet it holds the same ten values
		// when compared in either direction.
		SortedArraySet s = (SortedArraySet) set.clone();
		Assert.assertFalse( set.equals(s) );
		Assert.assertTrue( set.equalValues(s) );
		Assert.assertTrue( s.equalValues(set) );
		Assert.assertEquals( 10, s.getSize() ) ;
		
		// Union with an equal-valued set adds no duplicates: the size stays 10, and a new object
		// is returned.
		SortedArraySet ss = (SortedArraySet) set.union( s );
		Assert.assertFalse( set.equals(ss) );
		Assert.assertTrue( set.equalValues(ss) );
		Assert.assertTrue( ss.equalValues(set) );
		Assert.assertEquals( 10, ss.getSize() ) ;
		
		System.out.println("testNonEmptySet:" + ss.toString() );
		
		// An empty operand on either side of union leaves the other side's values unchanged.
		SortedArraySet sss = (SortedArraySet) s.union( new SortedArraySet() );
		Assert.assertTrue( set.equalValues(sss) );
		Assert.assertEquals( 10, sss.getSize() );
		
		SortedArraySet ssss = (SortedArraySet) new SortedArraySet().union( s );
		Assert.assertTrue( set.equalValues(ssss) );
		Assert.assertEquals( 10, ssss.getSize() );
		
		System.out.println("testNonEmptySet:" + ssss.toString() );
	}
	
	public void testDisjointSets() 
	{
		set = new SortedArraySet( range(1,10) );
		
		SortedArraySet s = new SortedArraySet( range(11,20) );
	
		Assert.assertFalse( set.equals(s) );
		Assert.assertFalse( set.equalValues(s) );
		
		SortedArraySet ss = (SortedArraySet) set.union( s );
		Assert.assertFalse( set.equals(ss) );
		Assert.assertFalse( set.equalValues(ss) );
		Assert.assertFalse( ss.equalValues(set) );
		// 1-10 and 11-20 are disjoint, so the union has 10 + 10 = 20 elements.
		Assert.assertEquals( 20, ss.getSize() ) ;
		
		System.out.println("testDisjointSets:" + ss.toString() );
		
		// Union in the reverse order gives equal values but a different object.
		SortedArraySet sss = (SortedArraySet) s.union( set );
		Assert.assertFalse( sss.equals(ss) );
		Assert.assertTrue( sss.equalValues(ss) );
		Assert.assertEquals( 20, sss.getSize() ) ;
		
		System.out.println("testDisjointSets:" + sss.toString() );
	}
	
	public void testNonDisjointSets( int max ) 
	{
		set = new SortedArraySet( range(1,10) );
		
		SortedArraySet s = new SortedArraySet( range(5,20) );
	
		Assert.assertFalse( set.equals(s) );
		Assert.assertFalse( set.equalValues(s) );
		
		SortedArraySet ss = (SortedArraySet) set.union( s );
		Assert.assertFalse( set.equals(ss) );
		Assert.assertFalse( set.equalValues(ss) );
		Assert.assertFalse( ss.equalValues(set) );
		// 1-10 and 5-20 share 5 to 10, so the union 1-20 has 10 + 16 - 6 = 20 elements.
		Assert.assertEquals( 20, ss.getSize() ) ;
		
		System.out.println("testNonDisjointSets:" + ss.toString() );
		
		SortedArraySet sss = (SortedArraySet) s.union( set );
		Assert.assertFalse( sss.equals(ss) );
		Assert.assertTrue( sss.equalValues(ss) );
		Assert.assertEquals( 20, sss.getSize() ) ;
		
		System.out.println("testNonDisjointSets:" + sss.toString() );
	}
	
	private List range( int min, int max )
	{
		List l = new ArrayList();
		
		for( int i = min; i <= max; i++ )
		{
			// Values come from Integer.valueOf rather than a shared array, so any min up to max
			// works.
			l.add(Integer.valueOf(i));
		}
		
		return l;
	}
			
	static TestCase testEmptySet = new TestSortedArraySet("Empty Set")
	{
		public void runTest() 
		{
			testEmptySet();
		}
	};
	
	static TestCase testNonEmptySet = new TestSortedArraySet("Non Empty Set")
	{
		public void runTest() 
		{
			testNonEmptySet();
		}
	};
	
	static TestCase testDisjointSets = new TestSortedArraySet("Disjoint Set")
	{
		public void runTest() 
		{
			testDisjointSets();
		}
	};
	
	static TestCase testNonDisjointSets = new TestSortedArraySet("Non Disjoint Set")
	{
		public void runTest() 
		{
			// testNonDisjointSets takes an int, so only this explicit call runs it.
			testNonDisjointSets(23);
		}
	};
	
	public static Test suite() 
	{
		TestSuite suite = new TestSuite();
		suite.addTest( testEmptySet );
		suite.addTest( testNonEmptySet );
		suite.addTest( testDisjointSets );
		suite.addTest( testNonDisjointSets );
		return suite ;
	}
}
