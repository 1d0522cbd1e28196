/*
 * Built by LocalVideoListAdapter.showHeaderPopup for one header holder. Each menu click goes, with
 * that holder, through dispatchHeaderMenuItem to the adapter's private sort handler, and its
 * result is returned.
 */
package app.cast.list;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

public final class PopupItemClickListener2 implements PopupMenu.OnMenuItemClickListener {
   public final LocalVideoListAdapter owner;
   public final ItemViewHolder holder;

   public PopupItemClickListener2(LocalVideoListAdapter owner, ItemViewHolder holder) {
      this.owner = owner;
      this.holder = holder;
   }

   @Override
   public final boolean onMenuItemClick(MenuItem item) {
      return LocalVideoListAdapter.dispatchHeaderMenuItem(this.owner, this.holder, item);
   }
}
