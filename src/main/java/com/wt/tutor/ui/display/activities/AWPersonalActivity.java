/*
 * Base profile screen for a student. onLoadingView binds every view, and onLoadedView attaches
 * click listeners and fills name, info bar, answer time, VIP icon and avatar from getStudent(). It
 * then picks the sign-in state from a default-preferences flag or a per-phone stored date, and
 * finally registers "1008" (updated student) and "1006" (answer time) notification listeners.
 * Clicks are forwarded to the abstract hooks. signSuccess stores today's date, swaps the buttons,
 * plays a hiding animation and shows the time plus 15 minutes.
 */
package com.wt.tutor.ui.display.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.wt.tutor.R;
import com.wt.tutor.configs.WNetworkConfig;
import com.wt.tutor.mobile.core.WGlobal;
import com.wt.tutor.mobile.CircularImage;
import com.wt.tutor.model.WStudent;
import com.wt.tutor.ui.actualize.activities.WModifyUserInfoActivity;
import com.wt.tutor.ui.actualize.dialogs.WBaseDialog;
import com.wt.tutor.ui.actualize.dialogs.WModifyPasswordDialog;
import com.wt.tutor.ui.display.dialogs.AWModifyPasswordDialog;
import com.wt.tutor.utillites.WShowDialogUtils;

import java.util.Calendar;

import org.prilarex.mobile.ui.AVVirtualActivity;
import org.prilarex.utils.base.VParams;
import org.prilarex.utils.notification.IVNotificationListener;

public abstract class AWPersonalActivity extends AVVirtualActivity {
	/**
	 * Compared with getStatus() in loadInfo. Any other value hides the VIP icon.
	 */
	public static final int VIP = 2;	// VIP状态值
	public static final String TAG = "AWPersonalActivity";

	private ImageButton mBtnEditor;
	private TextView mTxtName;  // 用户名
	private ImageView mImgVip;  // vip图标
	private TextView mTxtTime;  // 解答时间
	private Button mBtnInfo;  // 信息条
	private CircularImage mImgHead;
	protected Button mBtnSign;  // 签到按钮
	private RelativeLayout mLayRecord;  // 解答记录
	private RelativeLayout mLayBuy;  // 购买课程
	private RelativeLayout mLayOne;  // 一对一
	private RelativeLayout mLayOrder;  // 购课订单
	private RelativeLayout mLayPassword;  // 修改密码
	private RelativeLayout mLayExit;  // 退出登录
	protected Button mBtnHaveSign; //已签到按钮
	private ImageView mImgSign;//签到动画效果
	private ImageView mImgAdd; //+15
	
	/**
	 * Both bitmaps are decoded lazily from the same drawable and reused by loadInfo and the "1008"
	 * listener. They serve as the placeholder while the avatar downloads and as the image shown if
	 * it fails.
	 */
	private Bitmap LOAD_BITMAP; // 加载出现时的图片
	private Bitmap NO_LOAD_BITMAP; // 加载失败时的图片
	
	@Override
	protected void onLoadingView() {
		setContentView(R.layout.personal);
		mBtnEditor = (ImageButton)findViewById(R.id.btn_editor);
		mImgHead = (CircularImage)findViewById(R.id.img_head);
		mTxtName = (TextView)findViewById(R.id.txt_user_name);
		mImgVip = (ImageView)findViewById(R.id.img_vip);
		mTxtTime = (TextView)findViewById(R.id.txt_time);
		mBtnInfo = (Button)findViewById(R.id.btn_info);
		
		mLayRecord = (RelativeLayout)findViewById(R.id.lay_record);
		mLayBuy = (RelativeLayout)findViewById(R.id.lay_buy);
		mLayOne = (RelativeLayout)findViewById(R.id.lay_one);
		mLayOrder = (RelativeLayout)findViewById(R.id.lay_order);
		mLayPassword = (RelativeLayout)findViewById(R.id.lay_password);
		mLayExit = (RelativeLayout)findViewById(R.id.lay_exit);
		
		mBtnSign = (Button)findViewById(R.id.btn_sign);
		mBtnHaveSign = (Button)findViewById(R.id.btn_have_sign);
		
		mImgSign = (ImageView) findViewById(R.id.img_sign_an);
		
		mImgAdd = (ImageView)findViewById(R.id.img_add_time);
	}

