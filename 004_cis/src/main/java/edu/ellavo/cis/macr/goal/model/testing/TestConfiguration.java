/*
 * Root of the configuration XML, holding the test suites Launcher runs in collection order. The
 * varargs constructor lets code build a configuration directly.
 */
package edu.ellavo.cis.macr.goal.model.testing;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;
import java.util.Collection;

@XStreamAlias("configuration")
public class TestConfiguration {

    /**
     * Implicit, so suite elements appear directly under configuration.
     */
    @XStreamImplicit
    private final Collection<TestSuite> testSuites = new ArrayList<>();

    public TestConfiguration(final TestSuite... testSuites) {
        for (final TestSuite testSuite : testSuites) {
            this.getTestSuites().add(testSuite);
        }
    }

    public Collection<TestSuite> getTestSuites() {
        return this.testSuites;
    }
}
