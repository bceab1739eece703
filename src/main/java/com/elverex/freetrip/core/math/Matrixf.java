package com.elverex.freetrip.core.math;

import com.elverex.freetrip.core.exception.FreeTripException;
import com.elverex.freetrip.core.util.ArrayUtil;

/**
 * Provide dynamically resizable matrix with float as the element type.
 */
public class Matrixf {
	/**
	 * Storage is row-major in one flat array: (row, col) is at mCols * row + col, so (1, 0) of a
	 * 2-by-3 matrix is index 3.
	 */
	private float[] mData;
	private int mRows;
	private int mCols;
	
	/**
	 * Construct an empty matrix.
	 */
	public Matrixf() {
		mData = null;
		mRows = 0;
		mCols = 0;
	}
	
	/**
	 * Construct a square matrix with the specified size.
	 * 
	 * @param size row/column size
	 */
	public Matrixf(int size) {
		mData = new float[size * size];
		mRows = size;
		mCols = size;
	}
	
	/**
	 * Construct a matrix with the specified row and column size.
	 * 
	 * @param row row size
	 * @param col column size
	 */
	public Matrixf(int row, int col) {
		mData = new float[row * col];
		mRows = row;
		mCols = col;
	}
	
	/**
	 * Resize the current matrix to a square with the specified size.
	 * 
	 * @param size row/column size
	 */
	public void resize(int size) {
		mData = new float[size * size];
		mRows = size;
		mCols = size;
	}
	
	/**
	 * Resize the current matrix to the specified row and column size.
	 * 
	 * @param row row size
	 * @param col column size
	 */
	public void resize(int row, int col) {
		mData = new float[row * col];
		mRows = row;
		mCols = col;
	}
	
	/**
	 * Clear the matrix. After clear, the size of the matrix is zero.
	 */
	public void clear() {
		mData = null;
		mRows = 0;
		mCols = 0;		
	}
	
	/**
	 * Get a matrix element.
	 * 
	 * @param row row index 
	 * @param col column index
	 * @return an element in the matrix at the (row, col)
	 */
	public float get(int row, int col) {
		return mData[mCols * row + col];
	}
	
	/**
	 * Set a matrix element.
	 * 
	 * @param row row index
	 * @param col column index
	 * @param val the set value
	 */
	public void set(int row, int col, float val) {
		mData[mCols * row + col] = val;
	}
	
	/**
	 * Get matrix data.
	 * 
	 * @return float array
	 */
	public float[] getData() {
		// This returns the backing array itself, so writes through it change this matrix.
		return mData;
	}
	
	/**
	 * Set matrix data with specified float array.
	 * 
	 * @param row row size
	 * @param col column size
	 * @param data data array
	 */
	public void setData(int row, int col, float[] data) {
		mRows = row;
		mCols = col;
		// A fresh row * col array is always allocated, so the matrix never shares its array with
		// the caller's data.
		mData = new float[row * col];
		ArrayUtil.copyArray(data, mData);
	}
	
	/**
	 * Make a zero matrix with specified size.
	 * 
	 * @param row row size
	 * @param col column size
	 */
	public void setZeros(int row, int col) {
		mRows = row;
		mCols = col;
		mData = new float[row * col];
	}
	
	/**
	 * Make a identity matrix with specified size.
	 * 
	 * @param size row/column size
	 */
	public void setIdentity(int size) {
		mRows = size;
		mCols = size;
		mData = new float[size * size];
		
		for (int i = 0; i < size; ++i){
			mData[mCols * i + i] = 1;
		}
	}
	
	/**
	 * Get the northwest-to-southeast diagonal.
	 * 
	 * @return the diagonal vector
	 */
	public Vectorf getDiag() {
		// A non-square matrix gives min(rows, cols) entries, e.g. 2 for a 2-by-3 matrix.
		int n = Math.min(mRows, mCols);
		Vectorf vec = new Vectorf(n);
		float[] p = vec.getData();
		for (int i = 0; i < n; ++i) {
			p[i] = mData[mCols * i + i];
		}
		return vec;
	}
	
