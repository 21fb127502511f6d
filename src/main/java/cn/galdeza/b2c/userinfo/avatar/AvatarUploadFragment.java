/*
 * Shows the current avatar or background image and lets the user replace it with a newly picked
 * picture. When the base class gives back the cropped result, the file is read into memory and
 * uploaded, and the reply reaches uploadHandler through HttpCallback with the message code that
 * uploadImage chose. A successful reply sends the returned URL to UploadCallback with type 1 or 2,
 * and a failed reply shows its message as a toast. pickType, set in newInstance, chooses the
 * default drawable, the message code and the callback type.
 */
package cn.galdeza.b2c.userinfo.avatar;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import cn.galdeza.b2c.AppApplication;
import cn.galdeza.b2c.R;
import cn.galdeza.b2c.common.utils.HttpCallback;
import cn.galdeza.b2c.common.utils.HttpUtil;
import cn.galdeza.b2c.common.utils.ImageLoader;
import cn.galdeza.b2c.common.utils.PackageUtils;
import cn.galdeza.b2c.common.utils.ToastUtils;
import cn.galdeza.b2c.config.ApiUrls;
import cn.galdeza.b2c.struct.common.ImageUploadRequest;
import cn.galdeza.b2c.struct.common.ImageUploadResponse;
import cn.galdeza.b2c.ui.userinfo.selectpic.AbstractPicSelectFragment;

/**
 * 头像上传
 */
public class AvatarUploadFragment extends AbstractPicSelectFragment {

	/**
	 * Set to 1 or 2 by newInstance; any other value makes loadImage show nothing and makes
	 * uploadImage use the first message code.
	 */
	private int pickType;

	private ImageView imageView;
	private String imageUrl;
	private String fileType;
	/**
	 * The bytes of the cropped file, read when the crop finishes and sent as request.data.
	 */
	private byte[] imageData;
	private UploadCallback uploadCallback;

	public interface UploadCallback {
		public void onUploaded(int type, String url);
	}
	/**
	 * 处理头像和背景的请求结果
	 */
	private Handler uploadHandler = new Handler(){
		// arg1 of 1 means obj holds an ImageUploadResponse; any other value means obj is the error
		// text shown as a toast. A null response returns early, so the callback does not run and
		// super.handleMessage is skipped.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 65584: // 头像上传结果
				if (msg.arg1 == 1) {
				ImageUploadResponse response=(ImageUploadResponse) msg.obj;
				if(response==null||response.response==null)
				{
					return;
				}
				String imageUrl=response.response.uploadurl;
				uploadCallback.onUploaded(1, imageUrl);
				} else {
					ToastUtils.showToastText(getActivity(), (String) msg.obj, 0);
				}
				break;
			case 65585: // 背景上传结果
				if (msg.arg1 == 1) {
					ImageUploadResponse response=(ImageUploadResponse) msg.obj;
					if(response==null||response.response==null)
					{
						return;
					}
					String imageUrl=response.response.uploadurl;
					uploadCallback.onUploaded(2, imageUrl);
					} else {
						ToastUtils.showToastText(getActivity(), (String) msg.obj, 0);
					}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

	/**
	 * Sets the fields through the setters; loadImage and uploadImage read them later.
	 */
	public static final AvatarUploadFragment newInstance(int pickType,
			String imageUrl, UploadCallback callback) {
		AvatarUploadFragment fragment = new AvatarUploadFragment();
		fragment.setPickType(pickType);
		fragment.setImageUrl(imageUrl);
		fragment.setUploadCallback(callback);
		return fragment;
	}

	@Override
	public int getLayoutRes() {
		return R.layout.fragment_avatar_upload;
	}

	@Override
	public void initView(View view) {
		imageView = (ImageView) view.findViewById(R.id.select_image_view);
	}

	/**
	 * 上传头像或背景
	 */
	private void uploadImage() {
		// pickType 1 gives 65584 and pickType 2 gives 65585; any other value keeps the default
		// 65584.
		int type = 65584;
		if (pickType == 1) {
			type=65584;
		} else if (pickType == 2) {
			type=65585;
		}
		ImageUploadRequest request = new ImageUploadRequest();
		// 获取到用户的id
		String userId = AppApplication.getUserId();
		// With no valid user id nothing is sent, and uploadHandler gets no message.
		if (AppApplication.isValidValue(userId)) {
			request.userId=userId;
			request.fileType = fileType;
			request.flag=2;
			request.data=imageData;
			HttpUtil.upload(
					ApiUrls.UPLOAD_IMAGE,
					request,
					new HttpCallback(getActivity(), uploadHandler,ImageUploadResponse.class,
							type));
		}
	}

	@Override
	public void bindListeners() {
		imageView.setOnClickListener(this);

		setOnImageCroppedListener(new OnImageCroppedListener() {

			@Override
			public void onImageCropped(Uri pickUri, Bitmap resultBitmap) {
				imageView.setImageBitmap(resultBitmap);
				// The decoded path's text after its last dot becomes fileType, for example
				// "/sd/crop.png" gives "png". A path with no dot, or with its only dot at index 0,
				// falls back to "jpeg".
				String path = pickUri.getEncodedPath();
				path = Uri.decode(path);
				// 动态获取截图类型
				int index=path.lastIndexOf(".");
				if(index>0){
					fileType = path.substring(index+1);
				}else{
					fileType ="jpeg";
				}

				// The upload starts straight after the file is read, so fileType and imageData
				// belong to this crop.
				imageData = PackageUtils.readFile(path);
				uploadImage();
			}
		});

	}

	@Override
	public void loadImage() {
		String imageUrl;
		int errorImage;
		// A null or empty URL shows the default drawable at once; otherwise the image is loaded
		// resized, with the same drawable used if the load fails.
		if (pickType == 1) {
			imageUrl = this.imageUrl;
			errorImage =R.drawable.ucenter_default_avatar;
			if (imageUrl == null || imageUrl.isEmpty()) {
				imageView.setImageResource(errorImage);
			} else {
				ImageLoader.loadResized(imageUrl,getActivity(),
						imageView, errorImage);
			}
		} else if (pickType == 2) {
			imageUrl = this.imageUrl;
			errorImage = R.drawable.ucenter_default_header;
			if (imageUrl == null || imageUrl.isEmpty()) {
				imageView.setImageResource(errorImage);
			} else {
				ImageLoader.loadResized(imageUrl,
						getActivity(), imageView, errorImage);
			}
		}
	}

	public void setUploadCallback(UploadCallback callback) {
		this.uploadCallback = callback;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setPickType(int pickType) {
		this.pickType = pickType;
	}

	@Override
	public void onClick(View v) {
		// Tapping the image opens the base class's dialog for choosing a picture source.
		switch (v.getId()) {
		case R.id.select_image_view:
			showPicSourceDialog();
			break;
		}
	}
}
