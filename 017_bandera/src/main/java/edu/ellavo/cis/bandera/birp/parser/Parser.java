/*
 * Reads the whole input into a token list first and then walks that list with an index, so looking
 * ahead is just a read from the list. parse handles the top-level declarations and hands off to
 * var, thread, loc, type and expr; each one consumes its own tokens and returns a subtree, and
 * type and expr call each other for nested parts. An error is thrown at the first token that does
 * not fit, giving that token's line and column. Each node's kind comes from its keyword, so a
 * later pass can branch on getKind.
 */
package edu.ellavo.cis.bandera.birp.parser;

import edu.ellavo.cis.bandera.birp.lexer.Lexer;
import edu.ellavo.cis.bandera.birp.lexer.LexerException;
import edu.ellavo.cis.bandera.birp.node.Node;
import edu.ellavo.cis.bandera.birp.node.Start;
import edu.ellavo.cis.bandera.birp.node.Token;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reads BIR text into a parse tree by recursive descent. Each node is named by
 * the keyword or production that made it; names are not resolved here but by
 * <code>BirBuilder</code>. The grammar:
 * <pre>
 * system    = { "type" NAME "=" type ";" | var | "predicate" NAME "=" expr ";" | thread } ;
 * var       = "var" NAME ":" type [ "=" expr ] ";" ;
 * thread    = "thread" NAME [ "main" ] [ "start" INT ] "{" { var } { loc } "}" ;
 * loc       = "loc" INT [ STRING ] [ "live" "{" [ NAME { "," NAME } ] "}" ] ":" { trans } ;
 * trans     = [ "visible" ] "when" expr "do" "{" { action ";" } "}" "goto" INT ";" ;
 * action    = LOCKOP "(" expr ")" | THREADOP "(" NAME ")" | "print" "(" ")" | expr ":=" expr ;
 * type      = "boolean" | "range" "(" int "," int ")" | "enum" "{" NAME { "," NAME } "}"
 *           | "record" "{" { NAME ":" type ";" } "}" | "lock" "(" BOOL "," BOOL ")"
 *           | "array" "(" type "," constexpr ")" | "collection" "(" type "," constexpr ")"
 *           | "ref" "{" [ NAME { "," NAME } ] "}" | NAME ;
 * expr      = int | "true" | "false" | "null" | NAME | "(" expr BINOP expr ")" | "!" expr
 *           | FUNCTION "(" arguments ")" ;
 * </pre>
 */
public class Parser
{
    /**
     * The functions of expressions and what their arguments are: e an expression,
     * n a name, i an integer, t a type; a final '*' repeats the last one.
     */
    private static final String[][] FUNCTIONS = {
        {"index", "ee"}, {"length", "e"}, {"deref", "e"}, {"ref", "n"}, {"field", "enn"},
        {"instanceof", "et"}, {"choose", "e*"}, {"new", "n"}, {"newarray", "ne"}, {"at", "i"},
        {"threadtest", "nnn"}, {"locktest", "nen"}, {"reflit", "ni"}
    };

    /**
     * Checked only after the first operand inside parentheses.
     */
    private static final List BINARY_OPS =
        Arrays.asList(new String[] {"+", "-", "*", "/", "%", "&&", "||", "==", "!=", "<", "<="});

    /**
     * An action whose name is one of these and is followed by '(' takes an expression argument;
     * the names in THREAD_OPS take a thread name instead.
     */
    private static final List LOCK_OPS =
        Arrays.asList(new String[] {"lock", "unlock", "wait", "unwait", "notify", "notifyAll"});

    private static final List THREAD_OPS = Arrays.asList(new String[] {"start", "join", "exit"});

    private Lexer lexer;
    /**
     * Both are set by parse; index points at the next token that has not been consumed.
     */
    private List tokens;
    private int index;

    public Parser(Lexer lexer)
    {
        this.lexer = lexer;
    }

