/*
 * Static entry points that turn user choices in a file dialog into opened files and read or write
 * their contents. chooseFile gets a configured CustomFileChooser from getFileChooser and shows it.
 * It then normalises the extension and remembers the directory in currentDirectory, so the next
 * chooser opens there. The openInputFile and openOutputFile overloads wrap a chosen or named file
 * and give null on cancel or failure. readFromFile and writeToFile pick plain text or Java
 * serialization by the same rule: a ".txt" extension means text.
 */
package edu.ellavo.cis.ndpc.io;

import java.awt.Component;
import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;

/**
 * IO
 */
public class IO {

    ////////////////////////////////////////////////////////////////
    // Fields

    public static String currentDirectory = ".";

    /**
     * The FILE_* constants name what a dialog is for and drive both getFileChooser and chooseFile.
     */
    public final static int FILE_OPEN = 0;

    public final static int FILE_SAVE = 1;

    public final static int FILE_SAVEAS = 2;

    public final static int FILE_EXPORT = 3;

    public final static int FILE_EXPORT_IMAGE = 4;

    /**
     * The TYPE_* constants describe file content as derived from the file name. TYPE_UNKNOWN is
     * only returned for a null file or name.
     */
    public final static int TYPE_UNKNOWN = -1;

    public final static int TYPE_OBJECT = 0;

    public final static int TYPE_TEXT = 1;

    ////////////////////////////////////////////////////////////////
    // Static methods

    public static File chooseFile(int type) {
        return chooseFile(type, null);
    }

	public static File chooseFile(int type, Component parent) {

        File file = null;
        // Starting from CANCEL_OPTION means a type with no matching branch shows no dialog and
        // returns null.
        int returnVal = JFileChooser.CANCEL_OPTION;
        CustomFileChooser fc = getFileChooser(type);

        if (type == FILE_OPEN) {
            returnVal = fc.showOpenDialog(parent);
        } else if (type == FILE_SAVE) {
            returnVal = fc.showSaveDialog(parent);
        } else if (type == FILE_SAVEAS) {
            returnVal = fc.showDialog(parent,
                                      "Save As");
        } else if (type == FILE_EXPORT) {
            returnVal = fc.showDialog(parent,
                                      "Save As");
        } else if (type == FILE_EXPORT_IMAGE) {
            returnVal = fc.showDialog(parent,
                                      "Save As");

        }

        if (returnVal == JFileChooser.APPROVE_OPTION) { //only set
            //the directory if it's approved
            file = fc.getSelectedFile(); //get file name

            //make sure the file has an extension if we're saving it
            String fileExt = CustomFileFilter.getExtension(file);

            // The cast holds because getFileChooser removes the accept-all filter, so any active
            // filter is one of the CustomFileFilter instances it added.
            String selectExt = CustomFileFilter.getExtension(
                    (CustomFileFilter) fc.getFileFilter());
            // For every type except FILE_OPEN, the active filter's extension is appended when the
            // name lacks it or differs (case-insensitive). For example, "proof" with the ndp
            // filter becomes "proof.ndp", "a.TXT" with txt stays unchanged, and "a.txt" with ndp
            // becomes "a.txt.ndp".
            if ((type != FILE_OPEN) && ((fileExt == null) ||
                (!fileExt.equalsIgnoreCase(selectExt)))) {
                file = new File(file.getParentFile().getAbsolutePath() +
                                File.separator + file.getName() +
                                "." + selectExt);
            }
            // Recorded only on approval, so a cancelled dialog leaves the next chooser's starting
            // directory unchanged.
            currentDirectory = file.getParent();

        }
        fc = null;
        return file;
    }

    public static CustomFileChooser getFileChooser(int type) {

        CustomFileChooser fc = new CustomFileChooser(currentDirectory);
        // Without the accept-all filter, the user must pick one of the filters below, which the
        // extension handling in chooseFile relies on.
        fc.setAcceptAllFileFilterUsed(false);

        if (type == FILE_OPEN) {
            fc.setDialogTitle("Open Proof");
            fc.setType(CustomFileChooser.TYPE_OPEN);
            fc.addChoosableFileFilter(new CustomFileFilter("txt",
                    "Text Files"));
            fc.addChoosableFileFilter(new CustomFileFilter("ndp",
                    "Natural Deduction Proofs"));
        } else if ((type == FILE_SAVEAS) || (type == FILE_SAVE)) {
            fc.addChoosableFileFilter(new CustomFileFilter("txt",
                    "Text File"));
            fc.addChoosableFileFilter(new CustomFileFilter("ndp",
                    "Natural Deduction Proof"));
            if (type == FILE_SAVE) {
                fc.setDialogTitle("Save Proof");
                fc.setType(CustomFileChooser.TYPE_SAVE);
            } else if (type == FILE_SAVEAS) {
                fc.setDialogTitle("Save Proof As");
                fc.setType(CustomFileChooser.TYPE_SAVEAS);
            }
        } else if (type == FILE_EXPORT) {
            fc.setDialogTitle("Export Proof");
            // Both export kinds use TYPE_SAVEAS so that choosing an existing file triggers the
            // overwrite confirmation.
            fc.setType(CustomFileChooser.TYPE_SAVEAS);
            fc.addChoosableFileFilter(new CustomFileFilter("tex",
                    "LaTeX Files"));

        } else if (type == FILE_EXPORT_IMAGE) {
            fc.setDialogTitle("Export Proof as Image");
            fc.setType(CustomFileChooser.TYPE_SAVEAS);
            fc.addChoosableFileFilter(new CustomFileFilter("bmp",
                    "BMP"));
            fc.addChoosableFileFilter(new CustomFileFilter("jpg",
                    "JPEG"));
            fc.addChoosableFileFilter(new CustomFileFilter("png",
                    "PNG "));
        }
        return fc;
    }

