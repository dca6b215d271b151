package edu.ellavo.cis.santos.mdcf.dml.translator;

import edu.ellavo.cis.santos.mdcf.dml.ast.AstNode;
import edu.ellavo.cis.santos.mdcf.dml.ast.Feature;
import edu.ellavo.cis.santos.mdcf.dml.ast.Requirement;
import edu.ellavo.cis.santos.mdcf.dml.translator.aadl.product.Product;
import edu.ellavo.cis.santos.mdcf.dml.translator.aadl.product.ProductContext;
import edu.ellavo.cis.santos.mdcf.dml.translator.aadl.product.ProductNodeDispatcher;
import edu.ellavo.cis.santos.mdcf.dml.translator.aadl.require.RequireContext;
import edu.ellavo.cis.santos.mdcf.dml.translator.aadl.require.RequireNodeDispatcher;
import edu.ellavo.cis.santos.mdcf.dml.translator.html.HtmlContext;
import edu.ellavo.cis.santos.mdcf.dml.translator.html.HtmlNodeDispatcher;

import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.stringtemplate.v4.ST;

/**
 * The command-line start of the DML translator:
 * {@code xdml [-debug] html|aadl-product|aadl-require input.dml output}.
 * <ul>
 * <li>html: every feature and requirement of the input on one HTML page;</li>
 * <li>aadl-product: the first feature of the input, a device, as an AADL product package;</li>
 * <li>aadl-require: the first requirement of the input as its AADL interface package followed by
 * its type package.</li>
 * </ul>
 */
public class xdml {

	/** Whether {@link #bugPrintln} prints; set by the -debug option. */
	public static boolean debug = false;

	/** Print a debug trace line to the error stream when debugging is on. */
	public static void bugPrintln(String msg) {
		if (debug)
			System.err.println(msg);
	}

	public static void main(String[] args) throws IOException, URISyntaxException {
		int first = (args.length > 0 && args[0].equals("-debug")) ? 1 : 0;
		debug = first == 1;
		if (args.length - first != 3 || !List.of("html", "aadl-product", "aadl-require").contains(args[first])) {
			System.err.println("usage: xdml [-debug] html|aadl-product|aadl-require input.dml output");
			System.exit(2);
		}
		Path in = Paths.get(args[first + 1]);
		List<AstNode> model = null;
		try {
			model = new DmlParser(Files.readString(in)).parseModel();
		} catch (DmlParser.SyntaxError e) {
			System.err.println(in + ": " + e.getMessage());
			System.exit(1);
		}
		String out = translate(args[first], model);
		if (out == null) {
			System.err.println(in + ": no " + (args[first].equals("aadl-require") ? "requirement" : "feature") + " to translate");
			System.exit(1);
		}
		Files.writeString(Paths.get(args[first + 2]), out);
	}

	/** Translate a parsed model in the given mode; null when the model has nothing to translate. */
	public static String translate(String mode, List<AstNode> model) throws URISyntaxException {
		if (mode.equals("html")) {
			HtmlNodeDispatcher dispatcher = new HtmlNodeDispatcher();
			List<ST> decls = new ArrayList<ST>();
			for (AstNode decl : model)
				decls.add(dispatcher.translate(decl, new HtmlContext()));
			ST body = dispatcher.stg_file.getInstanceOf("model");
			body.add("decls", decls);
			return dispatcher.render(body);
		}
		for (AstNode decl : model) {
			if (mode.equals("aadl-product") && decl instanceof Feature) {
				ProductNodeDispatcher dispatcher = new ProductNodeDispatcher();
				return dispatcher.translate(new Product((Feature) decl), new ProductContext()).render();
			} else if (mode.equals("aadl-require") && decl instanceof Requirement) {
				RequireNodeDispatcher dispatcher = new RequireNodeDispatcher();
				RequireContext ctx = new RequireContext();
				ctx.pkg_name = DmlParser.reduceTypeName(((Requirement) decl).name) + "_Types";
				// the first call gives the interface package, the second the type package
				String if_pkg = dispatcher.translate(decl, ctx).render();
				return if_pkg + "\n\n" + dispatcher.translate(decl, ctx).render() + '\n';
			}
		}
		return null;
	}

}
