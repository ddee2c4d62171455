/*
 * Checks a changes model, its migrations and its controls through minimal subclasses that fix
 * every type parameter to String. The nested classes supply fixed argument values, so each test
 * varies only what it checks. The Changes subclass always pairs the source entities a, b, c with
 * the target entities x and y, and helpers build models that set only relations or only
 * migrations. Tests use assertSame where the model is expected to hand back the very collections
 * passed in, and they compare exception messages word for word, so changing any message text
 * breaks them.
 */
package com._1c.dmf.model.changes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com._1c.dmf.model.BaseEntitiesModel;
import com._1c.dmf.model.ControlStaticInfo;
import com._1c.dmf.model.ModelException;
import com._1c.dmf.model.ServiceKind;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.ImmutableSortedSet;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Tests of the jobs of a changes model, through subclasses as a caller writes them.
 */
class ChangesModelTest {
	/**
	 * Gives the protected entity-set constructor a varargs form; duplicate names collapse in the
	 * copied set.
	 */
	static final class Entities extends BaseEntitiesModel<String, String> {
		Entities(String... entities) {
			super(ImmutableSet.copyOf(entities));
		}
	}

	/**
	 * Every instance shares the row source "rows", one filter and one attribute mapping name to
	 * expr; only the entity and the service expressions vary, which is what the migration tests
	 * inspect.
	 */
	static final class TestMigration extends Migration<String, String, String, String, String> {
		TestMigration(String entity, ImmutableMap<ServiceKind, String> serviceExpressions) {
			super(entity, "rows", ImmutableList.of("filter"), serviceExpressions, ImmutableMap.of("name", "expr")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		}
	}

	/**
	 * Both constructor forms bind the row source "rows"; the form without a unique code lets the
	 * tests see what a control reports when none is given.
	 */
	static final class TestControl extends Control<String> {
		TestControl(ControlStaticInfo info) {
			super(info, "rows"); //$NON-NLS-1$
		}

		TestControl(ControlStaticInfo info, String uniqueCode) {
			super(info, uniqueCode, "rows"); //$NON-NLS-1$
		}
	}

	/**
	 * Fixes the source and target to SOURCE and TARGET, so every test validates relations against
	 * the same two entity sets.
	 */
	static final class Changes extends ChangesModel<Entities, String, TestMigration, TestControl> {
		Changes(ImmutableSet<TestMigration> migrations, ImmutableSortedSet<TestControl> controls,
				ImmutableSet<ImmutableSet<String>> sourceRelations, ImmutableSet<ImmutableSet<String>> targetRelations) {
			super(SOURCE, TARGET, migrations, controls, sourceRelations, targetRelations);
		}
	}

