/*
 * Converts between File objects and their path text. This lets a suite list its script files as
 * plain element text in the configuration XML.
 */
package edu.ellavo.cis.macr.goal.model.testing;

import com.thoughtworks.xstream.converters.basic.AbstractSingleValueConverter;

import java.io.File;

class FileConverter extends AbstractSingleValueConverter {

    @Override
    public boolean canConvert(final Class c) {
        return c.equals(File.class);
    }

    @Override
    public Object fromString(final String string) {
        return new File(string);
    }

    @Override
    public String toString(final Object obj) {
        return ((File) obj).toString();
    }
}
