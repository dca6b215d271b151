/*
 * Runs goal-model test scripts and prints a report. The constructor reads a configuration file
 * through an XStream instance set up by configure. verify then parses each suite's model once and
 * replays every script file of that suite on a fresh instance tree. After each step it compares
 * the tree's goal sets with the expected ones. Only scripts that fail add detailed lines to the
 * report. successCount and failureCount are shared across all suites, count scripts, and appear in
 * the closing summary.
 */
package edu.ellavo.cis.macr.goal.model.testing;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import edu.ellavo.cis.agenttool.core.xml.XMLParseException;
import edu.ellavo.cis.macr.goal.model.InstanceParameters;
import edu.ellavo.cis.macr.goal.model.InstanceTree;
import edu.ellavo.cis.macr.goal.model.InstanceTreeChanges;
import edu.ellavo.cis.macr.goal.model.InstanceTreeImpl;
import edu.ellavo.cis.macr.goal.model.ParameterizedSpecificationGoal;
import edu.ellavo.cis.macr.goal.model.SpecificationEvent;
import edu.ellavo.cis.macr.goal.model.SpecificationTree;
import edu.ellavo.cis.macr.goal.model.xml.Parser;
import edu.ellavo.cis.macr.organization.model.InstanceGoal;
import edu.ellavo.cis.macr.organization.model.identifiers.StringIdentifier;
import edu.ellavo.cis.macr.organization.model.identifiers.UniqueIdentifier;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class Launcher {

    private final TestConfiguration testConfiguration;

    /**
     * The same instance later reads the script files, so scripts use the aliases and converters
     * registered for the configuration.
     */
    private final XStream xstream = new XStream(new DomDriver());

    /**
     * These counters are never reset, so calling verify twice adds to the earlier totals.
     */
    private int successCount = 0;

    private int failureCount = 0;

    public Launcher(final Path configFile) throws IOException {
        try (final InputStream inputStream = Files.newInputStream(configFile)) {
            // configure must run before fromXML, because the short element names such as
            // configuration and suite only map to the test classes once registered.
            configure(this.xstream);
            this.testConfiguration = (TestConfiguration) this.xstream.fromXML(inputStream);
        }
    }

    private void configure(final XStream xstream) {
        // XStream reads only the types it is allowed to: the test classes and the script files.
        xstream.allowTypesByWildcard(new String[] {"edu.ellavo.cis.macr.goal.model.testing.**"});
        xstream.allowTypes(new Class[] {File.class});
        // Collection fields, such as the expected goal lists and the script files, are built as
        // ArrayList.
        xstream.addDefaultImplementation(ArrayList.class, Collection.class);
        // configuration
        xstream.alias("configuration", TestConfiguration.class);
        // Implicit collections let suites, script files and event results appear as direct
        // children with no wrapper element.
        xstream.addImplicitCollection(TestConfiguration.class, "testSuites");
        // test suite
        xstream.alias("suite", TestSuite.class);
        xstream.aliasField("model", TestSuite.class, "modelFile");
        xstream.aliasField("root", TestSuite.class, "rootGoal");
        xstream.addImplicitCollection(TestSuite.class, "scriptFiles");
        // test suite - script files
        xstream.alias("file", File.class);
        xstream.registerConverter(new FileConverter());
        // event script
        xstream.alias("script", EventScript.class);
        xstream.aliasField("id", EventScript.class, "scriptName");
        // Attributes rather than child elements carry the script id and the event's id, type and
        // goal.
        xstream.useAttributeFor(EventScript.class, "scriptName");
        xstream.addImplicitCollection(EventScript.class, "eventResults");
        // event results
        xstream.alias("event", EventResult.class);
        xstream.aliasField("id", EventResult.class, "eventName");
        xstream.useAttributeFor(EventResult.class, "eventName");
        xstream.aliasField("type", EventResult.class, "eventType");
        xstream.useAttributeFor(EventResult.class, "eventType");
        xstream.aliasField("goal", EventResult.class, "triggeringGoal");
        xstream.useAttributeFor(EventResult.class, "triggeringGoal");
        xstream.aliasField("triggered", EventResult.class, "triggeredGoals");
        xstream.aliasField("active", EventResult.class, "activeGoals");
        xstream.aliasField("removed", EventResult.class, "removedGoals");
        xstream.aliasField("achieved", EventResult.class, "achievedGoals");
        xstream.aliasField("obviated", EventResult.class, "obviatedGoals");
        xstream.aliasField("failed", EventResult.class, "failedGoals");
        // goal
        xstream.alias("goal", Goal.class);
        // Registering this converter lets the goal attribute of an event hold a single text value.
        xstream.registerConverter(new GoalConverter());
    }

    public void verify() throws IOException, SAXException, ParserConfigurationException, XMLParseException {
        final StringBuilder sb = new StringBuilder();
        sb.append("*** Start ***");
        sb.append(System.getProperty("line.separator"));
        for (final TestSuite testSuite : this.testConfiguration.getTestSuites()) {
            // A suite's model is parsed once, and its SpecificationTree is shared by all of its
            // scripts.
            final SpecificationTree specificationTree = Parser.parseFile(testSuite.modelFile.toPath(), testSuite.rootGoal);
            for (final File file : testSuite.scriptFiles) {
                // Each script starts from its own new InstanceTree, so goal states from one script
                // do not carry into the next.
                final InstanceTree instanceTree = new InstanceTreeImpl(specificationTree);
                final EventScript eventScript;
                try (final InputStream inputStream = Files.newInputStream(file.toPath())) {
                    eventScript = (EventScript) this.xstream.fromXML(inputStream);
                }
                final StringBuilder scriptOutput = new StringBuilder();
                // Level 1 nests script steps under the Model line at level 0 and the Script line
                // at level 1.
                final int level = 1;
                // A passing script's output is dropped. Only failing scripts are listed under
                // their model and script headers.
                if (!verify(instanceTree, eventScript, specificationTree, level, scriptOutput)) {
                    sb.append(String.format("%s+ Model: '%s'", white(0), testSuite.modelFile.toString()));
                    sb.append(System.getProperty("line.separator"));
                    sb.append(String.format("%s+ Script: '%s'", white(1), file.toString()));
                    sb.append(System.getProperty("line.separator"));
                    sb.append(scriptOutput);
                }
            }
        }
        sb.append("***  End  ***");
        sb.append(System.getProperty("line.separator"));
        // Both totals count scripts, not individual steps.
        sb.append(String.format("Success (%d) Failures (%d)", this.successCount, this.failureCount));
        sb.append(System.getProperty("line.separator"));
        sb.append("*************");
        System.out.println(sb);
    }

    /**
     * The first event result is handled by initialize, and its id, type and goal are ignored; only
     * its expected lists are checked. Each later step sends its event to an active instance of the
     * goal type named in its goal attribute. Non-short-circuit &= keeps every comparison running,
     * so all mismatching goal sets of a step are reported, not only the first.
     */
    private boolean verify(final InstanceTree instanceTree, final EventScript eventScript, final SpecificationTree specificationTree, final int level, final StringBuilder scriptOutput) {
        boolean result = true;
        boolean initialize = true;
        for (final EventResult eventResult : eventScript.eventResults) {
            final InstanceTreeChanges instanceTreeChanges;
            if (initialize) {
                scriptOutput.append(String.format("%s+ Initial", white(level)));
                scriptOutput.append(System.getProperty("line.separator"));
                instanceTreeChanges = instanceTree.initialize();
                initialize = false;
            } else {
                scriptOutput.append(String.format("%s+ Event: ('%s', %s, '%s')", white(level), eventResult.getEventName(), eventResult.getEventType(), eventResult.getTriggeringGoal().toString()));
                scriptOutput.append(System.getProperty("line.separator"));
                // Only the goal type selects the specification goal, and a goal number given in
                // the script is not used here.
                final UniqueIdentifier uniqueIdentifier = StringIdentifier.getIdentifier(eventResult.getTriggeringGoal().getGoalType());
                final ParameterizedSpecificationGoal specificationGoal = specificationTree.getSpecificationGoal(uniqueIdentifier);
                // If no active instance of that goal exists, null is passed on to the tree as the
                // instance goal.
                final InstanceGoal<InstanceParameters> instanceGoal = randomlySelectAnActiveInstanceGoalOfTheSpecificationGoal(instanceTree, specificationGoal);
                instanceTreeChanges = instanceTree.event(instanceGoal, event(eventResult), null);
            }
            StringBuilder eventOutput = new StringBuilder();
            printInstanceGoalTreeChanges(instanceTreeChanges, level + 1, eventOutput);
            eventOutput = new StringBuilder();
            result &= printCompare("Triggered", instanceTree.getTriggeredInstanceGoals(), eventResult.triggeredGoals, level + 1, eventOutput);
            scriptOutput.append(eventOutput);
            eventOutput = new StringBuilder();
            result &= printCompare("Active", instanceTree.getActiveInstanceGoals(), eventResult.activeGoals, level + 1, eventOutput);
            scriptOutput.append(eventOutput);
            eventOutput = new StringBuilder();
            result &= printCompare("Removed", instanceTree.getRemovedInstanceGoals(), eventResult.removedGoals, level + 1, eventOutput);
            scriptOutput.append(eventOutput);
            eventOutput = new StringBuilder();
            result &= printCompare("Achieved", instanceTree.getAchievedInstanceGoals(), eventResult.achievedGoals, level + 1, eventOutput);
            scriptOutput.append(eventOutput);
            eventOutput = new StringBuilder();
            result &= printCompare("Obviated", instanceTree.getObviatedInstanceGoals(), eventResult.obviatedGoals, level + 1, eventOutput);
            scriptOutput.append(eventOutput);
            eventOutput = new StringBuilder();
            result &= printCompare("Failed", instanceTree.getFailedInstanceGoals(), eventResult.failedGoals, level + 1, eventOutput);
            scriptOutput.append(eventOutput);
        }
        // One failed comparison anywhere in the script counts the whole script as a failure.
        if (result) {
            successCount++;
        } else {
            failureCount++;
        }
        return result;
    }

    /** Returns the first active instance goal of the given specification goal, or null if there is none. */
    private InstanceGoal<InstanceParameters> randomlySelectAnActiveInstanceGoalOfTheSpecificationGoal(final InstanceTree instanceTree, final ParameterizedSpecificationGoal specificationGoal) {
        InstanceGoal<InstanceParameters> instanceGoal = null;
        // When several active instances match, the iteration order of the active set decides which
        // one is taken.
        for (final InstanceGoal<InstanceParameters> candidate : instanceTree.getActiveInstanceGoals()) {
            if (specificationGoal.equals(candidate.getSpecificationGoal())) {
                instanceGoal = candidate;
                break;
            }
        }
        return instanceGoal;
    }

    /**
     * A null event type matches none of the branches and ends in the IllegalArgumentException.
     */
    private SpecificationEvent event(final EventResult eventResult) {
        SpecificationEvent result = null;
        if (eventResult.getEventType() == EventType.ACHIEVED) {
            result = SpecificationEvent.ACHIEVED_EVENT;
        } else if (eventResult.getEventType() == EventType.FAILED) {
            result = SpecificationEvent.FAILED_EVENT;
        } else if (eventResult.getEventType() == EventType.POSITIVE) {
            // POSITIVE and NEGATIVE events are built fresh with the script's event id as their
            // identifier. ACHIEVED and FAILED reuse shared constants and ignore the id.
            result = new SpecificationEvent(SpecificationEvent.SpecificationEventType.POSITIVE, StringIdentifier.getIdentifier(eventResult.getEventName()), null);
        } else if (eventResult.getEventType() == EventType.NEGATIVE) {
            result = new SpecificationEvent(SpecificationEvent.SpecificationEventType.NEGATIVE, StringIdentifier.getIdentifier(eventResult.getEventName()), null);
        } else {
            throw new IllegalArgumentException(String.format("Unknown Event: %s", eventResult.getEventType()));
        }
        return result;
    }

    /** Matches actual goals to expected goals by specification identifier, each actual goal used at most once. */
    private boolean compare(final Collection<InstanceGoal<InstanceParameters>> actualResults, final Collection<Goal> expectedResults) {
        boolean result = false;
        // The sizes must match before any goal is checked. Each expected goal then takes the first
        // unused actual goal with the same type, and goal numbers are not compared. For example,
        // with expected [Goal1, Goal1] and actual [Goal1, Goal2], both sizes are 2. The first
        // Goal1 takes the actual Goal1, which is removed, and the second finds no match, so the
        // result is false.
        if (actualResults.size() == expectedResults.size()) {
            // The copy lets matched goals be removed without changing the tree's own collection.
            final Collection<InstanceGoal<InstanceParameters>> actualGoals = new ArrayList<>(actualResults);
            for (final Goal expectedGoal : expectedResults) {
                InstanceGoal<InstanceParameters> found = null;
                for (final InstanceGoal<InstanceParameters> actualGoal : actualGoals) {
                    if (StringIdentifier.getIdentifier(expectedGoal.getGoalType()).equals(actualGoal.getSpecificationIdentifier())) {
                        found = actualGoal;
                        break;
                    }
                }
                if (found == null) {
                    return false;
                }
                actualGoals.remove(found);
            }
            result = true;
        }
        return result;
    }

    private boolean printInstanceGoalTreeChanges(final InstanceTreeChanges instanceTreeChanges, final int level, final StringBuilder eventOutput) {
        eventOutput.append(String.format("%s+ InstanceTreeChanges:", white(level)));
        eventOutput.append(System.getProperty("line.separator"));
        // Against an empty expected list, compare succeeds only when the change set itself is
        // empty.
        boolean result = compare(instanceTreeChanges.getAddedInstanceGoals(), new ArrayList<Goal>());
        if (!result) {
            eventOutput.append(String.format("%s+ Added Goals: FAILED!", white(level + 1)));
            eventOutput.append(System.getProperty("line.separator"));
            eventOutput.append(String.format("%s+ Actual: %s", white(level + 2), instanceTreeChanges.getAddedInstanceGoals()));
            eventOutput.append(System.getProperty("line.separator"));
            eventOutput.append(String.format("%s+ Expected: %s", white(level + 2), new ArrayList<Goal>()));
            eventOutput.append(System.getProperty("line.separator"));
        }
        result &= compare(instanceTreeChanges.getRemovedInstanceGoals(), new ArrayList<Goal>());
        if (!result) {
            eventOutput.append(String.format("%s+ Removed Goals: FAILED!", white(level + 1)));
            eventOutput.append(System.getProperty("line.separator"));
            eventOutput.append(String.format("%s+ Actual: %s", white(level + 2), instanceTreeChanges.getRemovedInstanceGoals()));
            eventOutput.append(System.getProperty("line.separator"));
            eventOutput.append(String.format("%s+ Expected: %s", white(level + 2), new ArrayList<Goal>()));
            eventOutput.append(System.getProperty("line.separator"));
        }
        return result;
    }

    private boolean printCompare(final String type, final Collection<InstanceGoal<InstanceParameters>> actualResults, final Collection<Goal> expectedResults, final int level, final StringBuilder eventOutput) {
        // On a mismatch, both lists are printed through their toString. Expected goals appear as
        // type[number], for example [Goal1[2], Goal2[]].
        final boolean result = compare(actualResults, expectedResults);
        if (!result) {
            eventOutput.append(String.format("%s+ %s Goals: FAILED!", white(level), type));
            eventOutput.append(System.getProperty("line.separator"));
            actualResults.toString();
            eventOutput.append(String.format("%s+ Actual: %s", white(level + 1), actualResults));
            eventOutput.append(System.getProperty("line.separator"));
            eventOutput.append(String.format("%s+ Expected: %s", white(level + 1), expectedResults));
            eventOutput.append(System.getProperty("line.separator"));
        }
        return result;
    }

    /** Returns two spaces of indentation per level. */
    private String white(final int level) {
        final StringBuilder result = new StringBuilder();
        // A level of 3 yields six spaces, and zero or a negative level yields an empty string.
        for (int i = 0; i < level; i++) {
            result.append("  ");
        }
        return result.toString();
    }

    public static void main(final String[] args) throws IOException, SAXException, ParserConfigurationException, XMLParseException {
        // config.xml is resolved against the working directory. The first parse or read error
        // aborts the whole run.
        new Launcher(Paths.get("config.xml")).verify();
    }
}
