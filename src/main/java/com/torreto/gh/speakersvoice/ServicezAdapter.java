/*
 * Turns the activity's parallel arrays into list rows. Each row shows a service name, a rounded
 * copy of its icon, and either the subscribed status with its date or blank fields.
 */
package com.torreto.gh.speakersvoice;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torreto.gh.speakersvoice.utils.GraphicsUtil;

public class ServicezAdapter extends BaseAdapter {
	Context context;
	String title[];
	int imageIds[];
	int isSubscribed[];
	String descriptions[];
	LayoutInflater inflater;
	String rcv_date[];
	Object item;
	String buttonText;
	String stateNames[];

	public ServicezAdapter(Context contextin, String titlein[],
			int imageIdsin[], int isSubin[], String sub_datein[]) {
		context = contextin;
		title = titlein;
		imageIds = imageIdsin;
		isSubscribed = isSubin;
		rcv_date = sub_datein;
	}

	@Override
	public int getCount() {

		// The row count comes from the names array, so the flag, date and icon arrays need at
		// least that many entries.
		return title.length;
	}

	@Override
	public Object getItem(int arg0) {

		// No item objects are exposed, so rows are identified by position alone.
		return null;
	}

	@Override
	public long getItemId(int arg0) {

		return 0;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call, and convertView is never reused.
		View row = inflater.inflate(R.layout.list_services, parent, false);
		final TextView description = (TextView) row.findViewById(R.id.txtlist_serv);
		TextView name = (TextView) row.findViewById(R.id.txtname_serv);
		ImageView image = (ImageView) row.findViewById(R.id.image_serv);
		TextView dateDisplay = (TextView) row.findViewById(R.id.tvdate_serv);
		final TextView status = (TextView) row.findViewById(R.id.txtstatus_serv);
		name.setText(title[pos]);
		
		// Only the value 1 counts as subscribed. The "Subscribed" text set here is what the
		// activity's tap handlers compare against.
		if (isSubscribed[pos] == 1) {
			status.setText("Subscribed");
			description.setText("Click to unSubscribe");
			dateDisplay.setText(rcv_date[pos]);
		} else {
			status.setText("");
			description.setText("Click to Subscribe");
			dateDisplay.setText("");
		}
		GraphicsUtil grau = new GraphicsUtil();
		// Decodes the full drawable for this row, then GraphicsUtil returns a copy with rounded
		// corners.
		Bitmap mainBmap = BitmapFactory.decodeResource(context.getResources(),
				imageIds[pos]);
		image.setImageBitmap(grau.getRoundedCornerBitmap(mainBmap));
		return row;
	}

}
