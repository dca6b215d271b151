package edu.ellavo.cis.agenttool.domaindiagram.figure;

import edu.ellavo.cis.agenttool.core.figure.InnerFigure;
import edu.ellavo.cis.agenttool.core.figure.ModelElementFigure;

/**
 * The {@link IModelElementFigure} shown on the {@link DomainDiagramEditor}. Contains both a constraint and attribute list as its children.
 * 
 * 
 */
public class DomainModelElementFigure extends ModelElementFigure {

	private final InnerFigure constraintFigure;

	/**
	 * The constraint figure is added after the parent's children, so it lays out after them.
	 */
	public DomainModelElementFigure(String name, String stereotype) {
		super(name, stereotype);
		constraintFigure = new InnerFigure();
		add(constraintFigure);
	}

	/**
	 * Returns the <code>IFigure</code> for the constraint list.
	 * 
	 * @return <code>IFigure</code> top of the constraint list
	 */
	public InnerFigure getConstrantFigure() {
		return constraintFigure;
	}

}
