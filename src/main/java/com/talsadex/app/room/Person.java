package com.talsadex.app.room;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Date;

/**
 * One row of the Person table. borrowDate is stored as epoch milliseconds through
 * DateTypeConverter.
 */
@Entity
public class Person {

    /**
     * 0 until saved: the insert turns 0 into NULL, so SQLite assigns the next key.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String name;
    private Date borrowDate;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Date getBorrowDate() {
        return borrowDate;
    }

    public void setBorrowDate(Date borrowDate) {
        this.borrowDate = borrowDate;
    }
}
