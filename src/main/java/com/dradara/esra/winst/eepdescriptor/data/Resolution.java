package com.dradara.esra.winst.eepdescriptor.data;

/**
 * Value ranges for the implementation domain and an optional model domain.
 */
public class Resolution {


/** The minimum value of the variable according to the implementation domain. */
private int implMin;
/** The maximum value of the variable according to the implementation domain. */
private int implMax;

/** The minimum value of the variable according to the model domain. (optional) */
private int modelMin;
/** The maximum value of the variable according to the model domain. (optional) */
private int modelMax;

/**
 * Only setModel sets this, so model values that stay 0 are not confused with a model range of 0.
 */
private boolean modelSet = false;

public Resolution() {
}



/**
 * @return Returns the implMin.
 */
public int getImplMin() {
	return implMin;
}

/**
 * @return Returns the implMax.
 */
public int getImplMax() {
	return implMax;
}

/**
 * @return Returns the modelMin.
 */
public int getModelMin() {
	return modelMin;
}

/**
 * @return Returns the modelMax.
 */
public int getModelMax() {
	return modelMax;
}

/**
 * Both bounds are parsed from text; a non-numeric value throws NumberFormatException.
 */
public void setImpl(String min, String max) {
	implMin=Integer.parseInt(min);
	implMax=Integer.parseInt(max);
}

public void setModel(String min, String max) {
	modelMin=Integer.parseInt(min);
	modelMax=Integer.parseInt(max);
	modelSet = true;
}

public boolean isModelSet() {
	return modelSet;
}


public void print() {
	System.out.println("-----Resolution-----");
	System.out.println("implMin: " + implMin);
	System.out.println("implMax: " + implMax);
	// Model bounds are printed only when setModel has been called.
	if(modelSet){
		System.out.println("modelMin: " + modelMin);
		System.out.println("modelMax: " + modelMax);
	}
}
}
