/*
 * Builds a wheel picker of day, hour and minute, with any combination chosen by the bit flags in
 * the type, over a start-to-end range whose hours and minutes move in configurable steps.
 * Builder.build checks the range, copies the settings and creates the wheels with initPicker;
 * reset then clamps the selected time into the range and fills each wheel's adapter. Day wheel
 * positions count days from the start date, while hour and minute wheels hold values divided by
 * their step, so hour 6 with step 2 is item 3. Turning the day or hour wheel rebuilds the later
 * wheels' bounds through onSelected, and onConfirm rebuilds a Date from all wheels for the
 * listener.
 */
package com.cylavik.im.main.ui.widget;

import android.content.Context;

import androidx.annotation.Nullable;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.jaaksi.pickerview.adapter.NumericWheelAdapter;
import org.jaaksi.pickerview.picker.BasePicker;
import org.jaaksi.pickerview.util.DateUtil;
import org.jaaksi.pickerview.widget.BasePickerView;
import org.jaaksi.pickerview.widget.PickerView;

public class CustomTimePicker extends BasePicker implements BasePickerView.OnSelectedListener, BasePickerView.Formatter {
    public static final DateFormat DEFAULT_DATE_FORMAT = new SimpleDateFormat("yyyy年MM月dd日");
    public static final DateFormat DEFAULT_TIME_FORMAT = new SimpleDateFormat("HH:mm");
    public static final DateFormat DEFAULT_HOUR_FORMAT = new SimpleDateFormat("HH点");
    public static final DateFormat DEFAULT_MINUTE_FORMAT = new SimpleDateFormat("mm分");
    /**
     * Flags combine by OR; TYPE_ALL is 1|2|4, and hasType requires every bit of its argument to be
     * set.
     */
    public static final int TYPE_ALL = 7;
    public static final int TYPE_DATE = 1;
    public static final int TYPE_HOUR = 1 << 1;
    public static final int TYPE_MINUTE = 1 << 2;
    private int mType;
    private PickerView<Integer> mDatePicker;
    private PickerView<Integer> mHourPicker;
    private PickerView<Integer> mMinutePicker;
    private PickerView<Integer> mTimePicker;
    private OnTimeSelectListener mOnTimeSelectListener;
    private Formatter mFormatter;

    private Calendar mEndDate;
    private Calendar mStartDate;
    /**
     * The time the wheels start from. handleData replaces a missing or out-of-range value with the
     * start date, or with the current time when no range exists.
     */
    private Calendar mSelectedDate;
    private int mDayOffset; // start-end的天间隔
    private int mTimeMinuteOffset;//相隔的分钟数
    private int mTimeHourOffset;//相隔的小时数
    /**
     * When the start or end falls between steps, these flags choose the rounding direction used by
     * getValidHours and getValidMinutes.
     */
    private boolean mContainsStarDate;
    private boolean mContainsEndDate;

    private CustomTimePicker(Context context, int type, OnTimeSelectListener listener) {
        super(context);
        this.mType = type;
        this.mOnTimeSelectListener = listener;
    }

    /**
     * Converts an hour to a position on the hour wheel: the hour divided by the step, minus the
     * wheel's first item. Example: with step 2 and a wheel starting at item 3 (hour 6), hour 10
     * gives 5 - 3 = position 2.
     */
    private int findPositionByValidHours(int value) {
        int offset = ((Integer) mHourPicker.getAdapter().getItem(0));
        return getValidTimesHourValue(value) - offset;
    }

    /**
     * Minute counterpart of findPositionByValidHours. With step 15 and first item 1, minute 45
     * maps to 3 - 1 = position 2.
     */
    private int findPositionByValidMinutes(int value) {
        int offset = ((Integer) mMinutePicker.getAdapter().getItem(0));
        return getValidMinutesValue(value) - offset;
    }

    /**
     * Day wheel position n is the start date plus n days, keeping the start's time of day. It is
     * used for labels and as the day that bounds the later wheels.
     */
    private Date getPositionDate(int position) {
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(mStartDate.getTimeInMillis());
        date.add(Calendar.DAY_OF_YEAR, position);
        return date.getTime();
    }

