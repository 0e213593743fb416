/*
 * Shows the share targets as a grid in a dialog pinned to the bottom of the screen. onCreate
 * inflates the layout, makes this dialog the grid's click listener, sizes the window to full width
 * and content height, and then loads the items from XML into an adapter. A tap passes the selected
 * item to the listener given at construction and closes the dialog.
 */
package com.welnetix.p2p.share;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import com.welnetix.p2p.R;
import com.welnetix.p2p.adapter.IconItemAdapter;
import com.welnetix.p2p.util.XmlItemLoader;
import hk.taldazo.share.ShareItem;

import java.util.List;

/**
 * @ClassName: ShareDialog 
 * @Description: 分享选单用的Dialog
 */
public class ShareDialog extends AlertDialog implements AdapterView.OnItemClickListener {
	private ShareItemListener callback;

	private GridView gridView;
	private View contentView;
	
	/**
	 * The constructor is protected, so it is reached from this package, as ShareMenu does; the
	 * listener may be null.
	 */
	protected ShareDialog(Context context, ShareItemListener listener) {
		super(context, R.style.popup_dialog);
		this.callback = listener;
	}
	
	/**
	 * Relies on gridView, so it is called only at the end of onCreate, after the view lookup.
	 */
	private void loadShareItems() {
		List<ShareItem> list = XmlItemLoader.loadXmlItems(getContext());
		IconItemAdapter adapter = new IconItemAdapter(list, getContext());
		gridView.setAdapter(adapter);		
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		contentView = LayoutInflater.from(getContext()).inflate(R.layout.popup_dialog, null);
        gridView = (GridView) contentView.findViewById(R.id.task_icon_grid_view);
        gridView.setOnItemClickListener(this);
		setContentView(contentView);
		
		Window mWindow = getWindow();		
		mWindow.setBackgroundDrawableResource(R.color.white);
		mWindow.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);		
		// Width and height are applied through the window attributes after setGravity, which gives
		// a full-width sheet whose height follows its content.
		WindowManager.LayoutParams params = mWindow.getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		mWindow.setAttributes(params);	
		mWindow.setWindowAnimations(R.style.dialog_animation);
		setCanceledOnTouchOutside(true);
		loadShareItems();
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// The item is read back from the adapter by position and cast to ShareItem; the dialog is
		// dismissed even when no listener is set.
		if (callback != null) callback.onShareSelected((ShareItem)parent.getItemAtPosition(position));
		dismiss();
	}
	
}
