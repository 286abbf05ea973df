/*
 * Base for lattices that intern every value in a HashValueSet, so equal values share one stored
 * instance and can be compared with ==. BOT and TOP are interned at construction. add returns the
 * stored instance for a value, returns early when it is the TOP or BOT reference, and rejects any
 * value whose class is not exactly TOP's.
 */
package grail.lattices.powerset;

import grail.lattices.interfaces.LatticeBase;
import grail.lattices.interfaces.LatticeValue;

import java.util.Iterator;

public abstract class AbstractHashBase implements LatticeBase {
    protected LatticeValue BOT  = null;
    protected LatticeValue TOP  = null;

    private HashValueSet hash_set;

    public AbstractHashBase (int init_size, double maximum_load, LatticeValue top, LatticeValue bottom) {
        hash_set  = new HashValueSet(init_size, maximum_load);
        // BOT is interned first, so if top equals bottom by equalValues, TOP receives this same
        // instance.
        BOT       = hash_set.getValueFor(bottom);
        TOP       = hash_set.getValueFor(top);


    }

    @Override
	public LatticeValue getTOP() { return TOP; }
    @Override
	public LatticeValue getBOT() { return BOT; }

    @Override
	public LatticeValue add(LatticeValue val) {
        if (val == BOT) return BOT;
        if (val == TOP) return TOP;
        if (!TOP.getClass().equals(val.getClass()))
            throw  new RuntimeException("Uncompatible value types ");
        return hash_set.getValueFor(val);
    }

    @Override
	public Iterator getIterator() {
        return hash_set.iterator();
    }

    @Override
	public int getNumberOfElements() { return hash_set.elements(); }

    @Override
	public String toString() {
        return hash_set.toString();
    }
}
