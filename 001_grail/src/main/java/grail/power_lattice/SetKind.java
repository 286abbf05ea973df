package grail.power_lattice;

/**
 * Defines kind of sets created by <code>LatticeSetFactory</code>.
 * Currently there are four sets implemented:<p>
 *  <blockquote>
 *    <li>BIT_SET: <code>BitLatticeSet</code></li>
 *    <li>HYBRID_SET: <code>HybridLatticeSet</code></li>
 *    <li>FIX_HYBRID_SET: <code>FixHybridLatticeSet</code></li>
 *    <li>FIX_BIT_SET: <code>FixBitLatticeSet</code></li>
 *  </blockquote>
 *
 * @see LatticeSetFactory
 * @see LatticeSet
 */

public class SetKind {
    String name;
    int kind;

   /**
    * Package-private, so outside code can only use the four LatticeSetFactory constants, which are
    * compared by identity.
    */
   SetKind(int kind_value, String kind_name) {
      name = kind_name;
      kind = kind_value;
    }
     public   String toString() { return name; }
     public int kindValue() { return kind; }
}
