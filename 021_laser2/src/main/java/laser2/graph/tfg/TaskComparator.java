/*
 * Tasks are ordered by name using String.compareTo, so the comparison is case-sensitive and goes
 * by character code.
 */
package laser2.graph.tfg;

import java.io.Serializable;
import java.util.Comparator;

public class TaskComparator implements Comparator, Serializable {

	public int compare(Object obj1, Object obj2) {
		TaskInterface task1 = (TaskInterface) obj1;
		TaskInterface task2 = (TaskInterface) obj2;

		return task1.getName().compareTo(task2.getName());
	}

}
