/*
 * Single-field editor for a student's nickname or real name. A two-string array under PARAM_KEY
 * supplies the title and input hint, and the constructor's type picks which field is edited. Done
 * validates the trimmed text. If a check fails, it shows a WInformDialog with the reason and
 * leaves this dialog open. On success it builds a WStudent with the current student's id plus the
 * one edited field, passes it to the listener and closes. What happens to the change afterwards is
 * up to the WModifyListener.
 */
package com.wt.tutor.mobile.ui.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ed.peiducanvas.R;
import com.wt.tutor.mobile.core.VChineseStringUtil;
import com.wt.tutor.mobile.core.WGlobal;
import com.wt.tutor.model.WStudent;

import org.prilarex.mobile.ui.AVDialog;
import org.prilarex.mobile.ui.delegate.IVClickDelegate;
import org.prilarex.mobile.ui.utils.VLayoutTag;
import org.prilarex.mobile.ui.utils.VViewTag;
import org.prilarex.utils.base.VParamKey;
import org.prilarex.utils.base.VParams;
import org.prilarex.utils.VStringUtil;

@VLayoutTag(R.layout.modify_dialog)
public class WModifyInfoDialog extends AVDialog implements IVClickDelegate {
	/**
	 * 修改数据弹会框
	 */
	public static final VParamKey<String[]> PARAM_KEY=new VParamKey<String[]>(null);
	
	private String info[];
	private boolean mCancelable = true;
	
	@VViewTag(R.id.txt_title)
	private TextView mTextViewTitle;
	
	@VViewTag(R.id.btn_modify_done)
	private ImageButton mButtonDone;
	
	@VViewTag(R.id.btn_modify_cancel)
	private ImageButton mButtonCancel;
	
	@VViewTag(R.id.edit_modify)
	private EditText mEditTextModify;
	
	private WModifyListener mModifyListener;
	
	//0=修改昵称；1=修改真实姓名
	private int mModifyType;
	
	public WModifyInfoDialog(WModifyListener listener,int type) {
		super();
		this.mModifyListener = listener;
		this.mModifyType=type;
	}
	
	@Override
	protected void onLoadingView() {
		super.onLoadingView();
		this.setCancelable(mCancelable);
		// info[0] becomes the title and info[1] the hint in onLoadedView, so the array needs two
		// entries.
		this.info = getTransmitData(PARAM_KEY);
	}
	
	
	@Override
	protected void onLoadedView() {
		mTextViewTitle.setText(info[0]);
		mEditTextModify.setHint(info[1]);
	}

	@Override
	public void onClick(View v) {
		if (v == mButtonDone) {// 保存
			String strEditModify = mEditTextModify.getText().toString().trim();
			if (VStringUtil.isNullOrEmpty(strEditModify)) {
				VParams data=createTransmitData(WInformDialog.KEY_INFORM,new String[]{"提示","内容为空"});
				WInformDialog informDialog=new WInformDialog();
				this.showDialog(informDialog, data);
			} else {
				WStudent student = new WStudent();
				student.setId(WGlobal.getStudent().getId());
				// Any type other than 0 is handled as a real name.
				if(mModifyType==0){//修改昵称
					if(!VChineseStringUtil.checkNameChinese(strEditModify)){//必须是中文
						VParams data=createTransmitData(WInformDialog.KEY_INFORM,new String[]{"提示","昵称必须为中文"});
						WInformDialog informDialog=new WInformDialog();
						this.showDialog(informDialog, data);
						return;
					}
					// This runs after the Chinese-only check, so it counts Chinese characters: a
					// 3-character nickname passes, and a 6-character one is rejected.
					if(strEditModify.length()>5){
						VParams data=createTransmitData(WInformDialog.KEY_INFORM,new String[]{"提示","昵称必须小于等于5个汉字"});
						WInformDialog informDialog=new WInformDialog();
						this.showDialog(informDialog, data);
						return;
					}
					student.setNickname(strEditModify);
				} else {//真实姓名
					// Real names get only the Chinese check, with no length limit.
					if(!VChineseStringUtil.checkNameChinese(strEditModify)){//必须是中文
						VParams data=createTransmitData(WInformDialog.KEY_INFORM,new String[]{"提示","真实姓名必须为中文"});
						WInformDialog informDialog=new WInformDialog();
						this.showDialog(informDialog, data);
						return;
					}
					student.setName(strEditModify);
				}
				// The listener gets a partial WStudent with only the id and the edited field set,
				// plus the raw trimmed text.
				mModifyListener.onModify(student, strEditModify);
				close();
			}
		} else if (v == mButtonCancel) {// 取消
			close();
		}
	}
	
	/**
	 * Called at most once per successful done tap, just before the dialog closes.
	 */
	public interface WModifyListener {
		public void onModify(WStudent student, String data);
	}

}
