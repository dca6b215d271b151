/*
 * Turns a DML AST into one HTML page with StringTemplate. The constructor loads two template
 * groups from the classpath, a directory group and a single group file, and both fields must be
 * set before anything else is called. translate looks at the node's runtime class and hands the
 * node and the shared HtmlContext to a new translator object made with this dispatcher, getting a
 * template back. render then puts the translated body into the "topmost" template, adds a style
 * block and a fixed title, renders it to a string and tidies the result.
 */
package edu.ellavo.cis.santos.mdcf.dml.translator.html;

import edu.ellavo.cis.santos.mdcf.dml.ast.AstNode;
import edu.ellavo.cis.santos.mdcf.dml.ast.Attribute;
import edu.ellavo.cis.santos.mdcf.dml.ast.BasicInit;
import edu.ellavo.cis.santos.mdcf.dml.ast.ConstAnnotation;
import edu.ellavo.cis.santos.mdcf.dml.ast.DataAnnotation;
import edu.ellavo.cis.santos.mdcf.dml.ast.EitherInit;
import edu.ellavo.cis.santos.mdcf.dml.ast.EitherType;
import edu.ellavo.cis.santos.mdcf.dml.ast.Feature;
import edu.ellavo.cis.santos.mdcf.dml.ast.FeatureInit;
import edu.ellavo.cis.santos.mdcf.dml.ast.FeatureLevelAnnotation;
import edu.ellavo.cis.santos.mdcf.dml.ast.Invariant;
import edu.ellavo.cis.santos.mdcf.dml.ast.MapInit;
import edu.ellavo.cis.santos.mdcf.dml.ast.MapType;
import edu.ellavo.cis.santos.mdcf.dml.ast.MultiplicityAnnotation;
import edu.ellavo.cis.santos.mdcf.dml.ast.NamedType;
import edu.ellavo.cis.santos.mdcf.dml.ast.NoneInit;
import edu.ellavo.cis.santos.mdcf.dml.ast.OptionType;
import edu.ellavo.cis.santos.mdcf.dml.ast.OverrideAnnotation;
import edu.ellavo.cis.santos.mdcf.dml.ast.Requirement;
import edu.ellavo.cis.santos.mdcf.dml.ast.SeqInit;
import edu.ellavo.cis.santos.mdcf.dml.ast.SeqType;
import edu.ellavo.cis.santos.mdcf.dml.ast.SetInit;
import edu.ellavo.cis.santos.mdcf.dml.ast.SetType;
import edu.ellavo.cis.santos.mdcf.dml.ast.SettableAnnotation;
import edu.ellavo.cis.santos.mdcf.dml.ast.SomeInit;
import edu.ellavo.cis.santos.mdcf.dml.ast.TupleInit;
import edu.ellavo.cis.santos.mdcf.dml.ast.TupleType;
import edu.ellavo.cis.santos.mdcf.dml.ast.exp.AccessExp;
import edu.ellavo.cis.santos.mdcf.dml.ast.exp.ApplyExp;
import edu.ellavo.cis.santos.mdcf.dml.ast.exp.BinaryBasicOpExp;
import edu.ellavo.cis.santos.mdcf.dml.ast.exp.DefaultMatchCaseBind;
import edu.ellavo.cis.santos.mdcf.dml.ast.exp.FunExp;
import edu.ellavo.cis.santos.mdcf.dml.ast.exp.InstanceOfExp;
import edu.ellavo.cis.santos.mdcf.dml.ast.exp.LiteralExp;
import edu.ellavo.cis.santos.mdcf.dml.ast.exp.MapOpExp;
import edu.ellavo.cis.santos.mdcf.dml.ast.exp.MatchCase;
import edu.ellavo.cis.santos.mdcf.dml.ast.exp.MatchExp;
import edu.ellavo.cis.santos.mdcf.dml.ast.exp.NamedMatchCaseBind;
import edu.ellavo.cis.santos.mdcf.dml.ast.exp.SeqOpExp;
import edu.ellavo.cis.santos.mdcf.dml.ast.exp.SetOpExp;
import edu.ellavo.cis.santos.mdcf.dml.ast.exp.TupleOpExp;
import edu.ellavo.cis.santos.mdcf.dml.ast.exp.VarRefExp;
import edu.ellavo.cis.santos.mdcf.dml.translator.NodeDispatcher;
import edu.ellavo.cis.santos.mdcf.dml.translator.html.exec.AccessExpTrans;
import edu.ellavo.cis.santos.mdcf.dml.translator.html.exec.ApplyExpTrans;
import edu.ellavo.cis.santos.mdcf.dml.translator.html.exec.AttributeTrans;
import edu.ellavo.cis.santos.mdcf.dml.translator.html.exec.BasicInitTrans;
import edu.ellavo.cis.santos.mdcf.dml.translator.html.exec.BinaryBasicOpExpTrans;
import edu.ellavo.cis.santos.mdcf.dml.translator.html.exec.ConstAnnoTrans;
import edu.ellavo.cis.santos.mdcf.dml.translator.html.exec.DataAnnoTrans;
import edu.ellavo.cis.santos.mdcf.dml.translator.html.exec.DefaultMatchCaseBindTrans;
import edu.ellavo.cis.santos.mdcf.dml.translator.html.exec.EitherInitTrans;
import edu.ellavo.cis.santos.mdcf.dml.translator.html.exec.EitherTypeTrans;
import edu.ellavo.cis.santos.mdcf.dml.translator.html.exec.FeatureInitTrans;
import edu.ellavo.cis.santos.mdcf.dml.translator.html.exec.FeatureLevelAnnoTrans;
import edu.ellavo.cis.santos.mdcf.dml.translator.html.exec.FeatureTrans;
import edu.ellavo.cis.santos.mdcf.dml.translator.html.exec.FunExpTrans;
import edu.ellavo.cis.santos.mdcf.dml.translator.html.exec.InstanceOfExpTrans;
import edu.ellavo.cis.santos.mdcf.dml.translator.html.exec.InvariantTrans;
import edu.ellavo.cis.santos.mdcf.dml.translator.html.exec.LiteralExpTrans;
import edu.ellavo.cis.santos.mdcf.dml.translator.html.exec.MapInitTrans;
import edu.ellavo.cis.santos.mdcf.dml.translator.html.exec.MapOpExpTrans;
import edu.ellavo.cis.santos.mdcf.dml.translator.html.exec.MapTypeTrans;
import edu.ellavo.cis.santos.mdcf.dml.translator.html.exec.MatchCaseTrans;
import edu.ellavo.cis.santos.mdcf.dml.translator.html.exec.MatchExpTrans;
import edu.ellavo.cis.santos.mdcf.dml.translator.html.exec.MultiplicityAnnoTrans;
import edu.ellavo.cis.santos.mdcf.dml.translator.html.exec.NamedMatchCaseBindTrans;
import edu.ellavo.cis.santos.mdcf.dml.translator.html.exec.NamedTypeTrans;
import edu.ellavo.cis.santos.mdcf.dml.translator.html.exec.NoneInitTrans;
import edu.ellavo.cis.santos.mdcf.dml.translator.html.exec.OptionTypeTrans;
import edu.ellavo.cis.santos.mdcf.dml.translator.html.exec.OverrideAnnoTrans;
import edu.ellavo.cis.santos.mdcf.dml.translator.html.exec.RequirementTrans;
import edu.ellavo.cis.santos.mdcf.dml.translator.html.exec.SeqInitTrans;
import edu.ellavo.cis.santos.mdcf.dml.translator.html.exec.SeqOpExpTrans;
import edu.ellavo.cis.santos.mdcf.dml.translator.html.exec.SeqTypeTrans;
import edu.ellavo.cis.santos.mdcf.dml.translator.html.exec.SetInitTrans;
import edu.ellavo.cis.santos.mdcf.dml.translator.html.exec.SetOpExpTrans;
import edu.ellavo.cis.santos.mdcf.dml.translator.html.exec.SetTypeTrans;
import edu.ellavo.cis.santos.mdcf.dml.translator.html.exec.SettableAnnoTrans;
import edu.ellavo.cis.santos.mdcf.dml.translator.html.exec.SomeInitTrans;
import edu.ellavo.cis.santos.mdcf.dml.translator.html.exec.TupleInitTrans;
import edu.ellavo.cis.santos.mdcf.dml.translator.html.exec.TupleOpExpTrans;
import edu.ellavo.cis.santos.mdcf.dml.translator.html.exec.TupleTypeTrans;
import edu.ellavo.cis.santos.mdcf.dml.translator.html.exec.VarRefExpTrans;

