/*
 * Value type for one calendar day whose equality and hash depend on year, month and day together,
 * so it can serve as a map or set key.
 */
package com.qztaxi.taxicommon.data.entity;

public class MyDate {

    public int year;
    // 1-12
    public int month;
    public int day;

    public MyDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MyDate)) {
            return false;
        }
        MyDate d = (MyDate) o;
        return year == d.year && month == d.month && day == d.day;
    }

    @Override
    public int hashCode() {
        // Month below 13 and day below 32 keep valid days from colliding. For example, year 1,
        // month 2, day 3 gives (13 + 2) * 32 + 3 = 483.
        return (year * 13 + month) * 32 + day;
    }
}
