package grail.lattices.interfaces;

import java.util.Iterator;

/**
 * A LatticeBase is an object with at least a TOP and BOTTOM element.
 * Values of lattice elements can be added to the
 * lattice and this may affect the size of the lattice.
 */

public interface LatticeBase
{
    public LatticeValue getTOP();
    public LatticeValue getBOT();
    /**
     * In AbstractHashBase this returns the stored instance equal to val, which is not necessarily
     * val itself.
     */
    public LatticeValue add(LatticeValue val);
    public int          getNumberOfElements();

    public Iterator getIterator();

    public String toString();
}
