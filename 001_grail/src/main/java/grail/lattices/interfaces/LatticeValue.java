/*
 * Value contract HashValueSet relies on: equalValues detects duplicates, and hashValue picks
 * buckets.
 */
package grail.lattices.interfaces;

public interface LatticeValue
{
    public boolean equalValues(LatticeValue val);
    public Object clone();
    public int    hashValue();
    public String toString();
}
