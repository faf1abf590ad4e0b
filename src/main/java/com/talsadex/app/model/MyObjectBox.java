package com.talsadex.app.model;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

/**
 * Builds the ObjectBox model for the single User entity. Each id call pairs a local id with a uid,
 * and the store matches its existing data by these.
 */
public class MyObjectBox {

    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        // Registers the User_ meta info so the store can map User objects to the entity in the
        // model.
        builder.entity(User_.__INSTANCE);
        return builder;
    }

    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // The last entity and property ids must equal the highest ones declared below, here entity
        // 1 and property 17, so a new property would take 18.
        modelBuilder.lastEntityId(1, 8990920024568252989L);
        modelBuilder.lastIndexId(0, 0L);
        modelBuilder.lastRelationId(0, 0L);

        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("User");
        entityBuilder.id(1, 8990920024568252989L).lastPropertyId(17, 6122118933012195567L);
        entityBuilder.flags(1);

        // Changing a name or uid here would stop the property matching data already stored.
        entityBuilder.property("id", 6).id(1, 5746139810663321463L).flags(129);
        entityBuilder.property("name", 9).id(2, 5235707786311558048L);
        entityBuilder.property("add1", 9).id(3, 3369116103466760388L);
        entityBuilder.property("add2", 9).id(4, 456097632211576605L);
        entityBuilder.property("add3", 9).id(5, 546063412286402303L);
        entityBuilder.property("city", 9).id(6, 7927451751259104642L);
        entityBuilder.property("mobile", 9).id(7, 3615700238746849902L);
        entityBuilder.property("residance", 9).id(8, 3560479823046057220L);
        entityBuilder.property("office", 9).id(9, 8742783875122260124L);
        entityBuilder.property("marudhar", 9).id(10, 2307306432781258265L);
        entityBuilder.property("avatar", 9).id(11, 3286076461989954354L);
        entityBuilder.property("thumb", 9).id(12, 6621042037781546950L);
        entityBuilder.property("gender", 9).id(13, 2845164167793786663L);
        entityBuilder.property("birth_date", 9).id(14, 5196826050273868937L);
        entityBuilder.property("marital_status", 9).id(15, 6764269759203605656L);
        entityBuilder.property("is_head_of_family", 5).id(16, 1582165828368106082L).flags(4);
        entityBuilder.property("selected", 1).id(17, 6122118933012195567L).flags(4);

        entityBuilder.entityDone();
        return modelBuilder.build();
    }
}
