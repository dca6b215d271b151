/*
 * Overrides the createVAAlphabetBuilder factory in AbstractVABuilder so that each call returns a
 * new AdaVAAlphabetBuilder.
 */
package laser2.flavers.ada.vabuilder;

import laser2.flavers.vabuilder.AbstractVABuilder;
import laser2.flavers.vabuilder.VAAlphabetBuilderInterface;

public class AdaVABuilder extends AbstractVABuilder
{
	protected VAAlphabetBuilderInterface createVAAlphabetBuilder()
	{
		return new AdaVAAlphabetBuilder();
	}
}
