/*
 * Holds one parsed goal model and forwards every call unchanged. Lookups go to the specification
 * tree, while initialize and event go to the instance tree that holds the run-time state. The
 * constructor parses the file once and then builds the instance tree over the result. Call
 * initialize before any event: an event names an instance goal that must already be active, and
 * goals only become active from initialization onward.
 */
package edu.ellavo.cis.macr.goal.model;

import edu.ellavo.cis.macr.goal.model.xml.Parser;
import edu.ellavo.cis.macr.organization.model.InstanceGoal;
import edu.ellavo.cis.macr.organization.model.SpecificationGoal;
import edu.ellavo.cis.macr.organization.model.identifiers.UniqueIdentifier;

import java.io.IOException;
import java.nio.file.Path;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Parses a goal file under the named root and keeps its specification tree with one instance
 * tree.
 */
public class GoalTreeImpl implements GoalTree {

    private final SpecificationTree specificationTree;

    private final InstanceTree instanceTree;

    /** Constructor */
    public GoalTreeImpl(final Path goalFile, final String rootName) throws IOException, SAXException, ParserConfigurationException {
        // Parsing must come first because the instance tree is built from its result. That
        // constructor checks the model's rules and throws ConstraintViolationException, so a model
        // that breaks them fails here, before any object exists.
        this.specificationTree = Parser.parseFile(goalFile, rootName);
        this.instanceTree = new InstanceTreeImpl(this.specificationTree);
    }

    @Override
    public SpecificationGoal getSpecificationGoal(final UniqueIdentifier goalIdentifier) {
        return this.specificationTree.getSpecificationGoal(goalIdentifier);
    }

    @Override
    public SpecificationEvent getSpecificationEvent(final UniqueIdentifier goalIdentifier, final UniqueIdentifier eventIdentifier) {
        return this.specificationTree.getSpecificationEvent(goalIdentifier, eventIdentifier);
    }

    @Override
    public InstanceTreeChanges initialize() {
        return this.instanceTree.initialize();
    }

    @Override
    public InstanceTreeChanges event(final InstanceGoal<InstanceParameters> instanceGoal, final SpecificationEvent event, final InstanceParameters parameters) {
        return this.instanceTree.event(instanceGoal, event, parameters);
    }
}
