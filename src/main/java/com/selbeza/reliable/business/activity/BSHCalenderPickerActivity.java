/*
 * BSHCalenderPickerActivity first reads the incoming dates, then repairs them so that check-out
 * lies after check-in. Each CalendarView tap goes through pick, which moves the pickingIn flag
 * between its two states and redraws the summary through showStay. showStay and the confirm button
 * both use nights, so the summary line and the returned "days" always agree.
 */
package com.selbeza.reliable.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CalendarView;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Hotel stay picker: the first day tapped is the check-in day, the next later day the check-out
 * day. It starts from the "inday"/"outday" extras and hands back inday, outday and the number of
 * nights (days) with result code 0, the code BSHotelDetailsActivity reads.
 */
public class BSHCalenderPickerActivity extends BaseActivity {

	/**
	 * One formatter both parses the incoming extras and formats the results, so the dates go back
	 * out in the same yyyy-MM-dd form they came in.
	 */
	private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
	/**
	 * Invariant: outday is always after inday. onCreate sets this up and pick keeps it.
	 */
	private Date inday, outday;
	/**
	 * When pickingIn is true, the next tap sets check-in; when false, the next later tap sets
	 * check-out.
	 */
	private boolean pickingIn = true;
	private TextView tv_stay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tv_title_center_text.setText("选择日期");
		ll_title_left.setVisibility(View.VISIBLE);
		Calendar today = Calendar.getInstance();
		// A missing or unreadable extra falls back to the current moment, clock time included,
		// whereas a parsed date is midnight.
		inday = parse(getIntent().getStringExtra("inday"), today.getTime());
		today.add(Calendar.DAY_OF_MONTH, 1);
		outday = parse(getIntent().getStringExtra("outday"), today.getTime());
		// If both extras give the same day, or check-out comes first, check-out becomes check-in
		// plus 24 hours.
		if (!outday.after(inday)) {
			outday = new Date(inday.getTime() + 24L * 3600 * 1000);
		}
		tv_stay = (TextView) findViewById(R.id.tv_stay);
		CalendarView calendar = (CalendarView) findViewById(R.id.calendar);
		// One second is subtracted from now so that today itself stays selectable.
		calendar.setMinDate(System.currentTimeMillis() - 1000);
		calendar.setDate(inday.getTime());
		calendar.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
			@Override
			public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
				Calendar c = Calendar.getInstance();
				c.clear();
				// clear() zeroes the time fields, so a picked day is that day at midnight;
				// CalendarView's 0-based month matches Calendar's.
				c.set(year, month, dayOfMonth);
				pick(c.getTime());
			}
		});
		findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				data.putExtra("inday", format.format(inday));
				data.putExtra("outday", format.format(outday));
				data.putExtra("days", String.valueOf(nights()));
				// 0 is also the value of Activity.RESULT_CANCELED, so the caller must recognize
				// the result by this code together with the data.
				setResult(0, data);
				finish();
			}
		});
		showStay();
	}

	/** A tap sets check-in; the next tap after it sets check-out, an earlier one restarts. */
	private void pick(Date day) {
		// A tap on the same day as check-in, or an earlier one, restarts the stay there with a
		// one-night default.
		if (pickingIn || !day.after(inday)) {
			inday = day;
			outday = new Date(day.getTime() + 24L * 3600 * 1000);
			pickingIn = false;
		} else {
			outday = day;
			pickingIn = true;
		}
		showStay();
	}

	private long nights() {
		// Rounding keeps the count whole when a span is not an exact multiple of 24 hours. For
		// example, 23 hours gives 0.958, which rounds to 1 night.
		return Math.round((outday.getTime() - inday.getTime()) / (24.0 * 3600 * 1000));
	}

	private void showStay() {
		tv_stay.setText("入住 " + format.format(inday) + "  离店 " + format.format(outday) + "  共" + nights() + "晚");
	}

	private Date parse(String day, Date fallback) {
		try {
			// A null extra gives the fallback without parsing, and a ParseException gives it as
			// well.
			return day == null ? fallback : format.parse(day);
		} catch (ParseException e) {
			return fallback;
		}
	}

	@Override
	public int getLayout() {
		return R.layout.activity_bsh_calender;
	}
}
