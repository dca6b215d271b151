package laser2.fsa;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import laser2.alphabet.AlphabetException;
import laser2.alphabet.Label;
import laser2.fsainterface.FsaError;
import laser2.fsainterface.FsaStateInterface;

/**
 * Reads the DOT text that the FSA writers make persistent, and fills an
 * Fsa from it.  The text is
 * <pre>
 * digraph "name" {
 *   key = value;                       graph attributes, e.g. alphabet = "{a}";
 *   id [ key = value, ... ];           states: accept, crash, start, label
 *   id -> id [ key = value, ... ];     transitions: label = "{a}"
 * }
 * </pre>
 * where values are words, numbers or quoted strings, and semicolons and
 * commas between attributes may be left out.  The readers of properties,
 * constraints and graphic FSAs share this reader and read their own
 * attributes from it.
 */
public class DotReader
{
	private String text;
	private int position;
	private String name;
	private List graphAttributes;
	private Map nodes;
	private List edges;

	/** Reads a whole DOT graph.
	 * @param in the text.
	 * @throws ParseException the text is not a DOT graph.
	 */
	public DotReader(Reader in) throws ParseException
	{
		StringBuffer buffer = new StringBuffer();
		try
		{
			char[] chars = new char[4096];
			for (int n = in.read(chars); n >= 0; n = in.read(chars))
			{
				buffer.append(chars, 0, n);
			}
		}
		catch (IOException ioe)
		{
			throw new ParseException("The DOT text cannot be read: " + ioe.getMessage());
		}
		this.text = buffer.toString();
		this.graphAttributes = new ArrayList();
		this.nodes = new LinkedHashMap();
		this.edges = new ArrayList();
		this.parse();
	}

	public String getName()
	{
		return name;
	}

	/** Returns the value of a graph attribute.
	 * @param key the attribute.
	 * @return its first value, or <code>null</code>.
	 */
	public String getGraphAttribute(String key)
	{
		List values = getGraphAttributes(key);
		return values.isEmpty() ? null : (String)values.get(0);
	}

	/** Returns every value of a graph attribute, in order.
	 * @param key the attribute.
	 * @return the values.
	 */
	public List getGraphAttributes(String key)
	{
		List values = new ArrayList();
		for (int i = 0; i < graphAttributes.size(); i++)
		{
			String[] attribute = (String[])graphAttributes.get(i);
			if (attribute[0].equals(key))
			{
				values.add(attribute[1]);
			}
		}
		return values;
	}

	/** Returns the nodes in order, each ID mapped to its attributes.
	 * @return the nodes.
	 */
	public Map getNodes()
	{
		return nodes;
	}

	/** Returns the edges in order, each an Object[] of source ID, destination
	 * ID and attribute map.
	 * @return the edges.
	 */
	public List getEdges()
	{
		return edges;
	}

	/** Fills an empty Fsa: its name, alphabet, states and transitions.  A node
	 * is the crash state if its crash attribute is true, or if it has none and
	 * its ID is that of the Fsa's crash state.
	 * @param fsa the Fsa.
	 * @return the states of the Fsa by node ID.
	 * @throws ParseException the graph does not describe an FSA.
	 */
	public Map fillFsa(Fsa fsa) throws ParseException
	{
		Map idToState = new HashMap();
		try
		{
			if (name != null)
			{
				fsa.setName(name);
			}
			Iterator labels = getGraphAttributes("alphabet").iterator();
			while (labels.hasNext())
			{
				fsa.addLabel(Label.parseString((String)labels.next()));
			}
			Iterator ids = nodes.keySet().iterator();
			while (ids.hasNext())
			{
				String id = (String)ids.next();
				Map attributes = (Map)nodes.get(id);
				String crash = (String)attributes.get("crash");
				FsaStateInterface state;
				if ("true".equals(crash) || (crash == null
						&& id.equals("" + fsa.getCrashState().getID())))
				{
					state = fsa.getCrashState();
				}
				else
				{
					state = fsa.createFsaState();
					if (attributes.get("label") != null)
					{
						state.setName((String)attributes.get("label"));
					}
				}
				state.setIsAccept("true".equals(attributes.get("accept")));
				if ("true".equals(attributes.get("start")))
				{
					fsa.setStartState(state);
				}
				idToState.put(id, state);
			}
			String startState = getGraphAttribute("start_state");
			if (startState != null)
			{
				fsa.setStartState(state(idToState, startState));
			}
			for (int i = 0; i < edges.size(); i++)
			{
				Object[] edge = (Object[])edges.get(i);
				FsaStateInterface from = state(idToState, (String)edge[0]);
				FsaStateInterface to = state(idToState, (String)edge[1]);
				String labelText = (String)((Map)edge[2]).get("label");
				if (labelText == null)
				{
					throw new ParseException("The transition " + edge[0] + " -> " + edge[1]
							+ " has no label.");
				}
				Label label = Label.parseString(labelText);
				if (label.equals(fsa.getEpsilon()))
				{
					label = fsa.getEpsilon();
				}
				if (!hasTransition(from, label, to))
				{
					from.createFsaTransition(label, to);
				}
			}
		}
		catch (AlphabetException ae)
		{
			throw new ParseException(ae.getMessage());
		}
		catch (FsaError fe)
		{
			throw new ParseException(fe.getMessage());
		}
		return idToState;
	}

