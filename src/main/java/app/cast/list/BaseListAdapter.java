/*
 * Holds an untyped list of items for a RecyclerView, passes binding to the subclass's bindItem,
 * and reports row clicks by position. Each bound row view is tagged with its adapter position and
 * uses this adapter as its click listener. onClick reads that tag back and passes it to the
 * listener set by setOnItemClickListener. A null list counts as empty.
 */
package app.cast.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public abstract class BaseListAdapter extends RecyclerView.Adapter implements View.OnClickListener {
   private ArrayList items;
   private BaseListAdapter.OnItemClickListener itemClickListener;

   protected abstract void bindItem(ItemViewHolder holder, int position);

   public Object getItem(int position) {
      // Out-of-range positions, including negative ones and any position while the list is null,
      // give null instead of throwing.
      return position >= 0 && position < this.getItemSize() ? this.items.get(position) : null;
   }

   protected int getItemSize() {
      return this.items == null ? 0 : this.items.size();
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      bindItemView((ItemViewHolder)holder, position);
   }

   @Override
   public int getItemCount() {
      return this.items == null ? 0 : this.items.size();
   }

   public void setOnItemClickListener(BaseListAdapter.OnItemClickListener l) {
      this.itemClickListener = l;
   }

   public void setItems(ArrayList items) {
      this.items = items;
   }

   public ArrayList getItems() {
      return this.items;
   }

   public void bindItemView(ItemViewHolder holder, int position) {
      holder.itemView.setTag(position);
      holder.itemView.setOnClickListener(this);
      this.bindItem(holder, position);
   }

   @Override
   public void onClick(View v) {
      Object tag = v.getTag();
      // A click is dropped when no listener is set or the tag is not an Integer.
      if (tag instanceof Integer && this.itemClickListener != null) {
         this.itemClickListener.onItemClick(v, (Integer)tag);
      }

   }

   public interface OnItemClickListener {
      void onItemClick(View view, int position);
   }
}
