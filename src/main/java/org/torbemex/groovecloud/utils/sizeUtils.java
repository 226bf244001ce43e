/*
 * Scales three font sizes from a screen width, each a fixed fraction of it halved.
 */
package org.torbemex.groovecloud.utils;

public class sizeUtils {
	public float getLittleFontSize(int screenWidth){
		float littleFontSize = (float) (screenWidth/36.0);
		littleFontSize /= 2;
		return littleFontSize;
	}
	public int getMediumFontSize(int screenWidth){
		// Integer division runs before the float store: width 1080 gives 38, then 19.
		float mediumFontSize = screenWidth/28;
		mediumFontSize /= 2;
		return (int)mediumFontSize;
	}
	public int getBigFontSize(int screenWidth){
		float bigFontSize = screenWidth/15;
		bigFontSize /= 2;
		return (int)bigFontSize;
	}
}
