/*
 * Describes the User entity to ObjectBox: its database and entity names, its entity ID, its
 * seventeen properties with their positions, property IDs and Java types, which property is the
 * ID, and the hooks for reading IDs and creating cursors. UserCursor reads its property IDs from
 * the static Property fields here. The EntityInfo getters hand the same static objects to the
 * library. Static fields initialize in textual order, which is why __INSTANCE is created before
 * the Property fields that reference it.
 */
package com.talsadex.app.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "User". Can be used for QueryBuilder and for referencing DB names.
 */
public final class User_ implements EntityInfo<User> {

    /**
     * The database name and the entity name are both "User"; getDbName and getEntityName return
     * these constants unchanged.
     */
    public static final String __DB_NAME = "User";

    public static final int __ENTITY_ID = 1;

    public static final String __ENTITY_NAME = "User";

    public static final Class<User> __ENTITY_CLASS = User.class;

    /**
     * Returned by getCursorFactory; it builds the UserCursor instances that perform every put for
     * this entity.
     */
    public static final io.objectbox.internal.CursorFactory<User> __CURSOR_FACTORY = new UserCursor.Factory();

    /**
     * One shared getter: getIdGetter returns it, and UserCursor copies it into its own ID_GETTER
     * constant.
     */
    @Internal
    static final UserIdGetter __ID_GETTER = new UserIdGetter();

    /**
     * __INSTANCE must stay above the Property fields. Each Property receives __INSTANCE as its
     * entity info, and it would still be null if it were declared after them.
     */
    @SuppressWarnings("unchecked")
    public final static User_ __INSTANCE = new User_();

     /**
      * The arguments are entity info, position, property ID, Java type and name. The extra arguments mark id as
      * the ID property with the database name "id".
      */
     public final static io.objectbox.Property id = new io.objectbox.Property(__INSTANCE, 0, 1, long.class, "id", true, "id");

     /**
      * The third argument is the property ID that UserCursor copies into its __ID_ constants.
      * Changing it changes what put writes.
      */
     public final static io.objectbox.Property name = new io.objectbox.Property(__INSTANCE, 1, 2, String.class, "name");

     /**
      * Each property's position is its property ID minus one. For example, add1 sits at position 2
      * with ID 3, and selected at position 16 with ID 17. The positions match the order of
      * __ALL_PROPERTIES.
      */
     public final static io.objectbox.Property add1 = new io.objectbox.Property(__INSTANCE, 2, 3, String.class, "add1");

     public final static io.objectbox.Property add2 = new io.objectbox.Property(__INSTANCE, 3, 4, String.class, "add2");

     public final static io.objectbox.Property add3 = new io.objectbox.Property(__INSTANCE, 4, 5, String.class, "add3");

     public final static io.objectbox.Property city = new io.objectbox.Property(__INSTANCE, 5, 6, String.class, "city");

     public final static io.objectbox.Property mobile = new io.objectbox.Property(__INSTANCE, 6, 7, String.class, "mobile");

     public final static io.objectbox.Property residance = new io.objectbox.Property(__INSTANCE, 7, 8, String.class, "residance");

     public final static io.objectbox.Property office = new io.objectbox.Property(__INSTANCE, 8, 9, String.class, "office");

     public final static io.objectbox.Property marudhar = new io.objectbox.Property(__INSTANCE, 9, 10, String.class, "marudhar");

     public final static io.objectbox.Property avatar = new io.objectbox.Property(__INSTANCE, 10, 11, String.class, "avatar");

     public final static io.objectbox.Property thumb = new io.objectbox.Property(__INSTANCE, 11, 12, String.class, "thumb");

     public final static io.objectbox.Property gender = new io.objectbox.Property(__INSTANCE, 12, 13, String.class, "gender");

     public final static io.objectbox.Property birth_date = new io.objectbox.Property(__INSTANCE, 13, 14, String.class, "birth_date");

     public final static io.objectbox.Property marital_status = new io.objectbox.Property(__INSTANCE, 14, 15, String.class, "marital_status");

     /**
      * is_head_of_family is the only int property and selected the only boolean. UserCursor.put
      * writes the int directly into a numeric slot and the boolean as 1 or 0.
      */
     public final static io.objectbox.Property is_head_of_family = new io.objectbox.Property(__INSTANCE, 15, 16, int.class, "is_head_of_family");

     public final static io.objectbox.Property selected = new io.objectbox.Property(__INSTANCE, 16, 17, boolean.class, "selected");

    /**
     * Ordered by position, from 0 for id through 16 for selected. getAllProperties returns this
     * same array rather than a copy, so every caller shares it.
     */
    @SuppressWarnings("unchecked")
    public final static io.objectbox.Property[] __ALL_PROPERTIES = new io.objectbox.Property[]{
    id,
    name,
    add1,
    add2,
    add3,
    city,
    mobile,
    residance,
    office,
    marudhar,
    avatar,
    thumb,
    gender,
    birth_date,
    marital_status,
    is_head_of_family,
    selected
    };
     /**
      * This is the same object as id, so getIdProperty() == User_.id holds by reference.
      */
     public final static io.objectbox.Property __ID_PROPERTY = id ;

    @Override
    public Class<User> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return  __ENTITY_ID;
    }

    @Override
    public Property[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property getIdProperty() {
        return  __ID_PROPERTY;
    }

    @Override
    public IdGetter<User> getIdGetter() {
        return  __ID_GETTER;
    }

    @Override
    public CursorFactory<User> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * Reads the ID by calling User.getId. Its single instance, __ID_GETTER, is shared by
     * getIdGetter and UserCursor.
     */
    @Internal
    final static class UserIdGetter implements IdGetter<User> {
         @Override
         public long getId(User object) {
            return object.getId();
        }
    }

}
