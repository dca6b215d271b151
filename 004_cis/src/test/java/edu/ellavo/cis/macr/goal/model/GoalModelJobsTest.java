/*
 * Starts each goal-model main class as a separate java process, using the running JVM's java
 * binary and the test class path. The working directory is the macr resources folder, so relative
 * models/ paths resolve there. stderr is merged into stdout, the output is read in full, exit code
 * 0 is required, and each test then checks the text for expected counts or phrases.
 */
package edu.ellavo.cis.macr.goal.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;

/**
 * Runs each goal-model main the way its start command does: in its own JVM, from the run folder
 * that holds models/ and config.xml.
 */
class GoalModelJobsTest {

    private static String run(final String mainClass) throws IOException, InterruptedException {
        // The directory is resolved against the test's own working directory, so the tests must
        // run from the project folder that contains src/main/resources/macr.
        final Process process = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), mainClass)
                .directory(new File("src/main/resources/macr")).redirectErrorStream(true).start();
        // The output is drained to the end before waitFor; otherwise a child that filled the pipe
        // buffer would block and waitFor would never return.
        final String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // The child's output becomes the failure message, so a non-zero exit shows what the child
        // printed.
        assertEquals(0, process.waitFor(), output);
        return output;
    }

    @Test
    void parserAcceptsTheValidModelsAndRejectsTheInvalidOnes() throws Exception {
        final String output = run("edu.ellavo.cis.macr.goal.model.xml.Parser");
        // Counts occurrences by splitting: "a. OK b. OK" splits into three pieces, giving 2. The
        // limit -1 keeps trailing empty pieces, so a match at the very end is still counted.
        assertEquals(21, output.split("\\. OK", -1).length - 1, output);
        assertEquals(12, output.split("\\. FAILED", -1).length - 1, output);
        assertTrue(output.contains("'models/InvalidCrossTreeTrigger.goal'. FAILED: Event 'jump' of goal 'Goal3' triggers goal 'Goal6' across the tree"), output);
        // Every model must end as OK or FAILED; UNKNOWN anywhere in the output fails the test.
        assertTrue(!output.contains("UNKNOWN"), output);
    }

    @Test
    void launcherRunsEveryScriptOfTheSuite() throws Exception {
        assertTrue(run("edu.ellavo.cis.macr.goal.model.testing.Launcher").contains("Success (5) Failures (0)"));
    }

    @Test
    void samplesRunOnGoalDiagram1() throws Exception {
        // The samples are checked only for a zero exit code.
        run("edu.ellavo.cis.macr.goal.model.samples.Simple");
        run("edu.ellavo.cis.macr.goal.model.samples.Simplest");
    }
}