	private static boolean hasTransition(FsaStateInterface from, Label label,
			FsaStateInterface to)
	{
		Enumeration next = from.getNextStates(label).getMembers();
		while (next.hasMoreElements())
		{
			if (next.nextElement() == to)
			{
				return true;
			}
		}
		return false;
	}

	private static FsaStateInterface state(Map idToState, String id) throws ParseException
	{
		FsaStateInterface state = (FsaStateInterface)idToState.get(id);
		if (state == null)
		{
			throw new ParseException("No state " + id + " in the DOT graph.");
		}
		return state;
	}

	/* parsing */

	private void parse() throws ParseException
	{
		String keyword = word();
		if (!keyword.equals("digraph") && !keyword.equals("graph"))
		{
			throw error("digraph");
		}
		if (!peek('{'))
		{
			name = word();
		}
		expect('{');
		while (!peek('}'))
		{
			String id = word();
			if (peek('='))
			{
				expect('=');
				graphAttributes.add(new String[] { id, word() });
			}
			else if (peek('-'))
			{
				expect('-');
				expect('>');
				String to = word();
				edges.add(new Object[] { id, to, peek('[') ? attributes() : new HashMap() });
			}
			else
			{
				Map attributes = peek('[') ? attributes() : new HashMap();
				if (!id.equals("node") && !id.equals("edge") && !id.equals("graph"))
				{
					nodes.put(id, attributes);
				}
			}
			while (peek(';'))
			{
				expect(';');
			}
		}
		expect('}');
	}

	private Map attributes() throws ParseException
	{
		Map attributes = new LinkedHashMap();
		expect('[');
		while (!peek(']'))
		{
			String key = word();
			expect('=');
			attributes.put(key, word());
			while (peek(',') || peek(';'))
			{
				position++;
			}
		}
		expect(']');
		return attributes;
	}

	private void skipSpace()
	{
		while (position < text.length() && Character.isWhitespace(text.charAt(position)))
		{
			position++;
		}
	}

	private boolean peek(char c) throws ParseException
	{
		skipSpace();
		if (position >= text.length())
		{
			throw new ParseException("Unexpected end of the DOT text.");
		}
		return text.charAt(position) == c;
	}

	private void expect(char c) throws ParseException
	{
		if (!peek(c))
		{
			throw error("\"" + c + "\"");
		}
		position++;
	}

	/** Reads a word, number or quoted string; a quoted string loses its quotes and escapes. */
	private String word() throws ParseException
	{
		skipSpace();
		if (position >= text.length())
		{
			throw new ParseException("Unexpected end of the DOT text.");
		}
		StringBuffer value = new StringBuffer();
		if (text.charAt(position) == '"')
		{
			position++;
			while (position < text.length() && text.charAt(position) != '"')
			{
				if (text.charAt(position) == '\\' && position + 1 < text.length()
						&& text.charAt(position + 1) == '"')
				{
					position++;
				}
				value.append(text.charAt(position++));
			}
			if (position >= text.length())
			{
				throw new ParseException("Unterminated string in the DOT text.");
			}
			position++;
			return value.toString();
		}
		while (position < text.length() && (Character.isLetterOrDigit(text.charAt(position))
				|| "_.#".indexOf(text.charAt(position)) >= 0
				|| (text.charAt(position) == '-' && value.length() == 0
				&& position + 1 < text.length() && Character.isDigit(text.charAt(position + 1)))))
		{
			value.append(text.charAt(position++));
		}
		if (value.length() == 0)
		{
			throw error("a name or value");
		}
		return value.toString();
	}

	private ParseException error(String expected)
	{
		int line = 1;
		for (int i = 0; i < position && i < text.length(); i++)
		{
			if (text.charAt(i) == '\n')
			{
				line++;
			}
		}
		String found = position < text.length() ? "\"" + text.charAt(position) + "\"" : "the end";
		return new ParseException("Encountered " + found + " at line " + line
				+ " of the DOT text. Was expecting " + expected + ".");
	}
}
