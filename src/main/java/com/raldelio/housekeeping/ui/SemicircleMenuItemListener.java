/*
 * Listener for the semicircle menu on the order screen that shows the centred item's title and, if
 * the type changed, updates the order's type fields. It then switches between the sub-item panel
 * and a tips text.
 */
package com.raldelio.housekeeping.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravoza.library.view.menu.SemicircleMenu;
import com.raldelio.housekeeping.model.TreeNode;

import java.util.List;

class SemicircleMenuItemListener implements SemicircleMenu.OnListener {
   final Z05_PlaceOrderActivity o;
   private final TextView titleView;
   /**
    * Raw list whose elements are cast to TreeNode by the centred index.
    */
   private final List menuItems;
   private final View detailLayout;
   private final TextView tipsView;

   SemicircleMenuItemListener(Z05_PlaceOrderActivity src, TextView title, List items, View detail, TextView tips) {
      this.o = src;
      this.titleView = title;
      this.menuItems = items;
      this.detailLayout = detail;
      this.tipsView = tips;
   }

   public void onCentre(ImageView imageView, int index) {
      this.titleView.setVisibility(0);
      TreeNode v = (TreeNode)this.menuItems.get(index);
      this.titleView.setText(v.getTypeName());
      // Centring the type that is already current only refreshes the title.
      if(this.o.typeId != v.getId()) {
         // typeId and bonneMode are set before showPreferredAunt so it sees the new item;
         // hasSubItems is set after it.
         this.o.typeId = v.getId();
         this.o.bonneMode = v.getFlag();
         this.o.showPreferredAunt();
         this.o.hasSubItems = v.hasChildren();
         // With sub-items, the selection is cleared before refreshServiceItems, so no item from
         // the old type is kept.
         if(this.o.hasSubItems) {
            this.detailLayout.setVisibility(0);
            this.tipsView.setVisibility(8);
            this.o.dataManager.clearSelection();
            this.o.refreshServiceItems();
         } else {
            // Without sub-items, the detail panel is hidden and the tips view shows the item's
            // salary text instead.
            this.detailLayout.setVisibility(8);
            this.tipsView.setVisibility(0);
            this.tipsView.setText(v.getSalary());
         }
      }

   }

   /**
    * Moving the menu hides the title until an item is centred again.
    */
   public void onMove() {
      this.titleView.setVisibility(8);
   }
}
