/*
 * Builds LatticeSets of one SetKind and holds that kind's bottom (empty) set and, when known, its
 * top set. The kind is compared by reference against the four constants, so each constructor and
 * create method hands off to the matching set class and throws a RuntimeException for any other
 * SetKind. The FIX kinds need the full element collection up front, because their top and empty
 * sets come from the static initSets call on their class.
 */
package grail.power_lattice;

import java.util.Collection;

public class LatticeSetFactory {

    /**
     * SetKind's constructor is package-private, so code outside this package can only pass these
     * four constants.
     */
    public static final SetKind FIX_HYBRID_SET  = new SetKind(1,"FixHybridLatticeSet");
    public static final SetKind FIX_BIT_SET     = new SetKind(2,"FixBitLatticeSet");
    public static final SetKind HYBRID_SET      = new SetKind(3,"HybridLatticeSet");
    public static final SetKind BIT_SET         = new SetKind(4,"BitLatticeSet");

    public final LatticeSet bottom;
    public final SetKind kind;
    /**
     * Stays null when the kind-only constructor is used; getTop then throws.
     */
    public LatticeSet top   = null;


    public LatticeSetFactory(SetKind kind, Collection all_elements) {

       // initSets must run before the top and empty sets are fetched from the class.
       if (kind == FIX_BIT_SET) {
              this.kind = kind;
              FixBitLatticeSet.initSets(all_elements);
              top = FixBitLatticeSet.getTopSet();
              bottom = FixBitLatticeSet.getEmptySet();
       }
       else if (kind == FIX_HYBRID_SET) {
           this.kind = kind;
           FixHybridLatticeSet.initSets(all_elements);
           top = FixHybridLatticeSet.getTopSet();
           bottom = FixHybridLatticeSet.getEmptySet();
       }
        else if (kind == BIT_SET) {
           this.kind = kind;
           // For the non-fixed kinds the top is simply a set of every given element, built through
           // create like any other set.
           top = create(all_elements);
           bottom = BitLatticeSet.getEmptySet();
       }
        else if (kind == HYBRID_SET) {
           this.kind = kind;
           top = create(all_elements);
           bottom = HybridLatticeSet.getEmptySet();
       }
        else throw new RuntimeException("Unknown LatticeSet kind: "+kind);
    }

     /**
      * Without the full element collection only BIT_SET and HYBRID_SET can be built; the FIX kinds
      * are rejected.
      */
     public LatticeSetFactory(SetKind kind) {
       if (kind == BIT_SET) {
           this.kind = kind;
           bottom = BitLatticeSet.getEmptySet();
        }
        else if (kind == HYBRID_SET) {
           this.kind = kind;
           bottom = HybridLatticeSet.getEmptySet();
        }
        else if (kind == FIX_HYBRID_SET || kind == FIX_BIT_SET) {
          throw new RuntimeException(kind+" requires a known top set");
        }
        else throw new RuntimeException("Unknown LatticeSet kind: "+kind);
     }

     public LatticeSet getTop()       {
         if (top == null) throw new RuntimeException("Unkown top set for lattices of type "+kind);
         return top;
     }

     public LatticeSet getBottom()    { return bottom; }

     /**
      * The FIX variants depend on the initSets call made by the collection constructor.
      */
     public LatticeSet create(Object single_element)  {
         if (kind == FIX_BIT_SET) return new FixBitLatticeSet(single_element);
	 else if (kind == FIX_HYBRID_SET) return new FixHybridLatticeSet(single_element);
         else if (kind == BIT_SET) return new BitLatticeSet(single_element);
         else if (kind == HYBRID_SET) return new HybridLatticeSet(single_element);
         else throw new RuntimeException("Unknown LatticeSet kind: "+kind);
     }

     public LatticeSet create(Collection elements)    {
          if (kind == FIX_BIT_SET) return new FixBitLatticeSet(elements);
           else  if (kind == FIX_HYBRID_SET) return new FixHybridLatticeSet(elements);
          else if (kind == BIT_SET) return new BitLatticeSet(elements);
          else if (kind == HYBRID_SET) return new HybridLatticeSet(elements);
          else throw new RuntimeException("Unknown LatticeSet kind: "+kind);
     }
}
