package grail.generic_power_lattice;

/** "Enumeration" of possible set-kinds that can be created from a LatticeSetFactory.
 *  
 *  Possible choices are FIX_HYBRID_SET, FIX_BIT_SET, HYBRID_SET, or BIT_SET
 *  
 *  @see grail.generic_power_lattice.LatticeSetFactory
 *  @see grail.generic_power_lattice.FixHybridLatticeSet
 *  @see grail.generic_power_lattice.FixBitLatticeSet
 *  @see grail.generic_power_lattice.HybridLatticeSet
 *  @see grail.generic_power_lattice.BitLatticeSet
 */
public class SetKind {
    /**
     * Instances are compared by identity. The package-private constructor means code outside the
     * package can use only these four. kindValue returns 1 to 4.
     */
    public static final SetKind FIX_HYBRID_SET = new SetKind(1,"FixHybridLatticeSet");
    public static final SetKind FIX_BIT_SET = new SetKind(2,"FixBitLatticeSet");
    public static final SetKind HYBRID_SET = new SetKind(3,"HybridLatticeSet");
    public static final SetKind BIT_SET = new SetKind(4, "BitLatticeSet");
	
    String name;
    int kind;
	
    SetKind(int kind_value, String kind_name) {
    	name = kind_name;
    	kind = kind_value;
    }
	
    @Override
    public String toString() { return name; }
    public int kindValue() { return kind; }
}
