/*
 * Shows a non-cancelable update dialog with release notes, downloads an APK on a background thread
 * once storage permission is held, and then hands the file to the system installer. show()
 * inflates the views that every later step uses, so it must run before any button click or handler
 * message. The update button leads to requestPermissions, then startDownload, then downloadTask,
 * which reports back through handler messages; msgFinished leads on to installOrRequestPermission.
 * The download thread writes progress, fileLength and apkPath, and the main thread reads them when
 * it handles those messages.
 */
package cn.galdeza.b2c.common.utils;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.galdeza.b2c.MainActivity;
import cn.galdeza.b2c.R;
import cn.galdeza.b2c.common.view.dialog.CommonDialog;

import pub.devrel.easypermissions.EasyPermissions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class ApkUpdater {
	
	/**
	 * Called from the dialog's OnDismissListener set in show(), so it fires however the dialog
	 * closes: "not now", a finished download, installApk or dismiss().
	 */
	public interface DismissListener {
		public void onDismiss();
	}
	
	/**
	 * which is 1 when the update button is tapped and 2 when the tv_devnot button is tapped.
	 */
	public interface ChoiceListener {
		public void onChoice(int which);
	}
	
	private DismissListener dismissListener;
	private ChoiceListener choiceListener;
	
	private Dialog dialog;
	private MainActivity activity;
	private String url;
	private String content;
	private boolean forceUpdate;
	
	private String saveDir = "";
	/**
	 * Filled by chooseSavePath on the download thread, then read by installApk and passed to the
	 * activity when install permission must first be requested.
	 */
	private String apkPath = "";
	private int downloadedLength;
	private int fileLength;
	private int progress;
	private Thread downloadThread;
	/**
	 * When true, the download loop deletes the partial file, stops, and sends no finished message.
	 */
	private boolean cancelled = false;
	
	private TextView titleText;
	private TextView messageText;
	private ProgressBar progressBar;
	private LinearLayout progressLayout;
	private LinearLayout buttonLayout;
	private TextView percentText;
	
	/**
	 * Message codes for handler; msgError carries a string resource id in obj.
	 */
	private final int msgProgress = 1;
	private final int msgFinished = 2;
	private final int msgError = 3;
	/**
	 * The no-argument Handler binds to the Looper of the thread that builds ApkUpdater, so it must
	 * be built on the main thread for these view updates to be legal.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case msgProgress:
				progressBar.setProgress(progress);
				percentText.setText(progress + "%");
				break;

			case msgFinished:
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
					dialog = null;
				}
				// Runs before the installer is started, while the activity is still in front.
				PackageUtils.handleDatabase(activity.getApplicationContext(), "huiyin_db.db");
				installOrRequestPermission();
				break;
				
			case msgError:
				progressLayout.setVisibility(View.GONE);
				buttonLayout.setVisibility(View.VISIBLE);
				// obj is the boxed string resource id put in by downloadTask. Bringing back the
				// button row lets the user press update again to retry.
				int errorStringId = (Integer)msg.obj;
				messageText.setText(errorStringId);
				break;

			default:
				break;
			}
		}
	};

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_update:
				// The listener receives 1 whether or not the download actually started, since
				// requestPermissions may only ask for permission.
				requestPermissions();
				if (choiceListener != null) {
					choiceListener.onChoice(1);
				}
				break;
			case R.id.tv_devnot:
				if (choiceListener != null) {
					choiceListener.onChoice(2);
				}
				dialog.dismiss();
				dialog = null;
				break;
			}
		}
	};
	
	/**
	 * Consuming the back key, together with setCancelable(false), leaves the buttons and dismiss()
	 * as the only ways to close the dialog.
	 */
	private DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				return true;
			}
			return false;
		}
	};
	
	public ApkUpdater(MainActivity activity, String content, String url, boolean forceUpdate) {
		this.activity = activity;
		this.content = content;
		// Each '#' in content becomes a line break: "a#b#c" is rebuilt as "a\r\nb\r\nc", and text
		// without '#' stays as it is. content must not be null.
		String[] split = content.split("#");
		if(split != null && split.length>1){
			this.content = split[0];
			for (int i = 1; i < split.length; i++) {
				this.content+="\r\n";
				this.content+=split[i];
			}
		}
		this.url = url;
		this.forceUpdate = forceUpdate;
	}
	
	public boolean isShowing() {
		if (dialog == null) {
			return false;
		}
		return dialog.isShowing();
	}
	
	public void setDismissListener(DismissListener listener) {
		this.dismissListener = listener;
	}
	
	public void setChoiceListener(ChoiceListener choiceListener) {
		this.choiceListener = choiceListener;
	}
	
	/**
	 * Each call inflates fresh views and overwrites the view fields and dialog, so the handler and
	 * click listener always work on the latest dialog.
	 */
	public void show() {

		View view = LayoutInflater.from(activity).inflate(R.layout.dialog_version_update, null);
		titleText = (TextView) view.findViewById(R.id.tv_title);
		titleText.setText(R.string.new_update);
		buttonLayout = (LinearLayout) view.findViewById(R.id.ll_button);
		messageText = (TextView) view.findViewById(R.id.tv_message);
		messageText.setText(content);
		TextView devNot = (TextView) view.findViewById(R.id.tv_devnot);
		View vCurve = view.findViewById(R.id.view_baffle_clu);
		// With a forced update, the "not now" button and the view_baffle_clu divider are hidden,
		// so the update button is the only choice.
		if (forceUpdate) {// 强制更新
			devNot.setVisibility(View.GONE);
			vCurve.setVisibility(View.GONE);
		} else {
			devNot.setVisibility(View.VISIBLE);
			vCurve.setVisibility(View.VISIBLE);
			devNot.setOnClickListener(clickListener);
		}
		TextView update = (TextView) view.findViewById(R.id.tv_update);
		update.setOnClickListener(clickListener);
		progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
		progressLayout = (LinearLayout) view.findViewById(R.id.ll_progress);
		percentText = (TextView) view.findViewById(R.id.tv_percent);
		CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(activity);
		builder.setCustomView(view);
		dialog = builder.create();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (dismissListener != null) {
					dismissListener.onDismiss();
				}
			}
		});
		dialog.setOnKeyListener(keyListener);
		dialog.setCancelable(false);
		dialog.show();
	}
	
	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
	}

	private Runnable downloadTask = new Runnable() {
		@Override
		public void run() {
			try {
				URL apkUrl = new URL(url);
				HttpURLConnection conn = (HttpURLConnection) apkUrl.openConnection();
				conn.connect();
				// getContentLength returns -1 when the server sends no length; chooseSavePath and
				// the loop below both handle that value.
				fileLength = conn.getContentLength();

				//寻找可用的存储空间
				apkPath = chooseSavePath(fileLength);
				// null means no directory reported more free space than fileLength, so the error
				// is shown and nothing is written.
				if(apkPath == null){
					Message message = handler.obtainMessage(msgError, R.string.error_no_enought_space);
					handler.sendMessage(message);
					return;
				}

				File apkFile = new File(apkPath);
				FileOutputStream fos = new FileOutputStream(apkFile);
				System.out.println();
				InputStream is = conn.getInputStream();
		       	downloadedLength = 0;
		       	byte[] buffer = new byte[1024];
		       	int len;
		       	while ((len = is.read(buffer)) != -1) {
			       	downloadedLength += len;
			       	// Progress is sent only when the length is known; for example 512000 of
			       	// 1024000 bytes gives 50. With an unknown length, the bar stays at 0.
			       	if (fileLength > 0) {
			       		progress = (int)((float)downloadedLength / (float)fileLength * 100);
			       		handler.sendEmptyMessage(msgProgress);
			       	}
			       	fos.write(buffer, 0, len);
			       	// Completion is decided by byte count, so a known length ends the loop as soon
			       	// as it is reached, without waiting for end of stream.
			       	if (downloadedLength == fileLength) {
			       		handler.sendEmptyMessage(msgFinished);
				       	break;
			       	} else if (cancelled) {
			       		downloadThread.interrupt();
			       		apkFile.delete();
				       	break;
			       	}
		       	}

		       	fos.close();
		       	is.close();
		       	// With an unknown length, finishing is reported only after the stream ends, and
		       	// only if not cancelled.
		       	if (fileLength <= 0 && !cancelled) {
		       		handler.sendEmptyMessage(msgFinished);
		       	}
		    }  catch (IOException e) { 
		    	e.printStackTrace();
		    	// Any IOException, from connecting, reading or writing the file, is reported to
		    	// the user as a connection failure.
		    	Message message = handler.obtainMessage(msgError, R.string.error_connect_failed);
		    	handler.sendMessage(message);
		    } 
		}
	};
	

	/**
	 * Resets the bar and swaps the button row for the progress row before starting the thread, so
	 * progress messages find a visible bar.
	 */
	private void startDownload() {
		progress = 0;
		progressLayout.setVisibility(View.VISIBLE);
		buttonLayout.setVisibility(View.GONE);
		titleText.setText(R.string.downloading);
		downloadThread = new Thread(downloadTask);
		downloadThread.start();
	}
	
	private void installOrRequestPermission() {
		// Android8.0开始安装应用程序需要添加安装未知来源应用权限
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O
				|| activity.getPackageManager().canRequestPackageInstalls()) {
			installApk();
		} else {
			// The activity receives apkPath so it can call installApk once the user grants the
			// permission.
			activity.requestInstallPermission(apkPath);
		}
	}
	
	/**
	 * Public so the activity can call it after install permission is granted. It returns quietly
	 * if the file is missing. On Android 7.0 and later, the APK is shared through a FileProvider
	 * content URI with a read grant; older versions get a plain file URI.
	 */
	public void installApk() {

		File file = new File(apkPath);
		if (!file.exists()) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		Uri uri;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			uri = androidx.core.content.FileProvider.getUriForFile(activity,
					"cn.galdeza.b2c." + "fileProvider",
					file);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		} else {
			uri = Uri.fromFile(file);
		}
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		activity.startActivity(intent);
		
		// The dialog is closed only after the installer activity has been started.
		try{
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
				dialog = null;
			}
		} catch(Exception e) {
			e.printStackTrace();
		}

	}

	//选择一个空闲空间足够的内置或外置目录
	private String chooseSavePath(long fileLength){
		// Internal paths are scanned first, and external paths only if none qualifies. No loop
		// breaks, so the last qualifying path in a list wins. The strict > rejects a directory
		// with exactly fileLength bytes free; with fileLength -1, any path reporting at least 0
		// free qualifies.
		ArrayList<String> pathList;
		String validPath = null;

		//内置目录
		pathList = StorageUtils.getInternalStoragePaths(activity);
		if(pathList != null && !pathList.isEmpty()){
			for (String path : pathList) {
				if (StorageUtils.getAvailableSize(path) > fileLength) {
					validPath = path;
				}
			}
		}

		//外置目录
		if(validPath == null) {
			pathList = StorageUtils.getExternalStoragePaths(activity);
			if (pathList != null && !pathList.isEmpty()) {
				for (String path : pathList) {
					if (StorageUtils.getAvailableSize(path) > fileLength) {
						validPath = path;
					}
				}
			}
		}

		Log.e("ywt", "validPath="+validPath);
		if(validPath == null) {
			return null;
		}

		// The file name is fixed, so each download overwrites the previous APK in <chosen
		// path>/galdeza/cnliveapp.apk.
		saveDir = validPath + "/" + "galdeza";
		apkPath = saveDir + "/" + "cnliveapp.apk";
		try {
			File dir = new File(saveDir);
			if (!dir.exists()) {
				dir.mkdirs();
			}
		}catch (Exception e){
			e.printStackTrace();
			return null;
		}

		return apkPath;
	}

	/**
	 * Starts the download only when both storage permissions are already held. Otherwise it only
	 * requests them with request code 110, and no download begins in this branch.
	 */
	private void requestPermissions() {
		String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE };
		if (EasyPermissions.hasPermissions(activity, perms)) {
			startDownload();
		} else {
			EasyPermissions.requestPermissions(activity, activity.getResources().getString(R.string.permisson_rationale), 110, perms);
		}
	}
	
}
