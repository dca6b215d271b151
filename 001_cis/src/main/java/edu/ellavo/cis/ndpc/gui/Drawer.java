package edu.ellavo.cis.ndpc.gui;

import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * This class contains useful methods for drawing characters and
 * detecting special characters within a token.
 * 
 */
public class Drawer {
  
  
  /** Character width */
  private int charWidth;
  
  /** Character height */
  private int charHeight;
  
  /**
   * This is a reusable buffer, so a Drawer is not safe to share across threads.
   */
  private char[] drawChars;
  
  
  /**
   * Constructor.
   * @param charWidth character width
   * @param charHeight character height
   */
  public Drawer(int charWidth, int charHeight) {
  	
  	this.charWidth  = charWidth;
	  this.charHeight = charHeight;
	  drawChars = new char[50];
  }
  
  
  /**
   * Gets the character width.
   * @return the character width
   */
  public int getCharWidth() { return charWidth; }
  
  
  /**
   * Gets the character height.
   * @return character height
   */
  public int getCharHeight() { return charHeight; }
  
  
  /**
   * Draws a character with no special characters in it.
   * @param g graphics context
   * @param c c
   * @param x x
   * @param y y
   * @param check check
   * @return draw advance
   */
  public int draw(Graphics g, char[] c, int x, int y, boolean check) { 
  	// The whole array is drawn.
  	return draw(g, c, 0, c.length, x, y, check);
  }
  
  
  /**
   * Draws a character with no special characters in it.
   * @param g graphics context
   * @param c c
   * @param offset char offset 
   * @param length char length
   * @param x x
   * @param y y
   * @param check check special characters if true
   * @return draw advance
   */
  public int draw(Graphics g, char[] c, int offset, int length, int x, int y, boolean check) {
  	
  	int advance = 0;
    
	 if (check) {
			// With check set, each element in the given range is drawn separately.
			for (int i=offset; i<offset+length; i++) advance += draw(g, c[i], x+advance, y, true);
      return advance;
	 }    

   g.drawChars(c, offset, length, x, y);
   
   FontMetrics fm = g.getFontMetrics(); 
   
   // A width of zero or less means proportional text, so each glyph is measured. Otherwise a fixed
   // width is used per character.
   if (charWidth<=0) for (int i=offset; i<offset+length; i++) advance += fm.charWidth(c[i]);
   else advance = charWidth*length;
   
   return advance;    	
  }
  
  
  /**
   * Draws a character with no special characters in it.
   * @param g graphics context
   * @param c character
   * @param x x
   * @param y y
   * @param check check
   * @return draw advance
   */
  public int draw(Graphics g, char c, int x, int y, boolean check) {
    
    int advance = 0;
    
	  if (check && isSpecialChar(c)) advance = drawSpecialChar(g, c, x, y);
	  else advance = draw(g, c, x, y);
	  
    return advance;
  }
  
  
  /**
   * Draws a character with no special characters in it.
   * @param g graphics context
   * @param c c
   * @param x x
   * @param y y
   * @return draw advance
   */
  public int draw(Graphics g, char c, int x, int y) {
    
    int advance = 0;
    
	drawChars[0] = c;
    g.drawChars(drawChars, 0, 1, x, y);
    
    if (charWidth>0) advance = charWidth;
    else advance = g.getFontMetrics().charWidth(c);
    
    return advance;
  }
  
  
  /**
   * Finds out if c is a unicode special character.
   * @param c c
   * @return special character status
   */
  boolean isSpecialChar(char c) {
	// Only A, E and _ get custom drawing; all other characters use the font.
	if (c!=0x0041 && c!=0x0045 && c!=0x005F) return false;
	return true;
  }
  
  
  /**
   * Draws a unicode special character.
   * @param g graphics context
   * @param c c
   * @param x x
   * @param y y
   * @return x advance
   */
  public int drawSpecialChar(Graphics g, char c, int x, int y) {
    
    if (c==0x0041) {
	    // A
		x++;	y--;
		// The width and height are forced to odd values so the halves land on whole pixels. For
		// example, charWidth 10 gives cwidth 8, which becomes 7, so the centre is at 3.
		int cwidth  = charWidth - 2;	cwidth  = (cwidth%2==0)  ? cwidth-1  : cwidth;
		int cheight = charHeight-1;	cheight = (cheight%2==0) ? cheight-1 : cheight;
		// The two diagonals meet at the bottom centre, so this A is drawn upside down with its
		// crossbar near the middle.
		g.drawLine(x         , y-cheight, x+cwidth/2, y);
		g.drawLine(x+cwidth  , y-cheight, x+cwidth/2, y);
		g.drawLine(x+cwidth/4, y-cheight/2-2, x+3*(cwidth/4), y-cheight/2-2);
    }
    else if (c==0x0045) {
	    // E
		x++;	y--;
		int cwidth  = charWidth - 2;	cwidth  = (cwidth%2==0)  ? cwidth-1  : cwidth;
		int cheight = charHeight-1;	cheight = (cheight%2==0) ? cheight-1 : cheight;
		// The right stroke and the middle bar starting from the left third form a mirrored E.
		g.drawLine(x+cwidth, y-cheight, x+cwidth, y);
		g.drawLine(x,        y-cheight, x+cwidth, y-cheight);
		g.drawLine(x,        y        , x+cwidth, y);
		g.drawLine(x+cwidth/3,y-cheight/2, x+cwidth, y-cheight/2);
    }    
    else if (c==0x005F) {
	    // _
		x++;	y--;
		int cwidth  = charWidth - 2;	cwidth  = (cwidth%2==0)  ? cwidth-1  : cwidth;
		int cheight = charHeight-1;
		g.drawLine(x               , y        , x+cwidth, y);
		// The vertical stem rises two thirds of the height from the centre of the base.
		g.drawLine(x+cwidth/2      , y        , x+cwidth/2, y-2*cheight/3);
    }
    
    // The advance is the fixed charWidth, or the font's width of c for a proportional font.
    return (charWidth>0) ? charWidth : g.getFontMetrics().charWidth(c);
  }
  

}// class Drawer
