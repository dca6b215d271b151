package edu.ellavo.cis.agenttool.menubar.views;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import edu.ellavo.cis.agenttool.core.editor.SchemaCache;
import edu.ellavo.cis.agenttool.core.model.Goal;
import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.ModelElement.ModelElementType;
import edu.ellavo.cis.agenttool.core.model.Relationship;
import edu.ellavo.cis.agenttool.core.model.Relationship.RelationshipType;
import edu.ellavo.cis.agenttool.core.model.Schema;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.Path;
import org.junit.jupiter.api.Test;

import sun.reflect.ReflectionFactory;

/**
 * Merges the projects Shop and Bank of src/test/resources/merge. Shop's role Seller provides the
 * service Payment that Bank's role Cashier uses; Shop's goal Ship is triggered by the actor
 * Customer, and Customer passes Seller's protocol "order" on to Bank's role Clerk.
 */
class MergingProjectViewTest {

	/** A workspace file of the sample folder, with the members the schema cache calls. */
	private static IFile file(String name) {
		File file = new File("src/test/resources/merge", name);
		return (IFile) Proxy.newProxyInstance(MergingProjectViewTest.class.getClassLoader(), new Class<?>[] {IFile.class},
				(proxy, m, args) -> m.getName().equals("exists") ? Boolean.TRUE
						: m.getName().equals("getName") ? name
						: m.getName().equals("getFileExtension") ? name.substring(name.indexOf('.') + 1)
						: m.getName().equals("getFullPath") ? new Path("/merge/" + name)
						: file.toURI());
	}

	private static void set(Object view, String field, Object value) throws Exception {
		Field f = MergingProjectView.class.getDeclaredField(field);
		f.setAccessible(true);
		f.set(view, value);
	}

	private static Object call(Object view, String method, Object... args) throws Exception {
		for (Method m : MergingProjectView.class.getDeclaredMethods()) {
			if (m.getName().equals(method)) {
				m.setAccessible(true);
				return m.invoke(view, args);
			}
		}
		throw new NoSuchMethodException(method);
	}

	private static List<ModelElement> children(String name) {
		return new ArrayList<ModelElement>(MergingProjectView.getFromCache(file(name)).getChildren());
	}

	private static ModelElement element(Schema schema, String name, ModelElementType type) {
		for (ModelElement e : schema.getChildren(type)) {
			if (e.getName().equals(name)) {
				return e;
			}
		}
		throw new AssertionError(name + " missing");
	}

	private static String targets(ModelElement e, RelationshipType type) {
		List<String> names = new ArrayList<String>();
		for (Relationship r : e.getSrcRelationships(type)) {
			names.add(r.getName() + ">" + r.getChild().getName());
		}
		return String.join(",", names);
	}

	@Test
	void mergesGoalAndRoleDiagrams() throws Exception {
		SchemaCache.flush();
		// The view's field initializers ask the running platform for the workspace location, so
		// the view is made without them, as after getDiagrams on Shop (A) and Bank (B).
		Object view = ReflectionFactory.getReflectionFactory()
				.newConstructorForSerialization(MergingProjectView.class, Object.class.getDeclaredConstructor()).newInstance();
		set(view, "projectA", "Shop");
		set(view, "projectB", "Bank");
		set(view, "GoalModelresource", file("shop.goal"));
		set(view, "GoalModelresourceB", file("bank.goal"));
		set(view, "gA", children("shop.goal"));
		set(view, "gB", children("bank.goal"));
		set(view, "rA", children("shop.role"));
		set(view, "rB", children("bank.role"));

		// The merged goals are made in a fresh copy of Shop's diagram, and the cached one is left as
		// it was; only creating the new project needs the workspace.
		InvocationTargetException end = assertThrows(InvocationTargetException.class, () -> call(view, "merge"));
		assertInstanceOf(IllegalStateException.class, end.getCause());
		assertEquals(2, SchemaCache.get("/merge/shop.goal").getChildren(ModelElementType.GOAL).size());
		Field goalsA = MergingProjectView.class.getDeclaredField("gA");
		goalsA.setAccessible(true);
		Schema goals = (Schema) ((List<ModelElement>) goalsA.get(null)).get(0).getParent();
		assertEquals(0, goals.getChildren(ModelElementType.ACTOR).size());
		assertEquals(5, goals.getChildren(ModelElementType.GOAL).size());
		Goal generic = (Goal) element(goals, "GenericGoal", ModelElementType.GOAL);
		assertEquals(">Sell,>Bank", targets(generic, RelationshipType.AND));
		// Customer's trigger of Ship now comes from Charge, the goal of the role using Payment.
		assertEquals("order>Ship", targets(element(goals, "Charge", ModelElementType.GOAL), RelationshipType.TRIGGERS));
		// Bank's goals move right of Shop's rightmost goal (x 200) by 100; the root sits between.
		assertEquals(340, ((Goal) element(goals, "Bank", ModelElementType.GOAL)).getBounds().x);
		assertEquals(270, generic.getBounds().x);

		Schema roles = new Schema("Role Diagram", Schema.DiagramType.ROLE);
		call(view, "mergeRoleModels", roles);
		call(view, "removeActorRoleRelationship", roles);
		assertEquals(0, roles.getChildren(ModelElementType.ACTOR).size());
		assertEquals(1, roles.getChildren(ModelElementType.SERVICE).size());
		ModelElement seller = element(roles, "Seller", ModelElementType.ROLE);
		assertEquals("order>Clerk", targets(seller, RelationshipType.PROTOCOL));
		assertEquals(">Payment", targets(seller, RelationshipType.PROVIDES));
		assertEquals(">Payment", targets(element(roles, "Cashier", ModelElementType.ROLE), RelationshipType.USES));
		assertTrue(roles.writeXML().contains("name=\"Charge\""));
	}
}