import java.net.URISyntaxException;
import java.net.URL;

import org.stringtemplate.v4.ST;
import org.stringtemplate.v4.STGroupDir;
import org.stringtemplate.v4.STGroupFile;
import org.stringtemplate.v4.StringRenderer;

/**
 * A {@link HtmlNodeDispatcher} object translates a given DML feature model
 * into HTML format.
 */
public class HtmlNodeDispatcher extends NodeDispatcher<HtmlContext> {

    /** Constructor. */
    public HtmlNodeDispatcher() throws URISyntaxException {
        // load view templates
        String ppath = "edu/ellavo/cis/santos/mdcf/dml/translator/html/view";
        // The group file sits in the same classpath folder as the directory templates, so both
        // groups are found under one base path.
        String fname = "dml-to-html.stg";
        // getResource resolves the folder through the class loader and returns null if the folder
        // is not on the classpath, so the templates must be packaged with the classes.
        URL url = getClass().getClassLoader().getResource(ppath);
        // Both groups use '$' as the start and stop delimiter instead of StringTemplate's default
        // angle brackets, so HTML tags in a template are copied literally rather than read as
        // template expressions.
        this.stg_dir = new STGroupDir(url, "UTF-8", '$', '$');
        // This group gets its path as a classpath-relative string, not a URL, and is the only one
        // of the two that gets the renderer registered below.
        this.stg_file = new STGroupFile(ppath + '/' + fname, '$', '$');
        // Gives the templates format="xml-encode", which escapes the model's text for HTML.
        this.stg_file.registerRenderer(String.class, new StringRenderer());
    }