    /**
     * Reads the whole input and returns its tree.
     */
    public Start parse() throws ParserException, LexerException, IOException
    {
        tokens = new ArrayList();
        Token token;
        // Every token is read up front, including the final EOF, so a lexer error stops the run
        // before any tree is built.
        do
        {
            token = lexer.next();
            tokens.add(token);
        }
        while(token.getKind() != Token.EOF);
        index = 0;

        // The root keeps the first token for its position; for empty input that token is EOF.
        Start start = new Start(peek(0));
        while(peek(0).getKind() != Token.EOF)
        {
            if(peek(0).is("type"))
            {
                next();
                Node node = new Node("type", expect(Token.ID));
                expect("=");
                start.addChild(node.addChild(type()));
                expect(";");
            }
            else if(peek(0).is("var"))
            {
                start.addChild(var());
            }
            else if(peek(0).is("predicate"))
            {
                next();
                Node node = new Node("predicate", expect(Token.ID));
                expect("=");
                start.addChild(node.addChild(expr()));
                expect(";");
            }
            else if(peek(0).is("thread"))
            {
                start.addChild(thread());
            }
            else
            {
                throw error("'type', 'var', 'predicate' or 'thread'");
            }
        }
        return start;
    }

    private Token peek(int ahead)
    {
        // Past the end, peek returns the last token, which is EOF. So lookahead such as peek(1) in
        // action never runs off the list, and repeated reads at the end keep seeing EOF.
        return (Token) tokens.get(Math.min(index + ahead, tokens.size() - 1));
    }

    private Token next()
    {
        Token token = peek(0);
        index++;
        return token;
    }

    /**
     * Builds the exception without throwing it, so callers write 'throw error(...)'. The message
     * names the current token, e.g. "[3,7] expecting: ';', found 'x'".
     */
    private ParserException error(String expected)
    {
        Token token = peek(0);
        return new ParserException(token, "[" + token.getLine() + "," + token.getPos() + "] expecting: "
            + expected + ", found " + token);
    }

    /**
     * Matches a name or symbol by its text; a STRING or INT token with the same text does not
     * match, because Token.is checks the kind.
     */
    private Token expect(String text) throws ParserException
    {
        if(!peek(0).is(text))
        {
            throw error("'" + text + "'");
        }
        return next();
    }

    private Token expect(int kind) throws ParserException
    {
        if(peek(0).getKind() != kind)
        {
            throw error((kind == Token.ID) ? "a name" : (kind == Token.INT) ? "a number" : "a string");
        }
        return next();
    }

    private Node var() throws ParserException
    {
        expect("var");
        Node node = new Node("var", expect(Token.ID));
        expect(":");
        node.addChild(type());
        if(peek(0).is("="))
        {
            next();
            node.addChild(expr());
        }
        expect(";");
        return node;
    }

    private Node thread() throws ParserException
    {
        expect("thread");
        Node node = new Node("thread", expect(Token.ID));
        // 'main' and 'start' are accepted only in that order; 'thread t start 2 main {' fails at
        // 'main' because '{' is expected there.
        if(peek(0).is("main"))
        {
            node.addChild(new Node("main", next()));
        }
        if(peek(0).is("start"))
        {
            next();
            node.addChild(new Node("start", expect(Token.INT)));
        }
        expect("{");
        // All var declarations must come before the first loc. A var after a loc reaches
        // expect("}") and fails there.
        while(peek(0).is("var"))
        {
            node.addChild(var());
        }
        while(peek(0).is("loc"))
        {
            node.addChild(loc());
        }
        expect("}");
        return node;
    }

