package grail.generic_power_lattice.tests;

import grail.generic_power_lattice.LatticeSet;
import grail.generic_power_lattice.PowerLattice;
import grail.generic_power_lattice.SetKind;

import java.util.ArrayList;
import java.util.List;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

/**
 * JUnit Test for PowerLattice class.
 * Tests creation of sets, and creating join and meets element of the lattice.
 * Address a generic Power Lattice.
 */
public class TestPowerLattice extends TestCase {

	// kind of LatticeSet being tested
	private SetKind     kind   = SetKind.FIX_BIT_SET;

	/**
	 * setUp builds a new lattice before every test method, so each test starts from exactly two
	 * elements, bottom and top.
	 */
	private PowerLattice<Integer>  lattice;

	// top of lattice
	private LatticeSet<Integer>    top;
	
	// bottom of lattice
	private LatticeSet<Integer>    bottom;

	/**
	 * This must stay above the range lists below: field initializers run in textual order, and
	 * range() reads test_range, which would still be null if it were declared later.
	 */
	private final Integer[] test_range = setup_range(1,20);

	// first 10 elements range
	private final List<Integer> r1_10  = range(1,10);

	// an intersecting range, [6..15]
	private final List<Integer> r6_15  = range(6,15);

	// an intersecting range, [7..9]
	private final List<Integer> r7_9  = range(7,9);

	// a disjoint range, [11..20]
	private final List<Integer> r11_20 = range(11,20);

	// example of top set, containing all elements of range above
	private final List<Integer> top_set  = range(1,20);

	// Factory method for test suit
	public static Test suite() {
		System.out.println( "\nStart TestPowerLattice" );
		return new TestSuite( TestPowerLattice.class );
	}

	/**
	 * JUnit runs this before each test method. The element counts asserted in every test depend on
	 * this fresh start.
	 */
	protected void setUp() throws Exception {
		System.out.println(getName());
	
        // Create a test lattice, here with Integer elements
		if( (kind != SetKind.BIT_SET) &&  (kind != SetKind.HYBRID_SET) ) {
			// other kind of sets: uses list of all used elements 
			lattice = new PowerLattice<Integer>(kind, top_set);
		    // Only kinds other than BIT_SET and HYBRID_SET get top_set in the constructor. Every
		    // element the tests create later (1..20) is in that list.
		    top     = lattice.create(top_set);
		} else {
			// only create lattice with specified kind
			lattice = new PowerLattice<Integer>(kind);

		    top     = lattice.create(top_set);
		}

        //  Here, bottom is not "syntactically" added, 
        //  it is by default part of the lattice
        bottom  = lattice.getBOT();
    }

	@Override
	protected void tearDown() throws Exception {
		super.tearDown();
	}

    /**
     *  Test new lattice.
     */
    public void testSetupLattice() {
        System.out.println( "\tKind: "   + kind );
        System.out.println( "\tTop: "    + top );

        // Expect top to be top-set, unaffected by the lattice
        assertEquals( 20, top.size() );
        assertTrue( top.iterator().hasNext() ); // at least one element
        
        System.out.println( "\tBottom: " + bottom );

        // Expect bottom to be empty
        assertEquals( 0, bottom.size() );
        assertFalse( bottom.iterator().hasNext() ); // no elements

        // Expect exactly 2 elements, bottom and top
        assertEquals( 2, lattice.countElements() );
    }


