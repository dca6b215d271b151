/*
 * Package-private holder whose getType reports a type field that stays 0 and whose getFile returns
 * null.
 */
package edu.ellavo.cis.ndpc.io;

import java.io.File;

class CustomFile {

    private int type = 0;

    public CustomFile(File f, int type) {
        return;
    }

    public File getFile() {
    	return null;
    }

    public int getType() {
        return type;
    }

}
