/*
 * Binds ContactData rows to consumer_acc_list_row, showing the CA number and consumer name, with
 * the same selection tracking as ListViewAdapter but no logo. Rows are recycled through a
 * ViewHolder kept in the view tag. Selected positions live in a SparseBooleanArray that holds only
 * true entries.
 */
package jalbelio.suvidha.org.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import jalbelio.suvidha.org.R;
import jalbelio.suvidha.org.data.ContactData;

import java.util.List;

public class ListViewCAAdapter  extends ArrayAdapter<ContactData> {

    Context context;

    LayoutInflater inflater;
    List<ContactData> marr_list;
    /**
     * A position is present only while selected; selectView deletes deselected keys, so size
     * equals the selected count.
     */
    private SparseBooleanArray mSelectedItemsIds;

    public ListViewCAAdapter(Context context, int resourceId,
                              List<ContactData> arr_list) {
        super(context, resourceId, arr_list);
        mSelectedItemsIds = new SparseBooleanArray();
        this.context = context;
        this.marr_list = arr_list;
        inflater = LayoutInflater.from(context);
    }

    private class ViewHolder {
        public TextView tv_conid;
        public TextView tv_conname;

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null)
        {
            holder = new ViewHolder();
            // Inflated without a parent, so the layout attributes on the row's root are not
            // applied.
            convertView = inflater.inflate(R.layout.consumer_acc_list_row, null);
            holder.tv_conid = (TextView) convertView.findViewById(R.id.tv_con_id_data);
            holder.tv_conname = (TextView) convertView.findViewById(R.id.tv_con_name_data);
            convertView.setTag(holder);
        }
        else
        {

            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_conid.setText(marr_list.get(position).getCA_Number());
        // The name gets a leading dash, so "ABC" shows as "-ABC".
        holder.tv_conname.setText("-"+marr_list.get(position).getCA_ConsumerNAme());
        System.out.println("in view position data...."+position+"arralistsize"+marr_list.size());

        return convertView;

    }
    /**
     * Removes from the list shared with the superclass, then redraws.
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
     * Toggling position 2 twice first stores true, then deletes the key.
     */
    public void toggleSelection(int position) {
        selectView(position, !mSelectedItemsIds.get(position));
    }

    /**
     * A new map replaces the old one; maps already returned by getSelectedIds keep their entries.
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

    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }
}
