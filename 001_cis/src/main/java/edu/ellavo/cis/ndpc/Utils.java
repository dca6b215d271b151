package edu.ellavo.cis.ndpc;

import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Miscellaneous utility class.
 * 
 */
public final class Utils {
	
	
  /** New line character */
  public static final String NEW_LINE = System.getProperty("line.separator");
  
	
	/**
	 * Replaces every occurrence of search string with replace string.
	 * @param text text
	 * @param find search word
	 * @param replace replace word
	 * @return the entire text with replaced strings
	 */
	public static String replaceAll(String text, String find, String replace) { 
	  
		// Null input or a replacement equal to the search text returns the text unchanged.
		if (text==null || find==null || replace==null || find.equals(replace)) return text;
	  
		int lenFind = find.length();
		// An empty search string would match at every position, so it is skipped and the text is
		// returned unchanged.
		if (lenFind>0)	{	
		  int lenRepl = replace.length();
		  StringBuffer sb = new StringBuffer(text);			
		  // The search resumes after the inserted text, so a replacement that contains the search
		  // string is not matched again. For example, replacing "a" with "aa" in "a" gives "aa".
		  for (int pos=0; (pos=sb.indexOf(find, pos))>=0; pos+=lenRepl) sb.replace(pos, pos+lenFind, replace);
		  text = sb.toString();
		}
	  	  	  
		return text;
	}
	
	  
	/** 
	 * Loads and returns the specified image.
	 * @param fileName file name
	 */
	public static ImageIcon createImageIcon(String fileName) {
		return createImageIcon(fileName, null);
	}

	
	/** 
	 * Loads and returns the specified image. 
	 * @param fileName file name
	 * @param description image description
	 * @return image icon
	 */
	public static ImageIcon createImageIcon(String fileName, String description) {
	  
		String imgLocation = "images/" + fileName;
		// The image path is resolved relative to this class's package on the classpath.
		URL imgURL = Utils.class.getResource(imgLocation);
	  
		if (imgURL != null) {
		  if (description!=null) return new ImageIcon(imgURL, description);
		  else return new ImageIcon(imgURL);
		} 
		else {
			System.err.println("Couldn't find file: " + imgLocation);
			// A missing image is reported on stderr and null is returned, so callers must check
			// for null.
			return null;
		}
	}
	  
	
}//class Utils
