package edu.ellavo.cis.bandera.bir;

/**
 * Base of the actions.
 */
public abstract class AbstractAction implements Action {

    /**
     * The name of <code>operation</code>, the operation <code>1 &lt;&lt; i</code>
     * being written <code>names[i]</code>, or else its number.
     */
    static String operationName (String[] names, int operation) {
        for (int i = 0; i < names.length; i++) {
            if (operation == (1 << i)) {
                return names[i];
            }
        }

        return String.valueOf(operation);
    }

    /**
     * The operation written <code>name</code> in <code>names</code>, or -1.
     */
    static int operationOf (String[] names, String name) {
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(name)) {
                return 1 << i;
            }
        }

        return -1;
    }
}