    private Node loc() throws ParserException
    {
        expect("loc");
        Node node = new Node("loc", expect(Token.INT));
        // The label is a STRING token whose escapes the Lexer has already removed.
        if(peek(0).getKind() == Token.STRING)
        {
            node.addChild(new Node("label", next()));
        }
        if(peek(0).is("live"))
        {
            node.addChild(names(new Node("live", next()), "{", "}"));
        }
        expect(":");
        // A transformation starts with 'visible' or 'when'. Any other token ends this location and
        // is left for thread() to handle, such as the next 'loc' or the closing '}'.
        while(peek(0).is("visible") || peek(0).is("when"))
        {
            // The children of the trans node are an optional visible node, the guard, the do node
            // and the goto node, in that order.
            Node trans = new Node("trans", peek(0));
            if(peek(0).is("visible"))
            {
                trans.addChild(new Node("visible", next()));
            }
            expect("when");
            trans.addChild(expr());
            expect("do");
            expect("{");
            Node actions = new Node("do", peek(0));
            // Each action must be followed by ';', so 'do { a := 1 }' fails. The closing '}' is
            // consumed by the next() after the loop.
            while(!peek(0).is("}"))
            {
                actions.addChild(action());
                expect(";");
            }
            next();
            trans.addChild(actions);
            expect("goto");
            trans.addChild(new Node("goto", expect(Token.INT)));
            expect(";");
            node.addChild(trans);
        }
        return node;
    }

    /**
     * Adds the names between <code>open</code> and <code>close</code>, separated by
     * commas, as children of <code>node</code>.
     */
    private Node names(Node node, String open, String close) throws ParserException
    {
        expect(open);
        // A comma is required before every name except the first, judged by how many children node
        // already has; every caller passes a new node. '{}' adds no children, while '{a,}' fails
        // at '}' because a name is expected.
        while(!peek(0).is(close))
        {
            if(node.getChildren().size() > 0)
            {
                expect(",");
            }
            node.addChild(new Node("name", expect(Token.ID)));
        }
        next();
        return node;
    }

    private Node action() throws ParserException
    {
        String text = peek(0).getText();
        // This two-token lookahead counts an operation name only when '(' follows it, so 'start :=
        // 1' is still read as an assignment. Everything else is parsed as 'expr := expr', with the
        // target as the first child.
        if((peek(0).getKind() == Token.ID) && peek(1).is("("))
        {
            if(LOCK_OPS.contains(text))
            {
                Node node = new Node(text, next());
                expect("(");
                node.addChild(expr());
                expect(")");
                return node;
            }
            if(THREAD_OPS.contains(text))
            {
                Node node = new Node(text, next());
                expect("(");
                node.addChild(new Node("name", expect(Token.ID)));
                expect(")");
                return node;
            }
            if(text.equals("print"))
            {
                Node node = new Node(text, next());
                expect("(");
                expect(")");
                return node;
            }
        }
        Node lhs = expr();
        Node node = new Node(":=", expect(":="));
        return node.addChild(lhs).addChild(expr());
    }

    /**
     * A minus sign just before a number is folded into one INT token; its text starts with '-' and
     * its position is that of the minus sign. The Lexer makes '-' a separate symbol, so 'range(-3,
     * 5)' still yields the ints '-3' and '5'.
     */
    private Node integer() throws ParserException
    {
        if(peek(0).is("-"))
        {
            Token minus = next();
            Token digits = expect(Token.INT);
            return new Node("int", new Token(Token.INT, "-" + digits.getText(), minus.getLine(), minus.getPos()));
        }
        return new Node("int", expect(Token.INT));
    }

