package com.wt.tutor.mobile;

import org.prilarex.mobile.ui.AVActivity;

/**
 * 旧版界面的基类（统计未接入）
 */
public abstract class UmengActivity extends AVActivity {

}
