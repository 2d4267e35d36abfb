package app.util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Choices for a birthday picker: years from this year back to 1900, then the months and days
 * of the chosen year and month, none of them after today.
 */
public class CalendarTable {
    private static final int FIRST_YEAR = 1900;

    public static List<Integer> getYears() {
        List<Integer> years = new ArrayList<>();
        for (int year = Calendar.getInstance().get(Calendar.YEAR); year >= FIRST_YEAR; year--) {
            years.add(year);
        }
        return years;
    }

    /** Months 1 to 12. */
    public static List<Integer> getMonths(int year) {
        Calendar today = Calendar.getInstance();
        int last = year == today.get(Calendar.YEAR) ? today.get(Calendar.MONTH) + 1 : 12;
        List<Integer> months = new ArrayList<>();
        for (int month = 1; month <= last; month++) {
            months.add(month);
        }
        return months;
    }

    /** Days of a month given 1 to 12. */
    public static List<Integer> getDays(int year, int month) {
        Calendar today = Calendar.getInstance();
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        int last = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (year == today.get(Calendar.YEAR) && month == today.get(Calendar.MONTH) + 1) {
            last = today.get(Calendar.DAY_OF_MONTH);
        }
        List<Integer> days = new ArrayList<>();
        for (int day = 1; day <= last; day++) {
            days.add(day);
        }
        return days;
    }
}
