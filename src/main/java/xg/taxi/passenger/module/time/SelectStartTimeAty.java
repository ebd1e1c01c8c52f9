/*
 * Lets the passenger pick a departure day and a ten-minute time slot on two wheels, then returns
 * the choice as epoch milliseconds in the Activity result. onCreate reads the extras. initDefaults
 * builds the day list and the slot strings and picks the starting indices. bindViews then fills
 * both wheels. When today is offered it gets a shorter slot list than later days. bindViews,
 * syncTimeWheel and buildResultTime each choose between todayTimes and allTimes by whether today
 * is offered and day index 0 is the one in play.
 */
package xg.taxi.passenger.module.time;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.qianxx.base.BaseAty;
import com.qianxx.base.utils.LogUtil;
import com.qztaxi.taxicommon.data.entity.MyDate;
import com.qztaxi.taxicommon.wheel.adapter.ArrayWheelAdapter;
import com.qztaxi.taxicommon.wheel.hh.OnWheelChangedListener;
import com.qztaxi.taxicommon.wheel.hh.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import xg.taxi.passenger.R;

public class SelectStartTimeAty extends BaseAty implements OnWheelChangedListener {

    private static final int VISIBLE_ITEMS = 3;
    private static final int DEFAULT_DAY = 1; // 默认第几天;  0:明天，1:今天
    private static final int LEAD_MINUTES = 20; // 提前多少分钟,即从哪个时间点开始选择时间

    private String[] dayLabels;
    /**
     * Slots left today, from the first ten-minute mark after now plus LEAD_MINUTES; stays null
     * when today isn't offered.
     */
    private String[] todayTimes;
    /**
     * All 144 slots of a day, 00:00 to 23:50, used for every offered day except today.
     */
    private String[] allTimes;

    /**
     * Dates behind the day wheel, in the same order as dayLabels; buildResultTime reads the chosen
     * entry.
     */
    private List<MyDate> days = new ArrayList<>();
    /**
     * 1 when today is the first day on the wheel, 0 when the list begins with tomorrow.
     */
    private int dayStart = DEFAULT_DAY;

    /**
     * Indices the wheels start on, set by initDefaults before bindViews runs.
     */
    private int firstDayIndex;
    private int firstTimeIndex;
    /**
     * Last indices reported by onChanged; each one indexes whichever list its wheel showed at that
     * moment.
     */
    private int selectedDayIndex;
    private int selectedTimeIndex;
    private boolean isImmediate;

    private SelectStartTimeHolder viewHolder;

    private boolean initialized = false; // 用来保证在Activity初始化之前，不去更新时间滚轮
    private int pendingIndex; // 即将被选中的时间值的索引
    private long startTimeMillis;

    /**
     * Opens the picker with request code 101; startTime 0 means no earlier choice, and confirm
     * sends both values back under the same keys.
     */
    public static void launch(Activity activity, long startTime, boolean isImmediate) {
        Intent intent = new Intent(activity, SelectStartTimeAty.class);
        intent.putExtra("PARAMS", startTime);
        intent.putExtra("CONFIG", isImmediate);
        activity.startActivityForResult(intent, 101);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View convertView = getLayoutInflater().inflate(R.layout.aty_selectstarttime, null);
        setContentView(convertView);

        startTimeMillis = getIntent().getLongExtra("PARAMS", 0);
        isImmediate = getIntent().getBooleanExtra("CONFIG", false);
        // initDefaults must run before bindViews, which reads dayLabels, both slot lists and the
        // first indices.
        initDefaults();
        bindViews(convertView);
    }

    /**
     * Builds the days and slot lists from the current time plus LEAD_MINUTES. Example: at 14:17
     * the lead gives 14:37, so dayStart is 1, the days are today, tomorrow and the day after, and
     * todayTimes starts at 14:40. At 23:50 the lead crosses midnight, so today is dropped and the
     * two days are tomorrow and the one after.
     */
    private void initDefaults() {
        Calendar calendar = Calendar.getInstance();
        int today = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.add(Calendar.MINUTE, LEAD_MINUTES);
        int startHour = calendar.get(Calendar.HOUR_OF_DAY);
        int startMinute = calendar.get(Calendar.MINUTE);

        if (calendar.get(Calendar.DAY_OF_MONTH) != today) {
            calendar.add(Calendar.DAY_OF_MONTH, -1); // back to today, so the first day added is tomorrow
            dayStart = 0;
            dayLabels = new String[2];
        } else if (startHour == 23 && startMinute >= 30) {
            dayStart = 0;
            dayLabels = new String[2];
        } else {
            dayStart = 1;
            dayLabels = new String[3];
            addDay(0, calendar);
            todayTimes = buildTodayTimes(startHour, startMinute);
        }
        // Each pass moves the calendar one day forward before recording it, so the new days follow
        // the day the calendar stands on.
        for (int i = dayStart; i < dayLabels.length; i++) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            addDay(i, calendar);
        }
        allTimes = buildAllTimes();

