/*
 * Extends the shared translation Context with public slots for a Product, Device, Channel and
 * Group.
 */
package edu.ellavo.cis.santos.mdcf.dml.translator.aadl.product;

import edu.ellavo.cis.santos.mdcf.dml.translator.Context;

public class ProductContext extends Context {
	public Product product;
	public Device device;
	public Channel channel;
	public Group group;
}
