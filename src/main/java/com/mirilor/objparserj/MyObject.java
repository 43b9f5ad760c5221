/*
 * Serializable holder for three arrays (a two-dimensional boolean array, a two-dimensional int
 * array and a three-dimensional float array), handed in through the constructor and read back
 * through getters. The class does no processing of its own.
 */
package com.mirilor.objparserj;

import java.io.Serializable;

public class MyObject implements Serializable {

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * Fixed value, so serialized instances stay readable after compatible changes to the class.
	 */
	private static final long serialVersionUID = 1719360936731120669L;

	boolean[][] objectsDesc;
	int[][] objAdresses;
	float[][][] objMats;

	public boolean[][] getObjectsDesc() {
		return objectsDesc;
	}

	public int[][] getObjAdresses() {
		return objAdresses;
	}

	public float[][][] getObjMats() {
		return objMats;
	}

	/**
	 * Stores the given array references as they are.
	 */
	public MyObject(boolean[][] objectsDesc, int[][] objAdresses,
			float[][][] objMats) {
		super();
		this.objectsDesc = objectsDesc;
		this.objAdresses = objAdresses;
		this.objMats = objMats;
	}

	/**
	 * All three fields stay null, so callers of the getters must handle null.
	 */
	public MyObject() {
		super();
		this.objectsDesc = null;
		this.objAdresses = null;
		this.objMats = null;
	}

}
