package grail.matrixbased;

public class Matrix {

	double[][] theMatrix = null;
	int columnSize = -1;
	int rowSize = -1;

	public Matrix(int column, int row, double value) {
		this.columnSize = column;
		this.rowSize = row;
		theMatrix = new double[column][row];
		for (int i=0; i<column; i++){
			for (int j=0; j<row; j++){
				theMatrix[i][j] = value;
			}
		}
	}
	
	public int getColumnDimension(){
		return this.rowSize;
	}
	
	public int getRowDimension(){
		return this.columnSize;
	}
	
	public double get(int column, int row){
		return theMatrix[column][row];
	}
	
    /**
		 * Boolean matrix multiplication: an entry is 1.0 if any product term is non-zero, else 0.0
     *
     * @param  left   the left matrix
     * @param  right  the right matrix
     * @param  lastNodePosition  the last index (inclusive) taken into account
     * @return        left * right, sized like the left matrix's column dimension
     */
	public Matrix matrixMultiplication (Matrix left, Matrix right, int lastNodePosition) {
			// Only indices 0..lastNodePosition are computed; any non-zero product sets the entry
			// to 1.0 regardless of sign or size, e.g. 2*3 gives 1.0.
			Matrix result = new Matrix(lastNodePosition+1,lastNodePosition+1,0);
	    for (int row = 0; row <= lastNodePosition; row++){
				for (int column = 0; column <= lastNodePosition; column++){
					double res = 0;
					for (int k = 0; k <= lastNodePosition; k++){
						double tempres = left.get(row,k) * right.get(k,column);
						if (tempres != 0.0){
							res = 1.0;
						}
					}

					result.set(row,column,res);
				}
	    }
			// Sized by the second dimension of left; entries past lastNodePosition stay 0.
			// Example: lastNodePosition 2 on a 5x5 left fills only the top 3x3 corner.
			Matrix result2 = new Matrix(left.getColumnDimension(), left.getColumnDimension(), 0);
	    for (int row = 0; row <= lastNodePosition; row++){
				for (int column = 0; column <= lastNodePosition; column++){
					result2.set(row,column,result.get(row,column));
				}
			}
			return result2;
	}

	public Matrix plus(Matrix addMatrix){
		// Loops over this matrix's dimensions, so addMatrix must be at least as large. Sums are
		// not clamped, so 1.0 plus 1.0 gives 2.0.
		Matrix newMatrix = new Matrix(columnSize, rowSize, 0);
		for (int i=0; i<columnSize; i++){
			for (int j=0; j<rowSize; j++){
				double val1 = theMatrix[i][j]; 
				double val2 = addMatrix.get(i,j);
				newMatrix.set(i,j,val1+val2); 
			}
		}
		return newMatrix;
	}

	public void set(int column, int row, double value){
		theMatrix[column][row] = value;
	}
}