    /**
     * Builds a Date on the current day whose hour is the item value times the step, only so the
     * formatter can print a label; the other fields keep the current time.
     */
    private Date getPositionHour(int position) {
        int hour = (Integer) mHourPicker.getAdapter().getItem(position);
        Calendar date = Calendar.getInstance();
        date.set(Calendar.HOUR_OF_DAY, hour * mTimeHourOffset);
        return date.getTime();
    }

    private Date getPositionMinutes(int position) {
        int minute = (Integer) mMinutePicker.getAdapter().getItem(position);
        Calendar date = Calendar.getInstance();
        date.set(Calendar.MINUTE, minute * mTimeMinuteOffset);
        return date.getTime();
    }

    private int getPositionValidHours(int position) {
        int hour = (Integer) mHourPicker.getAdapter().getItem(position);
        return hour * mTimeHourOffset;
    }

    private int getPositionValidMinutes(int position) {
        int minute = (Integer) mMinutePicker.getAdapter().getItem(position);
        return minute * mTimeMinuteOffset;
    }

    /**
     * Reads the day wheel, so callers need TYPE_DATE in the type.
     */
    private Date getSelectedDate() {
        return getPositionDate(mDatePicker.getSelectedPosition());
    }

    /**
     * Assembles the confirmed time: the day comes from the day wheel, or from the selected date
     * when there is no day wheel, and then the hour and minute wheels' item values times their
     * steps are applied. Fields that no wheel sets, such as seconds, keep the base's values; with
     * neither a day wheel nor a selected date, the base is the current time.
     */
    private Date getSelectedDates() {
        Calendar selectedDate = Calendar.getInstance();
        if (hasType(TYPE_DATE)) {
            selectedDate.setTimeInMillis(mStartDate.getTimeInMillis());
            selectedDate.add(Calendar.DAY_OF_YEAR, mDatePicker.getSelectedPosition());
        } else if (mSelectedDate != null) {
            selectedDate.setTimeInMillis(mSelectedDate.getTimeInMillis());
        }

        if (hasType(TYPE_HOUR)) {
            int hour = mHourPicker.getSelectedItem();
            selectedDate.set(Calendar.HOUR_OF_DAY, hour * mTimeHourOffset);
        }
        if (hasType(TYPE_MINUTE)) {
            int minute = mMinutePicker.getSelectedItem();
            selectedDate.set(Calendar.MINUTE, minute * mTimeMinuteOffset);
        }
        return selectedDate.getTime();
    }

    /**
     * A null calendar yields hour 0.
     */
    private int getValidHours(@Nullable Calendar date, boolean isStart) {
        if (date == null) return 0;
        int hours = date.get(Calendar.HOUR_OF_DAY);
        return getValidHours(hours, isStart);
    }

    // Snaps the hour to the step; rounds up for an excluded start or an included end
    private int getValidHours(int hours, boolean isStart) {
        // Example with step 2 and hour 5: the offset of 1 brings it down to 4, and an excluded
        // start or an included end then adds the step, giving 6. Hours already on a step pass
        // unchanged; hour 23 with step 2 can become 24.
        int offset = hours % mTimeHourOffset;
        if (offset != 0) {
            if (isStart) {
                hours -= offset;
                if (!mContainsStarDate) {
                    hours += mTimeHourOffset;
                }
            } else {
                hours -= offset;
                if (mContainsEndDate) {
                    hours += mTimeHourOffset;
                }
            }
        }
        return hours;
    }

    private int getValidMinutes(@Nullable Calendar date, boolean isStart) {
        if (date == null) return 0;
        int minute = date.get(Calendar.MINUTE);
        return getValidMinutes(minute, isStart);
    }

    // Snaps the minute to the step; rounds up for an excluded start or an included end
    private int getValidMinutes(int minutes, boolean isStart) {
        // Example with step 15 and minute 37: the offset of 7 gives 30, or 45 for an excluded
        // start or an included end. Minute 55 rounded up this way gives 60.
        int offset = minutes % mTimeMinuteOffset;
        if (offset != 0) {
            if (isStart) {
                minutes -= offset;
                if (!mContainsStarDate) {
                    minutes += mTimeMinuteOffset;
                }
            } else {
                minutes -= offset;
                if (mContainsEndDate) {
                    minutes += mTimeMinuteOffset;
                }
            }
        }

        return minutes;
    }