    public static InputFile openInputFile(String filename) {
        return openInputFile(new File(filename));
    }

    /**
     * Returns null if the file is null or cannot be opened.
     */
    public static InputFile openInputFile(File f) {
        // Any failure to open, such as a missing file, is swallowed and yields null, so callers
        // must check for null rather than catch.
        InputFile infile = null;
        if (f != null) {

            try {
                infile = new InputFile(f);
            } catch (Exception e) {
            	
            }
        }
        return infile;
    }

    public static InputFile openInputFile(Component parent) {
        // A cancelled dialog gives a null file, which the overload above turns into a null result.
        return openInputFile(chooseFile(FILE_OPEN, parent));
    }

    public static OutputFile openOutputFile(String filename) {
        return openOutputFile(new File(filename));
    }

    public static OutputFile openOutputFile(File f) {
        return openOutputFile(f, false);
    }

    /**
     * Returns null if the file is null or cannot be opened.
     */
    public static OutputFile openOutputFile(File f, boolean append) {
        OutputFile outfile = null;
        if (f != null) {

            try {
                outfile = new OutputFile(f, append);
            } catch (Exception e) {
            	
            }
        }
        return outfile;
    }

    public static OutputFile openOutputFile(Component parent) {
        return openOutputFile(false, parent);
    }

    public static OutputFile openOutputFile(boolean append, Component parent) {
        // Uses the "Save As" chooser with the txt and ndp filters, so the returned file always
        // ends in one of those extensions.
        return openOutputFile(chooseFile(FILE_SAVEAS,
                                             parent), append);
    }

    public static OutputFile openImageOutputFile(Component parent) {
        return openOutputFile(chooseFile(FILE_EXPORT_IMAGE,
                                             parent), false);
    }

    public static void writeToFile(OutputFile file, Object data)
            throws IOException {
        // The format follows the file's name, not the data. For example, "x.txt" gets
        // data.toString() as text, while "x.ndp" gets the serialized object. A null file gives
        // TYPE_UNKNOWN and the exception below.
        int type = getType(file);
        if (type == TYPE_TEXT) {
            file.writeSting(data.toString());
        } else if (type == TYPE_OBJECT) {
            file.writeObject(data);
        } else {
            throw new IOException("Not a valid output file");
        }
    }

    public static Object readFromFile(InputFile file)
            throws IOException {
        Object data = null;
        if (file != null) {
            String ext = CustomFileFilter.getExtension(file.getName());

            // Mirrors getType's rule: only a "txt" extension is read as text; every other
            // extension, or none, is deserialized.
            if ("txt".equalsIgnoreCase(ext)) {
                data = file.readSting();
            } else {
                data = file.readObject();
            }
            return data;
        } else {
            throw new IOException("Not a valid output file");
        }
    }

    public static int getType(InputFile infile) {
        if (infile != null) {
            return getType(infile.getName());
        }
        return TYPE_UNKNOWN;
    }

    public static int getType(OutputFile outfile) {
        if (outfile != null) {
            return getType(outfile.getFile().getName());
        }
        return TYPE_UNKNOWN;
    }

    /**
     * ".txt" files are text, everything else is a serialized object.
     */
    private static int getType(String filename) {
        // The result is TYPE_UNKNOWN only when the name is null. Any non-null name falls into one
        // of the two branches, so it is TYPE_TEXT or TYPE_OBJECT.
        int type = TYPE_UNKNOWN;

        if (filename != null) {
            String ext = CustomFileFilter.getExtension(filename);
            if ("txt".equalsIgnoreCase(ext)) {
                type = TYPE_TEXT;
            } else {
                type = TYPE_OBJECT;
            }
        }
        return type;
    }

} //end of class
