/*
 * Tests the power-set lattice over the universe 1..20, checking TOP, BOTTOM, set creation, join
 * and meet. setUp builds a fresh DefaultLattice from top_set before each test, so every test
 * starts with only TOP and BOTTOM. The assertSame checks require the lattice to intern sets:
 * creating or computing a set whose contents already exist returns the stored instance.
 * countElements counts the distinct stored sets, so each expected count follows from which new
 * contents a step produces. The range lists are built from one shared Integer array.
 */
package test.power_lattice;

import grail.power_lattice.DefaultLattice;
import grail.power_lattice.LatticeSet;
import grail.power_lattice.LatticeSetFactory;
import grail.power_lattice.PowerLattice;
import grail.power_lattice.SetKind;

import java.util.ArrayList;
import java.util.List;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class TestDefaultLattice
    extends TestCase 
{
    ///////////////////////////////////////////////////////////////////////////
    //
    //      Suite
    //
    ///////////////////////////////////////////////////////////////////////////
    public static Test suite() {
        System.out.println("\nStart TestDefaultLattice");        
        return new TestSuite(TestDefaultLattice.class);
    }


    ///////////////////////////////////////////////////////////////////////////
    //
    //      Instance variables
    //
    ///////////////////////////////////////////////////////////////////////////   
    private SetKind kind = LatticeSetFactory.FIX_HYBRID_SET;
    /**
     * Recreated in every setUp, so each test starts from a lattice holding only TOP and BOTTOM,
     * which is why counts start at 2.
     */
    private PowerLattice lattice;
    private LatticeSet top;
    private LatticeSet bottom;
    
    /**
     * Must stay declared above the range lists: field initializers run in textual order and
     * range() reads test_range, which would still be null if it came later.
     */
    private final Integer[] test_range = setup_range(1,20);

    /** one to 10 **/
    private final List r1_10 = range(1,10);
    /** six to 15 **/
    private final List r6_15 = range(6,15);
    /** 11 to 20 **/    
    private final List r11_20 = range(11,20);
    /** Top set **/
    private final List top_set = range(1,20);
    
    ///////////////////////////////////////////////////////////////////////////
    //
    //      Set up and tear down through to JUnit
    //
    ///////////////////////////////////////////////////////////////////////////
    @Override
    protected void setUp() throws Exception {
        System.out.println(this.getName());
        // top_set, 1..20, becomes the universe and so TOP; kind picks the set representation the
        // lattice is built with.
        lattice = new DefaultLattice(top_set, kind);
        top = lattice.getTOP();
        bottom = lattice.getBOT();
    }

    @Override
    protected void tearDown() throws Exception {
        super.tearDown();
    }

    
    ///////////////////////////////////////////////////////////////////////////
    //
    //      All Tests
    //
    ///////////////////////////////////////////////////////////////////////////

    public void testSetupLattice() {
        System.out.println("\tKind: " + kind);
        
        // Top test
        System.out.println("\tTop: " + top);
        assertEquals(20,top.size());
        assertTrue(top.iterator().hasNext());
        
        // Bottom test
        System.out.println("\tBottom: " + bottom );        
        assertEquals(0,bottom.size());
        assertFalse(bottom.iterator().hasNext());
        
        // Count
        assertEquals(2,lattice.countElements());
    }
    
    
    public void testAddingElements() {
        // TOP
        assertEquals(2,lattice.countElements());
        // Creating a set with TOP's contents returns TOP itself rather than a new set, and the
        // count does not grow.
        LatticeSet s = lattice.create(top_set);
        assertTrue(s.equalValues(top));
        assertSame(s, top);
        assertTrue(lattice.equals(s, top));

        // BOTTOM
        s = lattice.create(new ArrayList());
        assertTrue(s.equalValues(bottom));
        assertEquals(s.hashValue(), bottom.hashValue()); 
        assertSame(s, bottom);
        assertTrue(lattice.equals(s, bottom));

        // Some others         
        LatticeSet s1_10 = lattice.create(r1_10);
        // A second create with the same list returns the stored instance; the three ranges raise
        // the count from 2 to 5.
        assertSame(s1_10, lattice.create(r1_10));
        assertTrue( lattice.equals(s1_10,lattice.create(r1_10)) );
        
        assertTrue( lattice.equals(s1_10,lattice.create(r1_10)) );

        LatticeSet s6_15 = lattice.create(r6_15);
        assertSame(s6_15, lattice.create(r6_15));
        assertTrue( lattice.equals(s6_15,lattice.create(r6_15)) );
        assertTrue( lattice.equals(s6_15,lattice.create(r6_15)) );

        LatticeSet s11_20 = lattice.create(r11_20);
        assertSame(s11_20, lattice.create(r11_20));
        assertTrue( lattice.equals(s11_20,lattice.create(r11_20)) );
        assertTrue( lattice.equals(s11_20,lattice.create(r11_20)) );

        assertEquals(5,lattice.countElements());
        
        // Creating single elements...
        @SuppressWarnings("unchecked")
        ArrayList list = new ArrayList();
        // Creating each of the 20 single elements adds one set each: 5 + 20 = 25.
        for(int i = 0; i < top_set.size(); i++) {
            Object e = top_set.get(i);
            LatticeSet tmp = lattice.create(e);
            list.add(tmp);
        }
        assertEquals(25,lattice.countElements());
        
        for(int i = 0; i < top_set.size(); i++) {
            Object e = top_set.get(i);
            LatticeSet tmp = lattice.create(e);
            LatticeSet prev = (LatticeSet) list.get(i);
            assertSame( tmp, prev );
            assertTrue( lattice.equals( tmp, prev ) );
        }
        assertEquals(25,lattice.countElements());

        // A one-element list maps to the same interned set as the bare element, so the count stays
        // 25.
        for(int i = 0; i < top_set.size(); i++) {
            Object e = top_set.get(i);
            @SuppressWarnings("unchecked")
            List l = new ArrayList();
            l.add(e);
            LatticeSet tmp = lattice.create(l);
            LatticeSet prev = (LatticeSet) list.get(i);
            assertSame( tmp, prev );
            assertTrue( lattice.equals( tmp, prev ) );
        }
        assertEquals(25,lattice.countElements());
    }

    public void testJoin() {
        // test with bottom for left or right
        assertSame(bottom, lattice.join(bottom,bottom));
        assertSame(top, lattice.join(top,top));

        assertSame(top, lattice.join(top,bottom));
        assertSame(top, lattice.join(bottom,top));
        
        assertEquals(2,lattice.countElements());
        
        // with sets...
        LatticeSet s1_10 = lattice.create(r1_10);
        LatticeSet s11_20 = lattice.create(r11_20);
        LatticeSet s6_15 = lattice.create(r6_15);

        assertEquals(5,lattice.countElements());
        
        // 1..10 and 11..20 -> top
        
        LatticeSet s1 = lattice.join(s1_10,s11_20);
        assertEquals(20,s1.size());
        assertTrue(s1.equalValues(top));
        assertSame(s1, top);

        assertEquals(5,lattice.countElements());
        
        // 11..20, 6..15 -> 6..20
        s1 = lattice.join(s11_20,s6_15);
        assertEquals(15,s1.size());
        assertFalse(s1.equalValues(top));
        assertFalse(s1.equalValues(s6_15));
        assertFalse(s1.equalValues(s11_20));

        assertEquals(6,lattice.countElements());
        
        // make top
        LatticeSet s = bottom;
        // Joining BOTTOM with {1}, {2}, ... in turn adds the 20 singletons and the running unions
        // 1..2 through 1..19; 1..10 already exists and 1..20 is TOP, so 6 + 20 + 17 = 43.
        for(int i = 0; i < top_set.size(); i++) {
            LatticeSet tmp = lattice.create(top_set.get(i));
            s = lattice.join(s,tmp);
        }
        assertFalse(s.isEmpty());
        assertEquals(43,lattice.countElements());
        assertTrue( s.equalValues(top) );
        assertTrue( lattice.equals(top, s) );

        s = bottom;
        // Same joins with the arguments swapped; each result matches a set already stored, so the
        // count stays 43.
        for(int i = 0; i < top_set.size(); i++) {
            LatticeSet tmp = lattice.create(top_set.get(i));
            s = lattice.join(tmp,s);
        }
        assertFalse( s.isEmpty() );
        assertEquals(43,lattice.countElements());
        assertTrue( s.equalValues(top) );
        assertTrue( lattice.equals(top, s) );

        System.out.println("\t" + lattice);
    }

    public void testMeet() {
        // Meet with bottom and top
        assertSame(bottom, lattice.meet(bottom,bottom));
        assertSame(top, lattice.meet(top,top));

        // BOTTOM absorbs in meet and TOP is the identity.
        assertSame(bottom, lattice.meet(top,bottom));
        assertSame(bottom, lattice.meet(bottom,top));
                
        // with sets...
        LatticeSet s1_10 = lattice.create(r1_10);
        LatticeSet s11_20 = lattice.create(r11_20);
        LatticeSet s6_15 = lattice.create(r6_15);

        assertEquals(5,lattice.countElements());
        

        // Disjoint ranges meet in the empty set, which is BOTTOM, so nothing is added.
        LatticeSet s1 = lattice.meet(s1_10, s11_20);
        assertEquals(0,s1.size());
        assertTrue( s1.equalValues(bottom) );
        assertEquals(s1, bottom);

        assertEquals(5,lattice.countElements());
        
        // 1..10 and 6..15
        LatticeSet s2 = lattice.meet(s1_10,s6_15);
        assertEquals(5,s2.size());
        
        assertEquals(6,lattice.countElements());
        
        LatticeSet s = lattice.meet(s6_15, s1_10);
        assertEquals(5,s.size());
        assertEquals(s, s2);
    }


    
    ///////////////////////////////////////////////////////////////////////////
    //
    //      Helper methods
    //
    ///////////////////////////////////////////////////////////////////////////   

    private Integer[] setup_range(int min, int max) {
        // Array length is max - min + 1, e.g. 20 for 1..20, and index i - min puts min in slot 0.
        Integer[] range = new Integer[max - min + 1];
        for(int i = min; i <= max; i++) {
            range[i-min] = new Integer(i);    
        }
        return range;
    }
    
    /**
     * Reads test_range[i - 1], so it assumes test_range starts at 1 and needs 1 <= min and max <=
     * 20; range(6, 15) yields ten of the shared Integer objects.
     */
    private List range(int min, int max) {
        List l = new ArrayList();
        for(int i = min; i <= max; i++) {
            l.add(test_range[i-1]);    
        }
        return l;
    }
    
}
