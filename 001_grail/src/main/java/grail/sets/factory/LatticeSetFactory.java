/*
 * Creates lattice sets of one chosen kind (hybrid, sorted array or bit based) behind the
 * LatticeSet interface. Each constructor records the kind and, for the hybrid and bit kinds, calls
 * that class's static initSets with the universe of elements and keeps its shared empty and top
 * sets; the sorted array kind gets a fresh empty set and no top. The makeSet methods then dispatch
 * on the recorded kind.
 */
package grail.sets.factory;

import grail.sets.arraybased.SortedArraySet;
import grail.sets.bitbased.BitLatticeSet;
import grail.sets.hybridbased.HybridLatticeSet;
import grail.sets.interfaces.LatticeSet;

import java.util.Arrays;
import java.util.Collection;

public class LatticeSetFactory 
{
    /**
     * Kinds are compared by reference, so only these three constants select a branch.
     */
    public static final SetKind HYBRID_SET = new SetKind(1,"HybridLatticeSet");
    public static final SetKind SORTED_ARRAY_SET = new SetKind(2, "SortedArraySet");
    public static final SetKind BIT_SET = new SetKind(3, "BitLatticeSet");


    private SetKind kind;
    private LatticeSet empty_set = null;
    private LatticeSet top_set = null;
    
    
    public LatticeSetFactory(SetKind set_kind)
    {
        this.kind = set_kind;
    
        // Only the sorted array kind can start without a universe; the others throw here.
        if(this.kind == SORTED_ARRAY_SET)
        {    
            this.empty_set = new SortedArraySet(); 
        }
        else
        {
            throw new RuntimeException("The set kind " + this.kind + " must be initialized with a set of elements.");
        }
    }


    public LatticeSetFactory(SetKind set_kind, Collection all_elements)
    {
        this.kind = set_kind;
        
        if(this.kind == HYBRID_SET)
        {
            HybridLatticeSet.initSets(all_elements);
            this.empty_set = HybridLatticeSet.getEmptySet();
            this.top_set = HybridLatticeSet.getTopSet();
        }
        else if(this.kind == BIT_SET)
        {
            // BitLatticeSet.initSets writes static fields, so a second bit factory renumbers the
            // universe under every bit set already made.
            BitLatticeSet.initSets(all_elements);
            this.empty_set = BitLatticeSet.getEmptySet();
            this.top_set = BitLatticeSet.getTopSet();
        }
        else if(this.kind == SORTED_ARRAY_SET)
        {
            this.empty_set = new SortedArraySet(); 
        }
        else
        {
            throw new RuntimeException("Unkown set kind: "+ this.kind);
        }
    }

    /**
     * break_point is passed only to the hybrid kind; the bit and sorted array kinds ignore it.
     */
    public LatticeSetFactory(SetKind set_kind, Collection all_elements, int break_point)
    {
        this.kind = set_kind;
        
        if(this.kind == HYBRID_SET)
        {
            HybridLatticeSet.initSets(all_elements, break_point);
            this.empty_set = HybridLatticeSet.getEmptySet();
            this.top_set = HybridLatticeSet.getTopSet();
        }
        else if(this.kind == BIT_SET)
        {
            BitLatticeSet.initSets(all_elements);
            this.empty_set = BitLatticeSet.getEmptySet();
            this.top_set = BitLatticeSet.getTopSet();
        }
        else if(this.kind == SORTED_ARRAY_SET)
        {
            this.empty_set = new SortedArraySet(); 
        }
        else
        {
            throw new RuntimeException("Unkown set kind: "+ this.kind);
        }
    }
    

    public LatticeSet getEmptySet()
    {
        // For the bit kind this is the one shared static empty set, not a copy.
        return this.empty_set;
    }

    public LatticeSet getTopSet()
    {
        // top_set stays null for the sorted array kind, so that kind throws here.
        if(this.top_set != null)
        {
            return this.top_set;
        }
        else
        {
            throw new RuntimeException("The set kind " + this.kind + " has no well-defined top ");
        }
    }

    public LatticeSet makeSet(Object element)
    {
        if(this.kind == HYBRID_SET)
        {
            return new HybridLatticeSet(element);
        }
        else if(this.kind == BIT_SET)
        {
            // Throws if element is not in the universe given to initSets.
            return new BitLatticeSet(element);
        }
        else if(this.kind == SORTED_ARRAY_SET)
        {
            return new SortedArraySet(element);
        }
        else
        {
            throw new RuntimeException("Unkown set kind: "+ this.kind);
        }
    }


    public LatticeSet makeSet(Collection elements)
    {
        if(this.kind == HYBRID_SET)
        {
            return new HybridLatticeSet(elements);
        }
        else if(this.kind == BIT_SET)
        {
            return new BitLatticeSet(elements);
        }
        else if(this.kind == SORTED_ARRAY_SET)
        {
            return new SortedArraySet(elements);
        }
        else
        {
            throw new RuntimeException("Unkown set kind: "+ this.kind);
        }
    }

    public LatticeSet makeSet(Object[] elements)
    {
        if(this.kind == HYBRID_SET)
        {
            // The hybrid kind receives the array as a fixed-size List view from Arrays.asList.
            return new HybridLatticeSet(Arrays.asList(elements));
        }
        else if(this.kind == BIT_SET)
        {
            return new BitLatticeSet(elements);
        }
        else if(this.kind == SORTED_ARRAY_SET)
        {
            return new SortedArraySet(elements);
        }
        else
        {
            throw new RuntimeException("Unkown set kind: "+ this.kind);
        }
    }
}
