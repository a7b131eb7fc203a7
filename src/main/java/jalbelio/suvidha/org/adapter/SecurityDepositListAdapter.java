/*
 * Shows security deposit rows, each with a serial number, an amount and a reason taken from three
 * parallel lists at the same position. getView inflates a fresh security_detail_list_item for
 * every row and fills its three text views.
 */
package jalbelio.suvidha.org.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import jalbelio.suvidha.org.R;

import java.util.ArrayList;

public class SecurityDepositListAdapter extends ArrayAdapter<String>
{
    private final Activity context;
    private final ArrayList<String> arrSecurityAmount;
    private final ArrayList<String> arrSecurityReason;
    private final ArrayList<Integer> arrSno;

    public SecurityDepositListAdapter(Activity context, ArrayList<String> arrSecurityAmount, ArrayList<String> arrSecurityReason,   ArrayList<Integer> arrSno)
    {
        // The amount list is handed to the superclass, so it sets the row count; the reason and
        // serial lists need at least as many entries or get throws.
        super(context, R.layout.security_detail_list_item, arrSecurityAmount);
        this.context = context;
        this.arrSecurityAmount = arrSecurityAmount;
        this.arrSecurityReason = arrSecurityReason;
        this.arrSno = arrSno;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        LayoutInflater inflater = context.getLayoutInflater();
        // The recycled view argument is ignored, so each call builds a new row.
        View rowView = inflater.inflate(R.layout.security_detail_list_item, null, true);

        TextView tv_securityAmount = (TextView) rowView.findViewById(R.id.tv_securityAmount);
        TextView tv_securityReason = (TextView) rowView.findViewById(R.id.tv_securityReason);
        TextView tv_sno = (TextView) rowView.findViewById(R.id.tv_sno);

        tv_securityAmount.setText(arrSecurityAmount.get(position).toString());
        tv_securityReason.setText(arrSecurityReason.get(position).toString());
        tv_sno.setText(arrSno.get(position).toString());

        return rowView;
    }
}
