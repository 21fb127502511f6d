/*
 * Screen for creating or editing a shipping address, where the intent's "AddressEditorType" of 1
 * means add and 2 means edit. initData fills the form and the current region from the passed item
 * and then attaches two ID-card image upload fragments, whose callback stores the uploaded URLs.
 * On save, onClick validates the form into an add or edit request, records a result item, and
 * posts the request with a response code that messageHandler matches. messageHandler then finishes
 * with result 101 carrying that item, or toasts the error. The region picker writes its selection
 * back through the same handler, so the region fields and originalItem are shared state between
 * the picker, the form and the request builders.
 */
package cn.galdeza.b2c.ui.address.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.galdeza.b2c.AppApplication;
import cn.galdeza.b2c.R;
import cn.galdeza.b2c.base.BaseActivity;
import cn.galdeza.b2c.config.ApiUrls;
import cn.galdeza.b2c.common.utils.HttpCallback;
import cn.galdeza.b2c.common.utils.HttpUtil;
import cn.galdeza.b2c.common.utils.PackageUtils;
import cn.galdeza.b2c.common.utils.StringUtils;
import cn.galdeza.b2c.common.utils.ToastUtils;
import cn.galdeza.b2c.common.view.other.LoadingDialog;
import cn.galdeza.b2c.userinfo.avatar.AvatarUploadFragment;
import cn.galdeza.b2c.struct.mylehu.myaddress.AddAddressRequest;
import cn.galdeza.b2c.struct.mylehu.myaddress.AddressListResponse;
import cn.galdeza.b2c.struct.mylehu.myaddress.AreaInfo;
import cn.galdeza.b2c.struct.mylehu.myaddress.EditorAddressRequest;
import cn.galdeza.b2c.struct.mylehu.myaddress.EditorAddressResponse;

public class EditorAddressActivity extends BaseActivity {

    private EditText nameInput;
    private EditText phoneInput;
    private TextView regionView;
    private EditText addressInput;
    private EditText idCardInput;
    private CheckBox enableCheckBox;
    private Button logisticsButton;
    private RelativeLayout regionLayout;
    /**
     * 1 selects add mode and 2 selects edit mode; any other value makes a save tap do nothing.
     */
    private int editorType;

    /**
     * Only set in edit mode; stays null in add mode, which is why the picker branch and
     * buildEditRequest check it.
     */
    private AddressListResponse.AddressItem originalItem;
    /**
     * Built from the outgoing request just before posting, so the handler can return it to the
     * caller once the server reports success.
     */
    private AddressListResponse.AddressItem resultItem;

    /**
     * Current region selection, seeded from originalItem in edit mode and overwritten by every
     * pick; both request builders read these rather than the region text view.
     */
    private String province;
    private long provinceId;
    private String city;
    private long cityId;
    private String district;
    private long districtId;
    private String street;
    private long streetId;

    /**
     * URLs reported by the upload fragments during this session; null until an image is uploaded.
     */
    private String frontImagePath;
    private String backImagePath;
    /**
     * Images already on the address being edited; null in add mode. The edit request falls back to
     * them when nothing new is uploaded.
     */
    private String existingFrontImage;
    private String existingBackImage;