	@Override
	protected void onLoadedView() {
		onClickListener();
		loadInfo();
		
		
		// The isEnd flag lives in the default shared preferences, defaults to false, and takes
		// precedence over the per-day date check.
		boolean isEnd = PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean(getContext().getString(R.string.isEnd), false);
		if (isEnd) {
			signEnd();
		} else {
			// 每次加载时,判断是否已经签到
			
			if (checkLastSignDate()) {
				// Today's date is already stored, so the sign button and sign image are hidden and
				// the signed button is shown.
				changeSignStatus();
				Log.d(TAG, "已签到，隐藏图片");
			} else {
				
				// 开启签到动画
				bindSignAnimation();
				
			}
		}
		
		bindNotifyListener();
	}
	
	/**
	 * Differs from signEnd only in keeping the signed button's layout text and background.
	 */
	public void changeSignStatus() {
		mImgAdd.setVisibility(View.INVISIBLE);
		
		mBtnSign.setVisibility(View.INVISIBLE);
		mBtnHaveSign.setVisibility(View.VISIBLE);
		
		mImgSign.setVisibility(View.INVISIBLE);
	}
	
	public void signEnd() {
		mImgAdd.setVisibility(View.INVISIBLE);
		
		mBtnSign.setVisibility(View.INVISIBLE);
		mBtnHaveSign.setVisibility(View.VISIBLE);
		mBtnHaveSign.setText(getResources().getString(R.string.btn_personal_sign));
		mBtnHaveSign.setBackgroundResource(R.drawable.icon_sign_end);
		mImgSign.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Hides the +15 image that signSuccess shows. The sign image is also hidden whenever the
		// sign button is already hidden, that is after signing in or once sign-in has ended.
		mImgAdd.setVisibility(View.INVISIBLE);
		if (mBtnSign.getVisibility() == View.INVISIBLE)
			mImgSign.setVisibility(View.INVISIBLE);
	}

	/**
	 * 开启签到展示动画
	 */

	private void bindSignAnimation() {
		// Grows from scale 0 to 1 and fades from alpha 0 to 1 over 2000 ms. setFillAfter keeps the
		// final, fully visible state.
		ScaleAnimation animation = new ScaleAnimation(0, 1, 0, 1);
		AlphaAnimation alpha = new AlphaAnimation(0, 1);

		AnimationSet set = new AnimationSet(true);
		set.addAnimation(animation);
		set.addAnimation(alpha);

		set.setDuration(2 * 1000);
		set.setFillAfter(true);

		mImgSign.startAnimation(set);
	}
	private void bindNotifyListener(){
		// Registers both listeners on the app's top activity. The "1008" value must be a WStudent
		// and the "1006" value a Long, or the casts throw.
		getParentActivity().getApp().getTopActivity()
				.addListener("1008", new IVNotificationListener() {
					@Override
					public void onNotify(String key, Object value) {
						WStudent student = (WStudent)value;
						mTxtName.setText(student.getNickname());
						String[] gradeArray = getResources().getStringArray(R.array.grade_item);//用户信息
						// Only a null real name gets the placeholder text here, whereas loadInfo
						// also treats an empty name as missing. The grade must be between 1 and
						// the grade array's length, because entry grade-1 is read, e.g. grade 1
						// reads entry 0.
						if(student.getName()==null){
							mBtnInfo.setText(getResources().getString(R.string.name) + "  |  "  + student.getProvince()+student.getCity()+"  |  " + gradeArray[student.getGrade()-1]);
						}else{
							mBtnInfo.setText(student.getName() + "  |  " + student.getProvince()+student.getCity()+"  |  " + gradeArray[student.getGrade()-1]);
						}
						// 初始化图片
						if (LOAD_BITMAP == null) {
							LOAD_BITMAP = BitmapFactory.decodeResource(getResources(),
									R.drawable.img_personal_head);
						}
						if (NO_LOAD_BITMAP == null) {
							NO_LOAD_BITMAP = BitmapFactory.decodeResource(getResources(),
									R.drawable.img_personal_head);
						}
						// 加载头像
						if (student.hasHead()) {
							String imagePath = WNetworkConfig.PHOTO_STUDENT_HEAD
									+ student.getHead();
							Log.d(TAG, "imagePath = " + imagePath);
							BitmapUtils bitmapUtils;
							bitmapUtils = BitmapUtils.create(getContext());
							// 加载网络图片
							bitmapUtils.display(mImgHead, imagePath,
									LOAD_BITMAP, NO_LOAD_BITMAP);
						}

					}
				});
		getParentActivity().getApp().getTopActivity()
				.addListener("1006", new IVNotificationListener() {
					@Override
					public void onNotify(String key, Object value) {
						// Shown as whole minutes by integer division, e.g. 450 displays 7 followed
						// by the minutes text.
						long time = (Long) value;
						mTxtTime.setText(time/60 + getString(R.string.minutes));
					}
				});

	}
	
