package laser2.qre;

import java.util.Enumeration;
import java.util.Vector;

import laser2.alphabet.InvalidLabel;
import laser2.alphabet.Label;

/************************************************************************************
 *	QreLabel extends Label and holds the necessary infrastructure to make it
 *		work within a basic non-tree linked list structure.
 ************************************************************************************/

public class QreLabel extends Label
{
	private static final long serialVersionUID=118094226075613191L;

	/**
	 * Links nodes into a singly linked chain. The head stands for the whole expression, and
	 * equals, qreClone and toString all walk every following node.
	 */
	private QreLabel next_;		// pointer to the next node in the list
	public static final int LABEL=1;		// label type
	public static final int LPAREN=2;		// label type
	public static final int RPAREN=3;		// label type
	public static final int OR=4;			// label type
	public static final int KLEENE=5;		// label type
	public static final int SEMICOLON=6;	// label type
	public static final int QUESTIONMARK=7;	// label type
	public static final int EPSILON=8;		// label type
	private int type_;						// type of label

	///////////////////////////////////////
	//	Private initialization
	private void init(int type)
	{
		next_=null;
		type_=type;
	}//end init()

	///////////////////////////////////////
	//	Constructor: specify vector of parts and the type
	public QreLabel(Vector parts, int type) throws InvalidLabel
	{
		super(parts);
		init(type);
	}//end constructor

	///////////////////////////////////////
	//	Convert a Label object into a QreLabel object with the specified type
	public QreLabel labelToQreLabel(Label oldLabel, int type) throws InvalidLabel
	{
		// Does not use this. The result carries only oldLabel's parts, in order, and has no next
		// node.
		Enumeration partsE=oldLabel.getParts();
		Vector parts=new Vector(1);
		while (partsE.hasMoreElements())
		{	parts.addElement(partsE.nextElement());	}
		return new QreLabel(parts,type);
	}//end labelToQreLabel()

	///////////////////////////////////////
	//	Set the next QreLabel pointer
	public void setNext (QreLabel next)
	{	next_=next;		}//end setNext()

	///////////////////////////////////////
	//	Get the next QreLabel pointer
	public QreLabel getNext ()
	{	return next_;	}//end getNext()

	///////////////////////////////////////
	//	Check for equality with another QreLabel
	public boolean equals(QreLabel compare) throws InvalidLabel
	{
		if (compare==null)
		{	return false;	}
		if (this.getType()!=compare.getType())
		{	return false; }
		// Only LABEL nodes compare their parts. Other kinds match on type alone, because their
		// "dummy" parts are only placeholders.
		if ((this.getType()==LABEL) && (compare.getType()==LABEL)) // only care about comparing at this level of single label
		{
			if (!super.equals(compare))
			{	return false; }
		}
		if (this.getNext()==null)	// if we get here, compare must also be null to be equal
		{
			if (compare.getNext()==null)
			{	return true;	}
			else
			{	return false;	}
		}
		// Recurses down both chains, so recursion depth equals chain length. Chains of different
		// lengths are unequal.
		return this.getNext().equals(compare.getNext());
	}//end equals

	///////////////////////////////////////
	//	Concatenate another QreLabel to me
	public QreLabel concatenate(QreLabel concatenateLabel) throws InvalidLabel
	{
		// A null argument gives null, not a copy of this.
		if (concatenateLabel==null)
		{	return null;	}
		// Both sides are cloned, so setNext below never splices into the caller's chains. The
		// result shares no nodes with either input.
		QreLabel concatenation=this.qreClone();
		concatenateLabel=concatenateLabel.qreClone();
		// An EPSILON head is dropped, so the result is just the argument. A trailing EPSILON
		// argument is dropped too.
		if (concatenation.getType()==EPSILON)	// if i am empty, just the target label is returned as the concatenation
		{	concatenation=concatenateLabel.qreClone();	}
		else if (concatenateLabel.getType()!=EPSILON)	// concatenating empty doesn't do anything
		{
			QreLabel lastLabel=concatenation;
			while (lastLabel.getNext()!=null)
			{	lastLabel=lastLabel.getNext();	}
			lastLabel.setNext(concatenateLabel);
		}
		return concatenation;
	}//end concatenate

