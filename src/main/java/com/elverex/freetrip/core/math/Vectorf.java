/*
 * A float vector whose size and backing array are set by construction, resize, setData or copyOf;
 * the arithmetic methods leave both operands unchanged and return new vectors of the receiver's
 * size, checking sizes only for vector operands.
 */
package com.elverex.freetrip.core.math;

import com.elverex.freetrip.core.exception.FreeTripException;
import com.elverex.freetrip.core.util.ArrayUtil;

public class Vectorf {
	/**
	 * mSize matches mData.length after every shown mutator; the no-argument constructor and clear
	 * leave mData null.
	 */
	private int mSize;
	private float[] mData;
	
	public Vectorf() {
		mData = null;
		mSize = 0;
	}
	public Vectorf(int size) {
		mData = new float[size];
		mSize = size;
	}
	/**
	 * Discards the old values; the new array is zero-filled.
	 */
	public void resize(int size) {
		mData = new float[size];
		mSize = size;
	}
	public void clear() {
		mData = null;
		mSize = 0;
	}
	public float get(int n) {
		return mData[n];
	}
	public void set(int n, float val) {
		mData[n] = val;
	}
	/**
	 * Returns the backing array itself, so writes through it change this vector.
	 */
	public float[] getData() {
		return mData;
	}
	/**
	 * Reuses the current array only when its length matches, then copies data into it.
	 */
	public void setData(float[] data) {
		if( mData == null || mData.length != data.length )
			mData = new float[data.length];
		
		mSize = data.length;
		ArrayUtil.copyArray(data, mData);
	}
	
	public int size() {
		return mSize;
	}
	/**
	 * Tests the array for null, so a vector built with size 0 is not empty.
	 */
	public boolean isEmpty() {
		return (mData == null);
	}
	
	public Vectorf copy() {
		Vectorf vec = new Vectorf(mSize);
		ArrayUtil.copyArray(mData, vec.mData);
		return vec;
	}
	public void copyOf(Vectorf vec) {
		// A source without an array clears this vector instead of copying.
		if (vec.mData == null) {
			clear();
			return;
		}
		if( mData == null || mData.length != vec.mData.length )
			mData = new float[vec.mData.length];
		
		mSize = vec.mSize;
		ArrayUtil.copyArray(vec.mData, mData);
	}
	
	/**
	 * Unequal sizes throw FreeTripException; the scalar forms need no such check.
	 */
	public Vectorf add(Vectorf vec) throws FreeTripException {
		if (mSize != vec.mSize)
			throw new FreeTripException("Vector size dismatch");
		Vectorf result = new Vectorf(mSize);
		for (int i=0;i<mSize;i++) {
			result.mData[i] = mData[i] + vec.mData[i];
		}
		return result;
	}
	public Vectorf add(float val) {
		Vectorf result = new Vectorf(mSize);
		for (int i=0;i<mSize;i++)
			result.mData[i] = mData[i] + val;
		
		return result;
	}
	public Vectorf substract(Vectorf vec) throws FreeTripException {
		if (mSize != vec.mSize)
			throw new FreeTripException("Vector size dismatch");
		Vectorf result = new Vectorf(mSize);
		for (int i=0;i<mSize;i++) {
			result.mData[i] = mData[i] - vec.mData[i];
		}
		return result;
	}
	/**
	 * This and the following scalar operations have package access.
	 */
	Vectorf substract(float val) {
		Vectorf result = new Vectorf(mSize);
		for (int i=0;i<mSize;i++)
			result.mData[i] = mData[i] - val;
		
		return result;
	}

	Vectorf multiply(float val) {
		Vectorf result = new Vectorf(mSize);
		for (int i=0;i<mSize;i++)
			result.mData[i] = mData[i] * val;
		
		return result;
	}
	Vectorf devide(float val) throws FreeTripException {
		// Only an exact zero is rejected, and −0.0f compares equal to it; tiny divisors still
		// yield infinities.
		if (val == 0.0f)
			throw new FreeTripException("Vector devide by zero!");
		Vectorf result = new Vectorf(mSize);
		for (int i=0; i<mSize; i++)
			result.mData[i] = mData[i] / val;
		return result;
	}
}
