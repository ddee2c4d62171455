/*
 * Builds a small model of changes from String entities and prints what the model and one of its
 * migrations give back. The nested subclasses turn the library's generic constructors into
 * one-value-per-argument forms, so each migration here has exactly one filter, one KEY expression
 * and one attribute mapping. After printing, main builds a second model whose relations share an
 * entity and prints the refusal message instead of stopping.
 */
package com._1c.dmf.example;

import com._1c.dmf.model.BaseEntitiesModel;
import com._1c.dmf.model.ControlStaticInfo;
import com._1c.dmf.model.ModelException;
import com._1c.dmf.model.ServiceKind;
import com._1c.dmf.model.changes.ChangesModel;
import com._1c.dmf.model.changes.Control;
import com._1c.dmf.model.changes.Migration;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.ImmutableSortedSet;

/**
 * Builds a model of changes from String entities and prints what the library gives back.
 */
public final class Example {
	/**
	 * Varargs wrapper over the protected entity-set constructor.
	 */
	static final class Entities extends BaseEntitiesModel<String, String> {
		Entities(String... entities) {
			super(ImmutableSet.copyOf(entities));
		}
	}

	/**
	 * Each argument becomes a one-element list or map, so a migration with several filters or
	 * attributes would need another constructor.
	 */
	static final class StringMigration extends Migration<String, String, String, String, String> {
		StringMigration(String entity, String rowSource, String filter, String key, String attribute, String expression) {
			super(entity, rowSource, ImmutableList.of(filter), ImmutableMap.of(ServiceKind.KEY, key),
					ImmutableMap.of(attribute, expression));
		}
	}

	static final class StringControl extends Control<String> {
		StringControl(ControlStaticInfo info, String rowSource) {
			super(info, rowSource);
		}

		StringControl(ControlStaticInfo info, String uniqueCode, String rowSource) {
			super(info, uniqueCode, rowSource);
		}
	}

	/**
	 * Passes no target relations, so in this example only the source relations are ever checked.
	 */
	static final class Changes extends ChangesModel<Entities, String, StringMigration, StringControl> {
		Changes(Entities source, Entities target, ImmutableSet<StringMigration> migrations,
				ImmutableSortedSet<StringControl> controls, ImmutableSet<ImmutableSet<String>> sourceRelations) {
			super(source, target, migrations, controls, sourceRelations, ImmutableSet.of());
		}
	}

	/**
	 * Runs the example.
	 *
	 * @param args Not used
	 */
	public static void main(String[] args) {
		Entities source = new Entities("Customer", "Order", "Item"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		Entities target = new Entities("Client", "Sale"); //$NON-NLS-1$ //$NON-NLS-2$
		// Kept in its own variable so that the single-migration prints below can query it after it
		// goes into the set.
		StringMigration clients = new StringMigration("Customer", "customers", "active", "code", "Name", "name"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
		// Customer gets two migrations, from customers and from partners, each mapping Name with
		// its own expression; Item gets none.
		ImmutableSet<StringMigration> migrations = ImmutableSet.of(clients,
				new StringMigration("Customer", "partners", "buyer", "inn", "Name", "title"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
				new StringMigration("Order", "orders", "posted", "number", "Sum", "total")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
		ControlStaticInfo totals = new ControlStaticInfo("Totals", false); //$NON-NLS-1$
		// The two Totals controls share one static info and differ only in unique code; without
		// those codes they would compare equal and the sorted set would keep just one.
		ImmutableSortedSet<StringControl> controls = ImmutableSortedSet.of(
				new StringControl(totals, "Totals.Sum", "orders"), //$NON-NLS-1$ //$NON-NLS-2$
				new StringControl(totals, "Totals.Count", "orders"), //$NON-NLS-1$ //$NON-NLS-2$
				new StringControl(new ControlStaticInfo("Keys", true), "customers")); //$NON-NLS-1$ //$NON-NLS-2$
		// Customer and Order both belong to source and appear in one relation only, so this model
		// passes validation.
		Changes model = new Changes(source, target, migrations, controls,
				ImmutableSet.of(ImmutableSet.of("Customer", "Order"))); //$NON-NLS-1$ //$NON-NLS-2$

		// ImmutableSet iterates in insertion order, so lines appear for Customer, Order, then
		// Item, whose list is empty.
		for (String entity : source.getEntities())
			System.out.println("Migrations of " + entity + ": " + model.getMigrationsForEntity(entity)); //$NON-NLS-1$ //$NON-NLS-2$
		// The migration prints as its entity in brackets, for example Migration[Customer].
		System.out.println("Row source of " + clients + ": " + clients.getRowSource()); //$NON-NLS-1$ //$NON-NLS-2$
		System.out.println("Filters: " + clients.getFilters()); //$NON-NLS-1$
		System.out.println("KEY expression: " + clients.getServiceExpression(ServiceKind.KEY)); //$NON-NLS-1$
		System.out.println("Name expression: " + clients.getAttributeExpression("Name")); //$NON-NLS-1$ //$NON-NLS-2$
		// Iterates in the sorted set's order, not in the order the controls were listed.
		for (StringControl control : model.getControls())
			System.out.println(control + " " + control.getControlUniqueCode() + " critical: " + control.isCritical()); //$NON-NLS-1$ //$NON-NLS-2$
		System.out.println("Source relations: " + model.getSourceEntityRelations()); //$NON-NLS-1$
		// Always empty here, since the Changes constructor passes an empty target set.
		System.out.println("Target relations: " + model.getTargetEntityRelations()); //$NON-NLS-1$

		// Order appears in both relations, so the constructor throws ModelException saying Order
		// must be present in only one relation, and no model is kept.
		try {
			new Changes(source, target, migrations, controls, ImmutableSet.of(ImmutableSet.of("Customer", "Order"), //$NON-NLS-1$ //$NON-NLS-2$
					ImmutableSet.of("Order", "Item"))); //$NON-NLS-1$ //$NON-NLS-2$
		} catch (ModelException e) {
			System.out.println(e.getMessage());
		}
	}
}
