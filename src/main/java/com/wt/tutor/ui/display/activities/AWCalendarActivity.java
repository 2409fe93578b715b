/*
 * Shows a month calendar grid of sign-ins with the signed day count, missed day count and total
 * time. onLoadingView inflates the layout and finds the views. onLoadedView reads the passed-in
 * data and today's date through initDate, builds an AWCalendarAdapter for the current month
 * offset, fills the grid and text fields, and shows a toast if sign-in succeeded. The arrow
 * buttons change the static month offset and rebuild the adapter.
 */
package com.wt.tutor.ui.display.activities;

import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.wt.tutor.R;
import com.wt.tutor.mobile.core.WTitleLayoutController;
import com.wt.tutor.model.WSignDataList;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.prilarex.mobile.ui.AVActivity;
import org.prilarex.utils.base.VParamKey;

public class AWCalendarActivity extends AVActivity {
	public static final String TAG = "CalendarActivity";
	/**
	 * Keys that initDate reads through getTransmitData to obtain the sign-in list and the success
	 * flag.
	 */
	public static final VParamKey<WSignDataList> SIGN_DATE_LIST = new VParamKey<WSignDataList>(null);
	public static final VParamKey<Boolean> SIGN_SUCCESS = new VParamKey<Boolean>(false);
    private ImageButton mBtnRunLeft;
    private ImageButton mBtnRunRight;
    private AWCalendarAdapter mAWCalendarAdapter = null;
    private GridView mGridView = null;
    private TextView mTopText = null;
    private int mYear_c = 0;
    private int mMonth_c = 0;
    private int mDay_c = 0;
    /**
     * Static, so the offsets are shared by every instance and are not reset here; a reopened
     * screen starts at the last viewed month.
     */
    private static int mJumpMonth = 0;	//滑动跳转中的月份
    private static int mJumpYear = 0;	//滑动跳转中的年份
    private String mCurrentDate ="";
    private TextView mSignDay;
    private TextView mMissSignDay;
    private int mMissDay = 0;
	
    private TextView mSignTime;
    private WSignDataList mSignDataList;
    private boolean mIsSignSuccess;
    
    @Override
    protected void onLoadingView() {
    	super.onLoadingView();
    	
        setContentView(R.layout.calendar);
        
        WTitleLayoutController.initTitle(this, getString(R.string.txt_sign), true);
		
		mBtnRunLeft = (ImageButton) findViewById(R.id.btn_run_left);
		mBtnRunRight = (ImageButton) findViewById(R.id.btn_run_right);
		mTopText = (TextView) findViewById(R.id.tv_month);
		mSignDay = (TextView) findViewById(R.id.sign_day);
		mMissSignDay = (TextView) findViewById(R.id.miss_sign_day);
		mSignTime = (TextView) findViewById(R.id.sign_time);
    }
   
    @SuppressWarnings("static-access")
	@Override
    protected void onLoadedView() {
    	super.onLoadedView();
    	
    	initDate();
    	
        // Needs initDate first; the adapter gets the month offset, today's year, month and day,
        // and the sign-in list.
        mAWCalendarAdapter = new AWCalendarAdapter(this, getResources(), mJumpMonth, mJumpYear, mYear_c, mMonth_c, mDay_c,mSignDataList);
        addGridView();
        mGridView.setAdapter(mAWCalendarAdapter);
        addTextToTopTextView(mTopText);
        
        mMissSignDay.setText("" + mMissDay);
        // Needs a non-null sign-in list; its count is the number of signed days.
        mSignDay.setText("" + mSignDataList.getCount());
        // Each sign-in counts as 15 minutes, so 5 sign-ins show 75 followed by the minutes unit.
        mSignTime.setText((mSignDataList.getCount()*15)+"分钟");
        
        if(mIsSignSuccess) {
        	showToast(getResources().getString(R.string.sign_success));
        }
		
		initOnClickListener();
    }

	/**
     * 在顶部显示当前显示的年月
     */
    public void addTextToTopTextView(TextView view) {    		
        // Text is the adapter's shown year, the year character, its shown month, the month
        // character, then a tab.
        StringBuffer textDate = new StringBuffer();
        textDate.append(mAWCalendarAdapter.getShowYear()).append("年").append(
                mAWCalendarAdapter.getShowMonth()).append("月").append("\t");
        view.setText(textDate);
        view.setTextColor(getResources().getColor(R.color.calendar_color));
        view.setTypeface(Typeface.DEFAULT_BOLD);
    }
	
	private void initDate() {
		mSignDataList = getTransmitData(SIGN_DATE_LIST);
		mIsSignSuccess = getTransmitData(SIGN_SUCCESS);
		
    	Date date = new Date();
        // Pattern yyyy-M-d has no zero padding; splitting on "-" gives year, month and day, so a
        // formatted "...-3-7" yields month 3 and day 7.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
        //设置获取当前时间
        mCurrentDate = sdf.format(date);
        mYear_c = Integer.parseInt(mCurrentDate.split("-")[0]);
        mMonth_c = Integer.parseInt(mCurrentDate.split("-")[1]);
        mDay_c = Integer.parseInt(mCurrentDate.split("-")[2]);
        
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, hence the +1.
        int month = 1+calendar.get(Calendar.MONTH);
        
        Log.d(TAG," day = "+day);
        // Missed days are the day of month minus the signed count: on the 12th with 5 sign-ins,
        // 7 are missed. January 31 always gives 0.
        if((month!=1)&&(month!=2)){//非1月、2月
        	mMissDay = day-mSignDataList.getCount();
        }else{
        	if((month==1)&&(day==31)){
        		mMissDay = 0;
        	}else{
        		mMissDay = day - mSignDataList.getCount();
        	}
        }
        
        Log.d(TAG,"mMissDay = "+mMissDay+" signDay = "+ mSignDataList.getCount());
	}

    private void initOnClickListener() {
        mBtnRunLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The grid is looked up again before each rebuild. Only the month offset changes;
                // mJumpYear is passed unchanged.
                addGridView();
                mJumpMonth--;
                mAWCalendarAdapter = new AWCalendarAdapter(AWCalendarActivity.this, getResources(), mJumpMonth, mJumpYear, mYear_c, mMonth_c, mDay_c,mSignDataList);
                mGridView.setAdapter(mAWCalendarAdapter);
                addTextToTopTextView(mTopText);
            }
        });
        
        mBtnRunRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addGridView();
                mJumpMonth++;
                mAWCalendarAdapter = new AWCalendarAdapter(AWCalendarActivity.this, getResources(), mJumpMonth, mJumpYear, mYear_c, mMonth_c, mDay_c,mSignDataList);
                mGridView.setAdapter(mAWCalendarAdapter);
                addTextToTopTextView(mTopText);
            }
        });
    }

    /**
     * 获取GridView
     */
    private void addGridView() {
        // Only looks up the existing grid view; nothing is added to the layout.
        mGridView = (GridView)findViewById(R.id.gridview);          
    }
}
