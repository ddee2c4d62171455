package com._1c.dmf.model;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableSet;

/**
 * The base of an entity model: the set of entities that a model of changes
 * migrates from or to.
 *
 * @param <E> Type of entities
 * @param <A> Type of entity attributes
 */
public class BaseEntitiesModel<E, A> {
	private final ImmutableSet<E> entities;

	/**
	 * Creates entity model. All arguments must be non null.
	 *
	 * @param entities The entities of the model
	 */
	protected BaseEntitiesModel(ImmutableSet<E> entities) {
		Preconditions.checkNotNull(entities, "entities must not be null"); //$NON-NLS-1$

		this.entities = entities;
	}

	/**
	 * @return The entities of the model
	 */
	public ImmutableSet<E> getEntities() {
		return entities;
	}
}
