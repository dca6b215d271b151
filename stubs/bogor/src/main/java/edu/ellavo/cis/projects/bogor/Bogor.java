/*
 * Stand-in for the model checker that loads 006's goal-model extension: its command-line driver.
 * It does not read the .bir model; it loads the extension module named by the "extension" key of
 * the configuration file (a properties file), creates the module's value and explores depth first
 * every choice the module offers (specification events, then goal achievements), backtracking
 * after each and skipping states already seen. When the top goal is achieved it has the module
 * print the trace; at the end it disposes the module.
 */
package edu.ellavo.cis.projects.bogor;

import edu.ellavo.cis.projects.bogor.ast.Node;
import edu.ellavo.cis.projects.bogor.module.IBacktrackingInfoFactory;
import edu.ellavo.cis.projects.bogor.module.IExpEvaluator;
import edu.ellavo.cis.projects.bogor.module.IExtArguments;
import edu.ellavo.cis.projects.bogor.module.IModule;
import edu.ellavo.cis.projects.bogor.module.ISchedulingStrategist;
import edu.ellavo.cis.projects.bogor.module.ISchedulingStrategyInfo;
import edu.ellavo.cis.projects.bogor.module.IValueFactory;
import edu.ellavo.cis.projects.bogor.module.backtrack.IActionBacktrackingInfo;
import edu.ellavo.cis.projects.bogor.module.backtrack.ITransformationBacktrackingInfo;
import edu.ellavo.cis.projects.bogor.module.value.IIntValue;
import edu.ellavo.cis.projects.bogor.module.value.INonPrimitiveExtValue;
import edu.ellavo.cis.projects.bogor.module.value.IValue;
import edu.ellavo.cis.projects.bogor.type.Type;
import edu.ellavo.cis.projects.bogor.type.TypeFactory;

import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class Bogor implements IBogorConfiguration, ISchedulingStrategist, IValueFactory, IExtArguments, IExtArguments.SchedulingStrategyContext {

    private final TypeFactory typeFactory = new TypeFactory();

    private final IModule module;

    private final Set<String> seen = new HashSet<String>();

    private IValue model;

    private int referenceId;

    private int stateId;

    /** The choice the next advise returns, and how many choices it was offered. */
    private int nextChoice;

    private int choiceCount;

    private int achievedCount;

    public Bogor(final IModule module) {
        this.module = module;
    }

    public static void main(final String[] args) throws Exception {
        final Properties configuration = new Properties();
        try (InputStream in = new FileInputStream(args[0])) {
            configuration.load(in);
        }
        final IModule module = (IModule) Class.forName(configuration.getProperty("extension")).getDeclaredConstructor().newInstance();
        new Bogor(module).run();
    }

    /** Connects the module, explores from the value it creates and disposes the module. */
    public void run() throws Exception {
        this.module.setOptions("", new Properties());
        this.module.connect(this);
        this.model = (IValue) call("create");
        explore();
        System.out.println(String.format("States: %d, top goal achieved: %d", this.seen.size(), this.achievedCount));
        this.module.dispose();
    }

    private void explore() throws Exception {
        final String state = Arrays.toString(((INonPrimitiveExtValue) this.model).linearize(0, null, 0, null)[0]);
        if (!this.seen.add(state)) {
            return;
        }
        this.stateId++;
        if (isTrue("isTopLevelGoalAchieved")) {
            this.achievedCount++;
            System.out.println("Top goal achieved in state " + state);
            call("print");
            return;
        }
        if (isTrue("areMoreEvents")) {
            exploreChoices("chooseSpecificationEvent");
        }
        if (isTrue("moreGoalsToAchieve")) {
            exploreChoices("chooseGoalAchievement");
        }
    }

    /** Takes each choice the method offers in turn, explores from there and backtracks. */
    private void exploreChoices(final String method) throws Exception {
        int choice = 0;
        int count;
        do {
            this.nextChoice = choice;
            this.choiceCount = 0;
            final IActionBacktrackingInfo info = (IActionBacktrackingInfo) call(method);
            count = this.choiceCount;
            if (count > 0) {
                explore();
            }
            info.backtrack(null);
            choice++;
        } while (choice < count);
    }

    private boolean isTrue(final String method) throws Exception {
        return ((IIntValue) call(method)).getInteger() != 0;
    }

    private Object call(final String name) throws Exception {
        final Method method = this.module.getClass().getMethod(name, IExtArguments.class);
        return method.invoke(this.module, this);
    }

    @Override
    public int advise(final Object extDesc, final Node node, final IValue[] choices, final ISchedulingStrategyInfo ssi) {
        this.choiceCount = choices.length;
        return this.nextChoice;
    }

    @Override
    public SymbolTable getSymbolTable() {
        return () -> this.typeFactory;
    }

    @Override
    public IExpEvaluator getExpEvaluator() {
        return null;
    }

    @Override
    public ISchedulingStrategist getSchedulingStrategist() {
        return this;
    }

    @Override
    public IValueFactory getValueFactory() {
        return this;
    }

    @Override
    public IBacktrackingInfoFactory getBacktrackingInfoFactory() {
        return null;
    }

    @Override
    public int newReferenceId() {
        return ++this.referenceId;
    }

    @Override
    public IValue newLongValue(final long value) {
        return new NumberValue(value);
    }

    @Override
    public IIntValue newIntValue(final Type type, final int value) {
        return new NumberValue(value);
    }

    @Override
    public IValue getArgument(final int index) {
        return this.model;
    }

    @Override
    public Object getExtDesc() {
        return null;
    }

    @Override
    public Node getNode() {
        return null;
    }

    @Override
    public ISchedulingStrategyInfo getSchedulingStrategyInfo() {
        return null;
    }

    @Override
    public ITransformationBacktrackingInfo getContainingTransition() {
        return null;
    }

    @Override
    public SchedulingStrategyContext getSchedulingStrategyContext() {
        return this;
    }

    @Override
    public int getStateId() {
        return this.stateId;
    }

    @Override
    public int getThreadId() {
        return 0;
    }

    /** A value holding one number; the checker compares such values by it. */
    private static final class NumberValue implements IIntValue {

        private final long value;

        NumberValue(final long value) {
            this.value = value;
        }

        @Override
        public int getInteger() {
            return (int) this.value;
        }

        @Override
        public IValue clone(final Map<Object, Object> cloneMap) {
            return this;
        }

        @Override
        public int compareTo(final IValue other) {
            return Long.compare(this.value, ((NumberValue) other).value);
        }
    }
}