    private Node type() throws ParserException
    {
        // Every type starts with a name: either a keyword from the grammar or the name of a
        // declared type.
        Token token = expect(Token.ID);
        String text = token.getText();
        Node node = new Node(text, token);
        if(text.equals("boolean"))
        {
            return node;
        }
        if(text.equals("range"))
        {
            expect("(");
            node.addChild(integer());
            expect(",");
            node.addChild(integer());
            expect(")");
            return node;
        }
        if(text.equals("enum"))
        {
            return names(node, "{", "}");
        }
        // enum and ref both read a braced name list, and names() accepts an empty list for either
        // one.
        if(text.equals("ref"))
        {
            return names(node, "{", "}");
        }
        if(text.equals("record"))
        {
            expect("{");
            // Each field has the form 'name : type ;', and the ';' is required after every field,
            // including the last.
            while(!peek(0).is("}"))
            {
                Node field = new Node("field", expect(Token.ID));
                expect(":");
                node.addChild(field.addChild(type()));
                expect(";");
            }
            next();
            return node;
        }
        if(text.equals("lock"))
        {
            expect("(");
            // Both lock arguments are read as plain names, so 'true' and 'false' arrive here as
            // name nodes.
            node.addChild(new Node("name", expect(Token.ID)));
            expect(",");
            node.addChild(new Node("name", expect(Token.ID)));
            expect(")");
            return node;
        }
        if(text.equals("array") || text.equals("collection"))
        {
            expect("(");
            node.addChild(type());
            expect(",");
            // The size is parsed as a general expression; nothing here checks that it is constant.
            node.addChild(expr());
            expect(")");
            return node;
        }
        // Any other name refers to a named type. Its node kind is 'name' rather than the text
        // itself, which keeps it apart from the built-in kinds above.
        return new Node("name", token);
    }

    private Node expr() throws ParserException
    {
        Token token = peek(0);
        // A leading '-' always means a negative number; no other expression can take a unary
        // minus.
        if((token.getKind() == Token.INT) || token.is("-"))
        {
            return integer();
        }
        // Binary operations must be fully parenthesized with one operator per pair, so there is no
        // precedence to resolve. '(a + b * c)' fails at '*', while '(a + (b * c))' parses.
        if(token.is("("))
        {
            next();
            Node op1 = expr();
            if(!BINARY_OPS.contains(peek(0).getText()) || (peek(0).getKind() != Token.SYMBOL))
            {
                throw error("a binary operator");
            }
            // The binary node carries the operator token, with the left operand and then the right
            // operand as children.
            Node node = new Node("binary", next());
            node.addChild(op1).addChild(expr());
            expect(")");
            return node;
        }
        if(token.is("!"))
        {
            next();
            return new Node("!", token).addChild(expr());
        }
        if(token.getKind() != Token.ID)
        {
            throw error("an expression");
        }
        next();
        // The Lexer returns true, false and null as names, and here each one becomes a node of its
        // own kind.
        if(token.is("true") || token.is("false") || token.is("null"))
        {
            return new Node(token.getText(), token);
        }
        // A name without a following '(' is a plain reference; a name with '(' must appear in
        // FUNCTIONS, or the error below is thrown.
        if(!peek(0).is("("))
        {
            return new Node("name", token);
        }
        for(int i = 0; i < FUNCTIONS.length; i++)
        {
            if(FUNCTIONS[i][0].equals(token.getText()))
            {
                return arguments(new Node(token.getText(), token), FUNCTIONS[i][1]);
            }
        }
        throw error("no '(' after " + token);
    }

    /**
     * Reads the arguments one signature letter at a time and requires a comma before each argument
     * after the first. With 'e*', 'choose(a, b, c)' reads a for the 'e' and then b and c by
     * repeating it. choose therefore needs at least one argument, because the 'e' comes before the
     * '*'.
     */
    private Node arguments(Node node, String signature) throws ParserException
    {
        expect("(");
        for(int i = 0; i < signature.length(); i++)
        {
            char c = signature.charAt(i);
            if(c == '*')
            {
                if(peek(0).is(")"))
                {
                    break;
                }
                // The step back plus the loop's i++ leaves i on '*' again, so this branch runs for
                // each further argument until ')' is found.
                c = signature.charAt(i - 1);
                i--;
            }
            if(node.getChildren().size() > 0)
            {
                expect(",");
            }
            // Any letter other than e, t or i, which in the table means 'n', reads a plain name.
            node.addChild((c == 'e') ? expr() : (c == 't') ? type() : (c == 'i') ? integer()
                : new Node("name", expect(Token.ID)));
        }
        expect(")");
        return node;
    }
}