	///////////////////////////////////////
	//	Commutative add another QreLabel for the OR construct
	//		with appropriate parenthesis
	public QreLabel addOrLabel(QreLabel orLabel) throws InvalidLabel
	{
		// Equal chains collapse to one copy, so a OR a gives just a.
		if (this.equals(orLabel))
		{
			return this.qreClone();	// dont need to add same label multiple times
		}
		QreLabel returnValue;	// stuff to return
		returnValue=null;
		// Shapes built below, for a and b: both non-empty gives "((a)|(b))". This empty gives
		// "(b)?". orLabel empty gives "(a)?".
		boolean neitherEpsilon=((this.getType()!=EPSILON) && (orLabel.getType()!=EPSILON));
		Vector dummyparts=new Vector(1);
		dummyparts.addElement("dummy");
		// The head must not be EPSILON, or concatenate would replace it instead of appending to
		// it.
		returnValue=new QreLabel(dummyparts,LPAREN);// starts with a left paren to be closed with a right paren at the end
		if (neitherEpsilon)		// if neither are epsilon, add another LPAREN child element
		{	returnValue=returnValue.concatenate(new QreLabel(dummyparts,LPAREN)); }// always start with LPAREN
		if (this.getType()!=EPSILON)	// first concatenate myself in parens if I'm not empty
		{
			returnValue=returnValue.concatenate(this);
			if (neitherEpsilon)	// if neither of us are epsilon, need to close the left paren
			{	returnValue=returnValue.concatenate(new QreLabel(dummyparts,RPAREN)); }//end neitherEpsilon
		}//end add this
		if (neitherEpsilon)	// if neither of us are epsilon, need to add the OR and an opening paren
		{
			returnValue=returnValue.concatenate(new QreLabel(dummyparts,OR)); // always add the OR
			returnValue=returnValue.concatenate(new QreLabel(dummyparts,LPAREN));// always add the opening paren
		}//end neitherEpsilon
		if (orLabel.getType()!=EPSILON)	// add orLabel in parens if it's not empty
		{
			returnValue=returnValue.concatenate(orLabel);
		}//end add next
		returnValue=returnValue.concatenate(new QreLabel(dummyparts,RPAREN));// always close the RPAREN
		if (neitherEpsilon)	// if neither of us are epsilon, need to close the parens
		{
			returnValue=returnValue.concatenate(new QreLabel(dummyparts,RPAREN));// always close the RPAREN
		}//end neitherEpsilon
		else	// otherwise just use a ? to signify the presence of epsilon
		{	returnValue=returnValue.concatenate(new QreLabel(dummyparts,QUESTIONMARK));	}// only add the ?
		return returnValue;
	}//end addOrLabel()

	///////////////////////////////////////
	//	Create a *-style label from a copy of myself
	public QreLabel makeKleene() throws InvalidLabel
	{
		// Epsilon starred is still epsilon. Any other chain, for example a, becomes "(a)*".
		if (getType()==EPSILON)
			return this.qreClone();	// No need to parenthesize epsilon
		Vector dummyparts=new Vector(1);
		dummyparts.addElement("dummy");
		// have to create a new node so I can add the parens correctly
		QreLabel returnValue=new QreLabel(dummyparts,LPAREN);	// always concatenating an LPAREN first
		returnValue=returnValue.concatenate(this.qreClone());	// add me second
		returnValue=returnValue.concatenate(new QreLabel(dummyparts,RPAREN));// add RPAREN third
		returnValue=returnValue.concatenate(new QreLabel(dummyparts,KLEENE));	// add KLEENE fourth
		return returnValue;
	}//end makeKleene()

	///////////////////////////////////////
	//	Clone a QreLabel recursively
	public QreLabel qreClone() throws InvalidLabel
	{
		Vector parts=new Vector(0);
		Enumeration partsE=this.getParts();
		while (partsE.hasMoreElements())
		{	parts.add(partsE.nextElement()); }
		// Copies the parts into a new Vector and recursively clones the rest of the chain.
		// Recursion depth equals chain length.
		QreLabel clone=new QreLabel(parts,this.getType());
		if (this.getNext()!=null)
		{	clone.setNext(this.getNext().qreClone());	}//end if
		return clone;
	}//end qreClone()

	///////////////////////////////////////
	//	Return the type of the label
	public int getType()
	{
		return type_;
	}//end getType()

	///////////////////////////////////////
	//	Return the regular expression text of me and all following labels
	public String toString()
	{
		String regEx="";
		switch (getType())
		{
			case LABEL:
				regEx=super.toString();
				break;
			case LPAREN:
				regEx="(";
				break;
			case RPAREN:
				regEx=")";
				break;
			case OR:
				regEx="|";
				break;
			case KLEENE:
				regEx="*";
				break;
			case SEMICOLON:
				// The separator prints with a trailing space, for example "a; b".
				regEx="; ";
				break;
			case QUESTIONMARK:
				regEx="?";
				break;
			case EPSILON:
				regEx=super.toString();
				break;
			default:
				// An unknown type prints as text instead of throwing.
				regEx="FAILED";
				break;
		}//end switch
		// The output includes every following node, so calling this on the head prints the whole
		// expression.
		if (getNext()!=null)
			regEx+=getNext().toString();
		return regEx;
	}//end toString()

}//end class QreLabel