    /**
     * Test that add elements.
     */
    public void testAddingElements() {
        // Expect exactly 2 elements, the bottom and the top
        assertEquals( 2, lattice.countElements() );

        // create elements and check that they're not re-created
        
        // Adding 'top_set' = 'top'
        LatticeSet<Integer> s  = lattice.create( top_set );
        assertTrue( s.equals( top ) );
        // assertSame, not only equals: create must return the instance already held for an equal
        // content. The element counts below rely on no duplicate being stored.
        assertSame( s, top );
        assertTrue( lattice.equals( s, top ) );

        // Adding empty set = 'bot'
        s = lattice.create( new ArrayList<Integer>() );
        assertTrue( s.equals(bottom) );
        assertEquals( s.hashCode(), bottom.hashCode() );
        assertSame( s, bottom );
        assertTrue( lattice.equals( s, bottom ) );
        
        // Adding elements of range [1...10], STEP 1
        LatticeSet<Integer> s1_10 = lattice.create( r1_10 );
        // A second create with the same list must hand back the first instance, not build a new
        // one.
        assertSame( s1_10,  lattice.create( r1_10 ) );
        assertTrue( lattice.equals( s1_10, lattice.create( r1_10 ) ) ); 
        assertTrue( lattice.equals( s1_10, lattice.create( r1_10 ) ) ); 

        // Adding elements of range [6..15], STEP 2
        // NOTE! r6_15 intersects with previous (r1_10)
        LatticeSet<Integer> s6_15 = lattice.create( r6_15 );
        assertSame(  s6_15, lattice.create( r6_15 ) );
        assertTrue( lattice.equals( s6_15, lattice.create( r6_15 ) ) ); 
        assertTrue( lattice.equals( s6_15, lattice.create( r6_15 ) ) ); 

        // Adding elements of range [11..20]
        // NOTE! r11_20 intersects with s6_15
        LatticeSet<Integer> s11_20 = lattice.create( r11_20 );
        assertSame( s11_20, lattice.create( r11_20 ) );
        assertTrue( lattice.equals( s11_20, lattice.create( r11_20 ) ) ); 
        assertTrue( lattice.equals( s11_20, lattice.create( r11_20 ) ) ); 

        // Expecting 5 elements: 
        // 'bot', top', + 3 added from previous test
        assertEquals( 5, lattice.countElements() );

        // Adding all  elements in range [1..20]
        ArrayList<LatticeSet<Integer>> list = new ArrayList<LatticeSet<Integer>>();
        // None of the 20 singleton sets matches an existing element (bottom, top, [1..10],
        // [6..15], [11..20]), so the count goes from 5 to 25.
        for( int i= 0; i < top_set.size(); i++ ) {
            Integer e = top_set.get(i);
            
            // Create solo set with new element
            LatticeSet<Integer>  tmp = lattice.create( e );
            
            list.add( tmp );
        }

        // Expecting 25 elements: 'bot', top', + 23 (= 20 + 3 added above)
        assertEquals( 25, lattice.countElements() ); 

        // Adding again elements in range, 
        // and expects no elements to be added.
        for( int i= 0; i < top_set.size(); i++ ) {
            Integer  e   = top_set.get(i);

            // Create solo set with new element
            LatticeSet<Integer>  tmp  = lattice.create( e );
            LatticeSet<Integer>  prev = list.get(i);
            
            // Expect (solo) set to be same as previous
            assertSame( tmp, prev );
            assertTrue( lattice.equals( tmp, prev ) );
        }

        // Again...: expect exactly 25 elements
        assertEquals( 25, lattice.countElements() ); 

        // Adding again elements in range, 
        // and expects no elements to be added.
        // NOTE: this is the same as above, but using l = <base element>
        // Reveals if <base element> tranformed to set is reused or re-created
        for( int i= 0; i < top_set.size(); i++ ) {
            Integer  e   = top_set.get(i);
            // A one-element list must map to the same set as create(e) on the bare element, or the
            // count would pass 25.
            List<Integer> l  = new ArrayList<Integer>();
            l.add( e );
            
            // Create solo set with new element
            LatticeSet<Integer>  tmp  = lattice.create( l );
            LatticeSet<Integer>  prev = list.get(i);
        
            // Expect (solo) set to be same as previous
            assertSame( tmp, prev );
            assertTrue( lattice.equals( tmp, prev ) );
        }

        //Again...: still expect exactly 25 elements
        assertEquals( 25, lattice.countElements() ); 
        
        // This uses the Integer[] form of create. It must still find top by identity.
        LatticeSet<Integer> range = lattice.create( test_range );
        
        // expect [1.. 20]
        assertEquals( 20, range.size() );
        assertEquals( range, top );
        assertSame( range, top );
    }