    /**
     * Integer division turns a step-aligned minute into its wheel item; 45 with step 15 is item 3.
     */
    private int getValidMinutesValue(int minutes) {
        return minutes / mTimeMinuteOffset;
    }

    private int getValidTimesHourValue(int hours) {
        return hours / mTimeHourOffset;
    }

    /**
     * Must run before any adapter is filled, since it fixes the selected date, the minute step and
     * the day count. Only mStartDate is checked, which is enough because setRangDate always sets
     * both ends together.
     */
    private void handleData() {
        if (mStartDate != null) {
            if (mSelectedDate == null ||
                    mSelectedDate.getTimeInMillis() < mStartDate.getTimeInMillis() ||
                    mSelectedDate.getTimeInMillis() > mEndDate.getTimeInMillis()) {
                updateSelectedDate(mStartDate.getTimeInMillis());
            }
        } else if (mSelectedDate == null) {
            updateSelectedDate(System.currentTimeMillis());
        }
        // A minute step below 1 becomes 1, so every minute is offered.
        if (mTimeMinuteOffset < 1) {
            mTimeMinuteOffset = 1;
        }
        if (hasType(TYPE_DATE)) {
            // The day count between start and end becomes the day wheel's last position.
            mDayOffset = offsetStart(mEndDate);
        }
    }

    /**
     * Only the day wheel, and the hour wheel when a day wheel exists, report selections, so
     * onSelected always has a day wheel to read; the minute wheel never triggers a rebuild.
     */
    private void initPicker() {
        if (hasType(TYPE_DATE)) {
            mDatePicker = createPickerView(TYPE_DATE, 2.0f);
            mDatePicker.setFormatter(this);
            mDatePicker.setOnSelectedListener(this);
        }
        if (hasType(TYPE_HOUR)) {
            mHourPicker = createPickerView(TYPE_HOUR, 1.0f);
            mHourPicker.setFormatter(this);
            if (hasType(TYPE_DATE)) {
                mHourPicker.setOnSelectedListener(this);
            }
        }
        if (hasType(TYPE_MINUTE)) {
            mMinutePicker = createPickerView(TYPE_MINUTE, 1.0f);
            mMinutePicker.setFormatter(this);
        }
    }

    /**
     * Whole days between two calendars as DateUtil computes them; 0 means the same day for the
     * bound checks below.
     */
    private int offset(Calendar from, Calendar end) {
        return DateUtil.getDayOffset(from.getTimeInMillis(), end.getTimeInMillis());
    }

    private int offsetStart(Calendar calendar) {
        return DateUtil.getDayOffset(calendar.getTimeInMillis(), mStartDate.getTimeInMillis());
    }

    /**
     * The order matters: the hour adapter is rebuilt before the minute adapter because the minute
     * bounds read the hour wheel's selection. The day adapter is created only on the first call;
     * later calls just move its selection.
     */
    private void reset() {
        handleData();
        if (hasType(TYPE_DATE)) {
            if (mDatePicker.getAdapter() == null) {
                mDatePicker.setAdapter(new NumericWheelAdapter(0, mDayOffset));
            }
            mDatePicker.setSelectedPosition(offsetStart(mSelectedDate), false);
        }
        if (hasType(TYPE_HOUR)) {
            resetHourAdapter(true);
        }
        if (hasType(TYPE_MINUTE)) {
            resetMinuteAdapter(true);
        }
    }

    /**
     * Rebuilds the hour wheel for one day. With fromSelected, the day is mSelectedDate and the
     * target is its hour rounded as a start; otherwise the day comes from the day wheel and the
     * current hour item is kept. The range runs from 0 to 24 minus the step, narrowed to the
     * rounded start hour on the start day and the rounded end hour on the end day. Example: with
     * step 2 and an excluded start at 5:xx, the start day's items begin at 3 (hour 6).
     */
    private void resetHourAdapter(boolean fromSelected) {
        Calendar currentDate = Calendar.getInstance();
        int targetHour;
        if (fromSelected) {
            currentDate.setTimeInMillis(mSelectedDate.getTimeInMillis());
            targetHour = getValidHours(mSelectedDate, true);
        } else {
            currentDate.setTimeInMillis(getSelectedDate().getTime());
            int position = mHourPicker.getSelectedItem();
            targetHour = position * mTimeHourOffset;
        }
        int minHour = 0;
        int maxHour = 24 - mTimeHourOffset;
        if (mStartDate != null && offset(currentDate, mStartDate) == 0) {
            minHour = getValidHours(mStartDate, true);
        }
        if (mEndDate != null && offset(currentDate, mEndDate) == 0) {
            maxHour = getValidHours(mEndDate, false);
        } else {
            maxHour = getValidHours(maxHour, false);
        }

        mHourPicker.setAdapter(new NumericWheelAdapter(getValidTimesHourValue(minHour), getValidTimesHourValue(maxHour)));
        mHourPicker.setSelectedPosition(findPositionByValidHours(targetHour), false);
    }

