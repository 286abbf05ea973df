package grail.lattices.interfaces;

import grail.sets.interfaces.LatticeSet;

import java.util.Collection;

/**
 * A lattice of sets with union as join and intersection as meet. The Collection and array forms
 * take at least two sets.
 */
public interface PowerSetLattice extends LatticeBase
{
    public LatticeSet join(Collection args);
    public LatticeSet join(Object[] args);
    public LatticeSet join(LatticeSet set_1, LatticeSet set_2);

    public LatticeSet meet(Collection args);
    public LatticeSet meet(Object[] args);
    public LatticeSet meet(LatticeSet set_1, LatticeSet set_2);
}