	/**
	 * Relations in the tests draw only on these names; any other name, such as z, or a target name
	 * used on the source side, must be refused.
	 */
	static final Entities SOURCE = new Entities("a", "b", "c"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	static final Entities TARGET = new Entities("x", "y"); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Builds a model with no migrations or controls, so any exception thrown comes from checking
	 * the relations.
	 */
	private static Changes withRelations(ImmutableSet<ImmutableSet<String>> sourceRelations,
			ImmutableSet<ImmutableSet<String>> targetRelations) {
		return new Changes(ImmutableSet.of(), ImmutableSortedSet.of(), sourceRelations, targetRelations);
	}

	/**
	 * Empty service expressions, so lookups by ServiceKind return null, as the null test expects.
	 */
	private static TestMigration migration(String entity) {
		return new TestMigration(entity, ImmutableMap.of());
	}

	// Job 1: assemble a changes model

	@Test
	void assemblesModel() {
		ImmutableSet<TestMigration> migrations = ImmutableSet.of(migration("a")); //$NON-NLS-1$
		ImmutableSortedSet<TestControl> controls = ImmutableSortedSet.of(new TestControl(new ControlStaticInfo("k", true))); //$NON-NLS-1$
		// One relation grouping a and b, both in SOURCE, so it passes validation.
		ImmutableSet<ImmutableSet<String>> sourceRelations = ImmutableSet.of(ImmutableSet.of("a", "b")); //$NON-NLS-1$ //$NON-NLS-2$
		Changes model = new Changes(migrations, controls, sourceRelations, ImmutableSet.of());

		assertSame(SOURCE, model.getSource());
		assertSame(TARGET, model.getTarget());
		// assertSame requires the getters to return the passed collections themselves rather than
		// copies.
		assertSame(migrations, model.getMigrations());
		assertSame(controls, model.getControls());
		assertSame(sourceRelations, model.getSourceEntityRelations());
		assertTrue(model.getTargetEntityRelations().isEmpty());
	}

	@Test
	void refusesNullArgument() {
		// Only controls is null, so the message names that parameter.
		NullPointerException e = assertThrows(NullPointerException.class,
				() -> new Changes(ImmutableSet.of(), null, ImmutableSet.of(), ImmutableSet.of()));
		assertEquals("controls must not be null", e.getMessage()); //$NON-NLS-1$
	}

	@Test
	void refusesForeignEntityBeforeRepeat() {
		// z is both foreign and repeated across two relations; the expected message reports the
		// foreign entity, so membership is checked before the repeat is reported.
		ModelException e = assertThrows(ModelException.class, () -> withRelations(
				ImmutableSet.of(ImmutableSet.of("a", "z"), ImmutableSet.of("z")), ImmutableSet.of())); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertEquals("Entity \"z\" does not belong to this model", e.getMessage()); //$NON-NLS-1$
	}

	@Test
	void refusesEntityInTwoRelations() {
		// b is in SOURCE but shared by {a, b} and {b, c}, so the repeat is the only fault.
		ModelException e = assertThrows(ModelException.class, () -> withRelations(
				ImmutableSet.of(ImmutableSet.of("a", "b"), ImmutableSet.of("b", "c")), ImmutableSet.of())); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		assertEquals("Entity \"b\" must be present in only one relation", e.getMessage()); //$NON-NLS-1$
	}

	@Test
	void checksTargetRelationsAgainstTargetModel() {
		// x and y belong to TARGET, so this set passes, while "a", valid on the source side, fails
		// on the target side: each side is checked against its own entity model.
		ImmutableSet<ImmutableSet<String>> targetRelations = ImmutableSet.of(ImmutableSet.of("x", "y")); //$NON-NLS-1$ //$NON-NLS-2$
		assertSame(targetRelations, withRelations(ImmutableSet.of(), targetRelations).getTargetEntityRelations());
		ModelException e = assertThrows(ModelException.class,
				() -> withRelations(ImmutableSet.of(), ImmutableSet.of(ImmutableSet.of("a")))); //$NON-NLS-1$
		assertEquals("Entity \"a\" does not belong to this model", e.getMessage()); //$NON-NLS-1$
	}

	// Job 2: find the migrations of an entity

	@Test
	void findsMigrationsOfEntityInSetOrder() {
		// a1 and a2 are distinct objects with the same entity.
		TestMigration a1 = migration("a"), b = migration("b"), a2 = migration("a"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// The set order is a2, b, a1; the expected result a2, a1 keeps that order and drops b, so
		// lookup filters by entity in set iteration order, not in creation order.
		Changes model = new Changes(ImmutableSet.of(a2, b, a1), ImmutableSortedSet.of(), ImmutableSet.of(), ImmutableSet.of());

		assertEquals(List.of(a2, a1), List.copyOf(model.getMigrationsForEntity("a"))); //$NON-NLS-1$
		// c is in SOURCE but has no migrations: the result is an empty collection, not null.
		assertTrue(model.getMigrationsForEntity("c").isEmpty()); //$NON-NLS-1$
	}

	// Job 3: read a migration's rules

	@Test
	void readsMigrationRules() {
		// ImmutableMap keeps insertion order ORDER then KEY, which is why the values are expected
		// as "o", "k" and not in enum order KEY, ORDER.
		TestMigration m = new TestMigration("a", ImmutableMap.of(ServiceKind.ORDER, "o", ServiceKind.KEY, "k")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		assertEquals("a", m.getEntity()); //$NON-NLS-1$
		assertEquals("rows", m.getRowSource()); //$NON-NLS-1$
		assertEquals(List.of("filter"), m.getFilters()); //$NON-NLS-1$
		assertEquals(List.of("o", "k"), List.copyOf(m.getServiceExpressions())); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("k", m.getServiceExpression(ServiceKind.KEY)); //$NON-NLS-1$
		assertEquals("expr", m.getAttributeExpression("name")); //$NON-NLS-1$ //$NON-NLS-2$
		// The string shows only the entity.
		assertEquals("Migration[a]", m.toString()); //$NON-NLS-1$
	}

	@Test
	void missingExpressionsGiveNullAndNullKindIsRefused() {
		// The helper passes empty service expressions, and the attribute map holds only name.
		TestMigration m = migration("a"); //$NON-NLS-1$

		assertNull(m.getServiceExpression(ServiceKind.KEY));
		assertNull(m.getAttributeExpression("other")); //$NON-NLS-1$
		// A null kind fails fast with a message, unlike a missing kind, which returns null.
		NullPointerException e = assertThrows(NullPointerException.class, () -> m.getServiceExpression(null));
		assertEquals("serviceKind must not be null", e.getMessage()); //$NON-NLS-1$
	}

	// Job 4: order and read the controls

	@Test
	void ordersAndReadsControls() {
		ControlStaticInfo critical = new ControlStaticInfo("a", true), optional = new ControlStaticInfo("b", false); //$NON-NLS-1$ //$NON-NLS-2$
		// b2 is listed before b1, with a between them, so the sorted set must reorder all three.
		TestControl a = new TestControl(critical), b2 = new TestControl(optional, "2"), b1 = new TestControl(optional, "1"); //$NON-NLS-1$ //$NON-NLS-2$
		Changes model = new Changes(ImmutableSet.of(), ImmutableSortedSet.of(b2, a, b1), ImmutableSet.of(), ImmutableSet.of());

		// Expected order a, b1, b2: a comes first although its unique code "a" sorts after "1" as
		// a string, so ordering is not by unique code alone; b1 and b2 share one static info, and
		// "1" sorts before "2".
		assertEquals(List.of(a, b1, b2), List.copyOf(model.getControls()));
		// Without an explicit unique code, the control reports its static code.
		assertEquals("a", a.getControlUniqueCode()); //$NON-NLS-1$
		assertTrue(a.isCritical());
		assertFalse(b1.isCritical());
		// The string joins the code and the row source.
		assertEquals("control(a, rows)", a.toString()); //$NON-NLS-1$
	}

	@Test
	void controlsWithoutUniqueCodeOfOneStaticInfoCompareEqual() {
		ControlStaticInfo info = new ControlStaticInfo("a", false); //$NON-NLS-1$
		// Two controls from one static info without a unique code compare as equal, so the sorted
		// set keeps only one; such controls need distinct unique codes for all of them to be kept.
		assertEquals(1, ImmutableSortedSet.of(new TestControl(info), new TestControl(info)).size());
	}
}
