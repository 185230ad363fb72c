/*
 * Sends one text field and one file as a multipart request on a background thread while a
 * non-cancelable waiting dialog is shown. It then closes the dialog and passes the returned lines
 * to the caller's AsyncResponse on the UI thread. A failure comes back as a one-element list
 * holding a JSON error rather than as an exception.
 */
package com.abc.online.bean;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.view.Window;

import com.abc.online.R;
import com.abc.online.utils.MultipartUtility;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UploadWordWaveTask extends AsyncTask<String, Void, List<String>> {

    public interface AsyncResponse {
        void iComeFromServer(List<String> list);
    }

    private AlertDialog mWaitDialog = null;
    private AsyncResponse response = null;
    private Context mContext = null;

    public UploadWordWaveTask(Context context, AsyncResponse asyncResponse) {

        this.mContext = context;
        this.response = asyncResponse;
    }


    @Override
    protected List<String> doInBackground(String... params) {
        List<String> result = null;
        // The six params must arrive in this order: URL, text field name, text value, file field
        // name, file path, token. Fewer than six throws before the try block is reached.
        String strURL = params[0];
        String strCharset = "UTF-8";
        String strFieldName_Word = params[1];
        String strWordLine = params[2];
        String strFieldName_Wave = params[3];
        String strFileName = params[4];
        String token = params[5];
        try {
            MultipartUtility multipart = new MultipartUtility(strURL, strCharset, token);
            multipart.addFormField(strFieldName_Word, strWordLine);

            File myWaveFile = new File(strFileName);
            multipart.addFilePart(strFieldName_Wave, myWaveFile);

            result = multipart.finish();
        } catch (Throwable t) {
            t.printStackTrace();
            JSONObject json = new JSONObject();
            try {
                // Any failure becomes a single string with err_code 9999 and an err_info message
                // ending in the exception's message. result stays null only if building that JSON
                // itself fails.
                json.put("err_code", 9999);
                json.put("err_info", "Error In SpeechX SDK " + t.getMessage());
                result = new ArrayList<>();
                result.add(json.toString());
            } catch (Exception e) {
                e.printStackTrace();
                result = null;
            }

        }
        return result;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mWaitDialog = new AlertDialog.Builder(mContext).create();
        mWaitDialog.setCancelable(false);
        mWaitDialog.show();
        Window window = mWaitDialog.getWindow();
        // A ColorDrawable of 0 is fully transparent, so only the prompt_wait layout shows.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setContentView(R.layout.prompt_wait);
    }

    @Override
    protected void onPostExecute(List<String> result) {
        if (mWaitDialog.isShowing()) {
            mWaitDialog.cancel();
            mWaitDialog = null;
        }

        // Called even when result is null, so the callback must handle a null list.
        response.iComeFromServer(result);
    }

}
