package grail.uml;

import java.util.Vector;

/**
 * Each thread counts crossings between edges of row i and every later row j up to p. For example,
 * 1s at [0][1] and [1][0] give one crossing.
 */
public class CmThread extends Thread {
	Vector<Integer> vec;
	int start;
	int end;
	int q;
	int p;
	Integer[][] matrix;

	public CmThread(Integer[][] m, Vector<Integer> v, int p, int start, int end, int q) {
		matrix = m;
		vec = v;
		this.start = start;
		this.end = end;
		this.p = p;
		this.q = q;
	}

	// counts the crossings for the rows start..end-1 of the incidence matrix
	// and adds the partial sum to the shared vector
	@Override
    public void run() {
		int noOfCrossings = 0;
		for (int i = start; i < end; i++) 
			for (int j = i + 1; j < p; j++)
            for (int x = 0; x < (q - 1); x++)
                for (int y = x + 1; y < q; y++) {
                    noOfCrossings += matrix[i][y] * matrix[j][x];}
		// Partial sums are appended in the order the threads finish, so the caller must sum the
		// vector and must not rely on its order.
		synchronized(vec) {
			vec.add(noOfCrossings);
		}

    }
}
