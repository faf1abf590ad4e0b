/*
 * Builds the ObjectBox store setup for one entity, User: builder() hands the serialized model from
 * getModel() to a new BoxStoreBuilder and registers User_.__INSTANCE as its entity info. The model
 * lists seventeen properties, each with a small id and a long uid. The last-entity and
 * last-property markers repeat the exact pairs of the highest entity and property, so the stored
 * schema can be checked against this one.
 */
package com.talsadex.app.model;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;
import io.objectbox.model.EntityFlags;
import io.objectbox.model.PropertyFlags;
import io.objectbox.model.PropertyType;

public class MyObjectBox {

    /**
     * Returns the builder without opening a store; the caller adds any further options and calls
     * build() itself.
     */
    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        builder.entity(User_.__INSTANCE);
        return builder;
    }

    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // No indexes or relations exist, so their last-id markers stay at zero.
        modelBuilder.lastEntityId(1, 8990920024568252989L);
        modelBuilder.lastIndexId(0, 0L);
        modelBuilder.lastRelationId(0, 0L);

        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("User");
        // The lastPropertyId pair must equal the pair given to property 17, selected, which is the
        // highest property here.
        entityBuilder.id(1, 8990920024568252989L).lastPropertyId(17, 6122118933012195567L);
        entityBuilder.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);

        // The id property is flagged ID_SELF_ASSIGNABLE as well as ID, so an object may carry its
        // own id into a put instead of only taking one assigned by the store.
        entityBuilder.property("id", PropertyType.Long).id(1, 5746139810663321463L).flags(PropertyFlags.ID | PropertyFlags.ID_SELF_ASSIGNABLE);
        entityBuilder.property("name", PropertyType.String).id(2, 5235707786311558048L);
        entityBuilder.property("add1", PropertyType.String).id(3, 3369116103466760388L);
        entityBuilder.property("add2", PropertyType.String).id(4, 456097632211576605L);
        entityBuilder.property("add3", PropertyType.String).id(5, 546063412286402303L);
        entityBuilder.property("city", PropertyType.String).id(6, 7927451751259104642L);
        entityBuilder.property("mobile", PropertyType.String).id(7, 3615700238746849902L);
        entityBuilder.property("residance", PropertyType.String).id(8, 3560479823046057220L);
        entityBuilder.property("office", PropertyType.String).id(9, 8742783875122260124L);
        entityBuilder.property("marudhar", PropertyType.String).id(10, 2307306432781258265L);
        entityBuilder.property("avatar", PropertyType.String).id(11, 3286076461989954354L);
        entityBuilder.property("thumb", PropertyType.String).id(12, 6621042037781546950L);
        entityBuilder.property("gender", PropertyType.String).id(13, 2845164167793786663L);
        entityBuilder.property("birth_date", PropertyType.String).id(14, 5196826050273868937L);
        entityBuilder.property("marital_status", PropertyType.String).id(15, 6764269759203605656L);
        // Only the two primitive columns, this Int and the Bool below, carry NOT_NULL; every
        // String column may hold null.
        entityBuilder.property("is_head_of_family", PropertyType.Int).id(16, 1582165828368106082L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("selected", PropertyType.Bool).id(17, 6122118933012195567L).flags(PropertyFlags.NOT_NULL);

        // entityDone() closes the entity before build() serializes the whole model into the byte
        // array.
        entityBuilder.entityDone();
        return modelBuilder.build();
    }
}
