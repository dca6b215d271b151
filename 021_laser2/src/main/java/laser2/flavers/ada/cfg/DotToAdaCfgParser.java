/*
 * Parses the DOT text of an Ada control flow graph into an AdaCfg, using its own hand-written
 * tokenizer and recursive-descent methods. parse opens the file, and the constructor reads the
 * first character and the first token. graph then loops over statements: one that starts with an
 * integer goes to nodeOrEdge, and any other is read as a graph attribute of the form name = value.
 * Nodes are created on the first mention of their ID through node, so an edge may name a node
 * before that node's own statement. Compound ends and the start and exit nodes are resolved only
 * after the closing brace. Every grammar method expects the current token to be waiting in
 * tokenType and tokenText, and it leaves the token after its own text there.
 */
package laser2.flavers.ada.cfg;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import antlr.ANTLRException;
import antlr.RecognitionException;
import laser2.alphabet.AlphabetException;
import laser2.alphabet.InvalidLabel;
import laser2.alphabet.Label;
import laser2.cfg.CfgNode;
import laser2.cfg.annotation.Event;
import laser2.cfg.annotation.EventManager;
import laser2.graph.GraphException;
import laser2.graph.annotation.SourceManager;
import laser2.util.SourceInfo;

/**
 * Reads an <code>AdaCfg</code> from the DOT form that
 * <code>AdaCfg.visualize</code> writes: the graph statements
 * (start_node, exit_node, fully_qualified_name, kind, alphabet ...), one
 * statement per node with its attributes (stmt_kind, PID, rendezvous_name,
 * event, ext_Ref, compound_end, file/line/char) and one per edge. Attributes
 * it does not know, such as label or shape, are skipped.
 *
 */
public class DotToAdaCfgParser implements DotToAdaCfgParserTokenTypes {
    /**
     * The keywords of the DOT form, by token type.
     */
    private static final Map KEYWORDS = new HashMap();
    static {
        // Keyword lookup in nextToken comes before the integer test, so a word equal to a key gets
        // that key's type. value still accepts such tokens as values.
        KEYWORDS.put("digraph", Integer.valueOf(DIGRAPH));
        KEYWORDS.put("compound_end", Integer.valueOf(COMPOUNDEND));
        KEYWORDS.put("edge_count", Integer.valueOf(EDGECOUNT));
        KEYWORDS.put("edge_ID", Integer.valueOf(EDGEID));
        KEYWORDS.put("event", Integer.valueOf(EVENT));
        KEYWORDS.put("exit_node", Integer.valueOf(EXITNODE));
        KEYWORDS.put("ext_Ref", Integer.valueOf(EXTREF));
        KEYWORDS.put("fully_qualified_name", Integer.valueOf(FULLYQUALIFIEDNAME));
        KEYWORDS.put("label", Integer.valueOf(LABEL));
        KEYWORDS.put("node_count", Integer.valueOf(NODECOUNT));
        KEYWORDS.put("PID", Integer.valueOf(PID));
        KEYWORDS.put("rendezvous_name", Integer.valueOf(RENDEZVOUSNAME));
        // The word "file" yields SOURCEINFO. The words "line" and "char" are not keywords, so
        // nodeAttributes matches them by name.
        KEYWORDS.put("file", Integer.valueOf(SOURCEINFO));
        KEYWORDS.put("start_node", Integer.valueOf(STARTNODE));
        KEYWORDS.put("stmt_kind", Integer.valueOf(STMTKIND));
    }

    private Reader in;
    /**
     * Holds one character of lookahead, or -1 once the stream is exhausted.
     */
    private int nextChar;
    /**
     * Counts only the newlines that nextToken skips as white space between tokens. error reports
     * it.
     */
    private int line = 1;

    /** The current token: its type and its text. */
    private int tokenType;
    /**
     * Null only at end of input.
     */
    private String tokenText;

    /**
     * Set by graph before any node or label is made; node and findOrAddLabel both use it.
     */
    private AdaCfg cfg;
    private EventManager evtManager = new EventManager();
    /** DOT node IDs to nodes, and nodes to the DOT ID of their compound end. */
    private Map nodes = new HashMap();
    /**
     * Maps each node to the DOT ID its compound_end names. graph resolves these IDs once the whole
     * body has been read.
     */
    private Map compoundEnds = new HashMap();

