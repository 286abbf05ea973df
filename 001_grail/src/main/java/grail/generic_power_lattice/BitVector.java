package grail.generic_power_lattice;

/**
 * Growable bit vector; bit i lies in word i>>6 of the iterator's long[]. Equal contents give equal
 * hashes, and a vector holding only bit i hashes to i, as BitLatticeSet's cached singleton hash does.
 */
public class BitVector extends java.util.BitSet {

	public BitVector() {
		super();
	}

	/**
	 * @param nbits a size hint
	 */
	public BitVector(int nbits) {
		super(nbits);
	}

	public static BitVector and(BitVector a, BitVector b) {
		BitVector result = (BitVector) a.clone();
		result.and(b);
		return result;
	}

	public static BitVector or(BitVector a, BitVector b) {
		BitVector result = (BitVector) a.clone();
		result.or(b);
		return result;
	}

	public BitSetIterator iterator() {
		return new BitSetIterator(toLongArray());
	}

	@Override
	public int hashCode() {
		return (cardinality() == 1) ? nextSetBit(0) : super.hashCode();
	}
}