	/**
	 * Make a square zero matrix with the given vector as its diagonal.
	 * 
	 * @param vec the diagonal values
	 */
	public void setDiag(Vectorf vec) {
		int n = vec.size();
		// Any previous shape is discarded; the result is always n-by-n with zeros off the
		// diagonal.
		setZeros(n, n);
		float[] p = vec.getData();
		for (int i = 0; i < n; ++i) {
			mData[mCols * i + i] = p[i];
		}
	}
	
	/**
	 * Get the row size of the matrix.
	 * 
	 * @return row size
	 */
	public int getRowCount() {
		return mRows;
	}
	
	/**
	 * Get the column size of the matrix.
	 * 
	 * @return column size
	 */
	public int getColumnCount() {
		return mCols;
	}
	
	/**
	 * Test if the matrix is empty.
	 * 
	 * @return if the matrix has no element
	 */
	public boolean isEmpty() {
		return mData == null;
	}
	
	/**
	 * Copy the matrix to a new one.
	 * 
	 * @return the copied new matrix
	 */
	public Matrixf copy() {
		Matrixf mat = new Matrixf(mRows, mCols);
		ArrayUtil.copyArray(mData, mat.mData);
		return mat;
	}
	
	/**
	 * Copy the matrix to the current one.
	 * 
	 * @param mat the source matrix
	 */
	public void copyOf(Matrixf mat) {
		if (mat.mData == null) {
			clear();
			return;
		}
		if (mData == null || mData.length != mat.mData.length)
			mData = new float[mat.mData.length];
		mRows = mat.mRows;
		mCols = mat.mCols;
		ArrayUtil.copyArray(mat.mData, mData);
	}
	
	/**
	 * Multiply the matrix with a vector.
	 * 
	 * @param vec the vector to multiply with
	 * @return the result vector
	 * @throws FreeTripException if the matrix column size and vector size mismatch
	 */
	public Vectorf multiply(Vectorf vec) throws FreeTripException {
		if (mCols != vec.size())
			throw new FreeTripException("Matrix column and vector size mismatch!");
		
		Vectorf result = new Vectorf(mRows);
		float[] vecData = vec.getData();
		float[] resData = result.getData();
		
		for (int i = 0; i < mRows; ++i) {
			int offset = i * mCols;
			for (int j = 0; j < mCols; ++j) {
				// Each entry accumulates with +=, so the result vector has to start at zero.
				resData[i] += mData[j + offset] * vecData[j];
			}
		}
		
		return result;
	}
	
