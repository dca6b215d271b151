/* Stand-in for the model checker that loads 006's goal-model extension: a type of the checked model, known by name. */
package edu.ellavo.cis.projects.bogor.type;

public class Type {

    private final String name;

    public Type(final String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
