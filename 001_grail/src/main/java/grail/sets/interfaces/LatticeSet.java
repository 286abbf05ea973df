package grail.sets.interfaces;

import grail.lattices.interfaces.LatticeValue;

import java.util.Iterator;

/**
 * A LatticeValue that is a set. union and intersection return new sets and leave both operands
 * unchanged; sets combined with each other must be of the same kind.
 */
public interface LatticeSet extends LatticeValue
{
    public LatticeSet union(LatticeSet set);
    public LatticeSet intersection(LatticeSet set);
    public int        getSize();
    public boolean    contains(Object element);
    public boolean    isEmptySet();
    public Iterator   getIterator();
}
