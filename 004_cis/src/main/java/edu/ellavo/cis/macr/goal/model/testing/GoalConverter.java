/*
 * Reads and writes a goal as one text value, "type.number", splitting at the last dot. For
 * example, "Goal1.2" gives type Goal1 and number 2, and "a.b.c" gives type a.b and number c. Text
 * with no dot gives a null number, and writing such a goal emits the type alone.
 */
package edu.ellavo.cis.macr.goal.model.testing;

import com.thoughtworks.xstream.converters.basic.AbstractSingleValueConverter;

class GoalConverter extends AbstractSingleValueConverter {

    @Override
    public boolean canConvert(final Class c) {
        return c.equals(Goal.class);
    }

    @Override
    public Object fromString(final String string) {
        final int dotIndex = string.lastIndexOf(".");
        final String type = string.substring(0, (dotIndex == -1) ? string.length() : dotIndex);
        // Text ending in a dot, such as "Goal1.", yields an empty number rather than null.
        final String number = (dotIndex == -1) ? null : string.substring(dotIndex + 1, string.length());
        return new Goal(type, number);
    }

    @Override
    public String toString(final Object obj) {
        final Goal goal = (Goal) obj;
        if (goal.getGoalNumber() == null) {
            return String.valueOf(goal.getGoalType());
        }
        return String.format("%s.%s", goal.getGoalType(), goal.getGoalNumber());
    }
}
