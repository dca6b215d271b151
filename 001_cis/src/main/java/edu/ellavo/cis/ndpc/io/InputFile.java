/*
 * Wraps one open FileInputStream for a File and reads its whole content either as a single
 * deserialized object or as text. The constructor opens the stream at once. readObject and
 * readSting each build their own reader on that same stream, so a file is meant to be read one
 * way. close, or finalize, releases the stream and clears it so repeated calls do nothing.
 */
package edu.ellavo.cis.ndpc.io;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;

/**
 * This class represents a FileInputStream that can handle either an Object or a String
 */
public class InputFile {

    /**
     * Opened in the constructor and shared by both read methods. It is set to null once closed.
     */
    private FileInputStream fis;

    private File f;

    ////////////////////////////////////////////////////////////////
    // Constructors

    public InputFile(File f)
            throws IOException {
        try {
            this.f = f;
            fis = new FileInputStream(f);
        } catch (Exception e) {
            // Only the message of the original exception is kept. A missing or unreadable file
            // surfaces here as a plain IOException.
            throw new IOException(e.getMessage());
        }
    }

    ////////////////////////////////////////////////////////////////
    // Access functions

    public File getFile() {
        return f;
    }

    public String getName() {
        return f.getName();
    }

    public String getAbsolutePath() {
        return f.getAbsolutePath();
    }

    public Object readObject()
            throws IOException {
        Object o = null;
        try {
            // Reads the serialization header from the current position of fis.
            // ClassNotFoundException and stream-format errors are both rethrown as IOException.
            ObjectInputStream ois = new ObjectInputStream(fis);
            o = ois.readObject();
            return o;
        } catch (Exception e) {
            throw new IOException(e.getMessage());
        }

    }

    /**
     * Reads the text in a single read of up to 5000000 chars;
     * returns null if nothing was read.
     */
    public String readSting()
            throws IOException {
        String s = null;

        try {

            // Uses the platform default charset, since no charset is given to InputStreamReader.
            BufferedReader bfr = new BufferedReader(new
                    InputStreamReader(fis));

            char[] data = new char[5000000];

            // A single read call can return fewer characters than the file holds. An empty file
            // returns -1, which the check below turns into a null result.
            int charCount = bfr.read(data);

            if(charCount > 0) {
                s = new String(data, 0, charCount);
            }

            return s;
        } catch (Exception e) {
            throw new IOException(e.getMessage());
        }
    }

    public void close() {
        // Delegates to finalize, so explicit close and garbage-collection cleanup share one path.
        finalize();
    }

    public void finalize() {
        try {
            if (fis != null) {
                fis.close();
            }
        } catch (IOException e) {
        } finally {
            // Clearing the field in finally makes a second close skip the null check's body even
            // if the first close failed.
            fis = null;
        }
    }

} //end of class
