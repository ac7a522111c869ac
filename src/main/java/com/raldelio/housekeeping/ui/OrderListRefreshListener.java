/*
 * Pull-to-refresh listener for the order list that reloads the list through the activity's thread
 * starter.
 */
package com.raldelio.housekeeping.ui;

import com.bravoza.library.view.XListView.XListView;

class OrderListRefreshListener implements XListView.IXListViewListener {
   final Z06_OrderActivity o;

   OrderListRefreshListener(Z06_OrderActivity src) {
      this.o = src;
   }

   /**
    * Left empty, so reaching the end of the list triggers no further loading.
    */
   public void onLoadMore() {
   }

   public void onRefresh() {
      this.o.threadStarter.getThreadStart(this.o.activity, 2, this.o);
   }
}
