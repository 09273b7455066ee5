/*
 * Corner coordinates of one outline piece; Link.Update writes the four non-C fields.
 */
package com.brinovia.gearsoftime;

class LinkValues {
	float xMinus;
	float yMinus;
	float xPlus;
	float yPlus;
	

	float xMinusC;
	float yMinusC;
	float xPlusC;
	float yPlusC;

}
