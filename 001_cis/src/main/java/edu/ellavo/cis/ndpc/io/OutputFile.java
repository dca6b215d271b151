/*
 * Wraps one FileOutputStream for a File and writes either a serialized object or text to it. The
 * constructor opens, or truncates unless append is true, at once. Each write method builds a
 * wrapper on the shared stream and flushes it before returning. close, or finalize, closes the
 * stream and clears it so later calls return early.
 */
package edu.ellavo.cis.ndpc.io;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.PrintStream;

/**
 * OutputFile
 */
public class OutputFile {

    ////////////////////////////////////////////////////////////////
    // Fields

    private FileOutputStream fos;

    /**
     * Kept so IO.getType can choose the format from the file name and so write errors can name the
     * file.
     */
    private File f;

    ////////////////////////////////////////////////////////////////
    // Constructors

    public OutputFile(File f)
            throws IOException {
        this(f, false);
    }

    public OutputFile(File f, boolean append)
            throws IOException {
        try {
            this.f = f;
            // With append false an existing file is truncated to empty as soon as this object is
            // created.
            fos = new FileOutputStream(f, append);
        } catch (Exception e) {
            throw new IOException(e.getMessage());
        }
    }

    ////////////////////////////////////////////////////////////////
    // Other functions

    public File getFile() {
        return f;
    }

    public void writeObject(Object o)
            throws IOException {

        // Each call writes a fresh serialization header, so a file written by several calls is not
        // one continuous object stream.
        ObjectOutputStream oos = new ObjectOutputStream(fos);
        oos.writeObject(o);
        // Flushing is needed because the ObjectOutputStream wrapper is dropped without being
        // closed, leaving fos open for close.
        oos.flush();

    }

    public void writeSting(String s)
            throws IOException {

        // PrintStream encodes with the platform default charset and never throws IOException
        // itself.
        PrintStream out = new PrintStream(fos);
        out.print(s);
        out.flush();
        // PrintStream swallows its own errors and only records them, so checkError is the way a
        // failed write is turned into an exception.
        if (out.checkError()) {
            throw new IOException("Error writing to " + f);
        }

    }

    public void close() {
        finalize();
    }

    public void finalize() {
        if (fos == null) {
            return;
        }
        try {
            fos.close();
        } catch (IOException e) {
        } finally {
            // Nulling fos in finally lets the guard at the top of finalize skip later close calls.
            fos = null;
        }
    }

} //end of class