    /**
     * Reads the AdaCfg in the DOT file fileName.
     *
     * @param fileName The DOT file.
     * @return The AdaCfg.
     * @exception ANTLRException when the file is not in the DOT form of an AdaCfg.
     * @exception IOException when the file cannot be read.
     */
    public static AdaCfg parse(String fileName) throws ANTLRException, IOException {
        Reader in = new BufferedReader(new FileReader(fileName));
        try {
            return new DotToAdaCfgParser(in).graph();
        } finally {
            in.close();
        }
    }

    private DotToAdaCfgParser(Reader in) throws IOException, ANTLRException {
        this.in = in;
        nextChar = in.read();
        // Primes the current token so that graph can begin with match(DIGRAPH).
        nextToken();
    }

    /**
     * graph : DIGRAPH name LBRACE (statement)* RBRACE
     */
    private AdaCfg graph() throws ANTLRException, IOException {
        match(DIGRAPH);
        // The name is whatever text follows digraph, of any token type; "digraph G {" gives the
        // name "G".
        cfg = new AdaCfg(tokenText);
        nextToken();
        match(LBRACE);
        // A null value means the attribute was absent, and then the initial or final node is left
        // unset.
        Integer startNode = null, exitNode = null;
        while (tokenType != RBRACE && tokenType != EOF) {
            // A leading integer marks a node statement such as "3 [PID = 1];" or an edge such as
            // "3 -> 5;". Anything else, such as "start_node = 3;", is a graph attribute.
            if (tokenType == INTEGER) {
                nodeOrEdge();
                continue;
            }
            // Both the type and the text are kept, because known keywords are tested by type while
            // kind and alphabet are tested by name.
            int attribute = tokenType;
            String name = tokenText;
            nextToken();
            match(EQUALS);
            String value = value();
            // The semicolon after a statement is optional.
            if (tokenType == SEMICOLON) {
                nextToken();
            }
            try {
                if (attribute == STARTNODE) {
                    startNode = Integer.valueOf(value);
                } else if (attribute == EXITNODE) {
                    exitNode = Integer.valueOf(value);
                } else if (attribute == FULLYQUALIFIEDNAME) {
                    cfg.setFullyQualifiedName(value);
                } else if (name.equals("kind")) {
                    cfg.setKind(value);
                } else if (name.equals("alphabet")) {
                    // Each alphabet attribute adds one label. A label already in the alphabet is
                    // not added again.
                    findOrAddLabel(Label.parseString(value));
                }
            } catch (GraphException ge) {
                throw error(ge.getMessage());
            } catch (InvalidLabel il) {
                throw error(il.getMessage());
            } catch (NumberFormatException nfe) {
                // For example, start_node = "x" fails Integer.valueOf and ends up here.
                throw error("not a node ID: " + value);
            }
        }
        match(RBRACE);
        // match does not read past EOF, so any text after the closing brace fails here.
        match(EOF);
        try {
            for (Iterator ends = compoundEnds.entrySet().iterator(); ends.hasNext();) {
                Map.Entry end = (Map.Entry) ends.next();
                ((AdaCfgNode) end.getKey()).setCompoundEnd(node((Integer) end.getValue()));
            }
            if (startNode != null) {
                cfg.setInitialNode(node(startNode));
            }
            if (exitNode != null) {
                cfg.setFinalNode(node(exitNode));
            }
        } catch (GraphException ge) {
            throw error(ge.getMessage());
        }
        return cfg;
    }

    /**
     * nodeOrEdge : INTEGER (ARROW INTEGER)? attributes (SEMICOLON)?
     */
    private void nodeOrEdge() throws ANTLRException, IOException {
        // Creates the source node on first use.
        AdaCfgNode source = node(Integer.valueOf(tokenText));
        nextToken();
        try {
            if (tokenType == ARROW) {
                nextToken();
                if (tokenType != INTEGER) {
                    // This is a RecognitionException, so it passes the GraphException handler and
                    // propagates as it is.
                    throw error("a node ID must follow ->");
                }
                AdaCfgNode destination = node(Integer.valueOf(tokenText));
                nextToken();
                // The edge's attributes are read only to consume their tokens. Every edge is
                // created as LOCAL, whatever they say.
                attributes();
                source.createEdge(AdaCfgEdge.LOCAL, destination);
            } else {
                nodeAttributes(source, attributes());
            }
        } catch (GraphException ge) {
            throw error(ge.getMessage());
        }
        if (tokenType == SEMICOLON) {
            nextToken();
        }
    }

