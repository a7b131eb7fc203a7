/*
 * Binds an ArrayList of ContactData to consumer_acc_list_row rows showing the connection id and
 * consumer name. Count, items, removal and row binding all go through mlist, the list passed to
 * the constructor. Rows are recycled through a ViewHolder kept in the view tag. The click and
 * checked-change listener methods have empty bodies.
 */
package jalbelio.suvidha.org.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import jalbelio.suvidha.org.R;
import jalbelio.suvidha.org.data.ContactData;

import java.util.ArrayList;

/**
 * @category 1. To show consumer name & number in an adapter
 */
public class UserListAdapter  extends ArrayAdapter<ContactData> implements View.OnClickListener,CompoundButton.OnCheckedChangeListener
{

    /**
     * Set only by getListData, which copies the mlist reference into it.
     */
    private ArrayList<ContactData> list1;
    Context context;
    private LayoutInflater inflator;
    private ArrayList<ContactData> mlist;

    public UserListAdapter(Context context, int resourceId,
                           ArrayList<ContactData> userlist
    ) {
        super(context, resourceId, userlist);
        this.mlist = userlist;
        inflator = LayoutInflater.from(context);
        this.context=context;
    }

    @Override
    public int getCount() {
        return mlist.size();
    }


    @Override
    public ContactData getItem(int position) {
        return mlist.get(position);
    }



    /**
     * The id is the position itself, so a row's id changes when earlier rows are removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    private class ViewHolder {
        public TextView tv_conid;
        public TextView tv_conname;


    }

    /**
     * Returns the same list object the adapter displays, so edits to it change the rows once the
     * list is redrawn.
     */
    public ArrayList<ContactData> getListData()
    {
        return list1=mlist;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null)
        {
            // Gets an inflater from the stored context for each new row rather than using the one
            // kept in inflator.
            LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.consumer_acc_list_row, null);
            holder = new ViewHolder();
            holder.tv_conid = (TextView) convertView.findViewById(R.id.tv_con_id_data);
            holder.tv_conname = (TextView) convertView.findViewById(R.id.tv_con_name_data);
            convertView.setTag(holder);
        }
        else
        {

            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_conid.setText(mlist.get(position).getConID_CANO());
        holder.tv_conname.setText(mlist.get(position).getConsumer_name());
        return convertView;

    }
    /**
     * Removes from mlist, which getCount and getItem read, then refreshes the list.
     */
    @Override
    public void remove(ContactData object) {
        mlist.remove(object);
        notifyDataSetChanged();
    }


    @Override
    public void onClick(View view) {
    }




    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }
}