    /**
     * Same scheme as resetHourAdapter for minutes. A start or end limit applies only when the day
     * matches and the hour in use equals that bound's raw hour; every other hour offers 0 to 60
     * minus the step.
     */
    private void resetMinuteAdapter(boolean fromSelected) {
        Calendar currentDate = Calendar.getInstance();
        int targetMinute;
        if (fromSelected) {
            currentDate.setTimeInMillis(mSelectedDate.getTimeInMillis());
            targetMinute = getValidMinutes(mSelectedDate, true);
        } else {
            currentDate.setTimeInMillis(getSelectedDate().getTime());
            int position = mMinutePicker.getSelectedItem();
            targetMinute = position * mTimeMinuteOffset;
        }
        int minMinute = 0;
        int maxMinute = 60 - mTimeMinuteOffset;
        // The hour the minutes belong to: the hour wheel's value, or the day's own hour without one.
        int currentHour = hasType(TYPE_HOUR) ? mHourPicker.getSelectedItem() * mTimeHourOffset
                : currentDate.get(Calendar.HOUR_OF_DAY);
        if (mStartDate != null && offset(currentDate, mStartDate) == 0
                && currentHour == mStartDate.get(Calendar.HOUR_OF_DAY)) {
            minMinute = getValidMinutes(mStartDate, true);
        }
        if (mEndDate != null && offset(currentDate, mEndDate) == 0
                && currentHour == mEndDate.get(Calendar.HOUR_OF_DAY)) {
            maxMinute = getValidMinutes(mEndDate, false);
        } else {
            maxMinute = getValidMinutes(maxMinute, false);
        }
        mMinutePicker.setAdapter(new NumericWheelAdapter(getValidMinutesValue(minMinute), getValidMinutesValue(maxMinute)));
        mMinutePicker.setSelectedPosition(findPositionByValidMinutes(targetMinute), false);
    }

    /**
     * Both ends are set together, so a non-null start implies a non-null end, which handleData
     * relies on.
     */
    private void setRangDate(long startMillis, long endMillis) {
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTimeInMillis(startMillis);
        mStartDate = startCalendar;

        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTimeInMillis(endMillis);
        mEndDate = endCalendar;
    }

    /**
     * Reuses the existing Calendar instance rather than replacing it.
     */
    private void updateSelectedDate(long millis) {
        if (mSelectedDate == null) {
            mSelectedDate = Calendar.getInstance();
        }
        mSelectedDate.setTimeInMillis(millis);
    }

    @Override
    public CharSequence format(BasePickerView pickerView, int position, CharSequence text) {
        if (mFormatter == null) return text;
        int type = (int) pickerView.getTag();
        if (type == TYPE_DATE) {
            return mFormatter.formatItem(this,
                    TYPE_DATE, getPositionDate(position), position);
        } else if (type == TYPE_HOUR) {
            return mFormatter.formatItem(this,
                    TYPE_HOUR, getPositionHour(position), position);
        } else if (type == TYPE_MINUTE) {
            return mFormatter.formatItem(this,
                    TYPE_MINUTE, getPositionMinutes(position), position);
        }
        return text;
    }

    public int getType() {
        return mType;
    }

    /**
     * With mType 3, hasType(TYPE_HOUR) is true and hasType(TYPE_ALL) is false.
     */
    public boolean hasType(int type) {
        return (mType & type) == type;
    }

    @Override
    protected void onConfirm() {
        if (mOnTimeSelectListener != null) {
            Date date = getSelectedDates();
            if (date != null) {
                mOnTimeSelectListener.onTimeSelect(this, date);
            }
        }
    }