	private void onClickListener() {
		mBtnEditor.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The student is fetched only for the log. Both this button and the info bar open
				// the same edit screen.
				WStudent student = getStudent();
				Log.d("student", " student = "+student);
				startActivity(WModifyUserInfoActivity.class);
			}
		});
		mBtnInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WStudent student = getStudent();
				Log.d("student", " student = "+student);
				startActivity(WModifyUserInfoActivity.class);
			}
		});
		mLayRecord.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBtnRecordClick();
			}
		});
		mLayBuy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBtnBuyClick();
			}
		});
		mLayPassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startModifyPassword();
			}
		});
		mLayOne.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showOTODialog();
			}
		});
		mLayOrder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBtnOrderClick();
			}
		});
		mLayExit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBtnExitClick();
			}
		});
		mBtnSign.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBtnSignClick();
			}
		});
		mBtnHaveSign.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Always reports false to the hook, since this button is the already-signed state
				// and not a new sign-in.
				onBtnAddClick(false);
			}
		});
	}
	
	/**
	 * 加载用户信息
	 */
	private void loadInfo() {
		WStudent student = getStudent();
		// 用户名
		String name = student.hasNickname() ? student.getNickname() : "";
		String realName = student.hasName()? student.getName():"";
		mTxtName.setText(name);
		Log.d(TAG, "student = "+student);
		// 省市年级
		String province = student.getProvince();
		String city = student.getCity();
		String[] gradeArray = getResources().getStringArray(R.array.grade_item);//用户信息条
		int grade = student.getGrade();
		// With a real name, the info bar reads "name  |  provinceCity  |  grade". Without one, the
		// placeholder string takes the name's place. grade must be 1 or more to index gradeArray.
		if (realName != null && !realName.equals("")) {
			mBtnInfo.setText(realName + "  |  " + province +city+ "  |  " +gradeArray[grade-1]);
		} else {
			mBtnInfo.setText(getResources().getString(R.string.name) + "  |  " + province +city+ "  |  " +gradeArray[grade-1]);
		}
		
		// 总共时间
		if(student.hasAnswerTime()){
			// Without an answer time, the text keeps whatever the layout set.
			mTxtTime.setText((student.getAnswerTime()/60)+getString(R.string.minutes));
		}
		// vip状态
		if (student.getStatus() != VIP) {
			mImgVip.setVisibility(View.INVISIBLE);
		}
		//头像
		// 初始化图片
		if (LOAD_BITMAP == null) {
				LOAD_BITMAP = BitmapFactory.decodeResource(getResources(),
						R.drawable.img_personal_head);
		}
		if (NO_LOAD_BITMAP == null) {
				NO_LOAD_BITMAP = BitmapFactory.decodeResource(getResources(),
						R.drawable.img_personal_head);
		}
		// 加载头像
		if (getStudent().hasHead()) {
			String imagePath = WNetworkConfig.PHOTO_STUDENT_HEAD
					+ getStudent().getHead();
			Log.d(TAG, "imagePath = " + imagePath);
			BitmapUtils bitmapUtils;
			bitmapUtils = BitmapUtils.create(getContext());
			// 加载网络图片
			bitmapUtils.display(mImgHead, imagePath,
					LOAD_BITMAP, NO_LOAD_BITMAP);
		}
	}
	
	/**
	 * 显示OTO报名对话框
	 */
	private void showOTODialog() {
		// Passes two texts and the cancel and confirm labels to WShowDialogUtils. The close
		// callback calls onRegistrationOTO.
		WBaseDialog.IOnCloseListener listener = new WBaseDialog.IOnCloseListener() {
			@Override
			public void onClose() {
				onRegistrationOTO();	// 注册OTO
			}
		};
		String[] texts = new String[]{getString(R.string.dia_personal_oto),getString(R.string.txt_one_to_one)};
		String[] btnNameArray = new String[]{getString(R.string.txt_cancel),getString(R.string.txt_success)};
		WShowDialogUtils.showDialog(this, texts, btnNameArray, listener);
	}
	
	/**
	 * 启动修改密码对话框
	 */
	private void startModifyPassword() {
		// The listener reaches the dialog inside VParams under KEY_LISTENER, and the dialog's
		// callback is routed to modifyPassword.
		AWModifyPasswordDialog.IModifyPasswordListener listener = new AWModifyPasswordDialog.IModifyPasswordListener() {
			@Override
			public void onModifyPassword(WStudent student, String oldPassword) {
				modifyPassword(student, oldPassword);
			}
		};
		VParams uiDatas = createTransmitData(WModifyPasswordDialog.KEY_LISTENER, listener);
		WModifyPasswordDialog dialog = new WModifyPasswordDialog();
		showDialog(dialog, uiDatas);
	}
	
	/**
	 * 修改密码
	 */
	protected abstract void modifyPassword(WStudent student, String oldPassword);
	/**
	 * 解答记录按钮
	 */
	protected abstract void onBtnRecordClick();
	/**
	 * 购买课程按钮
	 */
	protected abstract void onBtnBuyClick();
	/**
	 * 订单按钮
	 */
	protected abstract void onBtnOrderClick();
	/**
	 * 退出按钮
	 */
	protected abstract void onBtnExitClick();
	/**
	 * 签到按钮
	 */
	protected abstract void onBtnSignClick();
	/**
	 * 已签到按钮
	 */
	protected abstract void onBtnAddClick(boolean isSignSuccess);
	/**
	 * 回调OTO报名
	 */
	protected abstract void onRegistrationOTO();
	/**
	 * 获取当前用户
	 */
	protected abstract WStudent getStudent();
	
	// 签到成功
	public void signSuccess() {
		// 保存签到日期
		saveLastSignDate();
		
		// The date is saved before the views change, so checkLastSignDate returns true on the next
		// load today.
		mBtnSign.setVisibility(View.INVISIBLE);
		mBtnHaveSign.setVisibility(View.VISIBLE);

		mImgAdd.setVisibility(View.VISIBLE);
		
		// 隐藏图片
		ScaleAnimation animation = new ScaleAnimation(1, 0, 1, 0);
		AlphaAnimation alpha = new AlphaAnimation(1, 0);

		// The reverse of bindSignAnimation: the image shrinks from 1 to 0 and fades out over 2000
		// ms, and fillAfter keeps it hidden.
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(animation);
		set.addAnimation(alpha);

		set.setDuration(2 * 1000);
		set.setFillAfter(true);
		mImgSign.startAnimation(set);
		// The same set runs on both images. The time text then adds 15 to WGlobal's answer time
		// divided by 60, e.g. 600 gives 25 minutes, and this does not use getStudent().
		mImgAdd.startAnimation(set);
		// 修改时间
		mTxtTime.setText((WGlobal.getStudent().getAnswerTime() / 60 + 15)
				+ getString(R.string.minutes));

		
	}
	//判断上次签到的日期
	public boolean checkLastSignDate() {
		// The preferences file is named by the phone number plus "sign", so each account keeps its
		// own date. Missing keys read as -1 and never match a real date.
		SharedPreferences sp = getActivity().getSharedPreferences(
				WGlobal.getStudent().getPhone() + "sign",Context.MODE_PRIVATE);
		int save_year = sp.getInt(getContext().getString(R.string.year), -1);
		int save_month = sp.getInt(getContext().getString(R.string.month), -1);
		int save_day = sp.getInt(getContext().getString(R.string.day), -1);

		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so 1 is added here and also in saveLastSignDate, keeping
		// the stored and compared months consistent.
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);

		if (save_year == year && save_month == month && save_day == day)
			return true;
		else
			return false;
	}
	//保存签到时间
	public void saveLastSignDate() {
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		Log.d(TAG,
				year + "年" + month
						+ "月" + day + "日");
		SharedPreferences sp = getActivity().getSharedPreferences(
				WGlobal.getStudent().getPhone() + "sign",Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putInt(getContext().getString(com.wt.tutor.mobile.R.string.year), year);
		edit.putInt(getContext().getString(com.wt.tutor.mobile.R.string.month), month);
		edit.putInt(getContext().getString(com.wt.tutor.mobile.R.string.day), day);
		// commit writes synchronously, so a check made right after this method returns sees the
		// new date.
		edit.commit();
	}
	
}
