/*
 * Checks the SemiLattice and BitSetFactory of grail.semi_lattice, then DefaultLattice over four
 * SetKinds, on the elements a, b and c. Most results are compared with assertSame, so the tests
 * rely on each lattice handing out one shared instance per set of values. In the loops,
 * kind.toString() labels each failure with its kind. The last test clears the static element index
 * of BitLatticeSet after using it.
 */
package test.power_lattice;

import grail.power_lattice.BitLatticeSet;
import grail.power_lattice.DefaultLattice;
import grail.power_lattice.LatticeSet;
import grail.power_lattice.LatticeSetFactory;
import grail.power_lattice.PowerLattice;
import grail.power_lattice.SetKind;
import grail.semi_lattice.BitSetFactory;
import grail.semi_lattice.SemiLattice;

import java.util.Arrays;
import java.util.List;

import junit.framework.TestCase;

/**
 * The semi lattice over bit sets, and the default power lattice over each of its set kinds.
 */
public class TestLattices extends TestCase {

    private final List<String> abc = Arrays.asList("a", "b", "c");

    public void testSemiLattice() {
        SemiLattice<String> lattice = new SemiLattice<String>();
        grail.semi_lattice.LatticeSet<String> ab = lattice.create(Arrays.asList("a", "b"));
        grail.semi_lattice.LatticeSet<String> bc = lattice.create(Arrays.asList("c", "b"));
        grail.semi_lattice.LatticeSet<String> c = lattice.create("c");
        // Element order does not matter: {c, b} and {b, c} give the same instance.
        assertSame(bc, lattice.create(Arrays.asList("b", "c")));
        // {a, b} joined with {b, c} is {a, b, c}, the same instance a direct create of abc
        // returns.
        assertSame(lattice.create(abc), lattice.join(ab, bc));
        assertSame(lattice.getBOT(), lattice.meet(ab, c));
        // the meet is built from bits alone and must hash like the singleton create made
        assertSame(c, lattice.meet(bc, c));
        // The five distinct sets made are {a, b}, {b, c}, {c}, {a, b, c} and the empty BOT.
        assertEquals(5, lattice.countElements());
    }

    public void testBitSetFactory() {
        BitSetFactory<String> factory = new BitSetFactory<String>();
        // Both "a" entries share one index, so the set has size 1.
        assertEquals(1, factory.create(Arrays.asList("a", "a")).size());
        grail.semi_lattice.LatticeSet<String> s = factory.create("b");
        // indexOf and elementAt undo each other for an element the factory has seen.
        assertEquals("b", factory.elementAt(factory.indexOf("b")));
        // in place, {b} grows to {a, b} and shrinks to {a}
        s.union(factory.create("a"));
        s.intersection(factory.create("a"));
        assertEquals("a", s.getSingleton());
        // The factory has indexed only b and a, however often each was passed in.
        assertEquals(2, factory.size());
    }

    /**
     * Both DefaultLattice tests loop over these four kinds.
     */
    private final SetKind[] kinds = { LatticeSetFactory.BIT_SET, LatticeSetFactory.HYBRID_SET,
            LatticeSetFactory.FIX_BIT_SET, LatticeSetFactory.FIX_HYBRID_SET };

    public void testDefaultLatticeKinds() {
        for (SetKind kind : kinds) {
            PowerLattice lattice = new DefaultLattice(abc, kind);
            LatticeSet ab = lattice.create(Arrays.asList("a", "b"));
            LatticeSet c = lattice.create("c");
            assertEquals(kind.toString(), 2, ab.size());
            // Over the universe a, b, c, the join of {a, b} and {c} is TOP and their meet is BOT.
            assertSame(kind.toString(), lattice.getTOP(), lattice.join(ab, c));
            assertSame(kind.toString(), lattice.getBOT(), lattice.meet(ab, c));
            // {c, b} meet {a, c} is {c}, the same instance the earlier create("c") returned.
            assertSame(kind.toString(), c, lattice.meet(lattice.create(Arrays.asList("c", "b")), lattice.create(Arrays.asList("a", "c"))));
        }
    }

    public void testDefaultLatticeDiff() {
        for (SetKind kind : kinds) {
            PowerLattice lattice = new DefaultLattice(abc, kind);
            LatticeSet ab = lattice.create(Arrays.asList("a", "b"));
            // TOP minus {a, b} is {c}, and {a, b} minus {b, c} is {a}.
            assertSame(kind.toString(), lattice.create("c"), lattice.diff(lattice.getTOP(), ab));
            assertSame(kind.toString(), lattice.create("a"), lattice.diff(ab, lattice.create(Arrays.asList("b", "c"))));
        }
    }

    /** A one-element meet of bit sets gives its element on the first call. */
    public void testSingletonOfAMeet() {
        PowerLattice lattice = new DefaultLattice(Arrays.asList("a", "b", "c", "d", "e"), LatticeSetFactory.BIT_SET);
        // {a, b, c} meet {c, d, e} leaves only c.
        LatticeSet c = lattice.meet(lattice.create(abc), lattice.create(Arrays.asList("c", "d", "e")));
        assertEquals("c", c.getSingleton());
    }

    public void testBitLatticeSet() {
        // duplicates share a bit and are counted once
        assertEquals(1, new BitLatticeSet(Arrays.asList("a", "a")).size());
        // An anonymous subclass built from an array is expected to count duplicates once too.
        assertEquals(1, new BitLatticeSet(new Object[] { "a", "a" }) { }.size());
        BitLatticeSet.indexOf("x");
        // After clear(), the next new element is expected to get index 0, since "x" no longer
        // holds it.
        BitLatticeSet.clear();
        assertEquals(0, BitLatticeSet.indexOf("y"));
    }
}
