package edu.ellavo.cis.santos.mdcf.dml.translator;

import static org.junit.jupiter.api.Assertions.assertEquals;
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
		Path out = dir.resolve("out");
		xdml.main(new String[] { mode, Paths.get("src/test/resources", input).toString(), out.toString() });
		return Files.readString(out);
	}

	static void assertHas(String out, String... parts) {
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
				"invariant named</span> : Oximeter", "fun (d : Oximeter) =&gt; d.name != \"\" && d.sensor");
		// the toggle of each line names the box it opens: the map, the instance, the invariant, the feature
		Matcher m = Pattern.compile("toggle\\('(div\\d+)'\\)").matcher(html);
		int boxes = 0;
		for (; m.find(); boxes++)
			assertHas(html, "id=\"" + m.group(1) + "\"");
		assertEquals(4, boxes);
	}

	@Test
	void deviceFeatureToAadlProduct() throws Exception {
		String aadl = run("aadl-product", "product.dml");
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
	void requirementToAadlPackages() throws Exception {
		String aadl = run("aadl-require", "require.dml");
		assertHas(aadl, "package OxiReq", "with OxiReq_Types;",
				"pulse_get_out : out event data port OxiReq_Types::pulse;", "pulse_get_in : in event port;",
				"package OxiReq_Types", "data pulse extends Base_Types::Integer",
				"MDCF::Nomenclature => \"MDC_PULS_RATE\";");
		assertTrue(aadl.indexOf("package OxiReq_Types") > aadl.indexOf("end OxiReq;"));
	}

}
