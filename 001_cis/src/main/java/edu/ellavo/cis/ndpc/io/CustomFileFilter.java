package edu.ellavo.cis.ndpc.io;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File filter that accepts directories and the files with one extension.
 */
public class CustomFileFilter
        extends FileFilter {

    private String ext;

    private String description;

    ////////////////////////////////////////////////////////////////
    // Constructors

    public CustomFileFilter(String ext, String description) {
        this.ext = ext;
        this.description = description;
    }

    ////////////////////////////////////////////////////////////////
    // FileFilter functions

    public boolean accept(File f) {
        if (f.isDirectory()) {
            return true;
        }
        String fileExt = getExtension(f);
        return (fileExt != null) && fileExt.equalsIgnoreCase(ext);
    }

    public String getDescription() {
        return description;
    }

    ////////////////////////////////////////////////////////////////
    // Static methods

    public static String getExtension(File f) {
        return getExtension(f.getName());
    }

    /**
     * Returns the text after the last '.', or null if there is none.
     */
    public static String getExtension(String filename) {
        String ext = null;
        int i = filename.lastIndexOf('.');
        if ((i > 0) && (i < filename.length() - 1)) {
            ext = filename.substring(i + 1);
        }
        return ext;
    }

    public static String getExtension(CustomFileFilter filter) {
        return filter.ext;
    }

} //end of class
