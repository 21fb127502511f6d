/*
 * Collects one review per order line item (text, star grade, up to five photos) and submits them
 * together. On submit, prepareSubmit checks the text and then compresses and base64-encodes photos
 * on a background thread. The thread posts 65535 to convertHandler, which builds one upload
 * request per row with photos. uploadImages sends all those requests at once, or submitEvaluation
 * runs directly when there are none. submitHandler copies each upload's returned URLs into its
 * row, then posts the review once every upload has reported success. showInfos is the shared
 * state, read by the adapter, written by the encoding thread and filled in by the handlers;
 * currentPosition links an attachment tap to the picker result.
 */
package cn.galdeza.b2c.ui.orderevaluate.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.galdeza.b2c.AppApplication;
import cn.galdeza.b2c.R;
import cn.galdeza.b2c.base.BaseActivity;
import cn.galdeza.b2c.config.ApiUrls;
import cn.galdeza.b2c.common.utils.HttpCallback;
import cn.galdeza.b2c.common.utils.HttpUtil;
import cn.galdeza.b2c.common.utils.ImageCompressor;
import cn.galdeza.b2c.common.utils.PackageUtils;
import cn.galdeza.b2c.common.utils.ToastUtils;
import cn.galdeza.b2c.common.view.other.LoadingDialog;
import cn.galdeza.b2c.d.evaluate.EvaluateAdapter;
import cn.galdeza.b2c.struct.CommonResponse;
import cn.galdeza.b2c.struct.common.ImageMulipUploadRequest;
import cn.galdeza.b2c.struct.common.ImageMulipUploadResponse;
import cn.galdeza.b2c.struct.mylehu.evaluate.EvaluateOrderRequest;
import cn.galdeza.b2c.struct.mylehu.evaluate.EvaluateRequest;
import cn.galdeza.b2c.struct.mylehu.evaluate.EvaluateShowInfo;
import cn.galdeza.b2c.struct.mylehu.evaluate.EvaluateSubmitRequest;

import me.iwf.photopicker.PhotoPicker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 评价
 */

public class EvaluateActivity extends BaseActivity {

    private Context context;

    private TextView submitView;

    private RecyclerView recyclerView;

    private EvaluateAdapter evaluateAdapter;

    private EvaluateSubmitRequest submitRequest;

    /**
     * Review row whose attachment was last tapped; both pickPhotos and onActivityResult act on
     * this row.
     */
    private int currentPosition = 0;

    private int currentAttachIndex = 0;

    private List<EvaluateShowInfo> showInfos = new ArrayList<>();

    /**
     * One flag per review row, reset in prepareSubmit and set by the encoding thread once that
     * row's photos are converted.
     */
    private List<Boolean> encodeDone = new ArrayList<>();

    /**
     * One request per row that has photos, in row order; index i ties it to message code 65591 - i
     * and to slot i of uploadDone.
     */
    private List<ImageMulipUploadRequest> uploadRequests = new ArrayList<>();

    private List<Boolean> uploadDone = new ArrayList<>();

    /**
     * Set in onDestroy and polled by the encoding thread, so it stops between photos once the
     * screen is gone.
     */
    private boolean destroyed;