    /**
     * Test join of sets. Expect union of range.
     */
    public void testJoin() {
        // join with self is self
        assertSame( bottom, lattice.join( bottom, bottom ) );
        assertSame( top, lattice.join( top, top ) );

        // join with bottom and top is top
        assertSame( top, lattice.join( top, bottom ) );
        assertSame( top, lattice.join( bottom, top ) );

        // Expect exactly 2 elements, the bottom and the top
        assertEquals( 2, lattice.countElements() );
        
        // Set of first 10 elements
        LatticeSet<Integer> s1_10 = lattice.create( r1_10 );
        
        // Set of elements [11..20]
        LatticeSet<Integer> s11_20 = lattice.create( r11_20 );
        
        // Set of elements [6..15]
        LatticeSet<Integer> s6_15 = lattice.create( r6_15 );
        
        assertEquals( 5, lattice.countElements() );
        
        // [1..10] join [11..20] is [1..20], i.e. top
        LatticeSet<Integer> s1 = lattice.join( s1_10, s11_20 );
        // Joining disjoint halves gives all 20 elements, so the existing top is returned and
        // nothing is added.
        assertEquals( 20, s1.size() );
        assertTrue( s1.equals(top) );
        assertSame( s1, top );
        
        //  No additional lattice set should have been created
        assertEquals( 5, lattice.countElements() );
        
        // [11..20] join [6..15] is [6..20]
        s1 = lattice.join( s11_20, s6_15 );
        // [6..20] has 15 elements and matches no existing set, so one set is added: 5 to 6.
        assertEquals( 15, s1.size() );
        assertFalse( s1.equals(top) );
        assertFalse( s1.equals(s6_15) );
        assertFalse( s1.equals(s11_20) );
        
        // Expect 1 more element: [6..20]
        assertEquals( 6, lattice.countElements() );
        
        // Again [1..10] join [6..15] is [1..15]
        LatticeSet<Integer>[] all = new LatticeSet[]{ s1_10, s6_15 };
        // The array form of join gives [1..15], another new set: 6 to 7.
        LatticeSet<Integer> s = lattice.join( all );
        assertEquals( 15, s.size() );
        assertEquals( 7, lattice.countElements() );
        
        // Join with nodes by adding other element
        s = bottom;
        // The running joins are the prefixes [1..k]. The count is 7 plus 20 new singletons, giving
        // 27. Prefixes k=2..20 add 19, less [1..10], [1..15] and top, which already exist, so 16
        // more: 43.
        for( int i= 0; i < top_set.size(); i++ ) {

            // join each solo set with previous (s) 
			LatticeSet<Integer> tmp = lattice.create( top_set.get(i) );
            s = lattice.join( s, tmp ); //new join
        }
        assertFalse( s.isEmpty() );

        //Again...: expect exactly 43 elements
        assertEquals( 43, lattice.countElements() ); 
        assertTrue( s.equals(top) );
        assertTrue( lattice.equals(top,s) );

        // Join with nodes by adding other element
        s = bottom;
        for( int i= 0; i < top_set.size(); i++ ) {
            // join each solo set with previous (s) 
			LatticeSet<Integer> tmp = lattice.create( top_set.get(i) );
            // Swapping the argument order produces the same prefixes, so no set is added and the
            // count stays 43.
            s = lattice.join( tmp, s ); //new join
        }
        assertFalse( s.isEmpty() );

        //Again...: still expect exactly 43 elements
        assertEquals( 43, lattice.countElements() ); 
        assertTrue( s.equals(top) );
        assertTrue( lattice.equals(top,s) );

        // Merge of *top* with bottom is exactly top created by the user
        assertSame( top, lattice.join( new LatticeSet[] { bottom, top, top} ) );

        // Merge of *top* with bottom is exactly top created by the user
        assertSame( top, lattice.join( new LatticeSet[] { bottom, top, s1_10} ) );

        // Should contain a range [1...20]
        assertEquals( top,                    
                      lattice.join( new LatticeSet[] { s1_10, s11_20, s6_15} ) );

        //Again..expect exactly 43 elements
        s = lattice.join( new LatticeSet[] { s1_10, s6_15 } );
        // [1..15] was created by the earlier array join, so it is reused and the count is
        // unchanged.
        assertEquals( 15, s.size() );
        assertEquals( 43, lattice.countElements() );
        System.out.println( "\t" + lattice );
    }



