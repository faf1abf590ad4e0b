package com.talsadex.app.room;

import androidx.room.TypeConverter;

import java.util.Date;

/**
 * Stores a Date as epoch milliseconds in a NOT NULL column. A null Date is stored as 0, so it
 * reads back as the epoch.
 */
public class DateTypeConverter {

    @TypeConverter
    public static long fromDate(Date date) {
        return date == null ? 0 : date.getTime();
    }

    @TypeConverter
    public static Date toDate(long value) {
        return new Date(value);
    }
}
