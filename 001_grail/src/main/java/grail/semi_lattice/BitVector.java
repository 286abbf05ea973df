package grail.semi_lattice;

/**
 * Growable bit vector; bit i lies in word i>>6 of the iterator's long[]. Equal contents give equal
 * hashes whatever the length, and a vector holding only bit i hashes to i, as BitSet's cached
 * singleton hash does.
 */
public class BitVector extends java.util.BitSet {

	public BitVector() {
		super();
	}

	/**
	 * @param nbits a size hint
	 */
	public BitVector(final int nbits) {
		super(nbits);
	}

	public static BitVector and(final BitVector a, final BitVector b) {
		final BitVector result = (BitVector)a.clone();
		result.and(b);
		return result;
	}

	public static BitVector or(final BitVector a, final BitVector b) {
		final BitVector result = (BitVector)a.clone();
		result.or(b);
		return result;
	}

	public BitSetIterator iterator() {
		return new BitSetIterator(this.toLongArray());
	}

	@Override
	public int hashCode() {
		return (this.cardinality() == 1) ? this.nextSetBit(0) : super.hashCode();
	}

}
