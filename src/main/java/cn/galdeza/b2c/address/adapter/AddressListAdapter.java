/*
 * Binds a list of AddressItem records to rows inflated from a layout the caller supplies, and
 * reuses rows through a ViewHolder kept in each row's tag. The mode and state values from setMode
 * decide whether a row shows the delete button and the default icon. Tapping the checkbox or the
 * delete button passes the row's addressId to the listener the caller registered. Tapping edit
 * opens EditorAddressActivity for a result, and this needs the context to be a
 * ManageAddressActivity.
 */
package cn.galdeza.b2c.address.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.struct.mylehu.myaddress.AddressListResponse.AddressItem;
import cn.galdeza.b2c.ui.address.ui.EditorAddressActivity;
import cn.galdeza.b2c.ui.address.ui.ManageAddressActivity;

import java.util.List;

public class AddressListAdapter extends BaseAdapter {

	private List<AddressItem> addresses;
	private Context context;
	/**
	 * getView reads every holder field directly, so this layout has to hold every id that getView
	 * looks up.
	 */
	private int layoutResId;
	/**
	 * mode and state change only through setMode and start at 0; mode 1 hides the delete button,
	 * and mode 1 with a state other than 1 allows the default icon.
	 */
	private int state;
	private int mode;
	private OnDeleteListener deleteListener;
	private OnCheckListener checkListener;

	/**
	 * Caches a row's child views so that a recycled row skips findViewById; it is stored as the
	 * row's tag.
	 */
	private static class ViewHolder {

		public TextView nameView;
		private ImageView authIcon;
		public TextView phoneView;
		public TextView addressView;
		public CheckBox checkBox;
		private ImageView defaultIcon;
		public Button editButton;
		public Button deleteButton;
	}

	public AddressListAdapter(Context context, List<AddressItem> addresses,
			int layoutResId) {
		this.context = context;
		this.addresses = addresses;
		this.layoutResId = layoutResId;
	}

	/**
	 * A null list is allowed: getCount then returns 0 and the list shows no rows.
	 */
	public void setAddresses(List<AddressItem> addresses) {
		this.addresses = addresses;
		this.notifyDataSetChanged();
	}

	public void setOnCheckListener(OnCheckListener listener) {
		this.checkListener = listener;
	}

	public void setOnDeleteListener(OnDeleteListener listener) {
		this.deleteListener = listener;
	}

	@Override
	public int getCount() {
		if (addresses != null) {
			return addresses.size();
		}

		return 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null when the list is null or the position is at or past its end.
		if (addresses != null && addresses.size() > position) {
			return addresses.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View view = null;
		ViewHolder holder = null;

		if (convertView == null) {
			view = LayoutInflater.from(context).inflate(layoutResId, null);
			holder = new ViewHolder();
			holder.nameView = (TextView) view
					.findViewById(R.id.address_item_name);
			holder.authIcon = (ImageView) view
					.findViewById(R.id.address_item_authicon);
			holder.phoneView = (TextView) view
					.findViewById(R.id.address_item_phone);
			holder.addressView = (TextView) view
					.findViewById(R.id.address_item_address);
			holder.defaultIcon = (ImageView) view
					.findViewById(R.id.address_item_defaulticon);
			holder.checkBox = (CheckBox) view
					.findViewById(R.id.address_management_item_check);
			holder.editButton = (Button) view
					.findViewById(R.id.address_management_item_edit);

			holder.deleteButton = (Button) view
					.findViewById(R.id.address_management_item_delete);

			view.setTag(holder);

		} else {
			view = convertView;
			// This cast depends on the setTag call made when the row was inflated.
			holder = (ViewHolder) view.getTag();
		}

		if (addresses != null) {
			AddressItem item = addresses.get(position);
			holder.nameView.setText(item.name);
			holder.phoneView.setText(item.phone);
			// The four parts are joined with no separator; for example "A", "B", "C" and "D" give
			// "ABCD".
			holder.addressView.setText(item.province + item.city + item.area
					+ item.address);

			// Every bind sets the checkbox explicitly, so a recycled row never keeps the previous
			// item's tick.
			if (item.enable == 1) {
				holder.checkBox.setChecked(true);
			} else {
				holder.checkBox.setChecked(false);
			}

			// The icon is reset on each bind and is shown only for an item whose isAuth is not 1
			// when mode is 1 and state is not 1; for example isAuth 0, mode 1 and state 0 show it,
			// and state 1 hides it.
			holder.defaultIcon.setVisibility(View.GONE);

			if (item.isAuth == 1) {
				holder.authIcon.setVisibility(View.VISIBLE);
			} else {
				holder.authIcon.setVisibility(View.GONE);
				if (mode == 1 && state != 1) {
					holder.defaultIcon.setVisibility(View.VISIBLE);
				}
			}

			// The listeners are replaced on every bind so that they capture this row's position;
			// on click the item is read again from the current list, and isChecked is the state
			// after the tap toggled the box.
			holder.checkBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					boolean isChecked = ((CheckBox) v).isChecked(); 

					AddressItem item = addresses.get(position);
					checkListener.onCheckChanged(item.addressId, isChecked);
				}
			});

			holder.editButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AddressItem item = addresses.get(position);
					// The item goes in as a Parcelable under "addressItem" with editor type 2, and
					// the activity starts with request code 200.
					Intent intent = new Intent(context,
							EditorAddressActivity.class);
					Bundle bundle = new Bundle();
					bundle.putParcelable("addressItem", item);
					intent.putExtras(bundle);
					intent.putExtra("AddressEditorType", 2);
					((ManageAddressActivity) context).startActivityForResult(
							intent, 200);
				}
			});

			// In mode 1 the button is only hidden; in any other mode it is shown and sends the
			// item's addressId to deleteListener.
			if (mode == 1) {
				holder.deleteButton.setVisibility(View.GONE);
			} else {
				holder.deleteButton.setVisibility(View.VISIBLE);
				holder.deleteButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						AddressItem item = addresses.get(position);
						deleteListener.onDelete(item.addressId);
					}
				});
			}

		}
		return view;
	}

	/**
	 * This method does not call notifyDataSetChanged, so rows already on screen change only when
	 * they are bound again.
	 */
	public void setMode(int editMode, int state) {
		this.mode = editMode;
		this.state = state;
	}

	public interface OnDeleteListener {
		public void onDelete(String addressId);
	}

	public interface OnCheckListener {
		public void onCheckChanged(String addressId, boolean isChecked);
	}
}
