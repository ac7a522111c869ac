/*
 * Lets the user pick a service subcategory under the category whose id arrives in the "tid" extra.
 * Categories are fetched through inPut only when dataManager reports that a refresh is needed;
 * otherwise the cached menu tree is used directly. showSubCategories finds the menu node with the
 * matching id and gives its children to the adapter. It also installs a next button that handles
 * the choice.
 */
package com.raldelio.housekeeping.ui;

import android.os.Bundle;
import android.os.Message;
import android.widget.ListView;

import com.bravoza.library.listener.OnThreadStart;
import com.bravoza.library.util.ToastUtil;
import com.raldelio.housekeeping.R;
import com.raldelio.housekeeping.api.HousekeepingApi;
import com.raldelio.housekeeping.model.TreeNode;

import java.util.ArrayList;
import java.util.List;

//分类选择界面
public class Z13_CategoryActivity extends BaseActivity implements
		OnThreadStart.OnMutual {
	List categories = new ArrayList<>();
	private CategoryAdapter adapter;
	private String categoryId;

	// 显示所选分类下的子分类
	@SuppressWarnings("unchecked")
	private void showSubCategories() {
		showEmptyView();
		setTextNavButtonRes(new CategoryConfirmClickListener(this),
				R.string.next);
		categories.addAll(dataManager.getSubItems());
		for (TreeNode node : ((List<TreeNode>) dataManager.getMenuNodes())) {
			// categoryId is the receiver of equals, so the extra must be present; if no node
			// matches, the adapter keeps its previous items.
			if (categoryId.equals(node.getId())) {
				adapter.setItems(node.getChildren());
				break;
			}
		}
	}

	// 获取分类
	@Override
	public Message inPut() {
		Message msg = new HousekeepingApi().getBonneTypes(activity);
		return msg;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a11_category_layout);
		setHeaderTitleRes(R.string.please_select_service_type);
		setNavigationClickListener(null);

		categoryId = getIntent().getStringExtra("tid");
		ListView listView = (ListView) findViewById(R.id.list);
		adapter = new CategoryAdapter(this, this);
		listView.setAdapter(adapter);
		// Skipping the fetch when the cache is current means no progress view or network call on
		// reentry.
		if (dataManager.needsRefresh())
			threadStarter.getThreadStart(activity, 1, this);
		else
			showSubCategories();
	}

	// 结果请求
	@Override
	public void outPut(Message msg) {
		switch (msg.what) {
		case 151585168:
			if (threadStarter.getStartType() == 1)
				showErrorView(null, (String) msg.obj, this, true);
			else
				ToastUtil.show(activity, (String) msg.obj);
			break;

		case 151585176:
			// After a first-load fetch the cache should no longer need a refresh. If it still
			// does, the no-data hint is shown instead of the list.
			if (threadStarter.getStartType() != 1
					|| !dataManager.needsRefresh())
				showSubCategories();
			else
				showErrorView(null,
						getString(R.string.get_no_data_network_hint),
						this, true);
			break;

		case 151585177:
			showErrorView(null, (String) msg.obj, this, true);
			break;

		}

	}

	// 空实现
	@Override
	public void threadSleep() {

	}

	// 显示加载界面
	@Override
	public void showView() {
		showProgressView();
	}
}
