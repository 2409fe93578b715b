/*
 * Base message screen that shows at most one message. hasSystemMessage chooses between a
 * placeholder image and the list. The list adapter always reports a single row whose content and
 * date come from getContent and getDate. Tapping that row calls onItemClick.
 */
package com.wt.tutor.mobile;

import android.view.View;

import org.prilarex.mobile.ui.AVListAdapter;
import org.prilarex.mobile.ui.AVListAdapterItem;

public abstract class AWMessageListActivity extends UmengActivity {
	
	private AVListAdapter messageAdapter;
	
	/**
	 * 判断是否有系统消息
	 * @return 是否有系统消息
	 */
	protected abstract boolean hasSystemMessage();
	
	/**
	 * 获取message内容
	 * @return message内容
	 */
	protected abstract String getContent();
	
	/**
	 * 获取message时间
	 * @return message时间
	 */
	protected abstract String getDate();
	
	
	@Override
	protected int getLayoutId() {
		return R.layout.message;
	}

	@Override
	protected void onLoadedView() {
		// Checked once per load. The adapter is created either way, so the list holds its single
		// row even while hidden.
		if(hasSystemMessage()){
			findViewById(R.id.img_no_image).setVisibility(View.INVISIBLE);
			findListViewById(R.id.list_message).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.img_no_image).setVisibility(View.VISIBLE);
			findListViewById(R.id.list_message).setVisibility(View.GONE);
		}
		messageAdapter = new AVListAdapter(this){

			@Override
			protected AVListAdapterItem createItem(int pn, int type) {
				return new WMessageListItem();
			}

			@Override
			protected void updateItemContent(int pn, int type,
					AVListAdapterItem item) {
				((WMessageListItem)item).setContent(getContent());
				((WMessageListItem)item).setDate(getDate());
			}

			@Override
			public int getCount() {
				// The count is fixed at one row, so getContent and getDate describe one message
				// and take no position.
				return 1;
			}
			
		};
		findListViewById(R.id.list_message).setAdapter(messageAdapter);
	}
	
	@Override
	public void onListItemClick(AVListAdapter adapter, int pn, View view, int id){
		if(adapter==messageAdapter){
			onItemClick();
		}
	}
	
	protected abstract void onItemClick();
}
