// Stand-in for the data-capture SDK's native duration in days, months and years.
package com.belritra.datacapture.id.internal.module.data;

public class NativeDuration {
    private final int days;
    private final int months;
    private final int years;

    public NativeDuration(int days, int months, int years) {
        this.days = days;
        this.months = months;
        this.years = years;
    }

    public int getDays() { return days; }
    public int getMonths() { return months; }
    public int getYears() { return years; }
}
