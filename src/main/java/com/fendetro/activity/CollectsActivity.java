/*
 * Lists the user's saved items, read from the local database, and opens an item's detail page when
 * it is tapped. The title's right button switches the adapter between normal rows and rows that
 * show delete controls, with isEdit holding the current mode. The title's left button closes the
 * page.
 */
package com.fendetro.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanbelia.android.utils.LogUtil;
import com.fendetro.LanbeliaBaseActivity;
import com.fendetro.R;
import com.fendetro.adapter.CollectsAdapter;
import com.fendetro.bean.CollectSimpleBean;
import com.fendetro.db.DBUtil;
import com.fendetro.view.TitleLayout;

import java.util.ArrayList;

public class CollectsActivity extends LanbeliaBaseActivity {
	private TitleLayout collect_title;
	private ListView collect_list;
	private CollectsAdapter collectsAdapter;
	

	private ArrayList<CollectSimpleBean> mAllCollects = null;
	/**
	 * Starts false to match the edit icon that initData puts on the right button.
	 */
	private boolean isEdit = false;

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void initView() {
		setContentView(R.layout.collects_activity);
		collect_list = (ListView) findViewById(R.id.collect_list);
		collect_title = (TitleLayout) findViewById(R.id.collect_title);
	}

	@Override
	protected void initData() {
		collect_title.setTitleName("我的收藏");
		collect_title.setLeft1Show(true);
		collect_title.setLeft1(R.drawable.back_selector);
		collect_title.setRight1Show(true);
		collect_title.setRight1(R.drawable.person_edit_selector);
		collectsAdapter = new CollectsAdapter(mContext);
		collect_list.setAdapter(collectsAdapter);
		// Loaded once here; the adapter gets the list only when it is non-null and non-empty, so
		// an empty list leaves the adapter as constructed.
		mAllCollects = DBUtil.getAllCollects(mContext);
		LogUtil.i("cxm", "CollectsActivity--" + mAllCollects.toString());
		if (mAllCollects != null) {
			if (!mAllCollects.isEmpty()) {
				collectsAdapter.setData(mAllCollects);
			}
		}
	}

	@Override
	protected void setListener() {
		collect_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Read from the adapter's rows, which lose the deleted ones, not from mAllCollects.
				String newId = ((CollectSimpleBean) collectsAdapter.getItem(position)).getNewId();
				Intent intent = new Intent();
				intent.setClass(mContext, NewsDetails_NewActivity.class);
				// The id goes out under the key "newsId", which NewsDetails_NewActivity reads.
				intent.putExtra("newsId", newId);
				mContext.startActivity(intent);
			}
		});
		collect_title.setLeft1Listener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		collect_title.setRight1ClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The first tap shows the delete controls and swaps the icon to save, and the next
				// tap reverses both; notifyDataSetChanged makes the rows redraw with the new flag.
				if (!isEdit) {
					collectsAdapter.setDeleteShow(true);
					collect_title.setRight1(R.drawable.person_save_selector);
					collectsAdapter.notifyDataSetChanged();
					isEdit = true;
				} else {
					collectsAdapter.setDeleteShow(false);
					collect_title.setRight1(R.drawable.person_edit_selector);
					collectsAdapter.notifyDataSetChanged();
					isEdit = false;
				}
			}
		});
	}

}
