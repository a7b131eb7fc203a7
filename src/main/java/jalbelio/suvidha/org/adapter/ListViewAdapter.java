/*
 * Binds consumer ContactData rows to consumer_acc_list_row, showing the connection id, the
 * consumer name and a logo chosen from the id, and tracks which positions are selected. getView
 * recycles rows through a ViewHolder stored as the view tag, and remove edits the backing list and
 * refreshes it. toggleSelection, selectView and removeSelection keep a SparseBooleanArray of
 * selected positions, which getSelectedCount and getSelectedIds read.
 */
package jalbelio.suvidha.org.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import jalbelio.suvidha.org.R;
import jalbelio.suvidha.org.data.ContactData;

import java.util.List;

/**
 * @category 1. To show consumer name, number & logo in an adapter
 */
public class ListViewAdapter  extends ArrayAdapter<ContactData> {

    Context context;

    LayoutInflater inflater;
    List<ContactData> marr_list;
    /**
     * Holds only positions marked true, because selectView deletes a key rather than storing
     * false, so its size is the count of selected rows.
     */
    private SparseBooleanArray mSelectedItemsIds;

    public ListViewAdapter(Context context, int resourceId,
                                    List<ContactData> arr_list) {
        super(context, resourceId, arr_list);
        mSelectedItemsIds = new SparseBooleanArray();
        this.context = context;
        this.marr_list = arr_list;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Caches the row's child views so recycled rows skip findViewById.
     */
    private class ViewHolder {
        public TextView tv_conid;
        public TextView tv_conname;
        public ImageView tv_imageView_logo;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null)
        {
            holder = new ViewHolder();
            // Inflated with no parent, so the layout attributes on the row's root are not applied.
            convertView = inflater.inflate(R.layout.consumer_acc_list_row, null);
            holder.tv_conid = (TextView) convertView.findViewById(R.id.tv_con_id_data);
            holder.tv_conname = (TextView) convertView.findViewById(R.id.tv_con_name_data);
            holder.tv_imageView_logo = (ImageView) convertView.findViewById(R.id.tv_image_logo);

            convertView.setTag(holder);
        }
        else
        {

            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_conid.setText(marr_list.get(position).getConID_CANO());
        holder.tv_conname.setText(marr_list.get(position).getConsumer_name());

        String conid=marr_list.get(position).getConID_CANO();

        // The logo depends on the connection id. An id starting "2", or a 9-character id starting
        // "1", gets the sbpdcl logo. An id starting "4", or a 10–12 character id starting "1",
        // gets nbpdcl. Any other id clears the background, so a recycled row shows no logo.
        holder.tv_imageView_logo.setBackground(null);
        if(conid.startsWith("2"))
            holder.tv_imageView_logo.setBackground(ContextCompat.getDrawable(context, R.drawable.sbpdcl));
        else if(conid.startsWith("4"))
            holder.tv_imageView_logo.setBackground(ContextCompat.getDrawable(context, R.drawable.nbpdcl));
        else if(conid.startsWith("1")) {
            if (conid.length() == 9) {
                holder.tv_imageView_logo.setBackground(ContextCompat.getDrawable(context, R.drawable.sbpdcl));
            } else if (conid.length() >= 10 && conid.length() <= 12) {
                holder.tv_imageView_logo.setBackground(ContextCompat.getDrawable(context, R.drawable.nbpdcl));
            }
        }

        System.out.println("in view position data...."+position+"arralistsize"+marr_list.size());

        return convertView;

    }
    /**
     * marr_list is the same list given to the superclass, so removing from it also changes what
     * ArrayAdapter counts; notifyDataSetChanged then redraws the list.
     */
    @Override
    public void remove(ContactData object) {
        marr_list.remove(object);
        notifyDataSetChanged();
    }

    public List<ContactData> getConsumers() {
        return marr_list;
    }

    /**
     * Flips one position: if 3 is unselected, get returns false and selectView stores true;
     * calling again deletes 3.
     */
    public void toggleSelection(int position) {
        selectView(position, !mSelectedItemsIds.get(position));
    }

    /**
     * Replaces the map instead of clearing it, so a map obtained earlier from getSelectedIds keeps
     * its old entries.
     */
    public void removeSelection() {
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    public void selectView(int position, boolean value) {
        if (value)
            mSelectedItemsIds.put(position, value);
        else
            mSelectedItemsIds.delete(position);
        notifyDataSetChanged();
    }

    public int getSelectedCount() {
        return mSelectedItemsIds.size();
    }

    /**
     * Returns the live map, so later selection calls show through it until removeSelection swaps
     * it out.
     */
    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }
}
