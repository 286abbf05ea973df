package test.grailtest.lattices;

import grail.lattices.interfaces.PowerSetLattice;
import grail.lattices.powerset.HashPowerLatice;
import grail.lattices.powerset.HashValueSet;
import grail.sets.arraybased.SortedArraySet;
import grail.sets.factory.LatticeSetFactory;
import grail.sets.factory.SetKind;
import grail.sets.interfaces.LatticeSet;

import java.util.Arrays;
import java.util.List;

import junit.framework.TestCase;

/**
 * The hash power lattice over each kind of set the factory makes, and the table behind it.
 */
public class TestPowerSetLattice extends TestCase
{
	private final List all = Arrays.asList(1, 2, 3, 4, 5, 6);

	public void testEachSetKind()
	{
		SetKind[] kinds = { LatticeSetFactory.BIT_SET, LatticeSetFactory.HYBRID_SET,
				LatticeSetFactory.SORTED_ARRAY_SET };
		for (SetKind kind : kinds)
		{
			LatticeSetFactory factory = new LatticeSetFactory(kind, all);
			PowerSetLattice lattice = new HashPowerLatice(factory.makeSet(all), factory.getEmptySet());
			LatticeSet s23 = factory.makeSet(Arrays.asList(2, 3));
			LatticeSet s34 = factory.makeSet(Arrays.asList(3, 4));
			LatticeSet three = (LatticeSet) lattice.add(factory.makeSet(3));
			assertSame(kind.toString(), three, lattice.meet(s23, s34));
			LatticeSet s234 = lattice.join(s23, s34);
			assertEquals(kind.toString(), 3, s234.getSize());
			assertSame(kind.toString(), s234, lattice.join(new Object[] { s34, s23, three }));
			assertSame(kind.toString(), lattice.getBOT(), lattice.meet(Arrays.asList(s23, s34, factory.makeSet(5))));
			assertSame(kind.toString(), lattice.getTOP(), lattice.join(s234, factory.makeSet(Arrays.asList(1, 5, 6))));
		}
	}

	public void testHybridBreakPoint()
	{
		// six elements pass the break point, so top and every set of six are bit based
		LatticeSetFactory factory = new LatticeSetFactory(LatticeSetFactory.HYBRID_SET, all, 4);
		assertTrue(factory.makeSet(all).equalValues(factory.getTopSet()));
	}

	public void testSortedArraySetHashTies()
	{
		// "Aa" and "BB" have the same hash code
		SortedArraySet set = new SortedArraySet(new Object[] { "Aa", "BB", "Aa" });
		assertEquals(2, set.getSize());
		assertTrue(set.contains("BB"));
		assertFalse(set.contains("C#"));
	}

	public void testHashValueSet()
	{
		HashValueSet table = new HashValueSet(2, 1.0);
		LatticeSet[] first = new LatticeSet[10];
		for (int i = 0; i < first.length; i++)
		{
			first[i] = (LatticeSet) table.getValueFor(new SortedArraySet(i));
		}
		// the table has grown past its two buckets and still hands back the first instances
		for (int i = 0; i < first.length; i++)
		{
			assertSame(first[i], table.getValueFor(new SortedArraySet(i)));
		}
		assertEquals(10, table.elements());
	}
}
