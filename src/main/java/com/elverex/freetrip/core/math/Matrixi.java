package com.elverex.freetrip.core.math;

import com.elverex.freetrip.core.util.ArrayUtil;

/**
 * Provide dynamically resizable matrix with int as the element type.
 */
public class Matrixi {
	/**
	 * Storage is row-major in one flat array: (row, col) is at mCols * row + col, so (1, 0) of a
	 * 2-by-3 matrix is index 3.
	 */
	private int[] mData;
	private int mRows;
	private int mCols;
	
	/**
	 * Construct an empty matrix.
	 */
	public Matrixi() {
		mData = null;
		mRows = 0;
		mCols = 0;
	}
	
	/**
	 * Construct a square matrix with the specified size.
	 * 
	 * @param size row/column size
	 */
	public Matrixi(int size) {
		mData = new int[size * size];
		mRows = size;
		mCols = size;
	}
	
	/**
	 * Construct a matrix with the specified row and column size.
	 * 
	 * @param row row size
	 * @param col column size
	 */
	public Matrixi(int row, int col) {
		mData = new int[row * col];
		mRows = row;
		mCols = col;
	}
	
	/**
	 * Resize the current matrix to a square with the specified size.
	 * 
	 * @param size row/column size
	 */
	public void resize(int size) {
		// The old contents are dropped, and every element of the new array starts at zero.
		mData = new int[size * size];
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
		mData = new int[row * col];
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
	public int get(int row, int col) {
		// Only the flat index is range-checked, so col must stay below mCols.
		return mData[mCols * row + col];
	}
	
	/**
	 * Set a matrix element.
	 * 
	 * @param row row index
	 * @param col column index
	 * @param val the set value
	 */
	public void set(int row, int col, int val) {
		mData[mCols * row + col] = val;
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
		// A 0-by-0 matrix still holds an array, so only the no-arg constructor and clear() make
		// this true.
		return mData == null;
	}
	
	/**
	 * Copy the matrix to a new one.
	 * 
	 * @return the copied new matrix
	 */
	public Matrixi copy() {
		Matrixi mat = new Matrixi(mRows, mCols);
		ArrayUtil.copyArray(mData, mat.mData);
		return mat;
	}
	
	/**
	 * Copy the matrix to the current one.
	 * 
	 * @param mat the source matrix
	 */
	public void copyOf(Matrixi mat) {
		if (mat.mData == null) {
			clear();
			return;
		}
		// Lengths alone decide reuse, so a 2-by-3 target takes a 3-by-2 source without allocating.
		if (mData == null || mData.length != mat.mData.length)
			mData = new int[mat.mData.length];
		mRows = mat.mRows;
		mCols = mat.mCols;
		ArrayUtil.copyArray(mat.mData, mData);
	}
}