    /**
     * Receives HTTP results under the codes passed to HttpCallback in submitAdd and submitEdit,
     * and region picks from AddressSelectorDialog.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // result of adding an address
                case 65548:
                    LoadingDialog.dismiss();
                    // arg1 of 1 counts as success; any other value means obj holds the error text
                    // to toast.
                    if (msg.arg1 == 1) {
                        // The finishing and destroyed checks stop setResult and finish from
                        // running on a screen that has already closed while the request was in
                        // flight.
                        if (EditorAddressActivity.this != null && !EditorAddressActivity.this.isFinishing()
                                && !EditorAddressActivity.this.isDestroyed()) {
                            Intent i = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("addressItem", resultItem);
                            i.putExtras(bundle);
                            // The caller receives result 101 with the locally built resultItem
                            // under "addressItem", not data parsed from the server response.
                            EditorAddressActivity.this.setResult(101, i);
                            EditorAddressActivity.this.finish();
                        }
                    } else {
                        String errorMsg = (String) msg.obj;
                        ToastUtils.showToastText(EditorAddressActivity.this, errorMsg, Toast.LENGTH_SHORT);
                    }
                    break;
                // result of editing an address
                case 65547:
                    LoadingDialog.dismiss();

                    if (msg.arg1 == 1) {
                        if (EditorAddressActivity.this != null && !EditorAddressActivity.this.isFinishing()
                                && !EditorAddressActivity.this.isDestroyed()) {
                            Intent i = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("addressItem", resultItem);
                            i.putExtras(bundle);
                            EditorAddressActivity.this.setResult(101, i);
                            EditorAddressActivity.this.finish();
                        }
                    } else {
                        String errorMsg = (String) msg.obj;
                        ToastUtils.showToastText(EditorAddressActivity.this, errorMsg, Toast.LENGTH_SHORT);
                    }
                    break;
                // area picked in the selection popup
                case 65647:
                    AreaInfo area = (AreaInfo) msg.obj;
                    // A null area leaves every field and the region text unchanged.
                    if (area == null) {
                        break;
                    }
                    // In edit mode the original item follows the new pick too, so its region stays
                    // in step with the fields used to build the request.
                    if (originalItem != null) {
                        originalItem.province = area.getProvince();
                        originalItem.provinceId = area.getProvinceId();
                        originalItem.city = area.getCity();
                        originalItem.cityId = area.getCityId();
                        originalItem.area = area.getDistrict();
                        originalItem.areaId = area.getDistrictId();
                        originalItem.town = area.getStreet();
                        originalItem.townId = area.getStreetId();
                    }

                    province = area.getProvince();
                    provinceId = area.getProvinceId();
                    city = area.getCity();
                    cityId = area.getCityId();
                    district = area.getDistrict();
                    districtId = area.getDistrictId();
                    street = area.getStreet();
                    streetId = area.getStreetId();

                    // The street is optional: with no street the text reads "province city
                    // district", otherwise the street is appended as a fourth part.
                    if (StringUtils.isEmpty(area.getStreet())) {
                        regionView.setText(area.getProvince() + " " + area.getCity() + " " + area.getDistrict());
                    } else {
                        regionView.setText(area.getProvince() + " " + area.getCity() + " " + area.getDistrict() + " " + area.getStreet());
                    }
                    // Switches the region text to the regular text colour once a real value
                    // replaces the placeholder.
                    regionView.setTextColor(getResources().getColor(R.color.color_333333));
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Side 1 is the front image; every other side value, including the 2 used for the back
     * fragment, is stored as the back image.
     */
    private AvatarUploadFragment.UploadCallback imageListener = new AvatarUploadFragment.UploadCallback() {
        @Override
        public void onUploaded(int side, String url) {
            if (side == 1) {
                frontImagePath = url;
            } else {
                backImagePath = url;
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_editor_address;
    }

    /**
     * Besides finding the views, this registers the activity as click listener for the save
     * button, the region row and the title-bar confirm text, all handled in onClick.
     */
    @Override
    public void initListeners() {
        nameInput = (EditText) this.findViewById(R.id.et_editor_address_name);
        phoneInput = (EditText) this.findViewById(R.id.et_editor_address_phone);
        addressInput = (EditText) this.findViewById(R.id.et_editor_address_address);
        regionView = (TextView) this.findViewById(R.id.tv_editor_address_region);
        idCardInput = (EditText) this.findViewById(R.id.et_editor_address_idcard);
        enableCheckBox = (CheckBox) this.findViewById(R.id.cb_editor_address);

        logisticsButton = (Button) this.findViewById(R.id.btn_editor_address_save);
        logisticsButton.setOnClickListener(this);

        regionLayout = (RelativeLayout) this.findViewById(R.id.rl_editor_address_region);
        regionLayout.setOnClickListener(this);

        TextView sureView = (TextView) this.findViewById(R.id.tv_share_or_confirm);
        sureView.setText(R.string.sure_content);
        sureView.setVisibility(View.VISIBLE);
        sureView.setOnClickListener(this);
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // With no extra the screen falls back to add mode.
        editorType = intent.getIntExtra("AddressEditorType", 1);

        if (editorType == 1) {
            titleView.setText(R.string.title_add_address);
        } else if (editorType == 2) {
            titleView.setText(R.string.title_editor_address);
            // Edit mode expects an "addressItem" parcelable and reads its fields directly with no
            // null check.
            originalItem = intent.getParcelableExtra("addressItem");

            nameInput.setText(originalItem.name);
            phoneInput.setText(originalItem.phone);
            // The initial region text shows province, city and area only; the town is kept in the
            // fields but not displayed until a new pick.
            regionView.setText(originalItem.province + " " + originalItem.city + " " + originalItem.area);
            regionView.setTextColor(getResources().getColor(R.color.color_333333));
            addressInput.setText(originalItem.address);

            if (originalItem.idCardNumber != null) {
                idCardInput.setText(originalItem.idCardNumber);
            }
            // Kept so the upload fragments can show the current images and so validation can
            // accept them without a new upload.
            existingFrontImage = originalItem.cardFrontImg;
            existingBackImage = originalItem.cardBackImg;
            enableCheckBox.setChecked(originalItem.enable == 1);
            province = originalItem.province;
            provinceId = originalItem.provinceId;
            city = originalItem.city;
            cityId = originalItem.cityId;
            district = originalItem.area;
            districtId = originalItem.areaId;
            street = originalItem.town;
            streetId = originalItem.townId;
        }

        // Runs in both modes; in add mode the existing images are null, so both fragments start
        // with no image.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_id_card_front, AvatarUploadFragment.newInstance(1, existingFrontImage, imageListener))
                .replace(R.id.fl_id_card_back, AvatarUploadFragment.newInstance(2, existingBackImage, imageListener))
                .commit();
    }

    /**
     * Each check runs in order and the first failure shows a toast and returns null, so the user
     * sees one problem at a time and nothing is posted.
     */
    private AddAddressRequest buildAddRequest() {
        AddAddressRequest request = new AddAddressRequest();

        String userId = AppApplication.getUserId();
        if (!AppApplication.isValidValue(userId)) {
            ToastUtils.showToastText(EditorAddressActivity.this, "请先登录", Toast.LENGTH_SHORT);
            return null;
        }

        request.userId = userId;

        if (nameInput.getText() == null || nameInput.getText().length() <= 0) {
            ToastUtils.showToastText(this, "名字不能为空", Toast.LENGTH_SHORT);
            return null;
        }
        request.name = nameInput.getText().toString();
        // The add request always sends an empty code, while the edit request sends null.
        request.code = "";

        if (phoneInput.getText() == null || phoneInput.getText().length() <= 0) {
            ToastUtils.showToastText(this, "电话号码不能为空", Toast.LENGTH_SHORT);
            return null;
        }

        request.phone = phoneInput.getText().toString();
        // The phone must be exactly 11 digits: "12345678901" passes, while a 10-digit value or one
        // containing a space or dash fails.
        if (!request.phone.matches("^[0-9]{11}$")) {
            ToastUtils.showLongToastRes(this, R.string.error_expressPhone);
            return null;
        }

        if (province == null || province.length() <= 0) {
            ToastUtils.showToastText(this, "请选择省", Toast.LENGTH_SHORT);
            return null;
        }

        request.province = province;
        request.provinceId = provinceId;

        if (city == null || city.length() <= 0) {
            ToastUtils.showToastText(this, "请选择市", Toast.LENGTH_SHORT);
            return null;
        }
        request.city = city;
        request.cityId = cityId;

        // District is copied without any emptiness check, unlike province and city.
        request.area = district;
        request.areaId = districtId;

        // A town is sent only when both its name is non-empty and its id is positive; otherwise
        // the request's town fields are left unset.
        if (!StringUtils.isEmpty(street) && streetId > 0) {
            request.town = street;
            request.townId = streetId;
        }

        if (addressInput.getText() == null || addressInput.getText().length() <= 0) {
            ToastUtils.showToastText(this, "详细地址不能为空", Toast.LENGTH_SHORT);
            return null;
        }
        request.address = addressInput.getText().toString();

        // ID checks apply only when any ID number or image is present; a form with none of them
        // skips this block entirely.
        if (hasIdCardInfo()) {
            if (idCardInput.getText() == null || idCardInput.getText().toString().isEmpty()) {
                ToastUtils.showLongToast(EditorAddressActivity.this, "请输入身份证号码");
                return null;
            }

            // Both conditions must hold: the text must match the pattern and its trimmed length
            // must be exactly 18 characters.
            if (!(idCardInput.getText().toString().matches("^[1-9]\\d{5}[1-9]\\d{3}((0[1-9])||(1[0-2]))((0[1-9])||(1\\d)||(2\\d)||(3[0-1]))\\d{3}([0-9]||X)$") &&
                    idCardInput.getText().toString().trim().length() == 18)) {
                ToastUtils.showLongToast(EditorAddressActivity.this, "请输入合法的身份证号码");
                return null;
            }

            // In add mode the existing images are null, so both images must be uploaded during
            // this session.
            if (frontImagePath == null || frontImagePath.isEmpty()) {
                ToastUtils.showLongToast(EditorAddressActivity.this, "请上传身份证正面照片");
                return null;
            }

            if (backImagePath == null || backImagePath.isEmpty()) {
                ToastUtils.showLongToast(EditorAddressActivity.this, "请上传身份证反面照片");
                return null;
            }
        }

        // Copied whether or not ID checks ran; with no ID info these carry empty text and null or
        // empty image paths.
        request.idCardNumber = idCardInput.getText().toString();
        request.cardFrontImg = frontImagePath;
        request.cardBackImg = backImagePath;

        request.enable = enableCheckBox.isChecked() ? 1 : 0;

        return request;
    }

    /**
     * Follows the same check order as buildAddRequest, but returns null silently when no original
     * item is loaded and accepts either an existing or a new ID image.
     */
    private EditorAddressRequest buildEditRequest() {
        if (originalItem == null) {
            return null;
        }
        EditorAddressRequest request = new EditorAddressRequest();

        String userId = AppApplication.getUserId();
        if (!AppApplication.isValidValue(userId)) {
            ToastUtils.showToastText(EditorAddressActivity.this, "请先登录", Toast.LENGTH_SHORT);
            return null;
        }

        request.userId = userId;
        // The address id from the loaded item tells the server which record to update.
        request.id = originalItem.addressId;


        if (nameInput.getText() == null || nameInput.getText().length() <= 0) {
            ToastUtils.showToastText(this, "名字不能为空", Toast.LENGTH_SHORT);
            return null;
        }
        request.name = nameInput.getText().toString();
        request.code = null;

        if (phoneInput.getText() == null || phoneInput.getText().length() <= 0) {
            ToastUtils.showToastText(this, "手机号码不能为空", Toast.LENGTH_SHORT);
            return null;
        }

        if (!phoneInput.getText().toString().matches("^[0-9]{11}$")) {
            ToastUtils.showLongToastRes(this, R.string.error_expressPhone);
            return null;
        }
        request.phone = phoneInput.getText().toString();

        if (TextUtils.isEmpty(province)) {
            ToastUtils.showToastText(this, "请选择省", Toast.LENGTH_SHORT);
            return null;
        }

        request.province = province;
        request.provinceId = provinceId;

        if (city == null || city.length() <= 0) {
            ToastUtils.showToastText(this, "请选择市", Toast.LENGTH_SHORT);
            return null;
        }

        request.city = city;
        request.cityId = cityId;

        request.area = district;
        request.areaId = districtId;

        if (!StringUtils.isEmpty(street) && streetId > 0) {
            request.town = street;
            request.townId = streetId;
        }

        if (addressInput.getText() == null || addressInput.getText().length() <= 0) {
            ToastUtils.showToastText(this, "详细地址不能为空", Toast.LENGTH_SHORT);
            return null;
        }
        request.address = addressInput.getText().toString();

        if (hasIdCardInfo()) {
            if (idCardInput.getText() == null || idCardInput.getText().toString().isEmpty()) {
                ToastUtils.showLongToast(EditorAddressActivity.this, "请输入身份证号码");
                return null;
            }

            if (!(idCardInput.getText().toString().matches("^[1-9]\\d{5}[1-9]\\d{3}((0[1-9])||(1[0-2]))((0[1-9])||(1\\d)||(2\\d)||(3[0-1]))\\d{3}([0-9]||X)$") &&
                    idCardInput.getText().toString().trim().length() == 18)) {
                ToastUtils.showLongToast(EditorAddressActivity.this, "请输入合法的身份证号码");
                return null;
            }

            // A side passes when either an existing image or a newly uploaded one is present; it
            // fails only when both are null or empty.
            if ((existingFrontImage == null || existingFrontImage.isEmpty()) &&
                    (frontImagePath == null || frontImagePath.isEmpty())) {
                ToastUtils.showLongToast(EditorAddressActivity.this, "请上传身份证正面照片");
                return null;
            }
            if ((existingBackImage == null || existingBackImage.isEmpty()) &&
                    (backImagePath == null || backImagePath.isEmpty())) {
                ToastUtils.showLongToast(EditorAddressActivity.this, "请上传身份证反面照片");
                return null;
            }
        }

        request.idCardNumber = idCardInput.getText().toString();
        // A new upload wins over the existing image: with existing "a" and no upload the request
        // sends "a", and after uploading "b" it sends "b".
        request.cardFrontImg = StringUtils.isEmpty(frontImagePath) ? existingFrontImage : frontImagePath;
        request.cardBackImg = StringUtils.isEmpty(backImagePath) ? existingBackImage : backImagePath;

        request.enable = enableCheckBox.isChecked() ? 1 : 0;
        return request;
    }

    /**
     * Validation failures return before the loading dialog appears, so the dialog is only shown
     * when a request is actually posted, and messageHandler dismisses it.
     */
    private void submitAdd() {
        AddAddressRequest request = buildAddRequest();
        if (request == null) {
            return;
        }

        LoadingDialog.show(this);

        // resultItem must be recorded before posting, because the handler reads it as soon as the
        // response arrives.
        recordResultItem(request);
        HttpUtil.post(ApiUrls.ADD_ADDRESS_URL, request,
                new HttpCallback(this, messageHandler,
                        EditorAddressResponse.class, 65548));
    }

    private void submitEdit() {
        EditorAddressRequest request = buildEditRequest();
        if (request == null) {
            return;
        }
        LoadingDialog.show(this);
        recordResultItem(request);
        HttpUtil.post(ApiUrls.EDIT_ADDRESS_URL, request,
                new HttpCallback(this, messageHandler,
                        EditorAddressResponse.class, 65547));
    }

    /**
     * Copies name, region names, address, phone, ID fields and enable into a fresh item; only the
     * edit branch also copies the address id, so an added item's id is left unset.
     */
    private void recordResultItem(Object request) {
        if (request == null) {
            return;
        }
        resultItem = new AddressListResponse.AddressItem();
        if (request instanceof EditorAddressRequest) {
            EditorAddressRequest request1 = (EditorAddressRequest) request;
            resultItem.addressId = request1.id;
            resultItem.name = request1.name;
            resultItem.province = request1.province;
            resultItem.city = request1.city;
            resultItem.area = request1.area;
            resultItem.address = request1.address;
            resultItem.phone = request1.phone;
            resultItem.idCardNumber = request1.idCardNumber;
            resultItem.cardFrontImg = request1.cardFrontImg;
            resultItem.cardBackImg = request1.cardBackImg;
            resultItem.enable = request1.enable;
        } else if (request instanceof AddAddressRequest) {
            AddAddressRequest request1 = (AddAddressRequest) request;
            resultItem.name = request1.name;
            resultItem.province = request1.province;
            resultItem.city = request1.city;
            resultItem.area = request1.area;
            resultItem.address = request1.address;
            resultItem.phone = request1.phone;
            resultItem.idCardNumber = request1.idCardNumber;
            resultItem.cardFrontImg = request1.cardFrontImg;
            resultItem.cardBackImg = request1.cardBackImg;
            resultItem.enable = request1.enable;
        }
    }

    /**
     * True as soon as any one of five sources is non-empty: the typed ID number, either uploaded
     * path, or either existing image. Only when all five are null or empty does it return false.
     */
    private boolean hasIdCardInfo() {
        Editable idCardInputValue = idCardInput.getText();
        if (idCardInputValue != null && idCardInputValue.toString() != null && !idCardInputValue.toString().isEmpty()) {
            return true;
        }

        if (frontImagePath != null && !frontImagePath.isEmpty()) {
            return true;
        }

        if (backImagePath != null && !backImagePath.isEmpty()) {
            return true;
        }

        if (existingFrontImage != null && !existingFrontImage.isEmpty()) {
            return true;
        }

        if (existingBackImage != null && !existingBackImage.isEmpty()) {
            return true;
        }

        return false;
    }

    @Override
    public void onClick(View v) {
        // The title-bar confirm text and the save button share the same submit path.
        switch (v.getId()) {
            case R.id.tv_share_or_confirm:
            case R.id.btn_editor_address_save:
                // When PackageUtils.isFastClick() reports true the tap is dropped, so rapid
                // repeated taps do not post duplicate requests.
                if (PackageUtils.isFastClick()) return;
                if (editorType == 1) {
                    submitAdd();
                } else if (editorType == 2) {
                    submitEdit();
                }

                break;
            case R.id.rl_editor_address_region:
                // A new picker is built on each tap; its selection comes back through
                // messageHandler.
                AddressSelectorDialog areaSelectDialog = new AddressSelectorDialog(this, messageHandler);
                areaSelectDialog.showDialog();
                break;
        }
    }
}