    @Override
    public void onSelected(BasePickerView pickerView, int position) {
        if (pickerView == mDatePicker && hasType(TYPE_HOUR)) {
            resetHourAdapter(false);
        }
        if (hasType(TYPE_MINUTE)) {
            resetMinuteAdapter(false);
        }
    }

    public void setFormatter(Formatter formatter) {
        this.mFormatter = formatter;
    }

    /**
     * Moves the wheels to the given time; a value outside the range is replaced by the start date
     * in handleData.
     */
    public void setSelectedDate(long millis) {
        updateSelectedDate(millis);
        reset();
    }

    public static class Builder {
        private Formatter formatter;
        /**
         * -1 marks a value as unset; build requires both range ends when the type includes the day
         * wheel.
         */
        private long startMillis = -1;
        private long endMillis = -1;
        private long selectedMillis = -1;
        private int minuteOffset = 1;
        private int hourOffset = 1;
        private boolean containsStartDate = false;
        private boolean containsEndDate = false;
        private Context context;
        private int type;
        private OnTimeSelectListener listener;
        private Interceptor interceptor;


        public Builder(Context context, int type, OnTimeSelectListener listener) {
            this.context = context;
            this.type = type;
            this.listener = listener;
        }

        /**
         * The settings are copied before initPicker and reset run, because those read the steps,
         * the flags and the range.
         */
        public CustomTimePicker build() {
            if ((type & TYPE_DATE) == TYPE_DATE) {
                if (startMillis < 0 || endMillis < 0) {
                    throw new RuntimeException("must set start and end date when contains date type.");
                }
            }
            CustomTimePicker timePicker = new CustomTimePicker(context, type, listener);
            timePicker.setInterceptor(interceptor);
            if (startMillis > -1 && endMillis > -1) {
                timePicker.setRangDate(startMillis, endMillis);
            }
            timePicker.mTimeMinuteOffset = minuteOffset;
            timePicker.mTimeHourOffset = hourOffset;
            timePicker.mContainsStarDate = containsStartDate;
            timePicker.mContainsEndDate = containsEndDate;
            if (formatter == null) {
                formatter = new DefaultFormatter();
            }
            timePicker.setFormatter(formatter);
            timePicker.initPicker();
            if (selectedMillis < 0) {
                timePicker.reset();
            } else {
                timePicker.setSelectedDate(selectedMillis);
            }
            return timePicker;
        }

        public Builder setContainsEndDate(boolean containsEndDate) {
            this.containsEndDate = containsEndDate;
            return this;
        }

        public Builder setContainsStartDate(boolean containsStartDate) {
            this.containsStartDate = containsStartDate;
            return this;
        }

        public Builder setHourOffset(int offset) {
            this.hourOffset = offset;
            return this;
        }

        public Builder setInterceptor(Interceptor interceptor) {
            this.interceptor = interceptor;
            return this;
        }

        public Builder setMinuteOffset(int offset) {
            this.minuteOffset = offset;
            return this;
        }

        public Builder setFormatter(Formatter formatter) {
            this.formatter = formatter;
            return this;
        }

        public Builder setRange(long startMillis, long endMillis) {
            this.startMillis = startMillis;
            this.endMillis = endMillis;
            return this;
        }
    }

    /**
     * Labels come from the shared static formats; unknown types get an empty string.
     */
    public static class DefaultFormatter implements Formatter {

        @Override
        public CharSequence formatItem(CustomTimePicker timePicker, int type, Date date, int position) {
            if (type == TYPE_DATE) {
                return DEFAULT_DATE_FORMAT.format(date);
            } else if (type == TYPE_HOUR) {
                return DEFAULT_HOUR_FORMAT.format(date);
            } else if (type == TYPE_MINUTE) {
                return DEFAULT_MINUTE_FORMAT.format(date);
            }
            return "";
        }

    }


    public interface Formatter {
        /**
         * Receives the wheel's type constant, the Date built for that position and the position
         * itself.
         */
        CharSequence formatItem(CustomTimePicker timePicker, int type, Date date, int position);
    }

    public interface OnTimeSelectListener {
        /**
         * Called from onConfirm with the assembled time.
         */
        void onTimeSelect(CustomTimePicker picker, Date date);
    }
}
