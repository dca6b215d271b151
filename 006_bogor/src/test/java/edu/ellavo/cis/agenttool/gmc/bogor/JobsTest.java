package edu.ellavo.cis.agenttool.gmc.bogor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import edu.ellavo.cis.agenttool.gmc.bogor.ext.goalmodel.GoalInstanceExtension;
import edu.ellavo.cis.agenttool.gmc.bogor.ext.goalmodel.GoalSpecificationExtension;
import edu.ellavo.cis.macr.goalmodel.GoalInstanceTree;

/**
 * Runs each main of the part as its start command does, in its own JVM and folder.
 */
class JobsTest {

    private static final String P = "edu.ellavo.cis.agenttool.gmc.bogor.";

    @TempDir
    Path dir;

    /** Runs java with the test class path and the given main class (or options, then main class) and arguments. */
    private static String run(final Path folder, final String... mainAndArgs) throws IOException, InterruptedException {
        final List<String> command = new ArrayList<>(Arrays.asList(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "--add-opens", "java.base/java.util=ALL-UNNAMED", "-cp", System.getProperty("java.class.path")));
        command.addAll(Arrays.asList(mainAndArgs));
        final Process process = new ProcessBuilder(command).directory(folder.toFile()).redirectErrorStream(true).start();
        final String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, process.waitFor(), output);
        return output;
    }

    /** Copies a run folder of the part into the test's folder. */
    private Path copy(final String folder) throws IOException {
        final Path source = Paths.get("src/main/resources", folder);
        try (Stream<Path> files = Files.walk(source)) {
            for (final Path file : (Iterable<Path>) files::iterator) {
                if (!file.equals(source)) {
                    Files.copy(file, this.dir.resolve(source.relativize(file).toString()));
                }
            }
        }
        return this.dir;
    }

    private static int count(final String text, final String part) {
        return text.split(part, -1).length - 1;
    }

    /**
     * Goal0 AND {Goal1, Goal2 OR {Goal3, Goal4}, Goal5}, where Goal1's event "found" (1 to 1 times)
     * makes Goal5: the top goal is reached through Goal3 or Goal4, in 12 states.
     */
    @Test
    void checkerWritesTracesOccurrencesFlexibilityAndDot() throws Exception {
        final Path g = copy("checker").resolve("G");
        final String output = run(g, "edu.ellavo.cis.projects.bogor.Bogor", "../bogor.conf");
        assertTrue(output.contains("States: 12, top goal achieved: 2"), output);
        final String traces = Files.readString(g.resolve("traces.xml"));
        assertEquals(2, count(traces, "<ACHIEVEMENTTRACE>"), traces);
        assertTrue(traces.trim().endsWith("</ACHIEVEMENTTRACES>"), traces);
        final String occurrences = Files.readString(g.resolve("GoalOccurrences.xml"));
        assertTrue(occurrences.contains("<name>Goal3</name>\n<count>1</count>\n<percent>50</percent>"), occurrences);
        assertTrue(occurrences.contains("<name>Goal5</name>\n<count>2</count>\n<percent>100</percent>"), occurrences);
        assertTrue(Files.readString(g.resolve("states.dot")).startsWith("digraph"));
        assertTrue(run(g, P + "ext.goalmodel.flexibility.Flexibility", "flexibility.xml").endsWith("12\n"));
    }

    /** 000 -> A -> B, B back to A and B on to the top goal: one path, the cycle left out. */
    @Test
    void flexibilityOnACycle() throws Exception {
        final String triple = "<%1$s><prevousStateID>%2$s</prevousStateID><type>achieved</type><topGoalAchieved>%3$s</topGoalAchieved>"
                + "<currentState><string>Goal1</string></currentState><stateID>%4$s</stateID></%1$s>";
        final String t = "edu.ellavo.cis.agenttool.gmc.bogor.ext.goalmodel.MetricTriple";
        Files.writeString(this.dir.resolve("flexibility.xml"), "<set>" + triple.formatted(t, "000", false, "A") + triple.formatted(t, "A", false, "B")
                + triple.formatted(t, "B", false, "A") + triple.formatted(t, "B", true, "C") + "</set>");
        assertTrue(run(this.dir, P + "ext.goalmodel.flexibility.Flexibility", "flexibility.xml").endsWith("\n1\n"));
    }

    /** With roles and agents, Goal1 and Goal5 each go to either agent able to search: 8 traces. */
    @Test
    void checkerWithRolesAndAgents() throws Exception {
        final Path gra = copy("checker").resolve("GRA");
        run(gra, "edu.ellavo.cis.projects.bogor.Bogor", "../bogor.conf");
        final String traces = Files.readString(gra.resolve("traces.xml"));
        assertEquals(8, count(traces, "<ACHIEVEMENTTRACE>"));
        assertEquals(8, count(traces, "goal=\"Goal3\" role=\"Repairer\" agent=\"Mechanic\"") + count(traces, "goal=\"Goal4\" role=\"Repairer\" agent=\"Mechanic\""));
        assertTrue(Files.readString(gra.resolve("GoalOccurrences.xml")).contains("<occurencename>Goal Role Agent</occurencename>"));
    }

    @Test
    void optionsAndConversion() throws Exception {
        assertTrue(run(this.dir, P + "ext.goalmodel.options.Options").contains("<TRIPLETYPE>GR</TRIPLETYPE>"));
        Files.writeString(this.dir.resolve("options.xml"), "<options><TripleType>GRA</TripleType><BaseDir>models/</BaseDir><event>found,1,2</event></options>");
        final String options = run(this.dir, P + "ext.goalmodel.options.Conversion", "options.xml");
        assertTrue(options.contains("<TRIPLETYPE>GRA</TRIPLETYPE>") && options.contains("<BaseDir>models/</BaseDir>") && options.contains("<GoalModel>GoalDiagram.goal</GoalModel>"), options);
        assertTrue(options.contains("<eventName>found</eventName>") && options.contains("<max>2</max>"), options);
    }

    @Test
    void byteItemSelfTest() throws Exception {
        assertEquals("4\n5\n7\n", run(this.dir, P + "ext.goalmodel.ByteItem"));
    }

    @Test
    void metricsColourByPreference() throws Exception {
        final String metric = new File("src/main/resources/metric").getAbsolutePath();
        final String colours = run(this.dir, P + "extension.metric2.MetricImplementation", metric + "/Occurence.xml", metric + "/metricPreference.xml");
        assertEquals("max\njava.awt.Color[r=255,g=0,b=0]\nmin\njava.awt.Color[r=0,g=0,b=255]\nmid\njava.awt.Color[r=0,g=0,b=0]\n", colours);
        assertEquals("min\njava.awt.Color[r=0,g=0,b=255]\n", run(this.dir, P + "extension.metric2.MetricParser", metric + "/Occurence.xml", metric + "/metricPreference.xml"));
    }

    /**
     * TestGoalModel with assertions on, on the models made for it; the goal sets it compares
     * against (testing/NonTriggeredAndLeaves, TriggeredAndLeaves, HurtTest) were worked out by hand.
     */
    @Test
    void testGoalModelPasses() throws Exception {
        final String output = run(copy("goalmodeltest"), "-ea", "-Dpowergrid=powergrid", "org.junit.runner.JUnitCore", P + "extension.junit.TestGoalModel");
        assertTrue(output.contains("OK (8 tests)"), output);
    }

    /**
     * The checker's model makes Goal0 to Goal4 at once; Goal5 waits for Goal1's event "found". A
     * second tree read from the same file holds none of their goals.
     */
    @Test
    void specificationFindsTheInstancesOfItsGoals() {
        final String model = "src/main/resources/checker/models/GoalDiagram.goal";
        final GoalSpecificationExtension spec = new GoalSpecificationExtension(model);
        final GoalInstanceTree<GoalInstanceExtension> tree = new GoalInstanceTree<GoalInstanceExtension>(spec);
        tree.initalTriggers("p");
        assertEquals(5, spec.getInstances(tree).size());
        assertTrue(spec.getInstances(tree).containsValue(tree.getRoot()));
        assertTrue(new GoalSpecificationExtension(model).getInstances(tree).isEmpty());
    }

    @Test
    void testXmlWritesTheMetricFile() throws Exception {
        run(this.dir, P + "extension.metric.testXML");
        assertTrue(Files.readString(this.dir.resolve("metric.xml")).contains("<nameValuePair>"));
    }
}