        // The date text written by addDay is replaced here by fixed relative names, matched to the
        // list by dayStart.
        if (dayStart == 1) {
            dayLabels[0] = "今天";
            dayLabels[1] = "明天";
            dayLabels[2] = "后天";
        } else {
            dayLabels[0] = "明天";
            dayLabels[1] = "后天";
        }

        // 初始化默认选中时间
        if (startTimeMillis == 0) {
            // With no earlier choice the wheels start on the earliest slot: today's first slot
            // when today has any, otherwise the first slot of the first listed day; in the else
            // branch count is 0, so the time index is 0.
            int count = todayTimes != null ? todayTimes.length : 0;
            if (1 <= count) {
                firstDayIndex = 0;
                firstTimeIndex = 0;
            } else {
                firstDayIndex = dayStart;
                firstTimeIndex = 1 - count - 1;
            }
        } else {
            calendar.setTimeInMillis(startTimeMillis);
            int year = calendar.get(Calendar.YEAR);
            // Calendar months are zero-based; MyDate holds them from 1, and buildResultTime
            // subtracts 1 again.
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            MyDate md = new MyDate(year, month, day);

            // The earlier day is looked up among the offered days; a day that is not offered falls
            // back to index 0 after logging.
            firstDayIndex = days.indexOf(md);
            if (firstDayIndex == -1) {
                LogUtil.e("--- 在daysList中没有找到对应的值 ---");
                firstDayIndex = 0;
            }
            // Slots are matched as HH:mm text, so a time not on a ten-minute mark, or one already
            // past today, gives index -1.
            String value = formatTime(hour, minute);
            if (dayStart == 1 && firstDayIndex == 0) {
                firstTimeIndex = indexOfTime(todayTimes, value);
            } else {
                firstTimeIndex = indexOfTime(allTimes, value);
            }
        }
        LogUtil.d("SelectStartTimeAty", "firstIndex1=" + firstDayIndex + " | firstIndex2=" + firstTimeIndex);
    }

    /**
     * Linear search returning the first position whose text equals time, or -1.
     */
    private int indexOfTime(String[] times, String time) {
        int timeIndex = -1;
        for (int i = 0; i < times.length; i++) {
            String t = times[i];
            if (t.equals(time)) {
                timeIndex = i;
                break;
            }
        }
        return timeIndex;
    }

    /**
     * Appends the calendar's date to days and writes a month-day label at index; callers keep days
     * and dayLabels in step.
     */
    private void addDay(int index, Calendar calendar) {
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        days.add(new MyDate(year, month, day));
        String date = month + "月" + day + "日 ";
        dayLabels[index] = date;
    }

    /**
     * Slots after the current time, rounded up to the next ten minutes. For 14:37: minuteTens=3, the
     * start is 14:40, and count=(24-14)*6-3-1=56 (14:40 to 23:50).
     */
    private String[] buildTodayTimes(int curHour, int curMinute) {
        int count;
        int startHour;
        int startMinute;
        // From :50 on, the next mark is the following hour, e.g. 14:55 starts at 15:00 with
        // (24-15)*6 = 54 slots.
        if (curMinute >= 50) {
            startHour = curHour + 1;
            startMinute = 0;
            count = (24 - startHour) * 6;
        } else {
            startHour = curHour;
            int minuteTens = curMinute / 10;
            startMinute = (minuteTens + 1) * 10;
            count = (24 - startHour) * 6 - minuteTens - 1;
        }

        String[] times = new String[count];
        int num = 0;
        // i is the hour and only advances when the minutes wrap, so the loop runs exactly count
        // times and ends after 23:50.
        for (int i = startHour; i < 24; num++) {
            String value = formatTime(i, startMinute);
            times[num] = value;

            startMinute += 10;
            if (startMinute >= 60) {
                i++;
                startMinute = 0;
            }
        }
        return times;
    }

    private String[] buildAllTimes() {
        int len = 6 * 24;
        String[] times = new String[len];
        int num = 0;
        for (int i = 0; i < len; i++, num++) {
            // Slot i stands for hour i/6 and minute 10*(i%6); e.g. i = 87 gives 14:30.
            String value = formatTime(i / 6, 10 * (i % 6));
            times[num] = value;
        }
        return times;
    }

    /**
     * Zero-pads both parts to HH:mm, e.g. (9, 5) gives 09:05; the slot lists and every lookup use
     * this format, so they must stay identical.
     */
    private String formatTime(int hour, int minute) {
        StringBuilder sb = new StringBuilder();
        if (hour < 10) {
            sb.append("0");
        }
        sb.append(hour).append(":");
        if (minute < 10) {
            sb.append("0");
        }
        sb.append(minute);
        return sb.toString();
    }

    private void bindViews(View convertView) {
        viewHolder = new SelectStartTimeHolder(convertView);
        viewHolder.setClickListener(this);

        // 日期滚轮
        viewHolder.wheelDays.setViewAdapter(new ArrayWheelAdapter<>(this, dayLabels));
        viewHolder.wheelDays.addChangingListener(this);
        viewHolder.wheelDays.setVisibleItems(5);
        viewHolder.wheelDays.setCurrentItem(firstDayIndex);

        // 时间滚轮
        String[] timeArray = firstDayIndex == 0 && dayStart == 1 ? todayTimes : allTimes;
        // Same rule as buildResultTime: today's short list only when today is offered and is the
        // first selected day.
        viewHolder.wheelTimes.setViewAdapter(new ArrayWheelAdapter<>(this, timeArray));
        viewHolder.wheelTimes.addChangingListener(this);
        viewHolder.wheelTimes.setVisibleItems(5);
        viewHolder.wheelTimes.setCurrentItem(firstTimeIndex);
        // Only from here on may a day change swap the time wheel's list.
        initialized = true;
    }

    /**
     * Records each wheel's new index; a day change may also swap the time list.
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == viewHolder.wheelDays) {
            selectedDayIndex = newValue;
            syncTimeWheel(oldValue, newValue);
        } else if (wheel == viewHolder.wheelTimes) {
            selectedTimeIndex = newValue;
        }
    }

    /**
     * Swaps the time wheel's list when the day moves onto or off today, keeping the chosen time
     * where possible. With dayStart 0 every day uses allTimes, so nothing changes; moving between
     * two later days keeps allTimes and the same index.
     */
    private void syncTimeWheel(int oldValue, int newValue) {
        if (dayStart == 0 || !initialized) {
            return;
        }
        int index;
        if (oldValue == 0) {
            if (newValue > 0) {
                String time = todayTimes[selectedTimeIndex]; // 根据原来选中的时间在时间段中的索引
                viewHolder.wheelTimes.setViewAdapter(new ArrayWheelAdapter<>(this, allTimes)); //重新设置滚轮数据
                int timeIndex = indexOfTime(allTimes, time); // 在新的滚轮适配器中搜索先前的选中时间
                viewHolder.wheelTimes.setCurrentItem(timeIndex);
            }
        } else {
            if (newValue == 0) {
                // Back to today: the previous time is looked up in the shorter list; if it has
                // already passed, the wheel goes to today's first slot and the old index is kept
                // in pendingIndex, which is otherwise -1.
                String time = allTimes[selectedTimeIndex];
                int timeIndex = indexOfTime(todayTimes, time);
                index = -1;
                if (timeIndex == -1) {
                    timeIndex = 0;
                    index = selectedTimeIndex;
                }
                // Moved to item 0, which exists in both lists, before the shorter list is
                // installed.
                viewHolder.wheelTimes.setCurrentItem(0);
                viewHolder.wheelTimes.setViewAdapter(new ArrayWheelAdapter<>(this, todayTimes));
                viewHolder.wheelTimes.setCurrentItem(timeIndex);
                pendingIndex = index;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Cancel and a tap on the background close without setResult, so the caller gets
        // RESULT_CANCELED.
        switch (v.getId()) {
            case R.id.tvCancel:
            case R.id.layBG: {
                close();
                break;
            }
            case R.id.tvConfirm: {
                confirm();
                break;
            }
        }
    }

    /**
     * Returns the chosen time under PARAMS and the unchanged immediate flag under CONFIG, matching
     * the keys launch used.
     */
    private void confirm() {
        Intent intent = new Intent();
        intent.putExtra("PARAMS", buildResultTime());
        intent.putExtra("CONFIG", isImmediate);
        setResult(RESULT_OK, intent);
        close();
    }

    /**
     * 返回结果的时间值
     */
    private long buildResultTime() {
        MyDate md = days.get(selectedDayIndex);
        // The list is chosen by the same test as in bindViews, so selectedTimeIndex is read
        // against the list the wheel showed.
        String time = dayStart == 1 && selectedDayIndex == 0 ? todayTimes[selectedTimeIndex] : allTimes[selectedTimeIndex];
        // 更新startTimeMillis
        String[] timeArr = time.split(":");
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, md.year);
        calendar.set(Calendar.MONTH, md.month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, md.day);
        calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(timeArr[0]));
        calendar.set(Calendar.MINUTE, Integer.valueOf(timeArr[1]));
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        startTimeMillis = calendar.getTimeInMillis();
        return startTimeMillis;
    }

    @Override
    public void onBackPressed() {
        // Back goes through close so it also skips the exit animation.
        close();
    }

    /**
     * overridePendingTransition(0, 0) after finish removes the exit animation, as launch did for
     * the entry.
     */
    private void close() {
        finish();
        overridePendingTransition(0, 0);
    }
}
