/*
 * Shows an AlertDialog with a date picker and a 24-hour time picker, and reports the chosen date
 * as "yyyy-MM-dd" text. show() inflates the layout, seeds the pickers from initialDate or the
 * current time, builds the dialog, and then computes the first title. Every picker change runs
 * onDateChanged, which reads both pickers, stores dateText and retitles the dialog. The positive
 * button hands the latest dateText to the callback, and the negative button does nothing.
 */
package com.seltarel.ecard.utils.uiutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.seltarel.ecard.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Date-time Picker Dialog
 */
public class DateTimePickerDialog implements DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener {

    private AlertDialog dialog;
    private Activity activity;
    private DatePicker datePicker;
    private TimePicker timePicker;
    private String initialDate;
    /**
     * Last formatted date. PositiveClickListener reads it together with callback when the user
     * confirms.
     */
    String dateText;
    DateTimeCallback callback;

    public DateTimePickerDialog(final Activity activity, final String initialDate, final DateTimeCallback callback) {
        this.activity = activity;
        this.initialDate = initialDate;
        this.callback = callback;
    }

    public interface DateTimeCallback {
        void onResult(final String result);
    }

    /**
     * Splits t at the first match of ch (with "index") or the last match (with anything else).
     * Example: for t "ab.cd.ef" and ch ".", "index"/"front" gives "ab", and any other flag with
     * "back" gives "ef". If there is no match, it returns "".
     */
    public static String substringAt(String t, String ch, String flg, String dir) {
        //t: 原始字符串  ch: 匹配字符  flg: index 用 indexOf，其他用 lastIndexOf  dir:front back
        int tmp;
        if (flg.equalsIgnoreCase("index")) {
            tmp = t.indexOf(ch);
        } else {
            tmp = t.lastIndexOf(ch);
        }
        if (dir.equalsIgnoreCase("front")) {
            if (tmp != -1)
                return t.substring(0, tmp);
        } else {
            if (tmp != -1)
                return t.substring(tmp + 1, t.length());
        }
        return "";
    }

    /**
     * Parse date from string
     */
    private Calendar parseDate(String date) {
        Calendar cal = Calendar.getInstance(); //默认是当前日期
        String year = substringAt(date, "日", "index", "front");
        String month = substringAt(date, "日", "index", "back");
        String day;

        // Reads fixed positions, so the string must follow the "yyyy-MM-dd" layout: year at 0-3,
        // month at 5-6, day at 8-9. A shorter string throws StringIndexOutOfBoundsException, and
        // non-digits throw NumberFormatException.
        year = date.substring(0, 4);
        month = date.substring(5, 7);
        day = date.substring(8, 10);
        //重新设置日期
        cal.set(Integer.valueOf(year.trim()).intValue(), Integer.valueOf(month.trim()).intValue() - 1, Integer.valueOf(day.trim()).intValue(), 0, 0);
        return cal;
    }


    @SuppressWarnings("deprecation")
    public AlertDialog show() {

        final LayoutInflater inflater = activity.getLayoutInflater();
        final LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.common_datetime, null);
        datePicker = (DatePicker) layout.findViewById(R.id.datepicker);
        timePicker = (TimePicker) layout.findViewById(R.id.timepicker);
        initPickers(datePicker, timePicker);

        // 24-hour mode is set after initPickers. The hour already set there is therefore shown as
        // 0-23.
        timePicker.setIs24HourView(true);
        timePicker.setOnTimeChangedListener(this);

        dialog = new AlertDialog.Builder(activity).setTitle(initialDate).setView(layout)
                .setPositiveButton("设置", new PositiveClickListener(this)).setNegativeButton("取消", new NoOpClickListener(this)).show();
        // The picker parameters are ignored, so the dummy arguments are harmless. This call must
        // come after the dialog is assigned, because onDateChanged sets its title.
        onDateChanged(null, 0, 0, 0);
        return dialog;
    }

    // Initialize date picker and time picker with current date
    public void initPickers(final DatePicker datePicker, final TimePicker timePicker) {

        Calendar calendar = Calendar.getInstance(); //默认是当前日期和时间


        // With no initial date, the pickers start at the current date and time. The generated
        // string serves only as the first dialog title, until onDateChanged replaces it.
        if (initialDate == null || "".equals(initialDate)) {
            initialDate = calendar.get(Calendar.YEAR) + "-" + calendar.get(Calendar.MONTH) + "-"
                    + calendar.get(Calendar.DATE);
        }else{

            // A given initial date is parsed by parseDate and must match that method's fixed
            // layout.
            calendar = parseDate(initialDate); //重新设置时间
        }
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), this);

        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
    }

    @Override
    public void onDateChanged(final DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
        // Builds the value from the pickers' current state rather than from the arguments, so it
        // works for date changes, time changes and the first call from show(). The time is read
        // but not included in the yyyy-MM-dd text.
        final Calendar calendar = Calendar.getInstance();
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), timePicker.getCurrentHour(),
                timePicker.getCurrentMinute());

        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        dateText = format.format(calendar.getTime());
        dialog.setTitle(dateText);
    }

    @Override
    public void onTimeChanged(final TimePicker view, final int hourOfDay, final int minute) {
        // A time change goes through the same recompute path, which keeps dateText and the title
        // in step.
        onDateChanged(null, 0, 0, 0);
    }
}
