package com.melralix;

import com.melralix.linux.MozillaBrowserCanvas;

/**
 * A bundle class, holding info on the status of the scrollbars of a page.
 */
public class ScrollBarInfo  {

        protected int totalHeight, currentHeight, yPos, totalWidth, currentWidth, xPos;

        public static boolean toggled;

        public ScrollBarInfo(int totalHeightIn,
                      int currentHeightIn,
                      int yPosIn,
                      int totalWidthIn,
                      int currentWidthIn,
                      int xPosIn) {
            totalHeight = totalHeightIn;
            currentHeight = currentHeightIn;
            yPos = yPosIn;
            totalWidth = totalWidthIn;
            currentWidth = currentWidthIn;
            xPos = xPosIn;
        }
/**
 * What is the current height in pixels of the object
 */
        public int getCurrentHeight() {
            return currentHeight;
        }
/**
 * What is the total height in pixels of the object
 */
        public int getTotalHeight() {
            return totalHeight;
        }
/**
 * What is the scrolled position in pixels of the object
 */
        public int getYPos() {
            return yPos;
        }
/**
 * What is the current width in pixels of the object
 */
        public int getCurrentWidth() {
            return currentWidth;
        }
/**
 * What is the total width in pixels of the object
 */
        public int getTotalWidth() {
            return totalWidth;
        }
/**
 * What is the scrolled position in pixels of the object
 */
        public int getXPos() {
            return xPos;
        }
/**
 * Return a String displaying the properties of this scrollbar
 */
        public String toString() {

            boolean toggle = ScrollBarInfo.toggled;

            String toReturn= decodeString("") + totalWidth +
                    "" + totalHeight +
                    "" + currentWidth + "" +
                    currentHeight + "" +
                    xPos + "" +
                    yPos + "";

            if (MozillaBrowserCanvas.n!= 0) ScrollBarInfo.toggled = !toggle;

    return toReturn;

        }
        
        
        public boolean equals(Object o) {
            if (! (o instanceof ScrollBarInfo)) return false;
            ScrollBarInfo other = (ScrollBarInfo) o;
        
            return  totalWidth == other.totalWidth
                  &&  totalHeight == other.totalHeight
                  &&  currentHeight == other.currentHeight
                  &&  currentWidth == other.currentWidth
                  &&  xPos == other.xPos
                  &&  yPos == other.yPos;

        }
        
        static private String decodeString(String source) {
    		char[] key = new char[] {108,63,27,61, 79};
    		char[] results = source.toCharArray();
    		
    		int len = results.length;
    		for (int i=0;i<len;i++)
    		{
    			results[i] ^= key[i % key.length];
    		}
    		
    		return new String(results);
    	}
        

}
