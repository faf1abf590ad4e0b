/*
 * Writes User objects into an ObjectBox store. put reads each field through the entity's getters
 * and passes them to the native cursor in several batched collect calls, keyed by the property IDs
 * defined in User_, and then stores the returned ID on the entity. User_.__CURSOR_FACTORY creates
 * instances through the nested Factory, which passes along the transaction and the raw cursor
 * handle.
 */
package com.talsadex.app.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class UserCursor extends Cursor<User> {
    /**
     * Reads the ID through User_'s shared getter, which calls entity.getId. getId below delegates
     * to it.
     */
    private static final User_.UserIdGetter ID_GETTER = User_.__ID_GETTER;

    /**
     * Property IDs are copied from User_ when the class loads. put uses them as the keys that tell
     * the native cursor which field each value belongs to; for example, __ID_name is 2.
     */
    private static final int __ID_name = User_.name.id;
    private static final int __ID_add1 = User_.add1.id;
    private static final int __ID_add2 = User_.add2.id;
    private static final int __ID_add3 = User_.add3.id;
    private static final int __ID_city = User_.city.id;
    private static final int __ID_mobile = User_.mobile.id;
    private static final int __ID_residance = User_.residance.id;
    private static final int __ID_office = User_.office.id;
    private static final int __ID_marudhar = User_.marudhar.id;
    private static final int __ID_avatar = User_.avatar.id;
    private static final int __ID_thumb = User_.thumb.id;
    private static final int __ID_gender = User_.gender.id;
    private static final int __ID_birth_date = User_.birth_date.id;
    private static final int __ID_marital_status = User_.marital_status.id;
    private static final int __ID_is_head_of_family = User_.is_head_of_family.id;
    private static final int __ID_selected = User_.selected.id;

    /**
     * Binds the native cursor handle to this transaction, with User_.__INSTANCE as the entity
     * description. Factory.createCursor builds instances through this constructor.
     */
    public UserCursor(Transaction tx, long rawCursor, BoxStore boxStore) {
        super(tx, rawCursor, User_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(User entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of this object within its box.
     */
    @Override
    public final long put(User entity) {
        String name = entity.getName();
        // A null string passes property ID 0 in place of its real ID, which ObjectBox reads as no
        // value, so that field is not written. A non-null name goes in under ID 2.
        int __id1 = name != null ? __ID_name : 0;
        String add1 = entity.getAdd1();
        int __id7 = add1 != null ? __ID_add1 : 0;
        String add2 = entity.getAdd2();
        int __id8 = add2 != null ? __ID_add2 : 0;
        String add3 = entity.getAdd3();
        int __id9 = add3 != null ? __ID_add3 : 0;

        // Strings go in batches of four pairs per collect400000 call. PUT_FLAG_FIRST marks the
        // first call of one put, and the ID argument stays 0 until the final call carries the real
        // one.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id1, name,
                __id7, add1,
                __id8, add2,
                __id9, add3);

        String city = entity.getCity();
        int __id10 = city != null ? __ID_city : 0;
        String mobile = entity.getMobile();
        int __id11 = mobile != null ? __ID_mobile : 0;
        String residance = entity.getResidance();
        int __id12 = residance != null ? __ID_residance : 0;
        String office = entity.getOffice();
        int __id13 = office != null ? __ID_office : 0;

        // Middle batches pass flag 0, which continues the same put that the first call opened.
        collect400000(cursor, 0, 0,
                __id10, city,
                __id11, mobile,
                __id12, residance,
                __id13, office);

        String marudhar = entity.getMarudhar();
        int __id14 = marudhar != null ? __ID_marudhar : 0;
        String avatar = entity.getAvatar();
        int __id15 = avatar != null ? __ID_avatar : 0;
        String thumb = entity.getThumb();
        int __id16 = thumb != null ? __ID_thumb : 0;
        String gender = entity.getGender();
        int __id17 = gender != null ? __ID_gender : 0;

        collect400000(cursor, 0, 0,
                __id14, marudhar,
                __id15, avatar,
                __id16, thumb,
                __id17, gender);

        String birth_date = entity.getBirth_date();
        int __id18 = birth_date != null ? __ID_birth_date : 0;
        String marital_status = entity.getMarital_status();
        int __id19 = marital_status != null ? __ID_marital_status : 0;

        // The last call finishes the put with PUT_FLAG_COMPLETE and carries the entity's own ID;
        // in ObjectBox an ID of 0 asks the store to assign a new one. Unused string and numeric
        // slots get ID 0, so they write nothing. selected is stored as 1 or 0, and the call
        // returns the ID the object ends up with.
        long __assignedId = collect313311(cursor, entity.getId(), PUT_FLAG_COMPLETE,
                __id18, birth_date,
                __id19, marital_status,
                0, null,
                0, null,
                __ID_is_head_of_family, entity.getIs_head_of_family(),
                __ID_selected, entity.isSelected() ? 1 : 0,
                0, 0,
                0, 0,
                0, 0,
                0, 0,
                0, 0,
                0, 0);


        // Writing the returned ID back onto the entity means a later put of the same object
        // updates its stored record instead of adding another.
        entity.setId(__assignedId);

        return __assignedId;
    }

    /**
     * Stateless factory held in User_.__CURSOR_FACTORY. Each createCursor call wraps one raw
     * cursor handle in a new UserCursor.
     */
    @Internal
    static final class Factory implements CursorFactory<User> {
        @Override
        public Cursor<User> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new UserCursor(tx, cursor, boxStore);
        }
    }
}
