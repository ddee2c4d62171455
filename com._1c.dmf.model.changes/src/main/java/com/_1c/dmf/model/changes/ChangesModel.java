package com._1c.dmf.model.changes;

import com._1c.dmf.model.BaseEntitiesModel;
import com._1c.dmf.model.ModelException;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.ImmutableSortedSet;
import com.google.common.collect.Maps;

import java.util.Set;
import java.util.SortedSet;

import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

/**
 *"Change model" - The complete model of changes, aggregating the source
 * models, the target model and all migrations between both models. Contains
 * references to models and rules for migration of different entities. Can also
 * store calculation "controls" attached to the migrations.
 * <p>
 * The type of model entity is specified by generic parameter E. It can be any
 * type or enum.
 * <p>
 * The type of attribute of the entity model is specified by generic parameter
 * A. Attributes are the smallest fragments of a data that represents some
 * object. Entities and attributes have to implement equals() and hash code
 * methods.
 * <p>
 * The type of row source assigned to migrations is specified by generic
 * parameter RS which can be any type including enums.
 * <p>
 * The type of build in filter applied to row source of migration is specified
 * by generic parameter BEXPR.
 * <p>
 * The type of expression which allow to build value of an attribute or internal
 * field of migration is specified by generic parameter EXPR.
 *
 * @param <EM> Entity model representation type
 * @param <E> Type of entities
 * @param <M> Migration representation type
 * @param <C> Control representation type
 */
public class ChangesModel<EM extends BaseEntitiesModel<E, ?>, E, M extends Migration<E, ?, ?, ?, ?>, C extends Control<?>> {
    private final EM source;
    private final ImmutableSet<ImmutableSet<E>> sourceEntityRelations;
    private final EM target;
    private final ImmutableSet<ImmutableSet<E>> targetEntityRelations;
    private final ImmutableSet<M> migrations;
    private final ImmutableSortedSet<C> controls;
    /**
     * Built once from migrations; keys are only entities that have at least one migration.
     */
    private final ImmutableMap<E, ImmutableSet<M>> migrationMap;

    /**
     * Creates model of changes. All arguments must be non null.
     *
     * Throws {@link ModelException} in case when the same entity met more than
     * once in {@code sourceEntityRelations} or {@code targetEntityRelations} or
     * some entity is missing in the related model.
     *
     * @param source The source model
     * @param target The target model
     * @param migrations An immutable set of migrations
     * @param controls Immutable sorted set of controls
     * @param sourceEntityRelations Immutable set of source entity relations
     * @param targetEntityRelations Immutable set of target entity relations
     */
    protected ChangesModel(EM source, EM target, ImmutableSet<M> migrations, ImmutableSortedSet<C> controls,
            ImmutableSet<ImmutableSet<E>> sourceEntityRelations, ImmutableSet<ImmutableSet<E>> targetEntityRelations) {
        Preconditions.checkNotNull(source, "source must not be null"); //$NON-NLS-1$
        Preconditions.checkNotNull(target, "target must not be null"); //$NON-NLS-1$
        Preconditions.checkNotNull(migrations, "migrations must not be null"); //$NON-NLS-1$
        Preconditions.checkNotNull(controls, "controls must not be null"); //$NON-NLS-1$
        Preconditions.checkNotNull(sourceEntityRelations, "sourceEntityRelations must not be null"); //$NON-NLS-1$
        Preconditions.checkNotNull(targetEntityRelations, "targetEntityRelations must not be null"); //$NON-NLS-1$

        this.source = source;
        this.target = target;
        this.migrations = migrations;
        // Groups migrations by getEntity, e.g. m1(A), m2(B), m3(A) gives {A: {m1, m3}, B: {m2}};
        // within a group, iteration follows the order of migrations.
        this.migrationMap = ImmutableMap.copyOf(
                Maps.transformValues(
                    StreamSupport.stream(this.migrations).collect(Collectors.groupingBy(M::getEntity)),
                    values -> ImmutableSet.copyOf(values)));
        this.controls = controls;

        // Checked after the fields are set, so a ModelException here still aborts construction and
        // no instance escapes.
        this.sourceEntityRelations = checkRelations(source, sourceEntityRelations);
        this.targetEntityRelations = checkRelations(target, targetEntityRelations);
    }

    /**
     * Each entity of every relation must belong to the model and appear in exactly one relation;
     * the input is returned unchanged, and an empty set passes. Each entity scans all relations,
     * so the cost grows with relations times entities. For example, {{a, b}, {b, c}} fails on b.
     */
    private static <EM extends BaseEntitiesModel<E, ?>, E> ImmutableSet<ImmutableSet<E>> checkRelations(EM model,
            ImmutableSet<ImmutableSet<E>> relations) {
        for (ImmutableSet<E> relation : relations)
            for (E entity : relation) {
                // Membership is tested first, so a foreign entity is reported as not belonging
                // even if it is also repeated.
                if (!model.getEntities().contains(entity))
                    throw new ModelException(IMessagesList.Messages.entity_does_not_belong_to_this_model(entity));

                // The count includes the relation being iterated, so more than one means some
                // other relation also holds this entity.
                if (StreamSupport.stream(relations).filter(group -> group.contains(entity)).count() > 1)
                    throw new ModelException(IMessagesList.Messages.entity_must_be_present_in_only_one_relation(entity));
            }
        return relations;
    }

    /**
     * @return The source model
     */
    public EM getSource() {
        return source;
    }

    /**
     * @return The target model
     */
    public EM getTarget() {
        return target;
    }

    /**
     * @return The set of all migrations of this model changes
     */
    public ImmutableSet<M> getMigrations() {
        return migrations;
    }

    /**
     * Finds all migrations for specified entity
     *
     * @param entity The requested entity
     * @return The set of all migrations for specified entity
     */
    public Set<M> getMigrationsForEntity(E entity) {
        // An entity without migrations gets an empty immutable set, never null.
        return java8.util.Maps.getOrDefault(migrationMap, entity, ImmutableSet.of());
    }

    /**
     * @return The set of all controls of this model changes
     */
    public SortedSet<C> getControls() {
        // Iteration follows the comparator of the set passed to the constructor.
        return controls;
    }

    /**
     * @return The set of set of source entities where each set corresponds to
     *         one common entity
     */
    public ImmutableSet<ImmutableSet<E>> getSourceEntityRelations() {
        return sourceEntityRelations;
    }

    /**
     * @return The set of set of target entities where each set corresponds to
     *         one common entity
     */
    public ImmutableSet<ImmutableSet<E>> getTargetEntityRelations() {
        return targetEntityRelations;
    }
}
