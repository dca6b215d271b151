/*
 * Runs xdml.main end to end. DML goes into a file in a JUnit temporary directory, and the output
 * file is read back. Checks are substring or order checks on the generated text, not full
 * comparisons. Inputs come from resource files or inline strings.
 */
package edu.ellavo.cis.santos.mdcf.dml.translator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs the three jobs the way the command line starts them: xdml mode input.dml output. */
public class XdmlTest {

	@TempDir
	Path dir;

	String run(String mode, String input) throws Exception {
		// The path is relative to the working directory, so the tests must run from the module
		// folder.
		return runOn(mode, Files.readString(Paths.get("src/test/resources", input)));
	}

	String runOn(String mode, String dml) throws Exception {
		Path in = Files.writeString(dir.resolve("in.dml"), dml), out = dir.resolve("out");
		// The input must parse and contain something to translate, because main calls System.exit
		// otherwise.
		xdml.main(new String[] { mode, in.toString(), out.toString() });
		return Files.readString(out);
	}

	static void assertHas(String out, String... parts) {
		// Each part must occur somewhere in the output. The failure message shows the missing part
		// and the whole output.
		for (String part : parts)
			assertTrue(out.contains(part), part + " not in\n" + out);
	}

	@Test
	void featureModelToHtml() throws Exception {
		String html = run("html", "features.dml");
		assertHas(html, "<title>K-State DML Viewer</title>", "#ccfdfe",
				"@level(product) <span class=\"toggle\"", ">ice.Oximeter</span> extends ice.Device",
				"@const(device, \"ICE\") <b>name</b> : String = \"Oxi\"<br />",
				"Map[String, Int] = Map", "\"low\" -&gt; 40<br />",
				"new Sensor with Calibrated", "<b>serial</b> : String = \"S-17\"",
				"invariant named</span> : Oximeter", "fun (d : Oximeter) =&gt; d.name != \"\" &amp;&amp; d.sensor");
		// the toggle of each line names the box it opens: the map, the instance, the invariant, the feature
		Matcher m = Pattern.compile("toggle\\('(div\\d+)'\\)").matcher(html);
		int boxes = 0;
		for (; m.find(); boxes++)
			assertHas(html, "id=\"" + m.group(1) + "\"");
		assertEquals(4, boxes);
	}

	@Test
	void htmlKeepsTheBracketsWritten() throws Exception {
		String html = runOn("html", "feature F { invariant i : F = fun a => (a.g + 1) * (a.x - (a.y - 1)); }");
		// Brackets written in the source survive into the rendered expression.
		assertHas(html, "=&gt; (a.g + 1) * (a.x - (a.y - 1))</div>");
	}

	@Test
	void htmlEscapesModelText() throws Exception {
		String html = runOn("html", "feature F { s : String = \"<b>loud</b>\"; invariant i : F = fun a => a.x < \"&\"; }");
		// The characters <, > and & from model text come out as entities, while the page's own
		// tags stay.
		assertHas(html, "<b>s</b> : String = \"&lt;b&gt;loud&lt;/b&gt;\"<br />", "a.x &lt; \"&amp;\"</div>");
	}

	@Test
	void deviceFeatureToAadlProduct() throws Exception {
		String aadl = run("aadl-product", "product.dml");
		// Nested names are joined with underscores, and the quoted path escapes its inner quotes.
		assertHas(aadl, "package Oxi_Product", "system VmdsOxi", "MDCF::System_Type => \"MDC_DEV_SAT_O2\";",
				"vmds_oxi_channels_spo2_metrics : feature group VmdsOxiChannelsSpo2Metrics;",
				"c1 : feature group vmds_oxi_channels_spo2.metrics <-> vmds_oxi_channels_spo2_metrics;",
				"vmds_oxi_status_report_exchange : out event data port VMDStatus",
				"vmds_oxi_channels_spo2_metrics_pulse_exchanges_pub : out event data port PulseMetric",
				"MDCF::Separation_Interval => 500 ms .. 900 ms;", "MDCF::Physio_Id => \"MDC_PULS_RATE\";",
				"\"Oxi_Product.vmds[\\\"oxi\\\"].channels[\\\"spo2\\\"].metrics[\\\"pulse\\\"].exchanges[\\\"pub\\\"]\"",
				"end Oxi_Product;");
	}

	@Test
	void aadlProductOfAVmdWithoutStatus() throws Exception {
		// The regex deletes each status line together with its newline. The features block must
		// then open with the metrics group, and "status" must not appear in any case.
		String dml = Files.readString(Paths.get("src/test/resources/product.dml")).replaceAll(" *status : .*\n", "");
		String aadl = runOn("aadl-product", dml);
		assertHas(aadl, "system VmdsOxi\n  features\n    vmds_oxi_channels_spo2_metrics : feature group", "end Oxi_Product;");
		assertFalse(aadl.toLowerCase().contains("status"));
	}

	@Test
	void aadlProductOfAModelWithoutIdModel() throws Exception {
		String dml = "feature P {\n  manufacturerModel : ManufacturerModel = new ManufacturerModel { MDC_ATTR_ID_MODEL : SystemModel = None; };\n}";
		// Even with MDC_ATTR_ID_MODEL set to None, a package named after the feature is produced.
		assertHas(runOn("aadl-product", dml), "package P", "end P;");
	}

	@Test
	void requirementToAadlPackages() throws Exception {
		String aadl = run("aadl-require", "require.dml");
		assertHas(aadl, "package OxiReq", "with OxiReq_Types;",
				"pulse_get_out : out event data port OxiReq_Types::pulse;", "pulse_get_in : in event port;",
				"package OxiReq_Types", "data pulse extends Base_Types::Integer",
				"MDCF::Nomenclature => \"MDC_PULS_RATE\";");
		// The type package must come after the interface package ends, the order in which
		// xdml.translate joins them.
		assertTrue(aadl.indexOf("package OxiReq_Types") > aadl.indexOf("end OxiReq;"));
	}

	/**
	 * Template arguments, in order: the invariant name, the exchange kind in ICE_<kind>_Exchange,
	 * and the field that becomes the port name.
	 */
	static final String PORT = "invariant %s : R = fun d => match d.s { case s : T => "
			+ "forall(fun (x : X) => match x.exchange { case e : ICE_%s_Exchange => e.%s < 1 }) };\n";

	@Test
	void aadlRequireWritesNoReversePortForPublishers() throws Exception {
		String aadl = runOn("aadl-require", "requirement R {\n" + PORT.formatted("a", "Set", "lim")
				+ PORT.formatted("b", "Periodic", "pub") + PORT.formatted("c", "Action", "zero") + "}");
		// Set gives an in data port plus an out event port, Periodic a single out data port, and
		// Action a single in event port, in invariant order.
		assertHas(aadl, "features\n    lim_in : in event data port R_Types::s;\n    lim_out : out event port;\n"
				+ "    pub : out event data port R_Types::s;\n    zero : in event port;\nend R;");
	}

	@Test
	void aadlRequireSkipsNonPortInvariants() throws Exception {
		String aadl = runOn("aadl-require", "requirement R {\n  invariant n : R = fun d => d.s > 0;\n"
				+ PORT.formatted("a", "Get", "val") + "  invariant m : R = fun d => d.s > 0;\n}");
		// Invariants without the exchange-match shape add no feature, and Get gives val_out
		// followed by val_in.
		assertHas(aadl, "features\n    val_out : out event data port R_Types::s;\n    val_in : in event port;\nend R;");
	}

}
