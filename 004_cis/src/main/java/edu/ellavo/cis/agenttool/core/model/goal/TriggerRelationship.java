package edu.ellavo.cis.agenttool.core.model.goal;

import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Parameter;
import edu.ellavo.cis.agenttool.core.model.Relationship;
import edu.ellavo.cis.agenttool.core.properties.TriggerSource;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.views.properties.IPropertySource;

/**
 * A trigger link carrying min and max bounds as free text and a list of parameters.
 */
public class TriggerRelationship extends Relationship {
	/**
	 * Empty string means no bound; values are not parsed or checked, so min may exceed max.
	 */
	private String min = "";
	private String max = "";
	private List<Parameter> parameters = new ArrayList<Parameter>();

	private TriggerSource propertySource = null;

	/**
	 * @param p
	 * @param c
	 * @param t
	 */
	public TriggerRelationship(ModelElement p, ModelElement c, RelationshipType t) {
		super(p, c, t);
	}

	/**
	 * @param parameter
	 */
	public void addParameter(Parameter parameter) {
		// Unlike Method, events fire on this relationship itself.
		if (parameters.add(parameter)) {
			firePropertyChange("CHILD", null, parameter);
		}
	}

	/**
	 * Returns a lazily created property source for IPropertySource requests.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Object getAdapter(Class adapter) {
		// The property source is built once and reused for every later IPropertySource request.
		if (adapter == IPropertySource.class) {
			if (propertySource == null) {
				propertySource = new TriggerSource(this);
			}
			return propertySource;
		}
		return super.getAdapter(adapter);
	}

	/**
	 * @return the max
	 */
	public String getMax() {
		return max;
	}

	/**
	 * @return the min
	 */
	public String getMin() {
		return min;
	}

	/**
	 * @return the parameters
	 */
	public List<Parameter> getParameters() {
		return parameters;
	}

	/**
	 * @param parameter
	 */
	public void removeParameter(Parameter parameter) {
		if (parameters.remove(parameter)) {
			firePropertyChange("CHILD", parameter, null);
		}
	}

	/**
	 * @param str the value of max to set
	 */
	public void setMax(String str) {
		// Bound changes fire no event, so views are not told to refresh.
		max = str;
	}

	/**
	 * @param str the value of min to set
	 */
	public void setMin(String str) {
		min = str;
	}

	/**
	 * @param p the parameters to set
	 */
	public void setParameters(List<Parameter> p) {
		// Keeps the caller's list itself; later outside edits bypass events.
		this.parameters = p;
		firePropertyChange("CHILD", null, p);
	}

}