    /** Render the translated block tree into HTML format*/
    public String render(ST body) {
        // STGroupDir looks up a template by name as a file of that name with the .st extension in
        // the loaded folder, so "topmost" needs a matching file there.
        ST st = stg_dir.getInstanceOf("topmost");
        // The style block is rebuilt on every call, so each rendered page carries its own CSS.
        st.add("style", styleHtml());
        st.add("title", "K-State DML Viewer");
        // The body is added as a template, not a string, so it is rendered inside the page in the
        // same pass and keeps its own formatting.
        st.add("body", body);
        // Rendering happens only here; until now the template tree only holds attribute values.
        String html = st.render();
        // The pattern has no regex special characters, so it matches literally; for example
        // "</div><br /><div>" becomes "</div><div>", which drops the line break that the templates
        // would otherwise put right after a closing div.
        html = html.replaceAll("</div><br />", "</div>");
        return html;
    }

    /**
     * Obtain the CSS component needed to be added in HTML to distinguish
     * different areas.
     */
    private ST styleHtml() {
        // The style template gets one value per screen area: features, feature attributes, feature
        // invariants, maps, invariants and documentation.
        ST style = stg_dir.getInstanceOf("style");
        // Each colour is passed as six hex digits with no leading '#', so the template must write
        // the colours in the form it expects.
        style.add("feat_color", "ccfdfe");
        style.add("feat_attr_color", "fefdc4");
        style.add("feat_invar_color", "aadae6");
        style.add("map_color", "ffdfb7");
        style.add("invar_color", "d6d6df");
        style.add("doc_color", "fdfdfd");
        return style;
    }

