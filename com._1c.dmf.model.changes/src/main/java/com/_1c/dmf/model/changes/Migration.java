package com._1c.dmf.model.changes;

import com._1c.dmf.model.ServiceKind;
import com.e1c.annotations.Nullable;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.Collection;

/**
 * The description of data transfer from one data representation to another.
 * Defines the rules of migration of the old entity to one or more of the new
 * entities. Perhaps, such separation would be appropriate if the same entity
 * was split or associated with a similar entity, and in many other cases. The
 * migration is always "one source entity/one set of rows source - to one target
 * entity". The migration rules include expressions for calculating values for
 * the attributes of the new entity.
 * <p>
 * The type of model entity is specified by generic parameter E. It can be any
 * type or enum.
 * <p>
 * The type of attribute of the entity model is specified by generic parameter
 * A. Attributes are the smallest fragments of a data that represents some
 * object. Entities and attributes have to implement equals() and hash code
 * methods.
 * <p>
 * The type of row source assigned is specified by generic parameter RS which
 * can be any type including enums.
 * <p>
 * The type of build in filter applied to row source is specified by generic
 * parameter BEXPR.
 * <p>
 * The type of expression which allow to build value of an attribute or internal
 * field of migration is specified by generic parameter EXPR.
 *
 * @param <E> Type of entities
 * @param <A> Type of entity attributes
 * @param <RS> The row source representation type
 * @param <BEXPR> The built in filters expression representation type
 * @param <EXPR> The expressions representation type
 */
public class Migration<E, A, RS, BEXPR, EXPR> {
	private final E entity;
	private final RS rowSource;
	private final ImmutableList<BEXPR> filters;
	private final ImmutableMap<ServiceKind, EXPR> serviceExpressions;
	private final ImmutableMap<A, EXPR> attributeExpressions;

	/**
	 * Creates migration. All arguments must be non null.
	 * 
	 * @param entity The entity that Migration applies to
	 * @param rowSource The source rows that Migration uses
	 * @param filters A clause for row source
	 * @param serviceExpressions Expressions used by migration itself and not
	 *          corresponding to entity attributes
	 * @param attributeExpressions Expressions used to calculate entity attributes
	 */
	protected Migration(E entity,
			RS rowSource,
			ImmutableList<BEXPR> filters,
			ImmutableMap<ServiceKind, EXPR> serviceExpressions,
			ImmutableMap<A, EXPR> attributeExpressions) {
		// Every field is non-null, so the getters and toString never dereference null.
		Preconditions.checkNotNull(entity, "entity must not be null"); //$NON-NLS-1$
		Preconditions.checkNotNull(rowSource, "rowSource must not be null"); //$NON-NLS-1$
		Preconditions.checkNotNull(filters, "filters must not be null"); //$NON-NLS-1$
		Preconditions.checkNotNull(serviceExpressions, "serviceExpressions must not be null"); //$NON-NLS-1$
		Preconditions.checkNotNull(attributeExpressions, "attributeExpressions must not be null"); //$NON-NLS-1$

		this.entity = entity;
		this.rowSource = rowSource;
		this.filters = filters;
		this.serviceExpressions = serviceExpressions;
		this.attributeExpressions = attributeExpressions;
	}

	/**
	 * @return The entity that Migration applies to
	 */
	public E getEntity() {
		// ChangesModel groups migrations by this value, so its equals and hashCode decide the
		// grouping.
		return entity;
	}

	/**
	 * Gets the source rows that Migration uses
	 *
	 * @return The source rows that Migration uses
	 */
	public RS getRowSource() {
		return rowSource;
	}

	/**
	 * Gets the filters applied to the source rows
	 *
	 * @return The source rows filter expressions
	 */
	public ImmutableList<BEXPR> getFilters() {
		return filters;
	}

	/**
	 * @return The collection of expressions used by migration itself and not
	 *         corresponding to entity attributes
	 */
	public Collection<EXPR> getServiceExpressions() {
		// This is a view of the immutable map values without their kinds, in the map's insertion
		// order.
		return serviceExpressions.values();
	}

	/**
	 * Gets the expression for the service field specified by service kind.
	 *
	 * @param serviceKind specified service kind
	 * @return Expression for specified service kind
	 */
	@Nullable
	public EXPR getServiceExpression(ServiceKind serviceKind) {
		// A null kind is rejected. A kind with no expression yields null.
		Preconditions.checkNotNull(serviceKind, "serviceKind must not be null"); //$NON-NLS-1$

		return serviceExpressions.get(serviceKind);
	}

	/**
	 * Get the expression for the specified entity attribute
	 *
	 * @param attribute Attribute specified to get expression for
	 * @return Expression for the specified entity attribute
	 */
	public EXPR getAttributeExpression(A attribute) {
		// Unlike getServiceExpression, there is no null check on the argument; an attribute
		// without an expression yields null.
		return attributeExpressions.get(attribute);
	}

	@Override
	public String toString() {
		// Only the entity is printed, so several migrations of the same entity look identical
		// here.
		return "Migration[" + entity.toString() + "]"; //$NON-NLS-1$ //$NON-NLS-2$
	}

}
