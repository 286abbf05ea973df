/*
 * Exercises PowerLattice over the integers 1 to 20. It checks that create, join and meet return
 * canonical, cached LatticeSet instances, and that countElements grows only when a set not seen
 * before is produced. setUp builds a fresh lattice for each test whose cache holds just top
 * (1..20) and bottom, so every test starts from a count of 2. Each test then asserts the exact
 * count after its steps, so adding or reordering calls shifts every later expected number.
 */
package grail.generic_power_lattice.tests;

import grail.generic_power_lattice.LatticeSet;
import grail.generic_power_lattice.PowerLattice;
import grail.generic_power_lattice.SetKind;

import java.util.ArrayList;
import java.util.List;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class TestPowerLattice extends TestCase
{
    /**
     * Builds a JUnit 3 suite from every public test method of this class by reflection, printing a
     * banner first.
     */
    public static Test suite()
    {
        System.out.println("\nStart TestPowerLattice");
        return new TestSuite(TestPowerLattice.class);
    }
    // Pick here the implementation to test
    private SetKind kind = SetKind.FIX_BIT_SET;
    private PowerLattice<Integer> lattice;
    private LatticeSet<Integer> top;
    private LatticeSet<Integer> bottom;
    /**
     * Declared before the range lists because field initializers run in order and range reads
     * test_range; moving it below them would make range dereference null.
     */
    private final Integer[] test_range = setup_range(1, 20);
    private final List<Integer> r1_10 = range(1, 10);
    private final List<Integer> r6_15 = range(6, 15);
    private final List<Integer> r7_9 = range(7, 9);
    private final List<Integer> r11_20 = range(11, 20);
    private final List<Integer> top_set = range(1, 20);

    /**
     * Runs before each test method, so each test gets its own lattice and cache and no state
     * carries over between tests.
     */
    protected void setUp() throws Exception
    {
        System.out.println(getName());
        // BIT_SET and HYBRID_SET lattices are built from the kind alone, while the other kinds
        // also receive top_set at construction; in both branches top is then created from top_set.
        if (kind == SetKind.BIT_SET || kind == SetKind.HYBRID_SET)
        {
            lattice = new PowerLattice<Integer>(kind);
            top = lattice.create(top_set);
        }
        else
        {
            lattice = new PowerLattice<Integer>(kind, top_set);
            top = lattice.create(top_set);
        }
        bottom = lattice.getBOT();
    }

    protected void tearDown() throws Exception
    {
        super.tearDown();
    }


    public void testSetupLattice()
    {
        System.out.println("\tKind: " + kind);
        System.out.println("\tTop: " + top);
        assertEquals(20, top.size());
        assertTrue(top.iterator().hasNext());

        System.out.println("\tBottom: " + bottom);
        assertEquals(0, bottom.size());
        assertFalse(bottom.iterator().hasNext());

        // Only top and bottom are cached at this point, the baseline every other test counts from.
        assertEquals(2, lattice.countElements());
    }

    @SuppressWarnings({"EqualsWithItself"})
    public void testAddingElements()
    {
        assertEquals(2, lattice.countElements());
        LatticeSet<Integer> s = lattice.create(top_set);
        assertTrue(s.equals(top));
        // create returns the stored instance for a set that already exists, so identity holds and
        // not just equality.
        assertSame(s, top);
        assertTrue(lattice.equals(s, top));

        s = lattice.create(new ArrayList<Integer>());
        // An empty collection yields the cached bottom
        assertTrue(s.equals(bottom));
        assertEquals(s.hashCode(), bottom.hashCode());
        assertSame(s, bottom);
        assertTrue(lattice.equals(s, bottom));


        LatticeSet<Integer> s1_10 = lattice.create(r1_10);
        assertSame(s1_10, lattice.create(r1_10));
        assertTrue(lattice.equals(s1_10, lattice.create(r1_10)));
        assertTrue(lattice.equals(s1_10, lattice.create(r1_10)));

        LatticeSet<Integer> s6_15 = lattice.create(r6_15);
        assertSame(s6_15, lattice.create(r6_15));
        assertTrue(lattice.equals(s6_15, lattice.create(r6_15)));
        assertTrue(lattice.equals(s6_15, lattice.create(r6_15)));

        LatticeSet<Integer> s11_20 = lattice.create(r11_20);
        assertSame(s11_20, lattice.create(r11_20));
        assertTrue(lattice.equals(s11_20, lattice.create(r11_20)));
        assertTrue(lattice.equals(s11_20, lattice.create(r11_20)));

        // 2 from setUp plus the three ranges 1..10, 6..15 and 11..20.
        assertEquals(5, lattice.countElements());
        ArrayList<LatticeSet<Integer>> list = new ArrayList<LatticeSet<Integer>>();
        for (int i = 0; i < top_set.size(); i++)
        {
            Integer e = (Integer) top_set.get(i);
            LatticeSet<Integer> tmp = lattice.create(e);
            list.add(tmp);
        }
        // Each of the 20 singletons is new, taking the count from 5 to 25.
        assertEquals(25, lattice.countElements());

        // Singletons are returned from the cache
        for (int i = 0; i < top_set.size(); i++)
        {
            Integer e = (Integer) top_set.get(i);
            LatticeSet<Integer> tmp = lattice.create(e);
            LatticeSet<Integer> prev = list.get(i);
            assertSame(tmp, prev);
            assertTrue(lattice.equals(tmp, prev));
        }
        assertEquals(25, lattice.countElements());

        for (int i = 0; i < top_set.size(); i++)
        {
            Integer e = (Integer) top_set.get(i);
            List<Integer> l = new ArrayList<Integer>();
            l.add(e);
            // A one-element list maps to the same cached instance as create(e) for that element.
            LatticeSet<Integer> tmp = lattice.create(l);
            LatticeSet<Integer> prev = list.get(i);
            assertSame(tmp, prev);
            assertTrue(lattice.equals(tmp, prev));
        }
        assertEquals(25, lattice.countElements());
        // create also accepts an array; the 20 values 1..20 resolve to the cached top, so no entry
        // is added.
        LatticeSet<Integer> range = lattice.create(test_range);
        assertEquals(20, range.size());
        assertEquals(range, top);
        assertSame(range, top);
    }


    public void testJoin()
    {
        assertSame(bottom, lattice.join(bottom, bottom));
        assertSame(top, lattice.join(top, top));
        assertSame(top, lattice.join(top, bottom));
        assertSame(top, lattice.join(bottom, top));

        assertEquals(2, lattice.countElements());
        LatticeSet<Integer> s1_10 = lattice.create(r1_10);
        LatticeSet<Integer> s11_20 = lattice.create(r11_20);
        LatticeSet<Integer> s6_15 = lattice.create(r6_15);
        assertEquals(5, lattice.countElements());

        // 1..10 joined with 11..20 is 1..20, which resolves to the cached top instead of being
        // stored again.
        LatticeSet<Integer> s1 = lattice.join(s1_10, s11_20);
        assertEquals(20, s1.size());
        assertTrue(s1.equals(top));
        assertSame(s1, top);
        // top is already cached
        assertEquals(5, lattice.countElements());

        // 11..20 joined with 6..15 is 6..20, 15 elements, stored as the sixth entry.
        s1 = lattice.join(s11_20, s6_15);
        assertEquals(15, s1.size());
        assertFalse(s1.equals(top));
        assertFalse(s1.equals(s6_15));
        assertFalse(s1.equals(s11_20));
        // new set
        assertEquals(6, lattice.countElements());

        // Joining a list of sets
        LatticeSet<Integer> s = lattice.join(new LatticeSet[]{s1_10, s6_15});
        // The array join of 1..10 and 6..15 gives 1..15, also 15 elements but a different set from
        // 6..20, hence the seventh entry.
        assertEquals(15, s.size());
        // New 
        assertEquals(7, lattice.countElements());


        // full eval from bottom
        s = bottom;
        // Folding singletons into bottom produces 1..1, 1..2 and so on up to 1..20. The singletons
        // add 20 entries. Of the prefixes 1..2 to 1..19, only 1..10 and 1..15 already exist, so 16
        // are new, while 1..1 and 1..20 are cached; 7 + 20 + 16 gives 43.
        for (int i = 0; i < top_set.size(); i++)
        {
            LatticeSet<Integer> tmp = lattice.create((Integer) top_set.get(i));
            s = lattice.join(s, tmp);
        }
        assertFalse(s.isEmpty());
        assertEquals(43, lattice.countElements());
        assertTrue(s.equals(top));
        assertTrue(lattice.equals(top, s));

        // full eval from bottom, operands swapped
        s = bottom;
        // Swapping the operands yields the same prefixes, all now cached, so the count stays at
        // 43.
        for (int i = 0; i < top_set.size(); i++)
        {
            LatticeSet<Integer> tmp = lattice.create((Integer) top_set.get(i));
            s = lattice.join(tmp, s);
        }
        assertFalse(s.isEmpty());
        assertEquals(43, lattice.countElements());
        assertTrue(s.equals(top));
        assertTrue(lattice.equals(top, s));


        assertSame(top, lattice.join(new LatticeSet[]{bottom, top, top}));
        assertSame(top, lattice.join(new LatticeSet[]{bottom, top, s1_10}));
        // Only equality with top is asserted for this three-way join, not identity.
        assertEquals(top, lattice.join(new LatticeSet[]{s1_10, s11_20, s6_15}));
        // check if no cache Elem added
        s = lattice.join(new LatticeSet[]{s1_10, s6_15});
        assertEquals(15, s.size());
        assertEquals(43, lattice.countElements());

        System.out.println("\t" + lattice);
    }

    public void testMeet()
    {
        assertSame(bottom, lattice.meet(bottom, bottom));
        assertSame(top, lattice.meet(top, top));
        assertSame(bottom, lattice.meet(top, bottom));
        assertSame(bottom, lattice.meet(bottom, top));

        LatticeSet<Integer> s1_10 = lattice.create(r1_10);
        LatticeSet<Integer> s11_20 = lattice.create(r11_20);
        LatticeSet<Integer> s6_15 = lattice.create(r6_15);
        assertEquals(5, lattice.countElements());

        // 1..10 and 11..20 are disjoint, so the meet is empty and equals bottom, leaving the count
        // at 5.
        LatticeSet<Integer> s1 = lattice.meet(s1_10, s11_20);
        assertEquals(0, s1.size());
        assertTrue(s1.equals(bottom));
        assertEquals(s1, bottom);
        // Cache not used to find bottom 
        assertEquals(5, lattice.countElements());

        // 1..10 met with 6..15 is 6..10, five elements, stored as the sixth entry; the reversed
        // meet at the next step gives an equal set.
        LatticeSet<Integer> s2 = lattice.meet(s1_10, s6_15);
        assertEquals(5, s2.size());

        assertEquals(6, lattice.countElements());

        LatticeSet<Integer> s = lattice.meet(s6_15, s1_10);
        assertEquals(5, s.size());
        assertEquals(s, s2);

        assertSame(bottom, lattice.meet(new LatticeSet[]{bottom, top, top}));
        assertEquals(bottom, lattice.meet(new LatticeSet[]{s1_10, s11_20, s6_15}));
        assertEquals(bottom, lattice.meet(new LatticeSet[]{s6_15, s1_10, s11_20}));
        LatticeSet<Integer> s7_9 = lattice.create(r7_9);
        // 6..15, 1..10 and 7..9 intersect to 7..9, the set created just above, so the array meet
        // finds it in the cache.
        assertEquals(s7_9, lattice.meet(new LatticeSet[]{s6_15, s1_10, s7_9}));

        // The count of 7 is the 6 from before plus the entry added by create(r7_9); neither array
        // meet stores anything.
        s = lattice.meet(new LatticeSet[]{s6_15, s1_10, s7_9});
        assertEquals(3, s.size());
        // one new element in cache
        assertEquals(7, lattice.countElements());
    }

    //-------------------------------------------------------------------------
    //  UTILITIES
    //-------------------------------------------------------------------------

    private Integer[] setup_range(int min, int max)
    {
        // Holds min..max inclusive, so min=1 and max=20 give 20 entries at indexes 0 to 19, each a
        // distinct Integer object.
        Integer[] range = new Integer[max - min + 1];
        for (int i = min; i <= max; i++)
        {
            range[i - min] = new Integer(i);
        }
        return range;
    }

    /**
     * Reuses the Integer objects of test_range at index i - 1, so it assumes test_range starts at
     * 1 and that 1 <= min and max <= 20; range(6, 15) reads indexes 5 to 14.
     */
    private List<Integer> range(int min, int max)
    {
        List<Integer> l = new ArrayList<Integer>();
        for (int i = min; i <= max; i++)
        {
            l.add(test_range[i - 1]);
        }
        return l;
    }

}