	/**
	 * Multiply two matrixes.
	 * 
	 * @param mat the right-hand matrix
	 * @return the result matrix
	 * @throws FreeTripException if the two matrixes cannot be multiplied
	 */
	public Matrixf multiply(Matrixf mat) throws FreeTripException {
		if (mCols != mat.mRows) {
			throw new FreeTripException("Matrix size mismatch!");
		}
			
		// The new array starts zero-filled, which the += accumulation below relies on. An m-by-k
		// times k-by-n product is m-by-n, e.g. 2-by-3 times 3-by-4 gives 2-by-4.
		Matrixf result = new Matrixf(mRows, mat.mCols);
		
		for (int i = 0; i < mRows; ++i) {
			int offsetRes = i * mat.mCols;
			int offset = i * mCols;
			for (int j = 0; j < mat.mCols; ++j) {
				for (int k = 0; k < mCols; ++k) {
					// mat.mCols * k + j is element (k, j) of the right-hand matrix.
					result.mData[offsetRes + j] += mData[offset + k] * mat.mData[mat.mCols * k + j];
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Add two matrixes of the same size.
	 * 
	 * @param mat the matrix to add
	 * @return the result matrix
	 * @throws FreeTripException if the two matrixes have different size
	 */
	public Matrixf add(Matrixf mat) throws FreeTripException {
		if (mRows != mat.mRows || mCols != mat.mCols)
			throw new FreeTripException("Matrix size mismatch!");
	
		Matrixf rmat = new Matrixf(mRows, mCols);
		for (int i = 0; i < mRows; ++i) {
			int offset = i * mCols;
			for (int j = 0; j < mCols; ++j) {
				int index = j + offset;
				rmat.mData[index] = mData[index] + mat.mData[index];   
			}
		}
		
		return rmat;
	}
	
	/**
	 * Substract a matrix from the current one.
	 * 
	 * @param mat the matrix to substract
	 * @return the result matrix
	 * @throws FreeTripException if the two matrixes have different size
	 */
	public Matrixf substract(Matrixf mat) throws FreeTripException {
		if (mRows != mat.mRows || mCols != mat.mCols)
			throw new FreeTripException("Matrix size mismatch!");
		
		Matrixf rmat = new Matrixf(mRows, mCols);
		for (int i = 0; i < mRows; ++i) {
			int offset = i * mCols;
			for (int j = 0; j < mCols; ++j) {
				int index = j + offset;
				rmat.mData[index] = mData[index] - mat.mData[index];   
			}
		}
		
		return rmat;
	}
	
	/**
	 * Tranpose the matrix.
	 * 
	 * @return the transposed matrix
	 */
	public Matrixf transpose() {		
		Matrixf mat = new Matrixf(mCols, mRows);
		
		for (int i = 0; i < mCols; ++i) {
			for (int j = 0; j < mRows; ++j) {
				// Source (j, i) goes to result (i, j); the result has mRows columns, hence the
				// mRows stride.
				mat.mData[mRows * i + j] = mData[mCols * j + i];
			}
		}
		
		return mat;	
	}
	
	/**
	 * Compute the matrix inverse.
	 * 
	 * @return the result inverse, or null if the decomposition fails
	 * @throws FreeTripException if the matrix is not a square
	 */
	public Matrixf inverse() throws FreeTripException {
		if (mRows != mCols)
			throw new FreeTripException("Cannot do inverse for matrix is not a square.");
		
		SVD svd = new SVD();
		
		// A failed decomposition yields null rather than an exception.
		if (!svd.decompose(this, 1e-6f))
			return null;
		
		Matrixf U = svd.getU();
		Matrixf D = svd.getS();
		Matrixf VT = svd.getVT();
		
		// invert the singular values up to the first zero one
		Vectorf r = D.getDiag();
		float[] p = r.getData();
		int n = r.size();
		int iCount = 0;
		
		while (iCount < n && p[iCount] != 0) {
			p[iCount] = 1.0f / p[iCount];
			++iCount;
		}
		
		// The inverted values replace the diagonal of D; entries that were zero stay zero.
		D.setDiag(r);
		
		// With A = U S VT, the inverse is V S^-1 U^T, and V is taken as the transpose of VT.
		return VT.transpose().multiply(D).multiply(U.transpose());	
	}
	
	/**
	 * Just for testing purpose.
	 * 
	 * @param args command line arguments, unused
	 */
	public static void main(final String args[]) {
		Matrixf m = new Matrixf(2, 3);
		m.set(1, 0, 2);
		for (int i = 0; i < 2; ++i) 
			for (int j = 0; j < 3; ++j)
				System.out.println(m.get(i, j));
		
		System.out.println("--------");
		
		Matrixf mm = new Matrixf();
		// mm starts empty, so copyOf allocates its own array, and setting (0, 0) to 3 leaves m
		// unchanged.
		mm.copyOf(m);
		mm.set(0, 0, 3);
		for (int i = 0; i < 2; ++i) 
			for (int j = 0; j < 3; ++j)
				System.out.println(mm.get(i, j));
	}
}