    /**
     * attributes : (LBRACKET (name EQUALS value (COMMA)?)* RBRACKET)?
     *
     * @return The token types, names and values, three entries an attribute.
     */
    private List attributes() throws ANTLRException, IOException {
        // A flat list of triples. For example, [PID = 2, shape = box] gives PID, "PID", "2",
        // UNQUOTED_STRING, "shape", "box".
        List toReturn = new ArrayList();
        if (tokenType != LBRACKET) {
            // With no bracket the node keeps its default attributes.
            return toReturn;
        }
        nextToken();
        // If the ] is missing, end of input makes match(EQUALS) fail, so the loop cannot spin
        // forever.
        while (tokenType != RBRACKET) {
            toReturn.add(Integer.valueOf(tokenType));
            toReturn.add(tokenText);
            nextToken();
            match(EQUALS);
            toReturn.add(value());
            if (tokenType == COMMA) {
                nextToken();
            }
        }
        match(RBRACKET);
        return toReturn;
    }

    /**
     * Sets the attributes of a node.
     */
    private void nodeAttributes(AdaCfgNode node, List attributes) throws ANTLRException, GraphException {
        // This stays null until a file attribute appears, so a line or char attribute that comes
        // before file is ignored.
        SourceInfo sourceInfo = null;
        for (int i = 0; i < attributes.size(); i += 3) {
            int attribute = ((Integer) attributes.get(i)).intValue();
            String name = (String) attributes.get(i + 1);
            String value = (String) attributes.get(i + 2);
            try {
                if (attribute == STMTKIND) {
                    node.setNodeKind(value);
                } else if (attribute == PID) {
                    node.setPID(Integer.parseInt(value));
                } else if (attribute == RENDEZVOUSNAME) {
                    node.setRendezvousName(value);
                } else if (attribute == COMPOUNDEND) {
                    // Only the ID is stored here; graph turns it into a node after the body is
                    // read.
                    compoundEnds.put(node, Integer.valueOf(value));
                } else if (attribute == EXTREF) {
                    // Keeps the trimmed text before the first comma, so "pkg.proc, 12" gives
                    // "pkg.proc".
                    int comma = value.indexOf(',');
                    node.addExternalReference(new AdaExternalReference(
                            (comma < 0 ? value : value.substring(0, comma)).trim()));
                } else if (attribute == EVENT) {
                    // Splits at the last comma, so "a, b, 3" gives the label text "a, b" and the
                    // timing 3.
                    int comma = value.lastIndexOf(',');
                    if (comma < 0) {
                        throw error("an event must be \"label, timing\": " + value);
                    }
                    Label label = findOrAddLabel(Label.parseString(value.substring(0, comma).trim()));
                    evtManager.addEvent(node, new Event(label,
                            Integer.parseInt(value.substring(comma + 1).trim())));
                } else if (attribute == SOURCEINFO) {
                    // Line and character start at -1 until a later line or char attribute sets
                    // them.
                    sourceInfo = new SourceInfo(value, -1, -1);
                    new SourceManager().addSourceInfo(node, sourceInfo);
                } else if (sourceInfo != null && name.equals("line")) {
                    sourceInfo.setLineNumber(Integer.parseInt(value));
                } else if (sourceInfo != null && name.equals("char")) {
                    sourceInfo.setCharacterPosition(Integer.parseInt(value));
                }
            } catch (InvalidLabel il) {
                throw error(il.getMessage());
            } catch (NumberFormatException nfe) {
                // Catches the parseInt failures of PID, the event timing, line and char.
                throw error(name + " must be a number: " + value);
            }
        }
    }

    /**
     * Returns the alphabet's label equal to label, adding label first if
     * the alphabet has none.
     */
    private Label findOrAddLabel(Label label) throws ANTLRException {
        try {
            // Adds the label only if it is absent, then returns the alphabet's equal label. Events
            // therefore share the label instance held by the alphabet.
            if (!evtManager.containsLabel(cfg, label)) {
                evtManager.addLabel(cfg, label);
            }
        } catch (AlphabetException ae) {
            throw error(ae.getMessage());
        } catch (GraphException ge) {
            throw error(ge.getMessage());
        }
        return evtManager.getEqualLabel(cfg, label);
    }

