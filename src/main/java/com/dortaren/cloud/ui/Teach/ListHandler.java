/*
 * Handler that drives TeachListActivity's two lists, tab 0 classic and tab 1 new, from network and
 * loader results. Message 0 is a network failure whose obj is formatted into a toast. Message 1
 * hands the raw reply to a new TeachListTask. Codes 2201 to 2205 cover a failed server load,
 * binding loaded items, redrawing after a data change, and two footer states; the last of these
 * also reloads the current tab.
 */
package com.dortaren.cloud.ui.Teach;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.dortaren.cloud.R;

final class ListHandler extends Handler
{
	final TeachListActivity activity;

	ListHandler(TeachListActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 0:
			activity.loadingBar.setVisibility(View.GONE);
			Toast.makeText(activity,
					String.format(activity.getString(R.string.network_failed),
							msg.obj.toString()), Toast.LENGTH_SHORT).show();
			break;
			
		case 1:
			String strRet = (String) msg.obj;
			// A new TeachListTask is created for every reply and stored on the activity, with the
			// reply string as its only argument.
			activity.loadTask = new TeachListTask(activity);
			activity.loadTask.execute(new String[] { strRet });
			break;
			
		case 2201:
			if (activity.currentTab == 0)
			{
				// The classic page counter is decremented but never taken below 0; the new tab
				// keeps no page counter here.
				if (activity.classicPage > 0)
				{
					activity.classicPage--;
				}
				activity.classicListView.onRefreshComplete();
			}
			else if (activity.currentTab == 1)
			{
				activity.newListView.onRefreshComplete();
			}
			
			if (activity.loadingBar != null)
			{
				activity.loadingBar.setVisibility(View.GONE);
			}
			
			Toast.makeText(activity, "服务器获取数据失败", Toast.LENGTH_SHORT).show();
			activity.showLoadFailed();
			break;
			
		case 2202:
			if (activity.currentTab == 0)
			{
				// A new TeachAdapter is built on every bind and given listHandler, so its vote
				// callbacks post 2203 back to this handler.
				activity.classicAdapter = new TeachAdapter(activity.classicItems, activity, activity.listHandler);
				activity.newListView.setVisibility(View.GONE);
				activity.classicListView.setVisibility(View.VISIBLE);
				activity.classicListView.onRefreshComplete();
				
				// The footer is added only when the list has none, so repeated binds don't stack
				// footers. It is added before setAdapter, which older Android releases require.
				if(activity.classicListView.getFooterViewsCount() == 0)
				{
					activity.classicListView.addFooterView(activity.footerView);
				}
				
				activity.classicListView.setAdapter(activity.classicAdapter);
			}
			else
			{
				activity.newAdapter = new TeachAdapter(activity.newItems, activity, activity.listHandler);
				activity.classicListView.setVisibility(View.GONE);
				activity.newListView.setVisibility(View.VISIBLE);
				activity.newListView.onRefreshComplete();
				
				if(activity.newListView.getFooterViewsCount() == 0)
				{
					activity.newListView.addFooterView(activity.footerView);
				}
				
				activity.newListView.setAdapter(activity.newAdapter);
			}
			break;
			
		case 2203:
			// Only the visible tab's adapter is notified; a tab that has not been bound yet has a
			// null adapter and is skipped.
			if (activity.currentTab == 0 && activity.classicAdapter != null)
			{
				activity.classicAdapter.notifyDataSetChanged();
			}
			else if (activity.currentTab == 1 && activity.newAdapter != null)
			{
				activity.newAdapter.notifyDataSetChanged();
			}
			break;
			
		case 2204:
			TeachListActivity.updateFooter(activity, 1);
			break;
			
		case 2205:
			TeachListActivity.updateFooter(activity, 0);
			
			// A visible failure layout from an earlier 2201 is hidden before the current tab
			// reloads.
			if(activity.failLoadLayout != null && activity.failLoadLayout.getVisibility() == View.VISIBLE)
			{
				activity.failLoadLayout.setVisibility(View.GONE);
			}
			
			if(activity.currentTab == 0)
			{
				activity.newListView.setVisibility(View.GONE);
				activity.classicListView.setVisibility(View.VISIBLE);
				if(activity.classicListView != null)
				{
					activity.loadClassicList();
				}
			}
			else
			{
				activity.classicListView.setVisibility(View.GONE);
				activity.newListView.setVisibility(View.VISIBLE);
				if(activity.newListView != null)
				{
					activity.loadNewList();
				}
			}
			break;
		}
	}
}
