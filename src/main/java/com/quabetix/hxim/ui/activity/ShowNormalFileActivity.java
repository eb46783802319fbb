/*
 * Downloads the file attached to a chat message and opens it once the download completes. onCreate
 * reads the FileMessageBody from the "msgbody" intent extra and starts a background thread that
 * downloads from the remote URL to the local path. Each download callback switches back to the UI
 * thread. On progress it updates the bar. On success it opens the file and finishes. On error it
 * deletes the partial file, shows a toast and finishes.
 */
package com.quabetix.hxim.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.easemob.chat.EMChatConfig;
import com.easemob.chat.FileMessageBody;
import com.easemob.cloud.CloudOperationCallback;
import com.easemob.cloud.HttpFileManager;
import com.easemob.util.FileUtils;
import com.quabetix.mykarsport.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 下载文件
 * 
 */
public class ShowNormalFileActivity extends BaseActivity {
	private ProgressBar progressBar;
	private File file;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.hx_acivity_show_file);
		progressBar = ((ProgressBar) findViewById(R.id.progressBar));
		final FileMessageBody messageBody = (FileMessageBody) getIntent().getParcelableExtra("msgbody");
		file = new File(messageBody.getLocalUrl());
		final Map<String, String> maps = new HashMap<String, String>();
		// The share-secret header is added only when the message carries a non-empty secret;
		// otherwise the header map stays empty.
		if (!TextUtils.isEmpty(messageBody.getSecret())) {
			maps.put("share-secret", messageBody.getSecret());
		}
			
		new Thread(new Runnable() {
			public void run() {
				HttpFileManager httpFileMgr = new HttpFileManager(ShowNormalFileActivity.this, EMChatConfig.getInstance().getStorageUrl());
				httpFileMgr.downloadFile(messageBody.getRemoteUrl(), messageBody.getLocalUrl(), maps, new CloudOperationCallback() {

						public void onSuccess(String resultMsg) 
						{
							// Opening the file and finishing the activity are posted to the UI
							// thread because the callback arrives on the download thread.
							runOnUiThread(new Runnable() 
							{
								public void run() 
								{
									FileUtils.openFile(file, ShowNormalFileActivity.this);
									finish();
								}
							});
						}

						public void onProgress(final int progress) {
							runOnUiThread(new Runnable() {
								public void run() {
									progressBar.setProgress(progress);
								}
							});
						}

						public void onError(final String msg) {
							runOnUiThread(new Runnable() {
								public void run() {
									// Deletes whatever partial file was written, so a failed
									// download leaves nothing at the local path.
									if (file != null && file.exists() && file.isFile())
										file.delete();
									
									String st1 = getResources().getString(R.string.Failed_to_download_file);
				                    Toast.makeText(ShowNormalFileActivity.this, st1+msg, Toast.LENGTH_SHORT).show();
				                    finish();
								}
							});
						}
					});
			}
		}).start();
	}
}