    /**
     * Test meet of sets. Expect intersections.
     */
    public void testMeet() {
        // meet with self is self
        assertSame( bottom, lattice.meet( bottom, bottom ) );
        assertSame( top, lattice.meet( top, top ) );

        // meet of top with bottom is bottom
        assertSame( bottom, lattice.meet( top, bottom ) );
        assertSame( bottom, lattice.meet( bottom, top ) );
        
        LatticeSet<Integer> s1_10 = lattice.create( r1_10 );
        LatticeSet<Integer> s11_20 = lattice.create( r11_20 );
        LatticeSet<Integer> s6_15 = lattice.create( r6_15 );
        
        // bottom and top plus the three ranges give 5.
        assertEquals( 5, lattice.countElements() );
        
        // [1..10] meet [11..20] is []
        LatticeSet<Integer> s1 = lattice.meet( s1_10, s11_20 );
        // An empty intersection must come back as bottom, not as a new empty set.
        assertEquals( 0, s1.size() );
        assertTrue( s1.equals(bottom) );
        assertEquals( s1, bottom );
        
        //  No additional lattice set should have been created
        assertEquals( 5, lattice.countElements() );
        
        // [1..10] meet [6..15] is [6..10]
        LatticeSet<Integer> s2 = lattice.meet( s1_10, s6_15 );
        // [6..10] is new, which is why the count rises to 6 below.
        Assert.assertEquals( 5, s2.size() );
        
        //  One additional lattice set should have been created
        Assert.assertEquals( 6, lattice.countElements() );
        
        // [6..15] meet [1..10] is again [6..10]
        LatticeSet<Integer> s = lattice.meet( s6_15, s1_10 );
        Assert.assertEquals( 5, s.size() );
        // Meet must not depend on argument order. The reversed meet reuses [6..10], so the count
        // stays 6.
        Assert.assertEquals( s, s2 );

        // Meet with 3 elements: bottom meet top meet top is bottom
        assertSame( bottom, lattice.meet( new LatticeSet[]{bottom, top, top} ) );

        // Meet with 3 elements: [1..10] meet [11..20] meet [6..15] is empty
        assertEquals( bottom, lattice.meet( new LatticeSet[]{ s1_10, s11_20, s6_15} ) );

        // Meet with 3 elements: [6..15] meet [1..10] meet [11..20] is empty
        assertEquals( bottom, lattice.meet( new LatticeSet[]{ s6_15, s1_10, s11_20} ) );

        // [6,15] meet [1..10] meet [7..9] is [7..9]
        LatticeSet<Integer> s7_9 = lattice.create( r7_9 );
        // In the three-way meets above, the intermediate results are empty or the existing
        // [6..10], so nothing is added. Only the create of s7_9 raises the count to 7.
        assertEquals( s7_9, lattice.meet( new LatticeSet[]{ s6_15, s1_10, s7_9} ) );
        
        //Again.... one additional set should have been created then
        //and the last sets should be of size 3
        s = lattice.meet( new LatticeSet[]{ s6_15, s1_10, s7_9} );
        // The result [7..9] already exists as s7_9, so the count stays at 7.
        Assert.assertEquals( 3, s.size() );
        Assert.assertEquals( 7, lattice.countElements() );
    }

    private Integer[] setup_range( int min, int max ) {
		Integer[] range = new Integer[ max-min+1 ];
		for( int i= min; i <= max; i++ ) {
			// Each value gets its own Integer instance. range() shares these instances, so all
			// lists refer to the same objects.
			range[i-min] = new Integer( i );
		}
		return range;
	}
	
    private List<Integer> range( int min, int max ) {
		List<Integer> l = new ArrayList<Integer>();
		
		// reuse the Integer instances of test_range
		for( int i= min; i <= max; i++ ) {
			// Index i-1 assumes test_range starts at 1. min below 1 or max above 20 throws
			// ArrayIndexOutOfBoundsException.
			l.add( test_range[i-1] );
		}
		return l;
	}
}
