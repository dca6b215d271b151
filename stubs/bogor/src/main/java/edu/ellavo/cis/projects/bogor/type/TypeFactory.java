/* Stand-in for the model checker that loads 006's goal-model extension: hands out the model's types. */
package edu.ellavo.cis.projects.bogor.type;

public class TypeFactory {

    private final Type booleanType = new Type("boolean");

    public Type getBooleanType() {
        return this.booleanType;
    }
}
