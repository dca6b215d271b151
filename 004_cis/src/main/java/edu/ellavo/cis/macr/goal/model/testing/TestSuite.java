/*
 * One model to test. It names the goal model file and the root goal passed to the parser, and
 * lists the script files replayed against that model. Each script file appears as its own file
 * element.
 */
package edu.ellavo.cis.macr.goal.model.testing;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

@XStreamAlias("suite")
public class TestSuite {

    @XStreamAlias("model")
    final File modelFile;

    @XStreamAlias("root")
    final String rootGoal;

    @XStreamImplicit
    final Collection<File> scriptFiles = new ArrayList<>();

    TestSuite(final File modelFile, final String rootGoal, final File... scriptFiles) {
        this.modelFile = modelFile;
        this.rootGoal = rootGoal;
        for (final File scriptFile : scriptFiles) {
            this.scriptFiles.add(scriptFile);
        }
    }
}
