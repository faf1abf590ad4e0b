/*
 * Declares the Room operations on the Person table: upsert one or many, delete one, watch all rows
 * and fetch one by id. DateTypeConverter maps borrow dates to and from a long column.
 */
package com.talsadex.app.room;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.TypeConverters;

import java.util.List;

@Dao
@TypeConverters({DateTypeConverter.class})
public interface PersonDAO {

    // REPLACE means a row with the same key is overwritten instead of failing.
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void setPerson(Person person);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void setPersons(List<Person> persons);

    @Delete
    public void deleteBorrow(Person person);

    @Query("Select * from Person")
    public LiveData<List<Person>> getAllPerson();

    // Returns null when no row has this id.
    @Query("select * from Person where id = :id")
    public Person getItemById(int id);

}
