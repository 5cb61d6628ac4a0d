/*
 * Downloads the file attached to a chat message to its local path while showing progress, then
 * opens it with FileUtils and closes. On error it deletes whatever was written, shows a toast with
 * the failure text and closes. The message body arrives as the "msgbody" parcelable extra; its
 * secret, when non-empty, is sent as a "share-secret" header. Each callback posts its view work
 * through runOnUiThread, so it runs on the main thread whichever thread the chat manager calls
 * back on.
 */
package com.dx168.dxmob.easemob.chatui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.dx168.dxmob.R;
import com.dx168.dxmob.basic.BaseActivity;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.FileMessageBody;
import com.easemob.util.FileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ShowNormalFileActivity extends BaseActivity {
	private ProgressBar progressBar;
	private File file;
	
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_file);
        
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Precondition: the intent must carry "msgbody"; without it messageBody is null and the
        // next line throws.
        FileMessageBody messageBody = getIntent().getParcelableExtra("msgbody");
        file = new File(messageBody.getLocalUrl());
        
        Map<String, String> maps = new HashMap<String, String>();
        if(!TextUtils.isEmpty(messageBody.getSecret())){
       	 maps.put("share-secret", messageBody.getSecret());
        }
        EMChatManager.getInstance().downloadFile(messageBody.getRemoteUrl(), messageBody.getLocalUrl(), maps,
        new EMCallBack() {
			
			@Override
			public void onSuccess() {
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						FileUtils.openFile(file, ShowNormalFileActivity.this);
						finish();
					}
				});
			}
			
			@Override
			public void onProgress(final int progress, String status) {
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						progressBar.setProgress(progress);
					}
				});
			}
			
			@Override
			public void onError(int error, final String msg) {
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// Deletes the partial download at the local path so a broken file is not
						// left for a later open.
						if(file!=null && file.exists() && file.isFile()){
							file.delete();
						}
						String fileFailText=getResources().getString(R.string.Failed_to_download_file);
						Toast.makeText(ShowNormalFileActivity.this, fileFailText + msg, Toast.LENGTH_SHORT).show();
						finish();
					}
				});
			}
		});
        
    }
}
