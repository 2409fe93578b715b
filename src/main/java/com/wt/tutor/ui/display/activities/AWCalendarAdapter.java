/*
 * Grid adapter for one month of the sign-in calendar. The constructor works out the shown month
 * from a base date plus offsets, the weekday of its first day and which of its days appear in the
 * sign-in list. getView then maps grid positions to day numbers after the leading blank cells.
 */
package com.wt.tutor.ui.display.activities;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wt.tutor.R;
import com.wt.tutor.model.WSignData;
import com.wt.tutor.model.WSignDataList;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

/**
 * 签到日历的一个月：从当月向前/后跳jumpMonth个月，前面空出星期的偏移，签到的日子标出
 */
public class AWCalendarAdapter extends BaseAdapter {

	private Context mContext;
	private Resources mResources;
	private int mShowYear, mShowMonth;
	private int mFirstDayOffset, mDaysOfMonth;
	private int mToday = -1;
	private Set<Integer> mSignDays = new HashSet<Integer>();

	public AWCalendarAdapter(Context context, Resources resources, int jumpMonth, int jumpYear, int year, int month,
			int day, WSignDataList signDataList) {
		mContext = context;
		mResources = resources;
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		// Calendar is lenient by default, so overflow rolls over. Month 12 with jumpMonth 1 gives
		// index 12, which is read back as month 1 of the next year.
		calendar.set(year + jumpYear, month - 1 + jumpMonth, 1);
		mShowYear = calendar.get(Calendar.YEAR);
		mShowMonth = calendar.get(Calendar.MONTH) + 1;
		// The offset counts from Sunday, so a month starting on Wednesday (DAY_OF_WEEK 4) gets 3
		// leading blank cells.
		mFirstDayOffset = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		mDaysOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		// Today is marked only when the shown month is the base month itself.
		if (mShowYear == year && mShowMonth == month) {
			mToday = day;
		}
		// Dates are matched as text, so they must start with a four-digit year, a two-digit month
		// and a two-digit day. A matching date whose characters 8 to 9 read "07" adds day 7.
		String prefix = String.format("%04d-%02d-", mShowYear, mShowMonth);
		for (int i = 0; signDataList != null && i < signDataList.getCount(); i++) {
			WSignData data = signDataList.get(i);
			if (data.getDate() != null && data.getDate().startsWith(prefix)) {
				mSignDays.add(Integer.parseInt(data.getDate().substring(8, 10)));
			}
		}
	}

	public int getShowYear() {
		return mShowYear;
	}

	public int getShowMonth() {
		return mShowMonth;
	}

	@Override
	public int getCount() {
		// For example, 3 blank cells plus 31 days gives 34 cells.
		return mFirstDayOffset + mDaysOfMonth;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.calendar_item, parent, false);
		}
		TextView txtDay = (TextView) convertView.findViewById(R.id.tv_day);
		// With an offset of 3, positions 0 to 2 are blank and position 3 is day 1.
		int day = position - mFirstDayOffset + 1;
		if (day < 1) {
			txtDay.setText("");
			txtDay.setBackgroundColor(Color.TRANSPARENT);
			return convertView;
		}
		txtDay.setText(String.valueOf(day));
		// Both colours are set in each branch because convertView may be a recycled cell from
		// another day.
		if (mSignDays.contains(day)) {
			txtDay.setBackgroundColor(mResources.getColor(R.color.calendar_color));
			txtDay.setTextColor(mResources.getColor(R.color.white));
		} else {
			txtDay.setBackgroundColor(Color.TRANSPARENT);
			txtDay.setTextColor(day == mToday ? mResources.getColor(R.color.calendar_color) : 0xFF333333);
		}
		return convertView;
	}
}