    private Handler convertHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // The encoding thread posts 65535 when it has converted every row; handling it here
            // moves the upload step back onto this handler's thread.
            if (msg.what == 65535){
                buildUploadRequests();
            }
        }
    };

    private Handler submitHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {

            // The final submit reply: success toasts and closes the screen, while failure shows
            // the server text and keeps the form for another try.
            if (msg.what == 65592){

                LoadingDialog.dismiss();

                if (msg.arg1 == 1){
                    CommonResponse response = (CommonResponse) msg.obj;

                    ToastUtils.showToast(context, R.string.evaluate_order_succ);

                    finish();
                }else{
                    ToastUtils.showToast(context, (String) msg.obj);
                }

                return;
            }

            // Any other what value is an upload reply; request i was sent with 65591 - i, so with
            // three requests, codes 65591, 65590 and 65589 map back to i = 0, 1 and 2.
            for (int i = 0; i < uploadRequests.size(); i ++){

                if (msg.what != 65591 - i){
                    continue;
                }

                if (msg.arg1 == 1){

                    ImageMulipUploadResponse response = (ImageMulipUploadResponse) msg.obj;

                    //设置URL
                    for (int j = 0; j < showInfos.size(); j ++){
                        // Compares with ==, so it finds the row whose getBytes() list is the same
                        // object stored in request i's datas, and gives that row the returned
                        // URLs.
                        if (showInfos.get(j).getBytes() == uploadRequests.get(i).datas){
                            showInfos.get(j).setImgurls(response.getResponse());

                            uploadDone.set(i, true);
                            break;
                        }
                    }

                    // Replies can arrive in any order, so submission waits until every slot of
                    // uploadDone is true.
                    boolean allDone = true;
                    for (int j = 0; j < uploadDone.size(); j ++){
                        if (!uploadDone.get(j)){
                            allDone = false;
                            break;
                        }
                    }

                    if (allDone) submitEvaluation();

                    return;
                }else{
                    //失败
                    LoadingDialog.dismiss();
                    // One failed upload ends this attempt: the dialog closes, the error is shown,
                    // and no submit is sent.
                    ToastUtils.showToast(context, (String) msg.obj);

                    return;
                }
            }
        }
    };


    /**
     * 选择照片
     */
    private void pickPhotos() {
        // Caps each row at 5 photos and preselects its current attachments; request code 233
        // routes the result to onActivityResult.
        int maxPhotos = 5;

        PhotoPicker.builder().setPhotoCount(maxPhotos).setShowCamera(true).setShowGif(false).setPreviewEnabled(false)
                .setSelected(showInfos.get(currentPosition).getAttachs())
                .start(this, 233);
    }


    /**
     * 提交评论
     */
    private void prepareSubmit() {
        /*
        检查
         */

        boolean checkPass = true;
        for (int i = 0; i < showInfos.size(); i ++){
            // Every row needs at least 5 characters of text; for example, "good" (4 characters)
            // blocks the whole submit.
            if (showInfos.get(i).getContent().length() < 5){
                checkPass = false;
                break;
            }
        }

        if (!checkPass){
            ToastUtils.showToast(context, R.string.edit_order_comment);
            return;
        }

        /*
        转base64
         */

        LoadingDialog.show(context);

        // Resets each row's flag and clears its old bytes and URLs, so a retry after a failed
        // upload starts fresh.
        encodeDone.clear();
        for (int i = 0; i < showInfos.size(); i ++){
            encodeDone.add(false);

            showInfos.get(i).setBytes(new ArrayList<String>());
            showInfos.get(i).setImgurls(new ArrayList<String>());
        }

        // Compression and encoding run off the main thread, storing each row's encoded list into
        // showInfos as it finishes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < showInfos.size(); i ++){
                    // Checked before each row and each photo, so the thread returns soon after
                    // destruction; an early return skips the 65535 message.
                    if (destroyed) return;

                    ArrayList<String> attachs = showInfos.get(i).getAttachs();

                    List<String> bytes = new ArrayList<>();
                    for (int j = 0; j < attachs.size(); j ++){
                        if (destroyed) return;

                        File file = new File(attachs.get(j));

                        File compressFile = ImageCompressor.with(context).compress(file);
                        bytes.add(PackageUtils.toBase64(compressFile.toString()));
                    }

                    showInfos.get(i).setBytes(bytes);

                    encodeDone.set(i, true);
                }

                convertHandler.sendEmptyMessage(65535);
            }
        }).start();
    }


    /**
     * 初始化评价信息和提交请求
     */
    private void initOrderInfo(EvaluateRequest request) {

        List<EvaluateRequest.EvaluateList> evaluateLists = request.getOrderDetail();
        // A missing detail list yields zero rows.
        int orderCount = evaluateLists == null ? 0: evaluateLists.size();
        for (int i = 0; i < orderCount; i ++){
            EvaluateRequest.EvaluateList evaluateList = evaluateLists.get(i);

            ArrayList<String> attachs = new ArrayList<>();

            EvaluateShowInfo showInfo = new EvaluateShowInfo();
            showInfo.setGoodsImg(evaluateList.getGoodsImg());
            showInfo.setGoodsItemId(evaluateList.getGoodsItemId());
            showInfo.setOrderDetailId(evaluateList.getOrderDetailId());
            showInfo.setAttachs(attachs);
            showInfo.setContent("");
            // Each row starts with empty text, no photos and five stars.
            showInfo.setStar(5f);
            showInfos.add(showInfo);
        }

        submitRequest = new EvaluateSubmitRequest();
        submitRequest.setUserId(AppApplication.getUserId());
        submitRequest.setOrderId(request.getOrderId());
        submitRequest.setStoreId(request.getStoreId());
    }


    /**
     * 构建要提交的评论
     */
    private void buildEvaluateOrders() {
        List<EvaluateOrderRequest> evaluates = new ArrayList<>();
        for (int i = 0; i < showInfos.size(); i ++){

            EvaluateOrderRequest order = new EvaluateOrderRequest();
            order.setOrderDetailId(showInfos.get(i).getOrderDetailId());
            order.setGoodsItemId(showInfos.get(i).getGoodsItemId());
            order.setContent(showInfos.get(i).getContent());
            // Star values are truncated to whole numbers; for example, 4.5 becomes "4".
            order.setEvaGrade(String.valueOf(Float.valueOf(showInfos.get(i).getStar()).intValue()));
            order.setEvaFrom("1");

            order.setIsAddEva("0");
            order.setIsApplyNice("0");

            // Rows with photos send isImg "1" and the URLs filled in by the upload replies; rows
            // without photos send "0" and no images.
            if (showInfos.get(i).getAttachs().size() > 0){
                order.setIsImg("1");
                order.setImgs(showInfos.get(i).getImgurls());
            }else{
                order.setIsImg("0");
            }

            evaluates.add(order);
        }

        submitRequest.setEvaGoodsVOs(evaluates);
    }


    /**
     * 提交评论
     */
    private void submitEvaluation() {

        buildEvaluateOrders();

        HttpUtil.post(ApiUrls.EVALUATE_SUBMIT_URL, submitRequest, new HttpCallback(this, submitHandler, CommonResponse.class, 65592));
    }


    /**
     * 构建图片上传请求参数
     */
    private void buildUploadRequests() {
        uploadRequests.clear();
        uploadDone.clear();

        for (int i = 0; i < showInfos.size(); i ++){

            List<String> files = showInfos.get(i).getBytes();

            // Rows with no encoded photos get no request, so uploadRequests indices differ from
            // showInfos indices whenever some rows have no photos.
            int fileCount = files == null ? 0: files.size();
            if (fileCount > 0){
                ImageMulipUploadRequest imageRequest = new ImageMulipUploadRequest();
                imageRequest.userId = AppApplication.getUserId();
                imageRequest.fileType = "jpeg";
                imageRequest.datas = files;

                uploadRequests.add(imageRequest);

                uploadDone.add(false);
            }
        }

        // With no photos in any row, the review is submitted directly and the upload step is
        // skipped.
        if (uploadRequests.size() > 0){
            uploadImages();
        }else{
            submitEvaluation();
        }
    }


    /**
     * 上传评论图片
     */
    private void uploadImages() {
        for (int i = 0; i < uploadRequests.size(); i ++){
            // All uploads start together, each with its own what code so submitHandler can tell
            // the replies apart.
            HttpUtil.upload(ApiUrls.UPLOAD_IMAGE_URL, uploadRequests.get(i), new HttpCallback(EvaluateActivity.this, submitHandler, ImageMulipUploadResponse.class, 65591 - i));
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful pick with code 233 replaces the photo list of the row at
        // currentPosition and redraws that row.
        if (resultCode == Activity.RESULT_OK && requestCode == 233 && data != null) {
            ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");

            //回显
            showInfos.get(currentPosition).setAttachs(photos);
            evaluateAdapter.setEvaluates(showInfos);
            evaluateAdapter.notifyItemChanged(currentPosition);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_evaluate;
    }

    @Override
    public void initData() {
        // Expects the launching intent to carry an EvaluateRequest under "orderInfo"; the rows and
        // submitRequest are built from it before the adapter is created.
        EvaluateRequest evaluateRequest = (EvaluateRequest) getIntent().getExtras().getSerializable("orderInfo");

        initOrderInfo(evaluateRequest);

        titleView.setText(R.string.evaluate_title);

        submitView.setVisibility(View.VISIBLE);
        submitView.setText(R.string.submit);
        submitView.setOnClickListener(this);

        evaluateAdapter = new EvaluateAdapter(context);
        evaluateAdapter.setEvaluates(showInfos);

        recyclerView.setAdapter(evaluateAdapter);
    }

    @Override
    public void initListeners() {
        // context and the views set here are used by initData, so this must run first.
        context = this;

        submitView = (TextView) findViewById(R.id.tv_submit);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_submit:

                // Returns early when PackageUtils.isFastClick() reports a quick repeat tap.
                if (PackageUtils.isFastClick()) return;

                prepareSubmit();
                break;

            default:
                break;
        }
    }

    @Override
    public void initPresenter() {
        // Relies on evaluateAdapter already having been created in initData.
        evaluateAdapter.setOnAttachmentClickListener(new EvaluateAdapter.OnAttachmentClickListener() {
            @Override
            public void onAttachmentClick(String type, int currentEvaluatePosition, int attachIndex) {
                currentPosition = currentEvaluatePosition;
                currentAttachIndex = attachIndex;

                // "add" opens the picker for the tapped row; "remove" deletes the photo at
                // attachIndex and refreshes the whole list.
                if (type.equals("add")){

                    //添加图片
                    pickPhotos();
                }else if (type.equals("remove")){

                    //删除
                    showInfos.get(currentPosition).getAttachs().remove(currentAttachIndex);

                    evaluateAdapter.setEvaluates(showInfos);
                    evaluateAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Makes the encoding thread stop at its next check, and drops a queued conversion-done
        // message so it does not start uploads.
        destroyed = true;

        convertHandler.removeMessages(65535);

        super.onDestroy();
    }
}