    /**
     * Returns the node with the given DOT ID, creating it on first use.
     */
    private AdaCfgNode node(Integer id) throws ANTLRException {
        // Equal IDs map to the same node, so repeated mentions of an ID reach one node.
        AdaCfgNode node = (AdaCfgNode) nodes.get(id);
        if (node == null) {
            try {
                node = (AdaCfgNode) cfg.createNode(CfgNode.LOCAL);
            } catch (GraphException ge) {
                throw error(ge.getMessage());
            }
            nodes.put(id, node);
        }
        return node;
    }

    /**
     * value : QUOTED_STRING | INTEGER | UNQUOTED_STRING
     */
    private String value() throws ANTLRException, IOException {
        // Keyword tokens are allowed as values because their text is in KEYWORDS, as in kind =
        // digraph. Punctuation tokens are rejected.
        if (tokenType != QUOTED_STRING && tokenType != INTEGER && tokenType != UNQUOTED_STRING
                && !KEYWORDS.containsKey(tokenText)) {
            throw error("a value was expected");
        }
        String value = tokenText;
        nextToken();
        return value;
    }

    private void match(int type) throws ANTLRException, IOException {
        if (tokenType != type) {
            throw error("unexpected token");
        }
        // Nothing is read after EOF.
        if (type != EOF) {
            nextToken();
        }
    }

    private RecognitionException error(String message) {
        // Adds the current token's text, except at end of input where tokenText is null.
        return new RecognitionException("line " + line + ": " + message
                + (tokenText == null ? "" : " at \"" + tokenText + "\""));
    }

    /**
     * Reads the next token, skipping white space.
     */
    private void nextToken() throws IOException, ANTLRException {
        while (nextChar != -1 && Character.isWhitespace((char) nextChar)) {
            if (nextChar == '\n') {
                line++;
            }
            nextChar = in.read();
        }
        StringBuilder text = new StringBuilder();
        if (nextChar == -1) {
            tokenType = EOF;
            tokenText = null;
            return;
        }
        char c = (char) nextChar;
        nextChar = in.read();
        if (c == '"') {
            // Copies the characters between the quotes, leaving the quotes out. A backslash before
            // a quote or another backslash yields that character, while any other escape keeps its
            // backslash, so \n stays as the two characters \n.
            while (nextChar != '"') {
                if (nextChar == -1) {
                    throw error("unterminated string");
                }
                if (nextChar == '\\') {
                    nextChar = in.read();
                    if (nextChar != '"' && nextChar != '\\') {
                        text.append('\\');
                    }
                }
                text.append((char) nextChar);
                nextChar = in.read();
            }
            nextChar = in.read();
            tokenType = QUOTED_STRING;
        } else if (c == '-' && nextChar == '>') {
            nextChar = in.read();
            tokenType = ARROW;
        } else if ("=;,{}[]".indexOf(c) >= 0) {
            text.append(c);
            // The character's position in the punctuation string picks its type from the parallel
            // array; for example '[' is at index 5 and gives LBRACKET.
            tokenType = new int[] {EQUALS, SEMICOLON, COMMA, LBRACE, RBRACE, LBRACKET, RBRACKET}
                    ["=;,{}[]".indexOf(c)];
        } else {
            text.append(c);
            // A word ends at white space, punctuation or a quote, but '-' and '>' do not end it.
            // Thus "3->5" with no spaces is read as one word.
            while (nextChar != -1 && !Character.isWhitespace((char) nextChar)
                    && "=;,{}[]\"".indexOf(nextChar) < 0) {
                text.append((char) nextChar);
                nextChar = in.read();
            }
            Integer keyword = (Integer) KEYWORDS.get(text.toString());
            if (keyword != null) {
                tokenType = keyword.intValue();
            } else if (text.toString().matches("-?[0-9]+")) {
                tokenType = INTEGER;
            } else {
                tokenType = UNQUOTED_STRING;
            }
        }
        // Empty for ARROW; for a QUOTED_STRING it holds the unescaped contents without the quotes.
        tokenText = text.toString();
    }
}