    /** Translate a DML AST node into its corresponding HTML template. */
    @Override
    public ST translate(AstNode node, HtmlContext ctx) {
        // Left unassigned on purpose: each branch below either assigns it or throws, which the
        // compiler checks as definite assignment.
        ST st;
        // The tests run from top to bottom and the first match wins, so if one listed node class
        // ever extended another, only the earlier branch would run for it.
        if (node instanceof AccessExp) {
          // A new translator is made for every node and given this dispatcher; nothing is kept in
          // the translator between calls, so shared state for a translation lives only in ctx.
          st = new AccessExpTrans(this).translate(node, ctx);
        }
        else if (node instanceof ApplyExp) {
          st = new ApplyExpTrans(this).translate(node, ctx);
        }
        else if (node instanceof Attribute) {
          st = new AttributeTrans(this).translate(node, ctx);
        }
        else if (node instanceof BasicInit) {
          st = new BasicInitTrans(this).translate(node, ctx);
        }
        else if (node instanceof BinaryBasicOpExp) {
          st = new BinaryBasicOpExpTrans(this).translate(node, ctx);
        }
        else if (node instanceof ConstAnnotation) {
          st = new ConstAnnoTrans(this).translate(node, ctx);
        }
        else if (node instanceof DataAnnotation) {
          st = new DataAnnoTrans(this).translate(node, ctx);
        }
        else if (node instanceof DefaultMatchCaseBind) {
          st = new DefaultMatchCaseBindTrans(this).translate(node, ctx);
        }
        else if (node instanceof EitherInit) {
          st = new EitherInitTrans(this).translate(node, ctx);
        }
        else if (node instanceof EitherType) {
          st = new EitherTypeTrans(this).translate(node, ctx);
        }
        else if (node instanceof Feature) {
          // Feature nodes are dispatched like any other kind; any per-feature state the
          // translators need is in the shared ctx, not in this dispatcher.
          st = new FeatureTrans(this).translate(node, ctx);
        }
        else if (node instanceof FeatureInit) {
          st = new FeatureInitTrans(this).translate(node, ctx);
        }
        else if (node instanceof FeatureLevelAnnotation) {
          st = new FeatureLevelAnnoTrans(this).translate(node, ctx);
        }
        else if (node instanceof FunExp) {
          st = new FunExpTrans(this).translate(node, ctx);
        }
        else if (node instanceof InstanceOfExp) {
          st = new InstanceOfExpTrans(this).translate(node, ctx);
        }
        else if (node instanceof Invariant) {
          st = new InvariantTrans(this).translate(node, ctx);
        }
        else if (node instanceof MapInit) {
          st = new MapInitTrans(this).translate(node, ctx);
        }
        else if (node instanceof MapOpExp) {
          st = new MapOpExpTrans(this).translate(node, ctx);
        }
        else if (node instanceof MapType) {
          // Collection type nodes such as maps, sequences and sets each have their own branch;
          // HtmlContext.cleanResidual handles the same type kinds when clearing traversed type
          // information.
          st = new MapTypeTrans(this).translate(node, ctx);
        }
        else if (node instanceof MatchCase) {
          st = new MatchCaseTrans(this).translate(node, ctx);
        }
        else if (node instanceof MatchExp) {
          st = new MatchExpTrans(this).translate(node, ctx);
        }
        else if (node instanceof MultiplicityAnnotation) {
          st = new MultiplicityAnnoTrans(this).translate(node, ctx);
        }
        else if (node instanceof LiteralExp) {
          st = new LiteralExpTrans(this).translate(node, ctx);
        }
        else if (node instanceof NamedMatchCaseBind) {
          st = new NamedMatchCaseBindTrans(this).translate(node, ctx);
        }
        else if (node instanceof NamedType) {
          st = new NamedTypeTrans(this).translate(node, ctx);
        }
        else if (node instanceof NoneInit) {
          st = new NoneInitTrans(this).translate(node, ctx);
        }
        else if (node instanceof OptionType) {
          st = new OptionTypeTrans(this).translate(node, ctx);
        }
        else if (node instanceof OverrideAnnotation) {
          st = new OverrideAnnoTrans(this).translate(node, ctx);
        }
        else if (node instanceof Requirement) {
          st = new RequirementTrans(this).translate(node, ctx);
        }
        else if (node instanceof SeqInit) {
          st = new SeqInitTrans(this).translate(node, ctx);
        }
        else if (node instanceof SeqOpExp) {
          st = new SeqOpExpTrans(this).translate(node, ctx);
        }
        else if (node instanceof SeqType) {
          st = new SeqTypeTrans(this).translate(node, ctx);
        }
        else if (node instanceof SettableAnnotation) {
          st = new SettableAnnoTrans(this).translate(node, ctx);
        }
        else if (node instanceof SetInit) {
          st = new SetInitTrans(this).translate(node, ctx);
        }
        else if (node instanceof SetOpExp) {
          st = new SetOpExpTrans(this).translate(node, ctx);
        }
        else if (node instanceof SetType) {
          st = new SetTypeTrans(this).translate(node, ctx);
        }
        else if (node instanceof SomeInit) {
          st = new SomeInitTrans(this).translate(node, ctx);
        }
        else if (node instanceof TupleInit) {
          st = new TupleInitTrans(this).translate(node, ctx);
        }
        else if (node instanceof TupleOpExp) {
          st = new TupleOpExpTrans(this).translate(node, ctx);
        }
        else if (node instanceof TupleType) {
          // Tuple types get their own translator; HtmlContext.cleanResidual removes one deque
          // entry per tuple element type for this kind.
          st = new TupleTypeTrans(this).translate(node, ctx);
        }
        else if (node instanceof VarRefExp) {
          st = new VarRefExpTrans(this).translate(node, ctx);
        }
        else {
          // An Error, not an Exception, is thrown, so callers that catch only Exception will not
          // handle an unknown node kind and translation stops.
          throw new Error("Interpreting unknown AST node type, " + 
              node.getClass().getSimpleName());
        }
        // The template is returned unrendered, so callers can nest it in a parent template and
        // render it once with the rest of the page.
        return st;
    }

}
