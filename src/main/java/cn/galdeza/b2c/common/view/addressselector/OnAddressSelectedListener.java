/*
 * Callback from AddressSelector after a pick; tabIndex is the tab whose list was shown, and the
 * next setCities fills the following tab.
 */
package cn.galdeza.b2c.common.view.addressselector;

import cn.galdeza.b2c.struct.jdaddress.JDAddressListResponse;

/**
 * Told which region was picked and on which tab (0 for the first level).
 */
public interface OnAddressSelectedListener {
    void onAddressSelected(AddressSelector selector, JDAddressListResponse.JDAddress address, int tabIndex);
}
